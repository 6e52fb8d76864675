/*
 * Fills each row of a verification-task list from a HouseVerifyTruthCardVo. The mode given to the
 * constructor decides what the time line and the status label show. bindView reuses a ViewHolder
 * cached in the row's tag and sets the title, info and creation date. It then hands off to
 * getTaskTimeText and setVerifyStatus. In mode 1 a row shows its remaining time and hides the
 * status label. In any other mode it shows either the end time or the failure note, chosen by
 * whether status equals 10, plus a colored status label.
 */
package com.cydetec.link.house.verify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;

public class HouseVerifyTruthAdapter extends ResourceListAdapter<HouseVerifyTruthCardVo> {

    /**
     * List mode fixed at construction: 1 selects the remaining-time layout, and every other value
     * selects the finished layout in both getTaskTimeText and setVerifyStatus.
     */
    private int mType;

    //是否已经认证成功
    private static final int VERIFY_TYPE_SUCCESS = 10;

    public HouseVerifyTruthAdapter(Context context, int type) {
        super(context, R.layout.house_verify_truth_card_item_layout);
        mType = type;
    }

    @Override
    public void bindView(View view, int i, HouseVerifyTruthCardVo houseVerifyTruthCardVo) {
        // Row views are recycled, so the holder is looked up in the tag first and built, with its
        // findViewById lookups, only the first time a given view is bound.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.nameTv.setText(houseVerifyTruthCardVo.housedelTitle);
        holder.areaPriceTv.setText(houseVerifyTruthCardVo.housedelInfo);
        // The shared format template colors label and value separately: the creation-date label
        // uses the sub-text color and the timestamp uses the main text color.
        holder.taskDateTv.setText(UIUtils.getColorfulString(
                R.string.hs_verify_spanned_format_template ,
                R.color.main_text_sub,
                R.string.hs_verify_task_create_date,
                R.color.main_text,
                houseVerifyTruthCardVo.createdTime));
        holder.taskLeftTime.setText(getTaskTimeText(houseVerifyTruthCardVo));
        setVerifyStatus(holder.verifyState , houseVerifyTruthCardVo);
    }

    /**
     * Example: in mode 2 with status 10 this yields the end-time label followed by endTime; in
     * mode 2 with status 3 it yields the failed-info label followed by remind; in mode 1 status is
     * ignored.
     */
    private CharSequence getTaskTimeText(HouseVerifyTruthCardVo houseVerifyTruthCardVo){
        //待处理
        if (mType == 1){
            return UIUtils
                    .getColorfulString(R.string.hs_verify_spanned_format_template ,
                            R.color.main_text_sub,
                            R.string.hs_verify_task_left_time,
                            R.color.accent_color,
                            houseVerifyTruthCardVo.leftTime
                    );
        }else {
            //已经结束的 如果status == 10表示已经认证成功 显示结束时间 否则显示失败原因
            if (houseVerifyTruthCardVo.status == VERIFY_TYPE_SUCCESS){
                return UIUtils
                        .getColorfulString(R.string.hs_verify_spanned_format_template ,
                                R.color.main_text_sub,
                                R.string.hs_verify_task_end_time,
                                R.color.main_text,
                                houseVerifyTruthCardVo.endTime
                        );
            }else{
                return UIUtils
                        .getColorfulString(R.string.hs_verify_spanned_format_template ,
                                R.color.main_text_sub,
                                R.string.hs_verify_task_failed_info,
                                R.color.main_text,
                                houseVerifyTruthCardVo.remind
                        );
            }
        }
    }

    /**
     * Both branches set visibility, and the finished branch sets text color in both cases, so a
     * recycled row never keeps a previous row's label state; the main color is used for status 10
     * only.
     */
    private void setVerifyStatus(TextView verifyState , HouseVerifyTruthCardVo houseVerifyTruthCardVo){
        if (mType == 1){
            verifyState.setVisibility(View.GONE);
        }else {
            verifyState.setVisibility(View.VISIBLE);
            verifyState.setText(houseVerifyTruthCardVo.statusDesc);
            if (houseVerifyTruthCardVo.status == VERIFY_TYPE_SUCCESS){
                verifyState.setTextColor(UIUtils.getColor(R.color.main_color));
            }else {
                verifyState.setTextColor(UIUtils.getColor(R.color.main_text));
            }
        }
    }

    /**
     * Caches the five TextViews of one row so findViewById runs once per row view rather than on
     * every bind.
     */
    private static class ViewHolder{
        TextView nameTv;
        TextView areaPriceTv;
        TextView taskDateTv;
        TextView taskLeftTime;
        TextView verifyState;
        private ViewHolder(View itemView) {
            nameTv = ((TextView) itemView.findViewById(R.id.hs_verify_truth_card_title));
            areaPriceTv = ((TextView) itemView.findViewById(R.id.hs_verify_truth_card_area_price));
            taskDateTv = ((TextView) itemView.findViewById(R.id.hs_verify_truth_card_task_create_date));
            taskLeftTime = ((TextView) itemView.findViewById(R.id.hs_verify_truth_card_task_left_time));
            verifyState = ((TextView) itemView.findViewById(R.id.hs_verify_truth_card_state));
        }
    }
}
