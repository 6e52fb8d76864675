/*
 * Shows the videos of one building as swipeable thumbnails, grouped into six categories whose type
 * codes are 10, 20, 30, 40, 50 and 60. The list is read from the local PhotoListDb for houseId,
 * filtered by the current nType, and turned into parallel arrays of thumbnail URLs, video ids and
 * descriptions that feed an ImagePagerAdapter. When the network is up, GetAlbumAsyncTask fetches
 * the list from the server and replaces the stored video rows. It then rebuilds the pager, hides
 * the category buttons that have no rows and selects the first category that has rows. Tapping a
 * page opens IjkVideoActicity with that page's video id. GetSingleVideoAsyncTask queries the
 * remote video service for the first video and toasts the fields it returns.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.JsonTools;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.Constant;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.db.PhotoListDb;
import com.telreza.listadapter.BuildingEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photolist.provider.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.NameValuePair;

/**
 * Category state lives in two fields: nType holds the type code used in the database query, and
 * mType holds the index of the highlighted button (type / 10 - 1). SetButtonColor compares a new
 * index with mType to decide whether the list must be reloaded.
 */
public class VideoActivity extends com.nostra13.universalimageloader.BaseActivity {
    public static final String TAG = VideoActivity.class.getSimpleName();

    public static HashMap<String,String> imagesCache = new HashMap<String,String>();
    private static final String STATE_POSITION = "STATE_POSITION";
    String houseId ;
    String mPropertyType ;
    private LinearLayout ll_focus_indicator_container = null;
    private PagerTitleStrip indicatorTextView;

    /**
     * Six category buttons in type order, so the button at index i stands for type code (i + 1) *
     * 10. onPostExecute and SetButtonColor both rely on this order.
     */
    private Vector<Button> vctBtns;
    private Gallery gallery = null;
    /**
     * Type code passed to fetchDataByVideoType; it must be set before SetButtonColor or
     * initGalleryView runs, since both read it.
     */
    int nType ;
    ViewPager pager;
    BuildingEntity mBuildingEntity;
    /**
     * Index of the highlighted category button, kept equal to the last index passed to
     * SetButtonColor.
     */
    int mType;
    /**
     * mlistImgUrl, mlistVideoUrl and mListDesc are parallel lists: entry i of each belongs to the
     * same database row and to pager page i.
     */
    ArrayList<String> mlistImgUrl;
    ArrayList<String> mlistVideoUrl;
    ArrayList<String> mListDesc;
    DisplayImageOptions options;

    TextView tvVideoDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initStatusStyle(R.drawable.bg_title_new);
        InitView(savedInstanceState);
        initData();
        // Without a network the server refresh is skipped; the pager keeps whatever initData
        // loaded from the database, and relativeView is hidden.
        if (NetUtil.isNetConnected(this)) {
            GetAlbumAsyncTask getAlbumAsyncTask = new GetAlbumAsyncTask(this);
            getAlbumAsyncTask.execute();
        } else {
            T.showShort(this, "无可用的网络");
            findViewById(R.id.relativeView).setVisibility(View.INVISIBLE);
        }

