/*
 * Previews one image, given by URL, in an image browser, with its name as the title and a
 * top-right "more" button that opens a bottom dialog to save, share or cancel. onCreate reads the
 * id, name, URL and size extras into fields before initView, which builds the browser and wires up
 * the dialog, so later clicks use those values. Save and share both download the picture through
 * BitmapDownloadHelper. Save reports the result in a toast, while share opens a share dialog whose
 * link option passes the local path to the chat chooser. Share also logs a click and, when an id
 * exists, posts a forward notice.
 */
package com.torneza.newlink.ui.house.file.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.com.homelink.newlink.libbase.common.gallery.GalleryAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.libcore.util.BitmapDownloadHelper;
import com.torneza.newlink.libcore.view.ImageBrowser;
import com.torneza.newlink.libcore.view.photoview.PhotoViewAttacher;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager, photo-tap, view-tap and long-click callbacks so it can be handed to
 * GalleryAdapter as its listeners; every callback body is empty or declines the event.
 */
@Route(value = "lianjiaatom://newhouse/datum/image/preview")
public class ProjectFileShareActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener {
    @BindView(R.id.image_browser)
    ImageBrowser imageBrowser;
    /**
     * Passed to the gallery adapter as its scale action; the body set in onCreate does nothing.
     */
    private Runnable mScaleAction;
    public static final String IMAGE_ID = "imageId";
    public static final String IMAGE_NAME = "imageName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_SIZE = "imageSize";
    private String mUrl;
    @BindView(R.id.btn_back)
    LinearLayout mBtnBack;
    @BindView(R.id.tv_common_title)
    CommonTextView mTvHouseCountOfAll;

    private String mImageId;
    /**
     * Human-readable size text that is inserted into the download label as is.
     */
    private String mSize;
    private String mImageName;
    private HttpCall<Result> tranferCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file_share);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mImageId = intent.getStringExtra(IMAGE_ID);
        mImageName = intent.getStringExtra(IMAGE_NAME);
        mUrl = intent.getStringExtra(IMAGE_URL);
        mSize = intent.getStringExtra(IMAGE_SIZE);
        mScaleAction = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Must follow the field assignments, because initView builds the browser, the title and
        // the dialog actions from those fields.
        initView();
    }

    /**
     * Index of the first page shown. The list built in initView has one entry, so 0 is its only
     * valid index.
     */
    public int currIndex = 0;

    private void initView() {
        // Without a URL the browser is left unset, but the title, back button and dialog are still
        // wired, and their downloads receive the same URL field.
        if (!StringUtil.isEmpty(mUrl)) {
            List<String> list = new ArrayList<>();
            list.add(mUrl);
            setImageBrowserData(list);
        }

        // Made visible whether or not a name exists; with no name, the layout's own text stays.
        mTvHouseCountOfAll.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(mImageName)) {
            mTvHouseCountOfAll.setText(mImageName);
        }
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectFileShareActivity.this.finish();
            }
        });

        // setRightTitle and mTvRight are inherited. The dialog is rebuilt on every tap, so its
        // labels always reflect the current fields.
        setRightTitle(R.string.project_image_file_more);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BaseDialog dialog = new BaseDialog(ProjectFileShareActivity.this);
                View view1 = ProjectFileShareActivity.this.getLayoutInflater()
                        .inflate(R.layout.dialog_project_image_longclick, null);
                TextView tvSave = (TextView) view1.findViewById(R.id.tv_save);
                // For example, a size of "2.3MB" is passed as the format argument of
                // project_image_download; with no size, the layout's default label remains.
                if (!StringUtil.isEmpty(mSize)) {
                    tvSave.setText(getResources().getString(R.string.project_image_download, mSize));
                }
                TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
                TextView tvShare = (TextView) view1.findViewById(R.id.tv_share);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged before the download starts, so the share is counted even if the
                        // download later fails.
                        DigStatisticsManager.saveClickEventWithAction("newh/detail/picprev", new DigActionParams.Builder()
                                .put("pic_id", mImageId)
                                .put("project_name", mImageName)
                                .put("linkxinfangapp_click", "10065")
                                .build());

                        BitmapDownloadHelper.downloadSinglePic(mUrl, new BitmapDownloadHelper.OnDownloadResultListener() {
                            @Override
                            public void onDownloadResult(boolean success, final String path) {
                                // path is the local file written by the download; it feeds both
                                // the third-party share bean and the chat link option.
                                if (success) {
                                    //弹出分享对话框,支持分享链接
                                    new ShareDialog.Builder()
                                            .setContext(ProjectFileShareActivity.this)
                                            .setShareBean(new ShareDialog.ShareToThirdAppBean(path))
                                            .setSupportShareLink(true)
                                            .setShareLinkListener(new ShareDialog.OnShareLinkListener() {
                                                @Override
                                                public void shareToLink() {
                                                    IMHandler.goToChooseChatUserActivity(-2, path);
                                                }
                                            })
                                            .build()
                                            .show();
                                } else {
                                    ToastUtil.toast(ProjectFileShareActivity.this, R.string.project_image_share_link_error);
                                }
                            }

                            @Override
                            public void onDownloadBegin() {

                            }
                        });
                        // The download has already been started above, so this early return skips
                        // only the forward notice.
                        if (StringUtil.isEmpty(mImageId)) {
                            return;
                        }
                        tranferCall = ApiClient.create(HouseApi.class).getTranfeFeedback(mImageId);
                        tranferCall.enqueue(new SimpleCallback<Result>() {
                            @Override
                            public void onResponse(HttpCall<Result> call, Result response) {
                                // Any error number other than 31002 triggers the inherited
                                // isSuccess.
                                if (response.errno != 31002) {
                                    isSuccess();
                                }
                            }
                        });
                    }
                });

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same event as the share button; the click codes 10064 and 10065 tell the
                        // two buttons apart.
                        DigStatisticsManager.saveClickEventWithAction("newh/detail/picprev", new DigActionParams.Builder()
                                .put("pic_id", mImageId)
                                .put("project_name", mImageName)
                                .put("linkxinfangapp_click", "10064")
                                .build());

                        BitmapDownloadHelper.downloadSinglePic(mUrl, new BitmapDownloadHelper.OnDownloadResultListener() {
                            @Override
                            public void onDownloadResult(boolean success, String path) {
                                if (success) {
                                    ToastUtil.toast(ProjectFileShareActivity.this, R.string.pic_download_success);
                                } else {
                                    ToastUtil.toast(ProjectFileShareActivity.this, R.string.pic_download_failed);
                                }
                            }

                            @Override
                            public void onDownloadBegin() {

                            }
                        });
                        // Closes the dialog right after starting the download; the outcome arrives
                        // later as a toast.
                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view1);
                dialog.setGravity(Gravity.BOTTOM);
                dialog.show();
            }
        });
    }

    /**
     * Hides the page dots and passes the activity three times as the adapter's listeners; a list
     * the utility reports as empty leaves the browser unset.
     */
    private void setImageBrowserData(List<String> bean) {
        if (CollectionUtil.isEmpty(bean)) {
            return;
        }
        imageBrowser.setPointsVisible(false);
        GalleryAdapter galleryAdapter = new GalleryAdapter(this, bean,
                this, this, this);
        galleryAdapter.setScaleAction(mScaleAction);
        // The page count comes from the list size, which is 1 for the list built in initView.
        imageBrowser.setPagerAdapter(galleryAdapter, bean.size());
        imageBrowser.setPagerIndex(currIndex);
        imageBrowser.setOnPageChangeListener(this);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so no action is taken here.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
