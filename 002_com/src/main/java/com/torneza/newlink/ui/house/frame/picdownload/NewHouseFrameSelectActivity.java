/*
 * Pages through the frames of "data" in a ViewPager, one ImageView per page, while showFrame keeps
 * the info line, the choose toggle and the save count in step with the current page and the
 * selected flags. Choices are written onto the frame beans themselves, and onClickBack returns
 * that same list. Saving collects the chosen frames' image URLs, starts their download and closes.
 */
package com.torneza.newlink.ui.house.frame.picdownload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.util.BitmapDownloadHelper;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The floor-plan preview of the picture download (NewHouseTypePicDownloadActivity waits on it): the
 * frames of the "data" list one at a time from VIEW_INDEX, each chosen or not for the download. Back
 * hands the list with its choices back under "data" (RESULT_OK); the save button downloads the chosen
 * pictures and answers RESULT_FRAME_SELECT, which closes the download screen too.
 */
public class NewHouseFrameSelectActivity extends BaseActivity {

    private List<NewHouseFrameBean> mFrames;
    private ViewPager mPager;
    private TextView mTvInfo;
    private TextView mTvSelect;
    private TextView mBtnSave;

    @Override
    protected void initIntentData(Bundle bundle) {
        mFrames = (List<NewHouseFrameBean>) bundle.getSerializable("data");
        if (mFrames == null) {
            // An absent "data" gives an empty list, so the pager shows no pages and the guards
            // below hold.
            mFrames = new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhouse_activity_frame_select);
        setTitle(R.string.album_house_type_select);
        mPager = findViewById(R.id.vp_frames);
        mTvInfo = findViewById(R.id.tv_frame_info);
        mTvSelect = findViewById(R.id.tv_frame_select);
        mBtnSave = findViewById(R.id.btn_save);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mFrames.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // images holds one picture URL per frame; it is loaded center-cropped into the
                // page.
                CydetecImageLoader.loadCenterCrop(container.getContext(), mFrames.get(position).images, image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view; instantiateItem returned that ImageView itself, which
                // is also the key that isViewFromObject compares.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the labels in step when the user swipes.
                showFrame(position);
            }
        });
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no frames, getCurrentItem would index past the empty list.
                if (mFrames.isEmpty()) {
                    return;
                }
                NewHouseFrameBean frame = mFrames.get(mPager.getCurrentItem());
                // Flips the flag on the bean itself, so both the save count and the list sent back
                // see the change.
                frame.selected = !frame.selected;
                showFrame(mPager.getCurrentItem());
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = new ArrayList<>();
                for (NewHouseFrameBean frame : mFrames) {
                    if (frame.selected) {
                        urls.add(frame.images);
                    }
                }
                // With nothing chosen the screen stays open and only shows a toast.
                if (urls.isEmpty()) {
                    ToastUtil.toast(NewHouseFrameSelectActivity.this, R.string.album_zero_toast);
                    return;
                }
                BitmapDownloadHelper.downloadPic(urls);
                // No data goes back with this result; the chosen URLs are handed to
                // BitmapDownloadHelper directly.
                setResult(NewHouseTypePicDownloadActivity.RESULT_FRAME_SELECT);
                finish();
            }
        });
        // The start page from the intent, 0 when absent; setCurrentItem with smoothScroll false
        // jumps there without animation.
        int index = mIntentData.getInt(NewHouseTypePicDownloadActivity.VIEW_INDEX);
        mPager.setCurrentItem(index, false);
        // Called directly because moving to the page the pager already shows, such as index 0,
        // fires no page-change callback.
        showFrame(index);
    }

    private void showFrame(int position) {
        // The count covers the whole list and is set first, so the save button is updated even
        // when position is out of range.
        int chosen = 0;
        for (NewHouseFrameBean frame : mFrames) {
            chosen += frame.selected ? 1 : 0;
        }
        mBtnSave.setText(getString(R.string.album_select_save, chosen));
        // A position outside the list, as with an empty one, leaves the info and toggle as they
        // were.
        if (position < 0 || position >= mFrames.size()) {
            return;
        }
        NewHouseFrameBean frame = mFrames.get(position);
        // E.g. position 2 of 5 frames shows as 3 of 5; a null rooms shows as empty text.
        mTvInfo.setText(getString(R.string.newhouse_frame_info, position + 1, mFrames.size(),
                frame.rooms == null ? "" : frame.rooms, frame.size));
        mTvSelect.setSelected(frame.selected);
        mTvSelect.setText(frame.selected ? R.string.newhouse_frame_chosen : R.string.newhouse_frame_choose);
    }

    @Override
    public void onClickBack() {
        // The whole list goes back, chosen or not, so the download screen can read the new
        // selected flags.
        setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) mFrames));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the toolbar back, so the choices return either way.
        onClickBack();
    }
}
