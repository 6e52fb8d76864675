/*
 * Draws a three-step progress bar for the booking input (time, house, feedback), turning the
 * connecting line, the next point and its label to main_color when a step is reached and back to
 * color_cccccc when the user leaves it. Views are looked up in onViewCreated, so the show methods
 * work only after the view exists.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;

public class BookShowInputStepFragment extends BaseFragment {

    private ImageView mIvTimePoint;
    private ImageView mIvTimeLine;
    private ImageView mIvHousePoint;
    private TextView mTvHouse;
    private ImageView mIvLineHouse;
    private ImageView mIvFeedbackPoint;
    private TextView mTvFeedback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cu_fragment_bookshow_input_step, null);

        return view;
    }

    /**
     * Undoes showHouseStep: greys the time-to-house line, the house point and the house text.
     */
    public void showTimeStep(){
        //图片对象赋值
        mIvTimeLine.setBackgroundColor(UIUtils.getColor(R.color.color_cccccc));
        mIvHousePoint.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_not_selected));
        //文字对象赋值
        mTvHouse.setTextColor(UIUtils.getColor(R.color.color_cccccc));
    }

    /**
     * Marks the house step reached by colouring the same three views that showTimeStep greys.
     */
    public void showHouseStep(){
        //图片对象赋值
        mIvTimeLine.setBackgroundColor(UIUtils.getColor(R.color.main_color));
        mIvHousePoint.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_selected));
        //文字对象赋值
        mTvHouse.setTextColor(UIUtils.getColor(R.color.main_color));
    }

    /**
     * Marks the feedback step reached: the house-to-feedback line, the feedback point and the
     * feedback text take main_color; showBackHouseStep reverses exactly these three.
     */
    public void showSummaryStep(){
        //图片对象赋值
        mIvLineHouse.setBackgroundColor(UIUtils.getColor(R.color.main_color));
        mIvFeedbackPoint.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_selected));
        //文字对象赋值
        mTvFeedback.setTextColor(UIUtils.getColor(R.color.main_color));
    }

    public void showBackHouseStep(){
        //图片对象赋值
        mIvLineHouse.setBackgroundColor(UIUtils.getColor(R.color.color_cccccc));
        mIvFeedbackPoint.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_not_selected));
        //文字对象赋值
        mTvFeedback.setTextColor(UIUtils.getColor(R.color.color_cccccc));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //图片对象赋值
        mIvTimePoint = (ImageView) view.findViewById(R.id.iv_time_Point);
        mIvTimeLine = (ImageView) view.findViewById(R.id.iv_time_line);
        mIvHousePoint = (ImageView) view.findViewById(R.id.iv_house_point);
        //文字对象赋值
        mTvHouse = (TextView) view.findViewById(R.id.tv_house);

        //图片对象赋值
        mIvLineHouse = (ImageView) view.findViewById(R.id.iv_line_house);
        mIvFeedbackPoint = (ImageView) view.findViewById(R.id.iv_feedback_point);
        //文字对象赋值
        mTvFeedback = (TextView) view.findViewById(R.id.tv_feedback);
    }

}
