/*
 * Shows a full-screen, swipeable preview of a list of ImageItems and lets the user toggle each
 * item's selected flag. It has three entry points: preview only, which shows no send or select
 * controls and returns no result; local images, which makes the pager loop; and server images. A
 * list of display paths is built in the same order as the items, the current page index is
 * tracked, and the whole item list is returned with its flags, using the result code PHOTO or
 * SEND. onCreate and findViews rely on fields that initIntentData has already filled.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.base.BaseOldActivity;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.view.ImageBrowser;
import com.torneza.newlink.libcore.view.photoview.PhotoViewAttacher;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewIMActivity extends BaseOldActivity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {
    /**
     * Only the local and server start methods put this extra. In preview-only mode imageType is
     * null, so the pager does not loop.
     */
    private static final String IMAGE_TYPE = "IMAGE_TYPE";
    private static final String LOCAL_TYPE = "LOCAL_TYPE";
    private static final String SERVER_TYPE = "SERVER_TYPE";
    /**
     * Result codes: PHOTO is returned for the back button or a tap on the photo, SEND for either
     * send control.
     */
    public static final int PHOTO = 100;
    public static final int SEND = 101;
    private ImageBrowser imageBrowser;
    private TextView tvIndex, tvNumber, tvSendCount;
    private TextView btnSend;
    private ImageView btn_select;
    private List<ImageItem> imageList;
    private List<ImageItem> selectedImageList;
    private List<String> imagePaths;
    private boolean isSingle;
    private String imageType;
    private int pageIndex;
    public static String ONLY_PREVIEW = "isOnlyPreview";
    private boolean isOnlyPreview;

    /**
     * Starts without a result. isSingle is false, and no image type is set.
     */
    public static void startOnlyPreview(Activity activity, ArrayList<ImageItem> imageList) {
        Bundle b = new Bundle();
        b.putSerializable("data", imageList);
        b.putBoolean(ONLY_PREVIEW, true);
        b.putBoolean("type", false);
        Intent intent = new Intent(activity, GalleryPreviewIMActivity.class);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    public static void startFromLocalImages(Activity activity, List<ImageItem> imageList,
                                            boolean isSingle) {
        Bundle b = new Bundle();
        // Bundle needs a Serializable, so a list that is not one is copied into an ArrayList.
        if (imageList instanceof Serializable) {
            b.putSerializable("data", (Serializable) imageList);
        } else {
            b.putSerializable("data", new ArrayList<>(imageList));
        }
        b.putBoolean("type", isSingle);
        b.putString(IMAGE_TYPE, LOCAL_TYPE);
        Intent intent = new Intent(activity, GalleryPreviewIMActivity.class);
        intent.putExtras(b);
        // Request code 2 is used for both result-returning entry points.
        activity.startActivityForResult(intent, 2);
    }

    public static void startFromServerImages(Activity activity, List<ImageItem> imageList) {
        Bundle b = new Bundle();
        if (imageList instanceof Serializable) {
            b.putSerializable("data", (Serializable) imageList);
        } else {
            b.putSerializable("data", new ArrayList<>(imageList));
        }
        b.putBoolean("type", false);
        b.putString(IMAGE_TYPE, SERVER_TYPE);
        Intent intent = new Intent(activity, GalleryPreviewIMActivity.class);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // The image type comes from the intent, while the other values come from the bundle. None
        // of the start methods here put pageIndex, so it is 0 unless the bundle carries one.
        imageType = getIntent().getStringExtra(IMAGE_TYPE);
        pageIndex = bundle.getInt("pageIndex", 0);
        imageList = (List<ImageItem>) bundle.getSerializable("data");
        isSingle = bundle.getBoolean("type");
        isOnlyPreview = bundle.getBoolean(ONLY_PREVIEW);
        imagePaths = new ArrayList<>(imageList.size());
        selectedImageList = new ArrayList<>();
        if (imageList != null && !imageList.isEmpty()) {
            // The selected list starts with the passed items whose own selected flag is set.
            for (ImageItem item : imageList) {
                if (item.isSelected()) {
                    selectedImageList.add(item);
                }
                if (!StringUtil.isEmpty(item.getImagePath())) {
                    imagePaths.add("file:///" + item.getImagePath());
                } else {
                    imagePaths.add(item.getImageUrl());
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_im_preview);
        findViews();
        imageBrowser.setPointsVisible(false);
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(this);
            // Only local images loop, in both the browser and its adapter.
            imageBrowser.setLoopAble(LOCAL_TYPE.equals(imageType));
            GalleryAdapter adapter = new GalleryAdapter(this, imagePaths, this);
            adapter.setLoopAble(LOCAL_TYPE.equals(imageType));
            imageBrowser.setPagerAdapter(adapter, imagePaths.size());
            imageBrowser.setPagerIndex(pageIndex);
            tvNumber.setText("/" + imagePaths.size());
            // pageIndex counts from zero and is shown counting from one; page 0 of 5 paths reads
            // "1" and "/5".
            tvIndex.setText(pageIndex + 1 + "");
            tvSendCount.setVisibility(View.VISIBLE);
            tvSendCount.setText(selectedImageList.size() + "");
            // Send starts enabled even when no item is selected; the select handler disables it
            // once the selection becomes empty.
            btnSend.setEnabled(true);
        }
        // Runs last so that single mode can hide the counters that the code above made visible.
        initAvatorView();
    }

    /**
     * 查找控件
     */
    private void findViews() {
        tvIndex = (TextView) findViewByIdExt(R.id.tv_index);
        tvNumber = (TextView) findViewByIdExt(R.id.tv_number);
        LinearLayout llSend = (LinearLayout) findViewByIdExt(R.id.ll_send);
        btnSend = (TextView) findViewByIdExt(R.id.btn_send);
        ImageView btnBack = (ImageView) findViewByIdExt(R.id.btn_back);
        btn_select = (ImageView) findViewByIdExt(R.id.btn_select);
        tvSendCount = (TextView) findViewByIdExt(R.id.tv_send_count);
        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);

        btnBack.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        llSend.setOnClickListener(this);

        // Preview-only mode removes the send and select controls, so only back and photo taps can
        // close the screen.
        if (isOnlyPreview) {
            llSend.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
        }
    }

    private void initAvatorView() {
        // Single mode hides the counters and the select button and relabels the send button as
        // save.
        if (isSingle) {
            tvSendCount.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
            tvIndex.setVisibility(View.GONE);
            tvNumber.setVisibility(View.GONE);
            btnSend.setText(UIUtil.getString(LibConfig.getContext(), R.string.save));
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_back) {
            back(PHOTO);

        } else if (i == R.id.btn_select) {
            // Toggles the item on the current page. pageIndex is kept up to date by
            // onPageSelected.
            ImageItem item = imageList.get(pageIndex);
            if (item.isSelected()) {
                item.setSelected(false);
                selectedImageList.remove(item);
                btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
            } else {
                item.setSelected(true);
                selectedImageList.add(item);
                btn_select.setImageResource(R.drawable.icon_chat_album_selected);
            }
            // For example, with two items selected the counter reads "2"; removing both hides the
            // counter and disables send.
            if (selectedImageList.isEmpty()) {
                tvSendCount.setVisibility(View.GONE);
                btnSend.setEnabled(false);
            } else {
                // In single mode the counter stays hidden even when items are selected.
                if (!isSingle) {
                    tvSendCount.setVisibility(View.VISIBLE);
                    tvSendCount.setText(selectedImageList.size() + "");
                }
                btnSend.setEnabled(true);
            }

        } else if (i == R.id.ll_send || i == R.id.btn_send) {
            // 发送上传
            back(SEND);

        }

    }

    /**
     * Returns the full imageList rather than selectedImageList, so the caller reads the selection
     * from each item's flag.
     */
    private void back(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("data", imageList instanceof Serializable ? (Serializable) imageList
                : new ArrayList<>(imageList));
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps pageIndex in step so the select button acts on the visible item, and its icon
        // follows that item's flag.
        pageIndex = position;
        tvIndex.setText((position + 1) + "");
        ImageItem item = imageList.get(position);
        if (item.isSelected()) {
            btn_select.setImageResource(R.drawable.icon_chat_album_selected);
        } else {
            btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Tapping the photo closes the screen with the same PHOTO result as the back button.
        back(PHOTO);
    }
}
