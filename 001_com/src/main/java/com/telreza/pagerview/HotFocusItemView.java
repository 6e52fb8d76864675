/*
 * A single banner page: it inflates a layout holding one ImageView and loads the banner image into
 * it. On tap it opens HuoDongDesActivity with a page URL built from the banner id, plus the
 * banner's title, flags and cut image as extras. setData must run before the page is useful. It
 * supplies both the activity used to start the target and the click listener, so until then a tap
 * does nothing.
 */
package com.telreza.pagerview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.fxb.BaseActivity;
import com.telreza.fxb.R;
import com.telreza.imagechace.ImageCacheManager;
import com.telreza.imagechace.ImageDisplayOption;
import com.view.HuoDongDesActivity;

public class HotFocusItemView extends RelativeLayout {

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    private BannerInfo mData;

    /**
     * Starts at -2 and is written only by setIndex, which HotFocusView calls with the banner's
     * position in its list.
     */
    private int mIndex = -2;
    private ImageView mFoucsBg;
    BaseActivity mActivity;

    public HotFocusItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the layout becomes a child of this RelativeLayout and the
        // returned view is this view itself. findViewById therefore searches the inflated
        // children.
        View v = mInflater.inflate(R.layout.view_hot_focus_item, this, true);
        mFoucsBg = (ImageView) v.findViewById(R.id.foucs_bg);
    }


    public void setData(BaseActivity activity, final BannerInfo data) {
        mData = data;
        mActivity = activity;
        String url = null;
        // With null data the url stays null but is still passed to displayImage, along with
        // R.drawable.p2 as the default image.
        if (mData != null) {
            url = HttpUtils.WEB_PATH + mData.getImgUrl();
        }

        ImageCacheManager.displayImage(url, mFoucsBg,
                new ImageDisplayOption.Builder().setDefaultImageResId(
                        R.drawable.p2).build());
        mFoucsBg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the final parameter captured when setData ran, not mData, so a later
                // setData call installs a new listener rather than changing this one.
                if (data == null) {
                    return;
                }
                // The intent is built with the application context but started from mActivity.
                // This means the target launches as a normal activity of that screen.
                Intent intent = new Intent(PushApplication.getInstance(), HuoDongDesActivity.class);
                // The banner id fills the actid query value, with apptype fixed at 0. For id 12
                // the query ends in actid=12&apptype=0.
                String url = HttpUtils.WEB_PATH + "/aewebcontrol/projectpage/indexShowAct.html?actid=" + data.getF_id() + "&apptype=0";
                intent.putExtra("url", url);
                intent.putExtra("title", data.getF_title());
                intent.putExtra("isShow", true);
                intent.putExtra("f_insideAct", data.isF_insideAct());
                intent.putExtra("f_outsideAct", data.isF_outsideAct());
                intent.putExtra("f_tuid", data.getF_id());
                intent.putExtra("cutImg", data.getCutImg());
                mActivity.startActivity(intent);
            }


        });
    }

    public void setIndex(int index) {
        mIndex = index;
    }

}
