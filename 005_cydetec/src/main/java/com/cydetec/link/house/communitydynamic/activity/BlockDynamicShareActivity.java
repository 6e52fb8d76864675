/*
 * Lets the user compose and post a community post made of text (20 to 200 characters), a location
 * picked on another screen, a topic, and up to nine pictures. Pictures live in mPicData in grid
 * order; while fewer than nine are chosen, the last entry is an "add" placeholder, and
 * isPicCountFull records that the placeholder was dropped. Results from the album, camera,
 * location and topic screens arrive through onActivityResult, keyed by the request codes. Tapping
 * the title bar's right action validates the inputs, then uploads each picture that has no server
 * URL yet. Only after every one of those uploads succeeds is the post sent with the comma-joined
 * URLs; a successful post finishes with RESULT_OK.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.adapter.BlockDynamicSharePicAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicImageUrlVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicNativeVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.SharePictureVo;
import com.cydetec.link.house.communitydynamic.view.DynamicPictureDivider;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/***
 * 分享小区动态页面
 */
public class BlockDynamicShareActivity extends PluginBaseActivity {

    /**
     * Request codes tell onActivityResult which child screen has returned.
     */
    private static final int ALBUM_PIC_REQUEST_CODE = 1;
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;
    private static final int DYNAMIC_RANGE_SELECT_REQUEST_CODE = 3;
    private static final int DYNAMIC_TOPIC_REQUEST_CODE = 4;

    private static final String BLOCK_DYNAMIC_ALBUM = "BLOCK_DYNAMIC";
    /**
     * getMediaFileUri returns a URI only for this value.
     */
    private static final int TYPE_TAKE_PHOTO = 3;
    private static final String BLOCK_DYNAMIC_SHARE_PICTURE = "block_dynamic_share_picture_";
    /**
     * confirmRequestData sets type to this value before every post.
     */
    private static final String TYPE_BLOCK = "1";

    private static final int MAX_PIC_COUNT = 9;
    private static final int MAX_PIC_NUM_PER_COLUMN = 3;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; any chosen file reported larger than this blocks
     * submission.
     */
    private static final int MAX_PIC_SIZE = 5 * 1024 * 1024;//5M
    /**
     * While isPicCountFull is false, the last entry is the add placeholder (isAddPic true, null
     * localUrl). When it is true, the list holds exactly nine pictures and no placeholder. Adapter
     * callback positions index this list directly.
     */
    private List<SharePictureVo> mPicData = new ArrayList<>();
    private boolean isPicCountFull = false;
    private BlockDynamicSharePicAdapter adapter;
    /**
     * Kept so the placeholder can be rebuilt after a full grid loses a picture.
     */
    private Bitmap mAddPicBitmap;

    private View mDynamicRangeSelectLayout;
    private View mDynamicTypeSelectLayout;
    private HouseSourceApi houseSourceApi;
    private RecyclerView mGridView;
    private static final int mMinLength = 20;
    private static final int mMaxLength = 200;
    private TextView mLocationTv;
    private TextView mTypeTV;
    private EditText editText;
    private TextView leftText;
    /**
     * Camera output target, kept across the camera round trip; it is null when the picture
     * directory could not be created.
     */
    private Uri photoUri;
    private String images;
    private String content;
    private String type;
    private String locationName;
    private String topic;
    private String resblockId;