        FontManager.changeFonts(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * Looks up the title bar, the indicator views, the six category buttons, the description text
     * and the pager. It also builds the image options used for every thumbnail.
     */
    private void InitView(Bundle savedInstanceState) {
        TextView titleTextView = (TextView)findViewById(R.id.tv_main_title_bar);
        titleTextView.setText(getResources().getString(R.string.tv_video));
        ImageButton imageBtnLeft = (ImageButton)findViewById(R.id.imageBtn_left);
        PushApplication.setReturnIcon(this, imageBtnLeft);

        ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);

        indicatorTextView = (PagerTitleStrip) findViewById(R.id.tv_count);

        gallery = (Gallery) findViewById(R.id.banner_gallery);
        vctBtns = new Vector<Button>(6);
        vctBtns.add((Button)findViewById(R.id.btn_photo1));
        vctBtns.add((Button)findViewById(R.id.btn_photo2));
        vctBtns.add((Button)findViewById(R.id.btn_photo3));
        vctBtns.add((Button)findViewById(R.id.btn_photo4));
        vctBtns.add((Button)findViewById(R.id.btn_photo5));
        vctBtns.add((Button)findViewById(R.id.btn_photo6));

        for (int i = 0; i < vctBtns.size(); i++)
            vctBtns.elementAt(i).setOnClickListener(onClickListener);

        tvVideoDesc = (TextView)findViewById(R.id.tv_desc);

        pager = (ViewPager) findViewById(R.id.pager);


        // The assert is not enforced at runtime on Android, so a launch intent without extras
        // would fail at the next line with a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        String[] imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        // A saved position from onSaveInstanceState takes precedence over the position passed in
        // the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Thumbnails show ic_empty for an empty URI and ic_error on failure, are cached on disk,
        // scaled exactly to the view, decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Reads the building and property type from the intent and falls back to an empty
     * BuildingEntity when none was passed, so houseId may be null. It then starts with category
     * type 10 selected.
     */
    private void initData() {
        Intent intent = getIntent();
        mBuildingEntity = (BuildingEntity) intent.getSerializableExtra("building");
        if(mBuildingEntity == null){
            mBuildingEntity = new BuildingEntity();
        }

        mPropertyType = intent.getStringExtra("propertyType");
        // mType is set to 0 before SetButtonColor(0), so that call only colours the buttons and
        // skips its reload. The explicit initGalleryView below does the first load.
        mType = 0;
        nType = 10;
        houseId = mBuildingEntity.houseId;
        mlistImgUrl = new ArrayList<String>();
        mlistVideoUrl = new ArrayList<String>();
        mListDesc = new ArrayList<String>();
        SetButtonColor(0);
        initGalleryView();
    }

    @SuppressLint("NewApi")
    private void initGalleryView()
    {
        mListDesc.clear();
        mlistImgUrl.clear();
        mlistVideoUrl.clear();
        // A new database helper is opened for each load and closed after the cursor is consumed.
        PhotoListDb photoDb = new PhotoListDb(this, houseId);
        photoDb.open();

        Cursor cursor = photoDb.fetchDataByVideoType(nType);
        if(cursor != null)
        {
            while(cursor.moveToNext())
            {
                String url = cursor.getString(cursor.getColumnIndex("video_icon"));
                String urlVideo = cursor.getString(cursor.getColumnIndex("video_url"));
                String descVideo = "";
                // If the video_desc column cannot be read, the exception is swallowed and the
                // description stays empty, so the row is still listed.
                try {
                    descVideo = cursor.getString(cursor.getColumnIndex("video_desc"));
                } catch (Exception e) {
                }

                // A row without a video id is dropped from all three lists together, which keeps
                // their indexes aligned. For example, rows with video_url "a", "" and "c" give two
                // pages, a and c.
                if(urlVideo != null && !urlVideo.isEmpty()){
                    mlistImgUrl.add(HttpUtils.WEB_PATH+url);
                    mlistVideoUrl.add(urlVideo);
                    if (descVideo == null)
                    {
                        descVideo = "";
                    }
                    mListDesc.add(descVideo);
                }
            }
            cursor.close();
        }
        photoDb.close();

        // Both arrays are sized from mlistImgUrl. When the category has no rows they are empty,
        // the adapter reports zero pages and no GetSingleVideoAsyncTask is started.
        String[] images = new String[mlistImgUrl.size()];
        String[] videos = new String[mlistImgUrl.size()];
        if(mlistImgUrl.size() == mlistVideoUrl.size()){
            for (int i = 0; i < mlistImgUrl.size(); i++) {
                images[i] = mlistImgUrl.get(i);
                videos[i] = mlistVideoUrl.get(i);
                // Only the first video of the category is looked up remotely, once per reload.
                if(i == 0){
                    GetSingleVideoAsyncTask getSingleVideoAsyncTask = new  GetSingleVideoAsyncTask(VideoActivity.this, videos[0]);
                    getSingleVideoAsyncTask.execute();
                }
            }
            if(images!=null){
                // A fresh adapter replaces the old one each time, so switching category always
                // returns to the first page.
                pager.setAdapter(new ImagePagerAdapter(images,videos));
                pager.setCurrentItem(0);
            }
        }
    }

    /**
     * Looks up one video id on the remote video service with the getById method and toasts what
     * comes back. It sends one plain POST to a query-string URL, then one JSON POST. Each request
     * has its own try block, so a failure in the first does not stop the second.
     */
    private class GetSingleVideoAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        String vid;
        public GetSingleVideoAsyncTask(Context context,String vid) {
            mContext = context;
            this.vid = vid;
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            try {
                List<NameValuePair> params1= null;
                // The read token and the vid are appended to the URL, and no form parameters are
                // sent (params1 is null).
                String urlString = "http://v.polyv.net/uc/services/rest?method=getById&readtoken="+ Constant.Readtoken+"&vid="+vid;
                String s = Send2Web.doPost(params1,urlString);
                ResponseData data = JsonTools.getResponseData(s);
                List<ContentValues> lstContentValues = CWebData.convertFollowupResult2ContentValues(data);
                for(ContentValues c: lstContentValues){
                    if(c.containsKey("duration")){
                        final String duration  =  c.getAsString("duration");
                        // Each converted row that carries a "duration" key produces one toast with
                        // that value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(mContext, duration);
                            }
                        });
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The second request carries the same method, read token and vid, sent as a
            // RequestData JSON body to the same endpoint.
            RequestData requestData = new RequestData();
            requestData.setMethodName("getById");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("readtoken", Constant.Readtoken);
            parameterMap.put("vid", vid);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson("http://v.polyv.net/uc/services/rest", requestData);
                Map<String, Object> result =responseData.getResult();
                Set<String> keys = result.keySet();
                Iterator<String> iterator = keys.iterator();
                String key = null;
                String object = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Each result value is cast to String. A non-string value throws
                    // ClassCastException, which the catch below absorbs, ending the loop and its
                    // toasts early.
                    object = (String) result.get(key);
                    final String shown = key+":"+object;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(mContext,shown);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the JSON response, or null when that request threw. The outcome of the first
            // request is not returned.
            return responseData;
        }
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("获取相册失败");
            }
        }
    }
    /**
     * Fetches the album list for houseId from the server. On success it replaces the stored rows
     * of media type 1, then rebuilds the category view.
     */
    private class GetAlbumAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        ProgressDialog mDlg;
        Context mContext;

        public GetAlbumAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getPhotoList");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId() );
            parameterMap.put("premiseId", houseId);
            parameterMap.put("propertyType", mPropertyType);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                // Any exception from the request leaves responseData null, which onPostExecute
                // treats as failure.
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The stored rows are touched only on a successful response. A failed or unsuccessful
            // call leaves the old rows, and so the old pager contents, in place.
            if (responseData != null && responseData.isSuccess()) {
                List<ContentValues> listContentValues = CWebData.convertVideoResult2ContentValues(responseData);
                PhotoListDb photoDb = new PhotoListDb(mContext, houseId);
                photoDb.open();
                // Deleting before inserting makes the stored video rows match the latest response
                // instead of adding to earlier ones.
                photoDb.deleteDataByType(PhotoListDb.MEDIA_VIDEO);
                photoDb.insertInfoData(listContentValues, PhotoListDb.MEDIA_VIDEO);
                photoDb.close();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("获取相册失败");
            } else {
                if (data.isSuccess()) {
                    L.v("获取相册成功");
                    // Reloads the pager for the current nType before the category checks. If those
                    // checks pick another category, SetButtonColor reloads again for it.
                    initGalleryView();
                    // 隐藏没有视频的分类按钮，并选中第一个有视频的分类
                    PhotoListDb photoDb = new PhotoListDb(VideoActivity.this, houseId);
                    photoDb.open();
                    Cursor findCursor;
                    Vector<Integer> vctInts = new Vector<Integer>();
                    // Each of the six type codes is queried in order. A code with no rows hides
                    // its button and two divider views (div11/div12 for type 10, up to div61/div62
                    // for type 60), and a code with rows is appended to vctInts.
                    if(vctBtns.size() == 6)
                    {
                        findCursor = photoDb.fetchDataByVideoType(10);

                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(10);
                        }
                        else
                        {
                            vctBtns.get(0).setVisibility(View.GONE);

                            findViewById(R.id.div11).setVisibility(View.GONE);
                            findViewById(R.id.div12).setVisibility(View.GONE);

                        }

                        findCursor = photoDb.fetchDataByVideoType(20);
                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(20);
                        }
                        else
                        {
                            vctBtns.get(1).setVisibility(View.GONE);

                            findViewById(R.id.div21).setVisibility(View.GONE);
                            findViewById(R.id.div22).setVisibility(View.GONE);

                        }

                        findCursor = photoDb.fetchDataByVideoType(30);
                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(30);
                        }
                        else
                        {
                            vctBtns.get(2).setVisibility(View.GONE);

                            findViewById(R.id.div31).setVisibility(View.GONE);
                            findViewById(R.id.div32).setVisibility(View.GONE);

                        }

                        findCursor = photoDb.fetchDataByVideoType(40);
                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(40);
                        }
                        else
                        {
                            vctBtns.get(3).setVisibility(View.GONE);

                            findViewById(R.id.div41).setVisibility(View.GONE);
                            findViewById(R.id.div42).setVisibility(View.GONE);

                        }

                        findCursor = photoDb.fetchDataByVideoType(50);
                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(50);
                        }
                        else
                        {
                            vctBtns.get(4).setVisibility(View.GONE);

                            findViewById(R.id.div51).setVisibility(View.GONE);
                            findViewById(R.id.div52).setVisibility(View.GONE);

                        }

                        findCursor = photoDb.fetchDataByVideoType(60);
                        if(findCursor != null && findCursor.getCount() != 0)
                        {
                            vctInts.add(60);
                        }
                        else
                        {
                            vctBtns.get(5).setVisibility(View.GONE);

                            findViewById(R.id.div61).setVisibility(View.GONE);
                            findViewById(R.id.div62).setVisibility(View.GONE);

                        }

                        // The first type with rows becomes the selection. For example, if types 10
                        // and 20 are empty and 30 has rows, nType becomes 30 and SetButtonColor(2)
                        // highlights the third button. Because mType is still 0, the list is
                        // reloaded for type 30. If every type is empty, the selection is left
                        // unchanged.
                        if(vctInts.size() > 0)
                        {
                            nType = vctInts.get(0);
                            SetButtonColor(nType/10 - 1);
                        }
                    }
                    photoDb.close();

                    // Images.listPhotoUrls is shared static state; it is cleared first so repeated
                    // fetches do not duplicate entries, then refilled with every stored video icon
                    // regardless of category.
                    Images.listPhotoUrls.clear();
                    PhotoListDb photoDb1 = new PhotoListDb(mContext, houseId);
                    photoDb1.open();
                    Cursor cursor = photoDb1.fetchAllDataByMediaType(PhotoListDb.MEDIA_VIDEO);
                    if(cursor != null)
                    {
                        while(cursor.moveToNext())
                        {
                            String url = cursor.getString(cursor.getColumnIndex("video_icon"));
                            // Empty icon paths are skipped so that no bare WEB_PATH entry is
                            // added.
                            if (!url.isEmpty()) {
                                Images.listPhotoUrls.add(HttpUtils.WEB_PATH + url);
                            }
                        }
                    }
                    photoDb1.close();




                } else {
                    // A response that arrived but was not successful logs the server's message
                    // instead of touching the view.
                    L.e(data.getFMessage());
                }
            }
        }
    }

    /**
     * Pager adapter over two parallel arrays, where page i shows images[i] as the thumbnail and
     * plays videos[i] when tapped. Pages are not saved or restored.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] images;
        private String[] videos;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images,String[] videos) {
            this.images = images;
            this.videos = videos;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final ImageView imgview = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final ImageView playView = (ImageView) imageLayout.findViewById(R.id.img_play);
            // The play overlay is forced visible on every page, since each page here is a video.
            playView.setVisibility(View.VISIBLE);

            // The spinner is shown while loading and hidden on both completion and failure, so it
            // never stays up after a finished load.
            imageLoader.displayImage(images[position], imgview, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // The switch has only a default branch, so every failure reason shows the same
                    // "image read failed" toast.
                    switch (failReason.getType()) {
                        default:
                            message = "图片读取失败";
                    }
                    Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });
            final int pos = position;

            // The thumbnail and the play overlay both launch IjkVideoActicity with the video id as
            // extra "vid" and request code 1. pos is final so the listeners capture this page's
            // index.
            imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("image", "hint" + (pos +1) + ".jpg");
                    try
                    {
                        Intent posterIntent = new Intent(VideoActivity.this,IjkVideoActicity.class );
                        posterIntent.putExtra("vid", videos[pos]);
                        startActivityForResult(posterIntent, 1);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(VideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            playView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("image", "hint" + (pos +1) + ".jpg");
                    try
                    {
                        Intent posterIntent = new Intent(VideoActivity.this,IjkVideoActicity.class );
                        posterIntent.putExtra("vid", videos[pos]);
                        startActivityForResult(posterIntent, 1);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(VideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares the view with the object directly.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The description follows the page on screen. mListDesc is indexed by page position,
            // so it has to stay aligned with images. initGalleryView fills both in the same pass.
            if (object != null) {
                tvVideoDesc.setText(mListDesc.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the adapter saves nothing. After recreation the pages are rebuilt
         * from the database, and restoreState is empty to match.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives a 1-based counter; for example, position 2 of 7 pages yields "3/7".
            return (position +1) + "/" + images.length;
        }
    }

    public void onLeftButton(View view)
    {
        this.finish();
    }

    private void SetButtonColor(int index)
    {
        for (int i = 0; i < vctBtns.size(); i++)
        {
            if (i == index)
            {
                vctBtns.elementAt(i).setTextColor(
                        getResources().getColor(R.color.orange));
            } else
            {
                vctBtns.elementAt(i).setTextColor(
                        getResources().getColor(R.color.black));
            }
        }
        // The reload reads nType, so callers must update nType before calling; onClickListener
        // does this for each button.
        if(mType != index )
        {
            initGalleryView();
        }

        mType = index;
    }

    View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_photo1:
                    nType = 10;
                    SetButtonColor(0);
                    break;
                case R.id.btn_photo2:
                    nType = 20;
                    SetButtonColor(1);
                    break;
                case R.id.btn_photo3:
                    nType = 30;
                    SetButtonColor(2);
                    break;
                case R.id.btn_photo4:
                    nType = 40;
                    SetButtonColor(3);
                    break;
                case R.id.btn_photo5:
                    nType = 50;
                    SetButtonColor(4);
                    break;
                case R.id.btn_photo6:
                    nType = 60;
                    SetButtonColor(5);
                    break;
                default:
            }
        }
    };

    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 算出二指所在的中点
     */
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
