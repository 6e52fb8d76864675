/*
 * Shows a full-screen, swipeable gallery of house images with a caption panel for the current
 * picture. start packs the survey list, the starting index and the title into the intent. initData
 * turns each survey's img into a URL, and initView hands those URLs to the image browser. Because
 * imagePaths is built from surveys in the same order, one page index picks both the image and the
 * survey whose title, description, author, date and counter updateText shows. Every page change
 * re-runs updateText.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.detail.bean.Survey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseFramesActivity extends PluginBaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    private int pageIndex;
    private String title;
    private List<String> imagePaths;
    private TextView mRoomTypeTV;
    private TextView mUpdateDateTV;
    private TextView mConfirmPersonTV;
    private TextView mHousePageIndex;

    private ImageBrowser imageBrowser;
    private List<Survey> surveys = null;
    private TextView typeInfo;

    /**
     * 跳转方式
     */
    public static void start(Context context, int pageIndex, String title, List<Survey> data) {
        // A null context is rejected with an IllegalArgumentException. A list that is already
        // Serializable is put into the intent as it is, while any other list is first copied into
        // an ArrayList. ArrayList is itself Serializable, so getSerializableExtra can read the
        // list back in initData.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Intent intent = new Intent(context, HouseFramesActivity.class);

        if (data instanceof Serializable) {
            intent.putExtra("data", (Serializable) data);
        } else {
            intent.putExtra("data", new ArrayList<Survey>(data));
        }
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_detail_frames);
        initData();
        initView();
    }

    protected void initData() {
        Intent data = getIntent();
        pageIndex = data.getIntExtra("pageIndex", 0);
        title = data.getStringExtra("name");
        // This is an unchecked cast of the extra that start put in. When the extra is missing,
        // surveys stays null and imagePaths stays empty, so updateText shows nothing.
        surveys = (List<Survey>) data.getSerializableExtra("data");
        imagePaths = new ArrayList<String>();
        if (surveys != null) {
            for (int i = 0; i < surveys.size(); i++) {
                imagePaths.add(UriUtil.getImageUrlForHouseFrames(surveys.get(i).img));
            }
        }
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(title);

        typeInfo = (TextView) findViewById(R.id.tv_house_type_info);
        mConfirmPersonTV = (TextView) findViewById(R.id.tv_confirm_person);
        mUpdateDateTV = (TextView) findViewById(R.id.tv_update_time);
        mHousePageIndex = (TextView) findViewById(R.id.tv_page_index);
        mRoomTypeTV = (TextView) findViewById(R.id.tv_room_type);

        imageBrowser = (ImageBrowser) findViewById(R.id.image_browser);
        imageBrowser.setPointsVisible(false);

        //动态添加图片到viewpager上面
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            imageBrowser.setPagerIndex(pageIndex);
            imageBrowser.setPagerAdapter(new GalleryAdapter(this, imagePaths, this), imagePaths.size());
        }
        // Swipe-back is turned off for this screen, whose content pages horizontally.
        setSwipeBackEnable(false);
        updateText();
    }

    private void updateText() {
        if (surveys == null || surveys.size() == 0) {
            return;
        } else {
            // pageIndex comes from the intent at first and from onPageSelected later. It is used
            // as a direct index into surveys.
            Survey data = surveys.get(pageIndex);
//            单间,阳台 , 整楼...    (title)
//            xxxx,xxxx.                  (description)
//            xxxx         (userName)
//            xxxx-xx-xx  (createDate)
//            1/10        x/总数
            mRoomTypeTV.setText(StringUtil.trim(data.title));
            typeInfo.setText(data.description);
            mConfirmPersonTV.setText(StringUtil.trim(data.userName));
            mUpdateDateTV.setText(StringUtil.trim(data.createDate));
            // The counter is one-based: with 10 surveys, pageIndex 0 shows "1/10" and the last
            // page shows "10/10".
            mHousePageIndex.setText((pageIndex + 1) + "/" + surveys.size());
        }
    }

    /**
     * Created as a field initializer, so the listener already exists when initView attaches it to
     * the browser. Selecting a page stores the new index and refreshes the captions, and the other
     * two callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            pageIndex = index;
            updateText();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener from the browser when the activity is destroyed.
        imageBrowser.setOnPageChangeListener(null);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }
}
