/*
 * Full-screen image viewer. The caller passes image paths, a starting index and an optional title
 * as Intent extras, and the images are paged with a 1-based counter such as 3/8. onCreate reads
 * the extras, binds the views and, only when a path list is present, sets up a non-cycling
 * ImageBrowser. Page changes from that browser keep pageIndex and the counter in step.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.gallery.GalleryAdapter;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

public class HouseAuditPreviewActivity extends PluginBaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener {
    /**
     * startActivity writes these extra keys and initData reads them, so both sides must use the
     * same strings.
     */
    private static final String PAGE_INDEX = "page_index";
    private static final String TITLE_TEXT = "title_text";
    private static final String DATA_LIST = "data_list";
    private int pageIndex;
    private List<String> imagePaths;
    private String titleText;
    private TextView tvIndex;
    private TextView tvNumber;
    private ImageBrowser imageBrowser;

    /**
     * pageIndex is zero-based; the counter shown on screen adds one to it.
     */
    public static void startActivity(Context context, String titleText, int pageIndex, ArrayList<String> imagePaths) {
        Intent intent = new Intent(context, HouseAuditPreviewActivity.class);
        intent.putStringArrayListExtra(DATA_LIST, imagePaths);
        intent.putExtra(PAGE_INDEX, pageIndex);
        intent.putExtra(TITLE_TEXT, titleText);
        context.startActivity(intent);
    }

    protected void initData() {
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra(DATA_LIST);
        // If the index extra is missing, the viewer starts on the first image (0).
        pageIndex = intent.getIntExtra(PAGE_INDEX, 0);
        titleText = intent.getStringExtra(TITLE_TEXT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_audit_preview_layout);
        // initData must run before findViews, because findViews reads titleText to decide whether
        // to set the title.
        initData();
        findViews();
        imageBrowser.setPointsVisible(false);
        // With no path list, the browser gets no adapter and no page listener, and both counter
        // views keep their initial text.
        if (imagePaths != null) {
            GalleryAdapter adapter = new GalleryAdapter(this, imagePaths, false, this);
            imageBrowser.setPagerAdapter(adapter, imagePaths.size());
            imageBrowser.setIsCycle(false);
            imageBrowser.setPagerIndex(pageIndex);
            // For example, five paths with pageIndex 2 show "3" in tvIndex and "/5" in tvNumber.
            tvNumber.setText("/"+imagePaths.size());
            tvIndex.setText(""+(pageIndex+1));
            imageBrowser.setOnPageChangeListener(this);
        }
    }

    private void findViews() {
        tvIndex = findViewById(R.id.tv_index);
        tvNumber = findViewById(R.id.tv_number);
        imageBrowser = findViewById(R.id.imageBrowser);
        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        // A null or empty title leaves the title bar as it is.
        if (!TextUtils.isEmpty(titleText)){
            titleBar.setTitleText(titleText);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Only page selection changes state here. The scroll, scroll-state and photo-tap handlers
        // are empty.
        this.pageIndex = i;
        tvIndex.setText(""+(pageIndex+1));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {

    }
}
