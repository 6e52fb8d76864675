/*
 * Lets the user pick local images from device folders, up to set limits, and returns them to the
 * caller as the activity result. onCreate binds the views and sets up a three-column grid, then
 * subscribes to GalleryUseCase, whose first folder fills the grid. The folder sheet is built from
 * that same list on the first category click. Grid taps run through imageCallback, which checks
 * count, file size and extension before adding to mSelectedImages, the one selection list shared
 * by the grid, the preview round trip and sendImage. Limits are read in initIntentData under the
 * keys createBundle writes.
 */
package com.torneza.newlink.libbase.common.gallery;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.com.homelink.newlink.libbase.common.gallery.GalleryFolderAdapter;
import com.com.homelink.newlink.libbase.common.gallery.GalleryUseCase;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.model.FolderEntity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.dialog.BottomSheetDialog;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.LogUtil;
import com.torneza.newlink.libcore.view.MarginDecoration;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GalleryActivity extends BaseActivity {

    static final String TAG = "GalleryActivity";

    /**
     * Upper-case extensions, compared with the uppercased extension of a tapped file; createBundle
     * allows all four.
     */
    public static final String TYPE_JPEG = "JPEG";
    public static final String TYPE_JPG = "JPG";
    public static final String TYPE_PNG = "PNG";
    public static final String TYPE_GIF = "GIF";
    public static final String BUNDLE_TYPE_LIMIT = "typeLimit";
    /**
     * Size limit in megabytes; imageCallback converts it to bytes before comparing it with the
     * file length.
     */
    public static final String BUNDLE_MAX_SIZE = "maxSize";

    // Public, as are the click handlers: the libbase package's GalleryActivity_ViewBinding binds its subclass.
    @BindView(R.id.gallery_layout_category_btn)
    public TextView btn_category;
    @BindView(R.id.gallery_layout_preview_btn)
    public LinearLayout btn_preview;
    @BindView(R.id.tv_bar_right)
    public TextView btn_send;
    @BindView(R.id.gallery_layout_rv)
    public RecyclerView rv_photoList;
    @BindView(R.id.gallery_layout_count_tv)
    public TextView tv_count;
    @BindView(R.id.select_layout_bottom_rl)
    public RelativeLayout rl_bottom;
    @BindView(R.id.tv_preview)
    public TextView tv_preview;


    /**
     * Selection cap, 9 unless a "data" value is supplied. mMaxSize defaults to no practical limit,
     * and a null mImgType turns the type check off.
     */
    int mMaxCount = 9;
    int mMaxSize = Integer.MAX_VALUE;
    List<String> mImgType;
    /**
     * Current selection in tap order. It must stay an ArrayList because sendImage puts it in the
     * result as a Serializable.
     */
    List<ImageItem> mSelectedImages = new ArrayList<>();
    GalleryImageAdapter mGalleryImageAdapter;

    /**
     * Set by the first onNext. currentFolderEntity is the folder whose images the grid shows and
     * whose entry is checked in the sheet.
     */
    List<FolderEntity> galleryFolderEntities;
    FolderEntity currentFolderEntity;
    /**
     * Created on the first category click by installSheet, then reused.
     */
    BottomSheetDialog sheetDialog;
    private GalleryFolderAdapter galleryFolderAdapter;


    private GalleryUseCase mUseCase;
    /**
     * Passed back unchanged in the result under "tag".
     */
    private String mTag;

    /**
     * Slides the bottom bar back up after a short delay. ViewCompat.animate reuses one animator
     * per view, so the listener set in onCategoryClick would otherwise fire again at the end of
     * this animation and reopen the sheet; setListener(null) clears it.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ViewCompat.animate(rl_bottom)
                    .translationY(0)
                    .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }
    };


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * Toggles an image. A selected image is removed with no checks. An unselected one is added
     * only if its file exists and it passes the count, size and type limits in that order; every
     * failure except a missing file shows a toast.
     */
    private GalleryImageAdapter.Callback imageCallback = new GalleryImageAdapter.Callback() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onItemClick(ImageItem model) {
            if (mSelectedImages.contains(model)) {
                model.setSelected(false);
                mSelectedImages.remove(model);
            } else {
                File file = new File(model.getImagePath());
                if (!file.exists()) {
                    return;
                }
                String filename = file.getName();
                // Takes the text after the last dot, so "a.png" gives "png". A name with no dot
                // gives -1 + 1 = 0, which yields the whole name.
                String filetype = filename.substring(filename.lastIndexOf(".") >= filename.length() ? filename.length() : filename.lastIndexOf(".") + 1, filename.length());

                // Checked only when adding, so this path lets the selection reach mMaxCount but
                // not pass it.
                if (mSelectedImages.size() >= mMaxCount) {
                    ToastUtil.toast(LibConfig.getContext(), getString(R.string.str_send_pic_number_limit, mMaxCount));
                    return;
                }

                // Long arithmetic avoids int overflow; a limit of 10 becomes 10485760 bytes.
                if (file.length() > mMaxSize * 1024L * 1024L) {
                    ToastUtil.toast(LibConfig.getContext(), getString(R.string.send_pic_size_limit, mMaxSize));
                    return;
                }

                // Only the file side is uppercased, so "photo.Png" matches "PNG".
                if (mImgType != null && !mImgType.contains(filetype.toUpperCase())) {
                    // Joins the allowed types with "、" and drops the trailing separator, so the
                    // default list reads PNG、JPG、JPEG、GIF.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String s : mImgType) {
                        stringBuffer.append(s);
                        stringBuffer.append("、");
                    }
                    ToastUtil.toast(LibConfig.getContext(), getString(R.string.send_pic_type_limit, stringBuffer.substring(0, stringBuffer.length() - 1)));
                    return;
                }

                model.setSelected(true);
                mSelectedImages.add(model);
            }
            // Redraws all grid items so the selection marks update. Preview and send stay enabled,
            // and the count stays visible, only while something is selected.
            mGalleryImageAdapter.updateAndNotifyItems();

            Integer count = mSelectedImages.size();
            if (count > 0) {
                setSendEnabled(true);
                tv_count.setText(count + "");
            } else {
                setSendEnabled(false);
            }
        }
    };

    private GalleryFolderAdapter.Callback folderCallback = new GalleryFolderAdapter.Callback() {
        @Override
        public void onItemClick(FolderEntity model) {
            // Picking the folder already shown just closes the sheet.
            if (currentFolderEntity.equals(model)) {
                sheetDialog.dismiss();
                return;
            }
            refreshData(model);
            // Dismissal is posted to the grid's message queue, so it runs after refreshData has
            // handed the new lists to both adapters.
            rv_photoList.post(new Runnable() {
                @Override
                public void run() {
                    sheetDialog.dismiss();
                }
            });

        }
    };

    /**
     * Stores a cap under "data" only when maxCount is positive, so 0 falls back to the default of
     * 9. It also sets a 10 MB size limit and allows all four types.
     */
    public static Bundle createBundle(int maxCount) {
        Bundle bundle = new Bundle();
        if (maxCount > 0) {
            bundle.putInt("data", maxCount);
        }
        bundle.putInt(BUNDLE_MAX_SIZE, 10);
        List<String> imgTypes = new ArrayList<>();
        imgTypes.add(TYPE_PNG);
        imgTypes.add(TYPE_JPG);
        imgTypes.add(TYPE_JPEG);
        imgTypes.add(TYPE_GIF);
        bundle.putStringArrayList(BUNDLE_TYPE_LIMIT, (ArrayList<String>) imgTypes);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_select);
        ButterKnife.bind(this);
        // initView must come first, because initData's results are pushed into
        // mGalleryImageAdapter, which initView creates.
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // A null bundle leaves the field defaults. Otherwise missing keys get the same defaults
        // the fields start with.
        if (savedInstanceState != null) {
            mMaxCount = savedInstanceState.getInt("data", 9);
            mMaxSize = savedInstanceState.getInt(BUNDLE_MAX_SIZE, Integer.MAX_VALUE);
            mImgType = savedInstanceState.getStringArrayList(BUNDLE_TYPE_LIMIT);
            mTag = savedInstanceState.getString("tag", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in initData.
        mUseCase.unsubscribe();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids remove the window transition on close.
        overridePendingTransition(0, 0);
    }

    private void initView(Bundle savedInstanceState) {
        setTitle(R.string.camerafilm);

        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText(R.string.send);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);

        mGalleryImageAdapter = new GalleryImageAdapter(this);
        mGalleryImageAdapter.setCallback(imageCallback);

        rv_photoList.setLayoutManager(layoutManager);
        rv_photoList.setHasFixedSize(true);
        rv_photoList.addItemDecoration(new MarginDecoration(this));
        rv_photoList.addOnScrollListener(scrollListener);
        rv_photoList.setAdapter(mGalleryImageAdapter);
    }

    private void initData() {
        mUseCase = GalleryUseCase.createdUseCase(this);
        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                // After loading completes, moves the bottom bar to translation 0 after a long
                // delay, using a hardware layer for the animation.
                ViewCompat.animate(rl_bottom)
                        .translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                        .withLayer();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e.toString());
            }

            @Override
            public void onNext(List<FolderEntity> galleryFolderEntities) {
                GalleryActivity.this.galleryFolderEntities = galleryFolderEntities;
                // The first folder is shown first; get(0) needs the list to be non-empty.
                currentFolderEntity = galleryFolderEntities.get(0);

                // The adapter is itself an observer of the image list, so this pushes the list
                // into it at once.
                Observable.just(currentFolderEntity.getImageEntities()).subscribe(mGalleryImageAdapter);
            }
        });
    }

    @NonNull
    @OnClick(R.id.gallery_layout_category_btn)
    public void onCategoryClick() {
        // Slides the bottom bar down by its own height before the sheet opens.
        ViewCompat.animate(rl_bottom)
                .translationY(rl_bottom.getHeight())
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // The sheet is built on first use. The isDestroyed check covers the
                        // activity being destroyed before the animation ended.
                        if (sheetDialog == null) {
                            installSheet();
                        }
                        if (!isDestroyed()) {
                            sheetDialog.show();
                        }
                    }
                });

    }

    @NonNull
    @OnClick(R.id.gallery_layout_preview_btn)
    public void onPreviewClick() {
        // Deselections and the send choice come back through onActivityResult.
        GalleryPreviewIMActivity.startFromLocalImages(this, mSelectedImages, false);
    }

    @NonNull
    @OnClick(R.id.tv_bar_right)
    public void onSendClick() {
        sendImage();
    }

    private void sendImage() {
        Bundle bundle = new Bundle();
        // Sends the live selection list as the result, then closes.
        bundle.putSerializable("data", (Serializable) mSelectedImages);
        bundle.putString("tag", mTag);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @NonNull
    @OnClick(R.id.btn_back)
    public void onBackClick() {
        finish();
    }

    /**
     * 设置选择/预览/发送按钮的属性
     */
    void setSendEnabled(boolean enabled) {
        // The count is hidden, not just emptied, when nothing is selected.
        tv_count.setVisibility(enabled ? View.VISIBLE : View.GONE);
        btn_preview.setEnabled(enabled);
        tv_preview.setEnabled(enabled);
        btn_send.setEnabled(enabled);
    }

    void installSheet() {
        @SuppressLint("InflateParams")
        RecyclerView rv = (RecyclerView) LayoutInflater.from(this)
                .inflate(R.layout.recycler_view_layout, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        galleryFolderAdapter = new GalleryFolderAdapter(this);
        galleryFolderAdapter.setCallback(folderCallback);

        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new MarginDecoration(this));
        rv.setAdapter(galleryFolderAdapter);

        // Fills the folder list from the list stored by onNext, so the sheet shows nothing useful
        // before loading has delivered.
        Observable.just(galleryFolderEntities).subscribe(galleryFolderAdapter);

        sheetDialog = new BottomSheetDialog(this);
        // Fixed height of 400dp, converted to pixels.
        sheetDialog.setContentView(rv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this,400)));
        sheetDialog.setOnDismissListener(dismissListener);
    }

    void refreshData(FolderEntity model) {
        List<ImageItem> imageEntities = model.getImageEntities();
        // Puts each selected item in place of its equal entry in the new folder's list. The grid
        // then shows the selected instances, so their selected flag carries over between folders.
        for (ImageItem item : mSelectedImages) {
            if (imageEntities.contains(item)) {
                imageEntities.set(imageEntities.indexOf(item), item);
            }
        }
        model.setImageEntities(imageEntities);

        // Moves the check mark in the sheet from the old folder to the new one.
        currentFolderEntity.setChecked(false);
        model.setChecked(true);


        galleryFolderAdapter.updateItem(currentFolderEntity, model);
        currentFolderEntity = model;
        Observable.just(currentFolderEntity.getImageEntities()).subscribe(mGalleryImageAdapter);

        // The button shows the folder name in lower case.
        String s = currentFolderEntity.getFolderName().toLowerCase();
        btn_category.setText(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle b = data == null ? new Bundle() : data.getExtras();
        // Branches on the result code set by GalleryPreviewIMActivity, not on the request code;
        // any other code changes nothing.
        switch (resultCode) {
            case GalleryPreviewIMActivity.PHOTO:
                if (data == null) break;
                updateSelectImg(b == null ? null : b);
                break;
            case GalleryPreviewIMActivity.SEND:
                if (data == null) break;
                // SEND applies the preview's deselections, then returns the result at once.
                updateSelectImg(b);
                sendImage();
                break;

        }
    }

    private void updateSelectImg(@NonNull Bundle bundle) {
        // Only ever removes items. Returned items marked unselected are dropped from the selection
        // by equals and redrawn; items still selected, or newly selected in the preview, leave
        // mSelectedImages as it is.
        List<ImageItem> data = (ArrayList<ImageItem>) bundle.getSerializable("data");

        int len = data == null ? 0 : data.size();
        for (int i = 0; i < len; i++) {
            ImageItem imageItem = data.get(i);
            if (!imageItem.isSelected()) {
                mSelectedImages.remove(imageItem);
                mGalleryImageAdapter.updateAndNotifyItem(imageItem);
            }
        }
        updateSelectedCount();
    }


    /**
     * Same display rule as the end of imageCallback: the count and buttons show only while the
     * selection is non-empty.
     */
    private void updateSelectedCount() {
        if (CollectionUtil.isEmpty(mSelectedImages)) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            tv_count.setText(mSelectedImages.size() + "");
        }
    }
}
