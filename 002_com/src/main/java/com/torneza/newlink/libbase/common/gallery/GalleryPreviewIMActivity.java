/*
 * Pages through a list of ImageItems full screen and lets the user toggle each image's selection
 * before sending or saving. The static starters pack the list under "data", a single-mode flag
 * under "type", and a source type or preview-only flag into the extras. initIntentData reads these
 * values from the bundle it is given, and onCreate builds the pager from them. Every exit goes
 * through back, which returns the whole list with result code SEND or PHOTO, so each item's
 * selected flag carries the user's choice.
 */
package com.torneza.newlink.libbase.common.gallery;


import com.com.homelink.newlink.libbase.common.gallery.GalleryAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.view.ImageBrowser;
import com.torneza.newlink.libcore.view.photoview.PhotoViewAttacher;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewIMActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener,
        View.OnClickListener {

    /**
     * These are the two values of the IMAGE_TYPE extra, and only LOCAL_TYPE turns on looping in
     * the pager.
     */
    private static final String LOCAL_TYPE = "LOCAL_TYPE";
    private static final String SERVER_TYPE = "SERVER_TYPE";

    private static final String IMAGE_TYPE = "IMAGE_TYPE";

    public static String ONLY_PREVIEW = "isOnlyPreview";

    /**
     * No result comes back because startActivity is used. No IMAGE_TYPE is set, so imageType is
     * null and looping is off.
     */
    public static void startOnlyPreview(Activity act, ArrayList<ImageItem> selectedImagePaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectedImagePaths);
        bundle.putBoolean(ONLY_PREVIEW, true);
        bundle.putBoolean("type", false);
        Intent intent = new Intent(act, GalleryPreviewIMActivity.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    /**
     * Bundle needs a Serializable, so a list that is not one is copied into an ArrayList. The
     * result arrives with request code 2.
     */
    public static void startFromLocalImages(Activity act, List<ImageItem> selectedImagePaths, boolean isSingle) {
        Bundle bundle = new Bundle();
        if (selectedImagePaths instanceof Serializable) {
            bundle.putSerializable("data", (Serializable) selectedImagePaths);
        } else {
            ArrayList<ImageItem> list = new ArrayList<>(selectedImagePaths);
            bundle.putSerializable("data", list);
        }
        bundle.putBoolean("type", isSingle);
        bundle.putString(IMAGE_TYPE, LOCAL_TYPE);
        Intent intent = new Intent(act, GalleryPreviewIMActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, 2);
    }

    /**
     * Server images always open in multi mode, and the pager does not loop.
     */
    public static void startFromServerImages(Activity act, List<ImageItem> selectedImagePaths) {
        Bundle bundle = new Bundle();
        if (selectedImagePaths instanceof Serializable) {
            bundle.putSerializable("data", (Serializable) selectedImagePaths);
        } else {
            ArrayList<ImageItem> list = new ArrayList<>(selectedImagePaths);
            bundle.putSerializable("data", list);
        }
        bundle.putBoolean("type", false);
        bundle.putString(IMAGE_TYPE, SERVER_TYPE);
        Intent intent = new Intent(act, GalleryPreviewIMActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, 2);
    }

    /**
     * 结果类型：点击发送
     */
    public static final int SEND  = 101;
    /**
     * 结果类型：点击其它操作 返回图库
     */
    public static final int PHOTO = 100;


    private TextView tvIndex;
    private TextView tvNumber;
    private TextView btnSend;


    private ImageBrowser   imageBrowser;
    /**
     * Matches imageList index for index, so a pager position also indexes imageList.
     */
    private List<String>   imagePaths;
    private List<ImageItem> imageList;
    private int            pageIndex;
    private boolean        isSingle;
    private ImageView      btn_select;

    /**
     * Starts with every item in the list, whatever each item's selected flag says.
     */
    private List<ImageItem> selectedImageList;
    private TextView        tvSendCount;
    private String         imageType;
    private boolean isOnlyPreview;

    @Override
    protected void initIntentData(Bundle saveIntent) {
        // The image type comes from the launching intent, while the other values come from the
        // bundle argument.
        imageType = getIntent().getStringExtra(IMAGE_TYPE);
        // None of the starters put pageIndex, so the first page is shown unless the bundle
        // supplies one.
        pageIndex = saveIntent.getInt("pageIndex", 0);
        Serializable data = saveIntent.getSerializable("data");

        if (data != null && data instanceof List){
            imageList = (List<ImageItem>) saveIntent.getSerializable("data");
        }

        // A missing or non-list "data" ends the activity, and returning here leaves imagePaths
        // null.
        if (imageList == null){
            finish();
            return;
        }

        isSingle = saveIntent.getBoolean("type");

        isOnlyPreview = saveIntent.getBoolean(ONLY_PREVIEW);

        imagePaths = new ArrayList<>(imageList.size());

        selectedImageList = new ArrayList<>();

        if (imageList != null && !imageList.isEmpty()) {
            selectedImageList.addAll(imageList);
            for (ImageItem item : imageList) {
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
    protected void onCreate(Bundle saveIntent) {
        super.onCreate(saveIntent);
        setContentView(R.layout.activity_gallery_im_preview);

        findViews();

        imageBrowser.setPointsVisible(false);
        // This guard skips pager setup when initIntentData finished early and imagePaths was never
        // built.
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(this);
            imageBrowser.setLoopAble(LOCAL_TYPE.equals(imageType));
            GalleryAdapter mAdapter = new GalleryAdapter(this, imagePaths, this);
            mAdapter.setLoopAble(LOCAL_TYPE.equals(imageType));
            imageBrowser.setPagerAdapter(mAdapter, imagePaths.size());
            imageBrowser.setPagerIndex(pageIndex);

            // For example, starting at pageIndex 0 with 5 images shows "1" and "/5".
            tvNumber.setText("/" + imagePaths.size());
            tvIndex.setText("" + (pageIndex + 1));

            tvSendCount.setVisibility(View.VISIBLE);
            // The counter starts at the full list size because selectedImageList was seeded with
            // every item.
            tvSendCount.setText("" + selectedImageList.size());
            btnSend.setEnabled(true);

        }
        initAvatorView();
    }

    private void findViews() {
        tvIndex = findViewByIdExt(R.id.tv_index);
        tvNumber = findViewByIdExt(R.id.tv_number);
        LinearLayout llSend = findViewByIdExt(R.id.ll_send);
        btnSend = findViewByIdExt(R.id.btn_send);
        ImageView btnBack = findViewByIdExt(R.id.btn_back);
        btn_select = findViewByIdExt(R.id.btn_select);
        tvSendCount = findViewByIdExt(R.id.tv_send_count);
        imageBrowser = findViewById(R.id.imageBrowser);

        btnBack.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        llSend.setOnClickListener(this);

        // In preview-only mode the send bar and the select toggle are hidden, leaving only back
        // and photo tap as exits.
        if (isOnlyPreview) {
            llSend.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
        }
    }

    private void initAvatorView() {
        // Single mode hides the counters and the select toggle and relabels the send button as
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            back(PHOTO);
        } else if (id == R.id.btn_select) {
            //判断是否数组越界
            if (pageIndex >= imageList.size()){
                return;
            }
            //将当前图片的选中状态取反
            ImageItem item = imageList.get(pageIndex);
            if (item.isSelected()) {
                //从选择列表中移除掉
                item.setSelected(false);
                // The item is removed from selectedImageList by ImageItem.equals, as well as being
                // unflagged.
                selectedImageList.remove(item);
                btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
            } else {
                //添加进选择列表中
                item.setSelected(true);
                // The contains check keeps an item from being counted twice when it is already in
                // the seeded list.
                if (!selectedImageList.contains(item)) {
                    selectedImageList.add(item);
                }
                btn_select.setImageResource(R.drawable.icon_chat_album_selected);
            }

            // An empty selection disables sending. In single mode the counter is never shown again
            // after it has been hidden.
            if (!selectedImageList.isEmpty()) {
                if (!isSingle) {
                    tvSendCount.setVisibility(View.VISIBLE);
                    tvSendCount.setText("" + selectedImageList.size());
                }
                btnSend.setEnabled(true);
            } else {
                tvSendCount.setVisibility(View.GONE);
                btnSend.setEnabled(false);
            }
        } else if (id == R.id.ll_send || id == R.id.btn_send) {
            back(SEND);
        }
    }

    /**
     * The result carries imageList, not selectedImageList, so the choice travels in each item's
     * selected flag.
     */
    private void back(int type) {
        Intent intent = new Intent();

        Serializable datas;
        // A list that is not Serializable is copied into an ArrayList before being put in the
        // Intent.
        if (imageList instanceof Serializable) {
            datas = (Serializable) imageList;
        } else {
            datas = new ArrayList<>(imageList);
        }
        intent.putExtra("data", datas);
        setResult(type, intent);
        finish();
    }

    @Override
    public void onPageSelected(int i) {
        // The select toggle uses this index to decide which item to flip.
        pageIndex = i;
        tvIndex.setText("" + (i + 1));
        if (imageList.get(i).isSelected()) {
            btn_select.setImageResource(R.drawable.icon_chat_album_selected);
        } else {
            btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Tapping the photo leaves with PHOTO, exactly like the back button.
        back(PHOTO);
    }
}
