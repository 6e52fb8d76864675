/*
 * The caller passes everything through intent extras. onCreate builds the view tree in code (a
 * black frame holding a ViewPager with an index line at the bottom centre), gives the pager an
 * adapter that makes one ImageView per path, then opens at the clamped index. The page-change
 * listener and the direct call after setCurrentItem both go through showIndex to keep the index
 * line current.
 */
package com.cydetec.alliance.common.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures (local paths or urls) to page through, opened at one index, with an
 * "index / count" line; a tap closes the page when tapToClose is set.
 */
public class PictureViewerActivity extends PluginBaseActivity {
    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SHOW_INDEX = "show_index";
    public static final String EXTRA_TAP_CLOSE = "tap_close";
    public static final String EXTRA_FIT = "fit";

    private ViewPager mPager;
    private TextView mIndex;
    private ArrayList<String> mPaths;

    public static void startActivity(Context context, List<String> paths, int index, boolean showIndex,
                                     boolean tapToClose, boolean fitCenter) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        // Copied into a new list, and null becomes empty, so the extra is a list the activity can
        // page through.
        intent.putStringArrayListExtra(EXTRA_PATHS, paths == null ? new ArrayList<String>() : new ArrayList<>(paths));
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SHOW_INDEX, showIndex);
        intent.putExtra(EXTRA_TAP_CLOSE, tapToClose);
        intent.putExtra(EXTRA_FIT, fitCenter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }
        // All three flags default to true when an extra is missing, unlike the index, which
        // defaults to 0.
        final boolean tapToClose = getIntent().getBooleanExtra(EXTRA_TAP_CLOSE, true);
        final boolean fit = getIntent().getBooleanExtra(EXTRA_FIT, true);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        // A view needs an id for its saved state to be kept, so the pager gets a generated one.
        mPager.setId(View.generateViewId());
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndex = new TextView(this);
        mIndex.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(mIndex, lp);
        mIndex.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_INDEX, true) ? View.VISIBLE : View.GONE);
        setContentView(root);

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so the key and the
                // view are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PictureViewerActivity.this);
                image.setScaleType(fit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                String path = mPaths.get(position);
                // Only a local path (starting with '/') shown cropped loads as a file; urls, and
                // every picture when fit is set, go through loadFitCenter with sizes 0, 0.
                if (path != null && path.startsWith("/") && !fit) {
                    ImageUtil.loadCenterCrop(PictureViewerActivity.this, new File(path), image);
                } else {
                    ImageUtil.loadFitCenter(PictureViewerActivity.this, path, 0, 0, image);
                }
                if (tapToClose) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are taken out of the container, which instantiateItem
                // added them to.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Clamps into the paths: with 3 paths, 7 opens page 2 and -1 opens page 0; no paths gives
        // 0.
        index = mPaths.isEmpty() ? 0 : Math.max(0, Math.min(index, mPaths.size() - 1));
        mPager.setCurrentItem(index);
        // Set directly so the index line is right for the opening page, without relying on the
        // page-change listener for it.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are 0-based, so page 2 of 5 reads "3 / 5"; with no paths the line is empty.
        mIndex.setText(mPaths.isEmpty() ? "" : (position + 1) + " / " + mPaths.size());
    }
}
