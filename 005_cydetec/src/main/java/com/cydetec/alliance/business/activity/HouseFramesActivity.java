/*
 * Shows a list of Survey images full screen in a swipeable pager. start() puts the start index, a
 * title and a copy of the list into the intent; onCreate reads them back, builds one PhotoView per
 * page and keeps a caption showing the position, the count and the title. The caption is set once
 * for the clamped start page and then again on each page change.
 */
package com.cydetec.alliance.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.add.Survey;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A lead's pictures full screen, starting at the tapped one; the caption shows "n/total".
 */
public class HouseFramesActivity extends PluginBaseActivity {
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SURVEYS = "surveys";

    public static void start(Context context, int index, String title, List<Survey> surveys) {
        Intent intent = new Intent(context, HouseFramesActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TITLE, title);
        // Copies the list into an ArrayList so it can be stored as a Serializable extra; a null
        // surveys list throws NullPointerException here, and Survey elements that are not
        // Serializable make starting the activity fail.
        intent.putExtra(EXTRA_SURVEYS, (Serializable) new ArrayList<>(surveys));
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_house_frames_activity);
        final List<Survey> surveys = (List<Survey>) getIntent().getSerializableExtra(EXTRA_SURVEYS);
        // A missing extra becomes an empty list, so the pager shows no pages instead of throwing.
        final List<Survey> list = surveys == null ? new ArrayList<Survey>() : surveys;
        final TextView caption = (TextView) findViewById(R.id.house_frames_caption_tv);
        ViewPager pager = (ViewPager) findViewById(R.id.house_frames_viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its PhotoView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(container.getContext());
                ImageUtil.loadCenterInside(container.getContext(), list.get(position).img, R.drawable.img_default, R.drawable.img_default, photo);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the first page reads 1/n; for example, position 2 of
                // 5 shows "3/5  title".
                caption.setText((position + 1) + "/" + list.size() + "  " + getIntent().getStringExtra(EXTRA_TITLE));
            }
        });
        // Clamps the requested index into the range 0..size-1: with 4 pictures an index of 9
        // becomes 3, -2 becomes 0, and an empty list gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), Math.max(0, list.size() - 1)));
        pager.setCurrentItem(index);
        // Sets the caption directly because setCurrentItem on the page that is already current,
        // index 0, dispatches no onPageSelected; an empty list leaves the caption blank.
        caption.setText(list.isEmpty() ? "" : (index + 1) + "/" + list.size() + "  " + getIntent().getStringExtra(EXTRA_TITLE));
    }
}