    /**
     * Started for a result, so the calling fragment receives RESULT_OK after a successful post.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), BlockDynamicShareActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Makes the window resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_block_dynamic_share_activity_layout);

        initView();
    }

    private void initView() {
        //初始化API
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.block_dynamic_share_layout_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler ends without acting on the
                // click; the other click handlers below follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                shareBlockDynamicMoments();
            }
        });
        mDynamicRangeSelectLayout = findViewById(R.id.btn_share_location);
        mDynamicTypeSelectLayout = findViewById(R.id.btn_share_type);
        mLocationTv = (TextView) findViewById(R.id.tv_share_block_moments_location);
        mTypeTV = (TextView) findViewById(R.id.tv_share_block_moments_type);

        mDynamicRangeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseDynamicRangeSelectActivity.startActivityForResult(BlockDynamicShareActivity.this, DYNAMIC_RANGE_SELECT_REQUEST_CODE);
            }
        });

        mDynamicTypeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseDynamicTopicActivity.startActivityForResult(BlockDynamicShareActivity.this, DYNAMIC_TOPIC_REQUEST_CODE);
            }
        });


        editText = (EditText) findViewById(R.id.edit_share_block_moments_description);
        leftText = (TextView) findViewById(R.id.left_text);
        // The text starts empty, so the first hint asks for the full 20 characters.
        leftText.setText("至少还需要输入" + mMinLength + "字");
        // The length filter caps input at 200 characters, so the "remaining" count below never
        // goes negative.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 15 characters shows "5 more needed", and 50 characters shows "150
                // more allowed".
                if (s.length() < mMinLength) {
                    leftText.setText("至少还需要输入" + (mMinLength - s.length()) + "字");
                } else {
                    leftText.setText("您还可以输入" + (mMaxLength - s.length()) + "个字");
                }
            }
        });

        mAddPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dynamic_add_pic);
        // The placeholder is seeded as the only entry, so position 0 starts out as the add button.
        mPicData.add(new SharePictureVo(true, mAddPicBitmap, null, null));

        mGridView = (RecyclerView) findViewById(R.id.grid_recycler);
        adapter = new BlockDynamicSharePicAdapter(this, mPicData);
        adapter.setOnPicItemClickListener(new BlockDynamicSharePicAdapter.OnPicItemClickListener() {
            @Override
            public void onClick(int position) {
                // When the grid is full, every cell is a picture, so any tap opens the preview at
                // that position.
                if (isPicCountFull) {
                    showPictures(position, isPicCountFull);
                } else {
                    // When the grid is not full, the last position is always the placeholder.
                    if (position == mPicData.size() - 1) {//点击添加图片按钮
                        addPictures();
                    } else {
                        SharePictureVo picData = mPicData.get(position);
                        showPictures(position, isPicCountFull);
                    }
                }
            }
        });
        adapter.setOnDeleteClickListener(new BlockDynamicSharePicAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                deleteSharePic(position);
            }
        });

        // Three columns, so nine pictures fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MAX_PIC_NUM_PER_COLUMN, GridLayoutManager.VERTICAL, false);
        mGridView.setLayoutManager(gridLayoutManager);
        mGridView.setAdapter(adapter);
        mGridView.setItemAnimator(new DefaultItemAnimator());
        mGridView.addItemDecoration(new DynamicPictureDivider(getResources(),
                R.color.white, R.dimen.dimen_10dp, DividerItemDecoration.HORIZONTAL));
        mGridView.addItemDecoration(new DynamicPictureDivider(getResources(),
                R.color.white, R.dimen.dimen_10dp, DividerItemDecoration.VERTICAL));
    }


    /**
     * Collects local paths in grid order. When the grid is not full, it drops the placeholder's
     * trailing null entry, so the preview index still matches the tapped position.
     */
    private void showPictures(int position, boolean isPicCountFull) {
        ArrayList<String> imageList = new ArrayList<>();
        for (SharePictureVo picData : mPicData) {
            imageList.add(picData.localUrl);
        }

        if (!isPicCountFull) {
            imageList.remove(imageList.size() - 1);
        }
        HouseAuditPreviewActivity.startActivity(BlockDynamicShareActivity.this, getString(R.string.house_share_block_moments_title), position, imageList);
    }

