/*
 * Binds one customer record to a list-item view and wires up its call, message and remark buttons.
 * A constructor either takes an existing view with its activity or inflates the item layout
 * itself, and initSelfView then looks up the child views once. That lookup has to happen before
 * setData runs. setData fills text, region, star rating and tags, then installs click listeners
 * that capture that customer's ids and flags, so rebinding replaces them. Static helpers for
 * price, area, room, district, rating and tags also work on views outside this holder.
 */
package com.cydetec.link.customer.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;

import java.util.List;

import retrofit2.Response;

public class CustomerViewHolder {

    View mRootView;
    /**
     * Stays null when the view is inflated from a Context. The call button branches on it, and the
     * remark dialog context receives it as is.
     */
    Activity mActivity;
    private TextView mTvDec;
    private TextView mTvName;
    private TextView mTvOwner;
    private TextView mTvProgress;
    private LinearLayout mLlProgress;
    private TextView mTvDistrict;
    private ImageView[] mIvStars;
    private TagLayout mLayoutTag;
    private ImageView mCallBtn;
    private ImageView mMsgBtn;
    private TextView mWriteRemarkBtn;
    private TextView mTvDateTitle;
    private TextView mTvDate;

    public CustomerViewHolder(Activity mActivity, View rootView) {
        this.mRootView = rootView;
        this.mActivity = mActivity;
        this.initSelfView(mRootView);
    }