    /**
     * Dialog items map to positions 0 = camera, 1 = album, 2 = cancel.
     */
    private void addPictures() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.photograph));
        items.add(getString(R.string.select_from_album));
        items.add(getString(R.string.cancel));
        DialogUtils.showListDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                switch (position) {
                    case 0:
                        // The capture URI is created only after both camera and storage-read
                        // permission are granted.
                        PermissionHelper.requestPermission(BlockDynamicShareActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.take_picture), "%s"), false, new PermissionHelper.OnRequestResultListener() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The URI is null if the directory could not be made;
                                        // onActivityResult then ignores the camera result.
                                        photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
                                    }
                                });
                        break;
                    case 1:
                        // If the storage check fails, the album is not opened.
                        if (!PermissionHelper.tryCheckStoragePermissionWithGallery(BlockDynamicShareActivity.this)) {
                            return;
                        }
                        // Remaining slots are counted as MAX_PIC_COUNT - size + 1 because size
                        // includes the placeholder. For example, four pictures plus the
                        // placeholder give size 5, so 9 - 5 + 1 = 5 more may be picked.
                        BlockDynamicAlbumActivity.startActivity(BlockDynamicShareActivity.this,
                                ALBUM_PIC_REQUEST_CODE, MAX_PIC_COUNT - mPicData.size() + 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, as are any request codes not listed below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ALBUM_PIC_REQUEST_CODE:
                    // The album returns its paths under "data". Each one is decoded scaled to the
                    // adapter's cell width, and paths that fail to decode are skipped.
                    ArrayList<String> picsPath = (ArrayList<String>) data.getSerializableExtra("data");
                    for (String filePath : picsPath) {
                        Bitmap cropBitmap = BitmapUtil.getBitmapFromFile(filePath, adapter.getImageWidth());
                        if (cropBitmap != null) {
                            addSharePic(cropBitmap, filePath);
                        }
                    }
                    break;
                case TAKE_PHOTO_REQUEST_CODE:
                    if (photoUri == null) {
                        break;
                    }
                    // The URI was built with Uri.fromFile, so getPath yields the file path the
                    // camera wrote to.
                    Bitmap cropBitmap = BitmapUtil.getBitmapFromFile(photoUri.getPath(), adapter.getImageWidth());
                    if (cropBitmap != null) {
                        addSharePic(cropBitmap, photoUri.getPath());
                    }
                    break;
                case DYNAMIC_RANGE_SELECT_REQUEST_CODE:
                    // The location name is shown in the label, and its id is kept as the
                    // resblockId sent with the post.
                    DynamicVo dynamicVo = (DynamicVo) data.getSerializableExtra("data");
                    mLocationTv.setText(dynamicVo.name);
                    resblockId = dynamicVo.id;
                    break;
                case DYNAMIC_TOPIC_REQUEST_CODE:
                    // The topic's name is shown, while its value is what gets posted.
                    DynamicTopicNativeVo dynamicTypeVo = (DynamicTopicNativeVo) data.getSerializableExtra("data");
                    mTypeTV.setText(dynamicTypeVo.name);
                    topic = dynamicTypeVo.value;
                    break;
            }
        }
    }

    /**
     * Builds a .jpg path in the public Pictures directory under the BLOCK_DYNAMIC folder, creating
     * the folder if it is missing. The file name is the prefix plus the current milliseconds.
     * Returns null if the folder cannot be created or if type is not TYPE_TAKE_PHOTO.
     */
    public Uri getMediaFileUri(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BLOCK_DYNAMIC_ALBUM);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String imgName = BLOCK_DYNAMIC_SHARE_PICTURE + System.currentTimeMillis();
        if (type == TYPE_TAKE_PHOTO) {
            return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + imgName + ".jpg"));
        }
        return null;
    }


    /**
     * Inserts before the placeholder at index size - 1, so the placeholder must be present. If the
     * list then reaches ten entries, the placeholder at index 9 is removed and the grid is marked
     * full. For example, eight pictures plus the placeholder (size 9) becomes size 10, and index 9
     * is dropped.
     */
    private void addSharePic(Bitmap cropBitmap, String filePath) {
        SharePictureVo pictureVo = new SharePictureVo(false, cropBitmap, filePath, null);
        int currentSize = mPicData.size();
        mPicData.add(currentSize - 1, pictureVo);
        if (mPicData.size() == MAX_PIC_COUNT + 1) {
            mPicData.remove(MAX_PIC_COUNT);
            isPicCountFull = true;
        }
        // A full refresh is used because both an insert and a removal may have happened.
        adapter.setDatas(mPicData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deleting on the placeholder is ignored. When the grid is full, the picture is removed and
     * the placeholder is appended again, turning nine pictures into eight plus the add button.
     */
    private void deleteSharePic(int position) {
        if (!isPicCountFull) {
            if (position == mPicData.size() - 1) {
                return;
            }
            mPicData.remove(position);
        } else {//发布的列表已经是9张了，要删除一个的话
            mPicData.remove(position);
            mPicData.add(new SharePictureVo(true, mAddPicBitmap, null, null));
            isPicCountFull = false;
            adapter.setDatas(mPicData);
            adapter.notifyDataSetChanged();
            return;
        }

        adapter.setDatas(mPicData);
        // A single removal gets an animated item-removed notification, unlike the full refresh
        // above.
        adapter.notifyItemRemoved(position);
    }

    private MultipartBody.Part getMultipartBody(String localPath) {
        File file = new File(localPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }

    /**
     * Counts the pictures needing upload: every entry that is not the placeholder and has no
     * serverUrl. The counters are one-element arrays so the callbacks can change them. Pictures
     * uploaded during an earlier attempt keep their serverUrl, so a retry sends only the rest.
     */
    private void upLoadSharePic() {
        final int[] shouldUpLoadCount = {0};
        final int[] realUpLoadCount = {0};
        final int[] pictureHandledCount = {0};//已处理完的上传请求数

        for (SharePictureVo vo : mPicData) {
            if (!vo.isAddPic && vo.serverUrl == null) {
                shouldUpLoadCount[0]++;
            }
        }
        final MyProgressBar progressBar = new MyProgressBar(this);
        // With nothing to upload, including a post with no pictures, the post is sent directly.
        if (shouldUpLoadCount[0] == 0) {//没有新的图片上传
            publishBlockDynamicMoments(progressBar);
        } else {
            for (SharePictureVo pictureVo : mPicData) {
                if (!pictureVo.isAddPic && pictureVo.serverUrl == null) {
                    // Called once per queued request, each time showing the total number being
                    // uploaded.
                    progressBar.show("正在上传" + shouldUpLoadCount[0] + "张图片");
                    houseSourceApi.upLoadDynamicImage(getMultipartBody(pictureVo.localUrl)).enqueue(new LinkCallbackAdapter<Result<DynamicImageUrlVo>>(this) {
                                @Override
                                public void onResponse(Result<DynamicImageUrlVo> result, Response<?> response, Throwable throwable) {
                                    super.onResponse(result, response, throwable);
                                    // Responses arriving after the activity is destroyed are
                                    // dropped.
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    // Counts both successful and failed responses, so the progress
                                    // bar closes after the last reply either way.
                                    pictureHandledCount[0]++;
                                    if (pictureHandledCount[0] == shouldUpLoadCount[0]) {
                                        progressBar.dismiss();
                                    }
                                    // A successful response stores the returned URL on the
                                    // picture. Publishing starts only when successes equal the
                                    // expected count, so if any upload fails, no post is sent
                                    // until the user taps again.
                                    if (dataCorrect) {
                                        pictureVo.serverUrl = result.data.imgUrl;
                                        realUpLoadCount[0]++;
                                        if (realUpLoadCount[0] == shouldUpLoadCount[0]) {
                                            publishBlockDynamicMoments(progressBar);
                                        }
                                    }
                                }
                            }

                    );
                }
            }
        }
    }

    /**
     * Validation must pass before any upload or post is attempted.
     */
    private void shareBlockDynamicMoments() {
        boolean success = confirmRequestData();
        if (success) {
            upLoadSharePic();
        }
    }


    /**
     * Copies the current inputs into fields that publishBlockDynamicMoments sends. The checks run
     * in order (text length, location label, topic, then file sizes), and only the first failure
     * shows a toast.
     */
    private boolean confirmRequestData() {//校验入参
        locationName = mLocationTv.getText().toString();
        content = editText.getText().toString();
        type = TYPE_BLOCK;
        if (content.length() < mMinLength) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_description_min_text_warn));
            return false;
        } else if (TextUtils.isEmpty(locationName)) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_location_empty_warn));
            return false;
        } else if (TextUtils.isEmpty(topic)) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_type_empty_warn));
            return false;
        }

        for (int i = 0; i < mPicData.size(); i++) {
            // The placeholder's empty localUrl skips it here.
            if (!TextUtils.isEmpty(mPicData.get(i).localUrl) && getImageFileSize(mPicData.get(i).localUrl) > MAX_PIC_SIZE) {
                ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_image_max_size_warn));
                return false;
            }
        }

        return true;
    }

    /**
     * Takes available() from a newly opened stream as the size. Returns 0 for a missing file or
     * when an IOException is logged.
     */
    private int getImageFileSize(String path) {
        int size = 0;
        File file = new File(path);
        FileInputStream inputStream;
        try {
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                size = inputStream.available();
                inputStream.close();
            }
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
        return size;
    }

    /**
     * Appends a comma after each server URL, for example "u1,u2,". The result is an empty string
     * when there are no pictures. On a successful response the activity returns RESULT_OK and
     * closes; on failure it only hides the progress bar.
     */
    private void publishBlockDynamicMoments(final MyProgressBar progressBar) {
        StringBuilder builder = new StringBuilder();
        for (SharePictureVo picData : mPicData) {
            if (!picData.isAddPic && picData.serverUrl != null) {
                builder.append(picData.serverUrl+",");
            }
        }
        images = builder.toString();
        // This is the same progress bar used for the uploads, shown again for the post request.
        progressBar.show();
        houseSourceApi.shareBlockDynamicMomemts(
                content,
                type,
                locationName,
                topic,
                resblockId,
                images).enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (isDestroyed()) {
                            return;
                        }
                        progressBar.dismiss();
                        if (dataCorrect) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }
        );

    }
}