    public CustomerViewHolder(Context context) {
        // Inflated without a parent view, and mActivity is left unset on this path.
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.cu_customer_item, null);
        this.initSelfView(mRootView);
    }

    public CustomerViewHolder(@NonNull Context context, @NonNull CustomerVo customer) {
        // Delegates to the inflating constructor, so mActivity is null here too.
        this(context);
        setData(customer);
    }

    public void setData(CustomerVo customer) {
        mTvName.setText(customer.name);
        // Hides the progress row when lastStep is empty, but still writes its text.
        mLlProgress.setVisibility(TextUtils.isEmpty(customer.lastStep) ? View.GONE : View.VISIBLE);
        mTvProgress.setText(customer.lastStep); //跟进阶段

        // Both date texts are cleared when showOccupancy is absent, so a reused holder does not
        // keep the previous customer's values.
        if (customer.showOccupancy != null) {
            mTvDateTitle.setText(customer.showOccupancy.name);
            mTvDate.setText(customer.showOccupancy.value);
        } else {
            mTvDateTitle.setText(null);
            mTvDate.setText(null);
        }
        if (TextUtils.isEmpty(customer.brokerName)) {
            mTvOwner.setVisibility(View.GONE);
        } else {
            mTvOwner.setVisibility(View.VISIBLE);
            mTvOwner.setText(customer.brokerName);
        }
        mTvDec.setText(customer.demandInfo); //用户需求
        // Cleared first because setDistrict returns without writing anything on a null or empty
        // list.
        mTvDistrict.setText(null);
        setDistrict(mTvDistrict, customer.districtList);
        setRate(customer.rate);
        setTags(customer.tags);

        String customerID = customer.id;
        // Listeners are reinstalled on every bind so they capture the current customer's id, uid
        // and flags.
        setClickListener(mRootView.getContext(), customerID, customer.isLj, customer.uid, customer.isAttention);
    }

    public void setClickListener(final Context context, final String customerID, final boolean isLJ,
                                 final String ucID, final boolean isAttention) {
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap first. It then takes the plugin call path when an activity is
                // known, and otherwise the plain context path.
                CustomerDigStaticsManager.postCustomerListClickCall(ucID);

                if (mActivity != null) {
                    CustomerContactUtils.goToCallCustomerPlugin(mActivity, customerID, context);
                } else {
                    CustomerContactUtils.goToCallCustomer(context, customerID);
                }
            }
        });

        mMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDigStaticsManager.postCustomerListClickIM(ucID);
                // Chat opens only when isLj is true, and otherwise a tip toast is shown.
                if (isLJ)
                    CustomerContactUtils.goToChat(context, ucID);
                else
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
            }
        });

        mWriteRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDigStaticsManager.postCustomerListClickRemark(ucID);
                // A customer that is not followed gets a hint toast and no dialog.
                if (!isAttention) {
                    ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                    return;
                }
                //已关注的客户才显示编辑备注对话框
                final PluginDialogContext pluginDialogContext = new PluginDialogContext(mActivity, context);
                EnterTextDialogBuilder builder = new EnterTextDialogBuilder(pluginDialogContext)
                        .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                            @Override
                            public void onConfirm(String remarkStr) {
                                CustomerDigStaticsManager.postCustomerRemarkSave(ucID);
                                CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                                // Sends the remark for customerID, and the adapter is given the
                                // dialog context. After the adapter's own handling, a true
                                // dataCorrect makes data.error the toast text.
                                customerApi.addCustomerRemark(customerID, remarkStr).enqueue(new LinkCallbackAdapter<Result>(pluginDialogContext) {

                                    @Override
                                    public void onResponse(Result data, Response<?> response, Throwable throwable) {
                                        super.onResponse(data, response, throwable);
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(data.error);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {
                                CustomerDigStaticsManager.postCustomerRemarkCancel(ucID);
                            }
                        });
                // Title, hint and empty-input alert text are set after the callback and before
                // show.
                builder.setTitle(UIUtils.getString(R.string.cu_write_remark));
                builder.setHint(UIUtils.getString(R.string.cu_remark_hint));
                builder.setEmptyAlertText(UIUtils.getString(R.string.cu_remark_null));
                builder.show();
            }
        });
    }

    public static void setPrice(TextView textView, int max, int min, int unit) {
        // Only max goes through MathUtils.getPrice with the unit, while min is printed raw. Min
        // 100 gives "100-" followed by getPrice(max, unit). Note the parameter order is (max,
        // min), the reverse of setArea and setRoom.
        String price = min + "-" + MathUtils.getPrice(max, unit);
        textView.setText(price);
    }

    public static void setArea(TextView textView, int min, int max) {
        // Formats min-max followed by a unit string, so 20 and 30 give "20-30" plus the unit.
        String price = min + "-" + max + LibConfig.getResources().getString(R.string.unit_ping);
        textView.setText(price);
    }

    public static void setRoom(TextView textView, int min, int max) {
        // Same min-max format as setArea, with a different unit string.
        String price = min + "-" + max + LibConfig.getResources().getString(R.string.unit_ju);
        textView.setText(price);
    }

    public static void setDistrict(TextView textView, List<String> districts) {
        // Leaves the view untouched on null or empty input, which is why setData clears it first.
        if (districts == null || districts.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (String d : districts) {
            builder.append(d);
            // The separator goes only between entries, so A, B, C becomes "A / B / C".
            if (index < districts.size() - 1)
                builder.append(" / ");
            index++;
        }
        textView.setText(builder.toString());
    }

    public static void setRate(ImageView[] stars, int rate) {
        for (int i = 0; i < stars.length; i++) {
            // Fills the first rate stars. With three stars, rate 2 checks stars 0 and 1, rate 0 or
            // less checks none, and any rate above the star count checks all.
            stars[i].setImageDrawable(LibConfig.getResources().getDrawable(rate > i ? R.drawable.cu_star_checked : R.drawable.cu_star_normal));
        }
    }

    private void setRate(int rate) {
        setRate(mIvStars, rate);
    }

    public static void setTags(TagLayout TagLayout, List<TagItemVo> tags) {
        // Hidden for null or empty tags. Otherwise old tag views are removed before one
        // TagColorView is added per tag, so rebinding doesn't stack tags.
        if (CollectionUtil.isEmpty(tags)) {
            TagLayout.setVisibility(View.GONE);
        } else {
            TagLayout.setVisibility(View.VISIBLE);
            TagLayout.removeAllViews();
            for (TagItemVo tag : tags) {
                TagColorView tagColorView = new TagColorView(TagLayout.getContext(), tag);
                TagLayout.addView(tagColorView);
            }
        }
    }

    private void setTags(List<TagItemVo> tags) {
        setTags(mLayoutTag, tags);
    }

    public View getRootView() {
        return mRootView;
    }

    private void initSelfView(View mRootView) {
        mTvDec = (TextView) mRootView.findViewById(R.id.tv_dec);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mTvOwner = (TextView) mRootView.findViewById(R.id.tv_owner);
        mTvProgress = (TextView) mRootView.findViewById(R.id.tv_progress);
        mLlProgress = (LinearLayout) mRootView.findViewById(R.id.ll_progress);
        mTvDistrict = (TextView) mRootView.findViewById(R.id.tv_district);
        // Exactly three star views, so at most three stars can show as checked.
        mIvStars = new ImageView[]{
                (ImageView) mRootView.findViewById(R.id.iv_star_1),
                (ImageView) mRootView.findViewById(R.id.iv_star_2),
                (ImageView) mRootView.findViewById(R.id.iv_star_3)
        };
        mLayoutTag = (TagLayout) mRootView.findViewById(R.id.ll_tag);
        mCallBtn = (ImageView) mRootView.findViewById(R.id.btn_call);
        mMsgBtn = (ImageView) mRootView.findViewById(R.id.btn_msg);
        mWriteRemarkBtn = (TextView) mRootView.findViewById(R.id.btn_write_remark);
        mTvDateTitle = (TextView) mRootView.findViewById(R.id.tv_date_title);
        mTvDate = (TextView) mRootView.findViewById(R.id.tv_date);
    }

}
