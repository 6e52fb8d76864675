/*
 * Shows one customer's profile from a NewHouseCustomerDetailVo passed in the "info" extra and
 * drives a report feature through ZhiyePresent. init fills the labelled rows through
 * handleContent, which pairs a grey title with a darker value and shows a placeholder when the
 * value is empty. It also builds tag chips and the demand list, and shows the edit button only for
 * eligible customers. The three report buttons share one cached ZhiyeShareResponse. While nothing
 * is cached they ask the presenter to create a report, tagged with a request code.
 * onCreateReportResult stores the response and acts on that code by showing a toast, opening the
 * report page or showing a share dialog.
 */
package com.torneza.newlink.ui.customer.detail.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.ui.share.WeiXinShareUtil;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDetailVo;
import com.torneza.newlink.ui.customer.model.ZhiyeShareResponse;
import com.torneza.newlink.ui.customer.model.event.CustomerDetailRefreshEvent;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerInfoActivity extends BaseActivity implements ZhiyeContract.View {
    /**
     * Codes that go to present.createReport and come back in onCreateReportResult to choose the
     * action once the report exists.
     */
    private static final int REQUESTCODE_CREATE = 0;
    private static final int REQUESTCODE_CONSULT = 1;
    private static final int REQUESTCODE_SHARE = 2;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_customer_name)
    CommonTextView mTvCustomerName;
    @BindView(R.id.tv_customer_sex)
    CommonTextView mTvCustomerSex;
    @BindView(R.id.rating_bar)
    CommonRatingBar mRatingBar;
    @BindView(R.id.taglayout)
    TagLayout mTaglayout;
    @BindView(R.id.tv_number)
    CommonTextView mTvNumber;
    @BindView(R.id.tv_entrusttime)
    CommonTextView mTvEntrusttime;
    @BindView(R.id.tv_phone)
    CommonTextView mTvPhone;
    @BindView(R.id.tv_backpersonname)
    CommonTextView mTvBackpersonname;
    @BindView(R.id.tv_backpersonphone)
    CommonTextView mTvBackpersonphone;
    @BindView(R.id.tv_age)
    CommonTextView mTvAge;
    @BindView(R.id.tv_maritalStatus)
    CommonTextView mTvMaritalStatus;
    @BindView(R.id.tv_hasRetired)
    CommonTextView mTvHasRetired;
    @BindView(R.id.tv_address)
    CommonTextView mTvAddress;
    @BindView(R.id.list)
    FullListView mList;
    @BindView(R.id.btn_edit)
    TextView mBtnEdit;
    @BindView(R.id.ll_noDemand)
    View mLLNoDemand;
    @BindView(R.id.divider_no_demand)
    View mDividerNoDemand;

    @BindView(R.id.tv_house_state)
    CommonTextView mTvHouseState;
    @BindView(R.id.tv_buy_quality)
    CommonTextView mTvBuyQuality;

    @BindView(R.id.tv_share)
    RoundTextView tvShare;
    @BindView(R.id.llZhiyeReport)
    LinearLayout llZhiyeReport;
    @BindView(R.id.dividerZhiye)
    View dividerZhiye;
    /**
     * Taken from baseInfo and null when baseInfo is missing; passed as is to createReport and
     * sendSms.
     */
    private String customerId;
    /**
     * Cached report response, overwritten by every onCreateReportResult call, including with null
     * on failure, so the buttons go back to asking the presenter.
     */
    private ZhiyeShareResponse resoponse;
    private ZhiyePresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info_layout);
        ButterKnife.bind(this);
        init();
        // The presenter is attached after init has filled the views; the report click handlers and
        // the share dialog call through it.
        present = new ZhiyePresent();
        present.onAttach(this);
    }

    private String getValidContent(String value) {
        // Example: null or "" becomes the yet_to_be_perfected string, while "abc" is returned
        // unchanged.
        return TextUtils.isEmpty(value) ? UIUtil.getString(mContext, R.string.yet_to_be_perfected) : value;
    }

    private void handleContent(TextView textView, @StringRes int titleId, String value) {
        value = getValidContent(value);
        // Builds one line of text, the title in color_9297a6 followed by the value in
        // color_4a4e59, and commit writes it to the view.
        SpanHelper spanHelper = SpanHelper.newInstance(textView)
                .clear()
                .append(
                        SpanBuilder.span(UIUtil.getString(mContext, titleId))
                                .color(UIUtil.getColor(mContext, R.color.color_9297a6)))
                .append(
                        SpanBuilder.span(value)
                                .color(UIUtil.getColor(mContext, R.color.color_4a4e59))
                );
        spanHelper.commit();
    }

    private void init() {
        // The report section and its divider are shown only when AgentConfig.isNewWangXiao() is
        // true.
        if (AgentConfig.isNewWangXiao()) {
            llZhiyeReport.setVisibility(View.VISIBLE);
            dividerZhiye.setVisibility(View.VISIBLE);
        } else {
            llZhiyeReport.setVisibility(View.GONE);
            dividerZhiye.setVisibility(View.GONE);
        }
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.customerinfo));
        mBtnEdit.setVisibility(View.VISIBLE);
        mBtnEdit.setText(getString(R.string.work_edit));
        // mIntentData comes from BaseActivity; without a detail object the screen closes before
        // any field is filled.
        final NewHouseCustomerDetailVo detailVo = (NewHouseCustomerDetailVo) mIntentData.getSerializable("info");
        if (detailVo == null) {
            finish();
            return;
        }
        customerId = detailVo.baseInfo != null ? detailVo.baseInfo.customerId : null;
        // Edit is shown only when baseInfo is present, registerEnabled is exactly 1 and recommendStatus is not 1.
        if (detailVo.registerEnabled != 1 || detailVo.baseInfo == null || detailVo.baseInfo.recommendStatus == 1) {
            mBtnEdit.setVisibility(View.GONE);
        } else {
            // A customer with nonzero unfollow only gets a toast; otherwise the edit form opens
            // for this customer id, with request code 4.
            mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailVo.unfollow != 0) {
                        ToastUtil.toast(mContext, getString(R.string.unattend_notice));
                    } else {
                        IntentUtil.goToOthersForResult(mContext, EnterCustomerActivity.class,
                                EnterCustomerActivity.transF(true, detailVo.baseInfo.customerId,null), 4);
                    }
                }
            });
        }

        if (detailVo.baseInfo != null) {
            mTvCustomerName.setText(detailVo.baseInfo.name);
            mTvCustomerSex.setText(Tools.getSex(detailVo.baseInfo.sex));
            mRatingBar.setRating(detailVo.baseInfo.intention);
            initTags(detailVo.baseInfo.tags);

            handleContent(mTvNumber, R.string.customerinfo_number, detailVo.baseInfo.customerId);

            // entrustTime is in seconds, and 1000L makes the product long, so 1500000000 s becomes
            // 1500000000000 ms rather than overflowing int; the result is formatted as yy.MM.dd.
            String entrusttime = DateUtil.getDateString(detailVo.baseInfo.entrustTime * 1000L, DateUtil.getSafeSimpleDateFormat("yy.MM.dd"));
            handleContent(mTvEntrusttime, R.string.customerinfo_entrusttime, entrusttime);

            mTvPhone.setText(getPhones(detailVo.baseInfo.phone));

            // The backup person's name and sex are joined with two spaces; an empty name gives
            // null, so the placeholder is shown and the sex is dropped.
            String backpersonname = TextUtils.isEmpty(detailVo.baseInfo.backPersonName) ? null : detailVo.baseInfo.backPersonName + "  " + Tools.getSex(detailVo.baseInfo.backPersonSex);
            handleContent(mTvBackpersonname, R.string.customerinfo_backpersonname, backpersonname);

            handleContent(mTvBackpersonphone, R.string.customerinfo_backpersonphone, detailVo.baseInfo.backPersonPhone);

            handleContent(mTvAge, R.string.customerinfo_age, detailVo.baseInfo.age);

            handleContent(mTvMaritalStatus, R.string.customerinfo_maritalStatus, detailVo.baseInfo.maritalStatus);

            handleContent(mTvHasRetired, R.string.customerinfo_hasRetired, detailVo.baseInfo.hasRetired);

            handleContent(mTvAddress, R.string.customerinfo_address, detailVo.baseInfo.address);

            handleContent(mTvHouseState, R.string.customerinfo_house_state, detailVo.baseInfo.houseStatus);

            handleContent(mTvBuyQuality, R.string.customerinfo_buy_quality, detailVo.baseInfo.hasQuality);
        }

        // With demand entries, the list adapter shows them and the no-demand placeholder and
        // divider are hidden; otherwise only the placeholder and divider show.
        if (CollectionUtil.isNotEmpty(detailVo.demandInfo)) {
            mLLNoDemand.setVisibility(View.GONE);
            mDividerNoDemand.setVisibility(View.GONE);

            CustomerInfoDemandAdapter adapter = new CustomerInfoDemandAdapter(mContext);
            mList.setAdapter(adapter);
            adapter.setDatas(detailVo.demandInfo);
        } else {
            mLLNoDemand.setVisibility(View.VISIBLE);
            mDividerNoDemand.setVisibility(View.VISIBLE);
        }
    }

    private String getPhones(List<PhoneWrap> phones) {
        // Joins the non-empty numbers with "/", so ["111", "", "222"] gives "111/222"; a null
        // list, an empty list or all-empty numbers give the placeholder.
        if (CollectionUtil.isEmpty(phones)) return getValidContent(null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phones.size(); i++) {
            String phone = phones.get(i).phone;
            if (TextUtils.isEmpty(phone)) continue;
            if (sb.length() > 0) sb.append("/");
            sb.append(phone);
        }
        return getValidContent(sb.toString());
    }

    /**
     * 加载Tag
     */
    private void initTags(List<String> tags) {
        if (CollectionUtil.isNotEmpty(tags)) {
            mTaglayout.setVisibility(View.VISIBLE);
            List<TextView> textViews = new ArrayList<>();
            // Each tag gets a chip colored with theme_color_app_base_color, and the tag layout
            // receives the chips built so far.
            for (int i = 0; i < tags.size(); i++) {
                TextView textView;
                if (i == 0) {
                    textView = getTag(mContext, tags.get(i), ThemeHelper.getColor(mContext, R.attr.theme_color_app_base_color));
                } else {
                    textView = getTag(mContext, tags.get(i), ThemeHelper.getColor(mContext, R.attr.theme_color_app_base_color));
                }
                textViews.add(textView);
                mTaglayout.setTagViews(textViews);
            }
        } else {
            mTaglayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a filled, rounded chip with 7dp side padding, 12dp text, 9dp corners, 0.17 stroke
     * alpha, wrap-content size and a 3dp right margin for a LinearLayout parent.
     */
    public static com.cydetec.common.ui.view.RoundTextView getTag(Context context, String tag, @ColorInt int color) {
        com.cydetec.common.ui.view.RoundTextView tagView = new com.cydetec.common.ui.view.RoundTextView(context);
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(DensityUtil.dip2px(context, 7), 0,
                DensityUtil.dip2px(context, 7), 0);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagView.setText(tag);
        tagView.setTextColor(color);
        tagView.setFill(true)
                .setAutoColor(true)
                .setCornerRadius(DensityUtil.dip2px(context, 9))
                .setStrokeAlpha(0.17f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dip2px(context, 3);
        tagView.setLayoutParams(lp);
        return tagView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Any RESULT_OK closes this screen and posts CustomerDetailRefreshEvent so subscribers
        // reload the detail; the request code is not checked.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                EventBus.getDefault().post(new CustomerDetailRefreshEvent());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_create, R.id.tv_consult, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_create:
                // Once a response is cached, create only shows a toast that the report is already
                // generated and sends no new request.
                if (resoponse != null) {
                    ToastUtil.toast(mContext, "置业报告已生成");
                } else {
                    present.createReport(customerId, REQUESTCODE_CREATE);
                }
                break;
            case R.id.tv_consult:
                // Consult and share reuse the cached response directly and skip the presenter.
                if (resoponse != null) {
                    onCreateReportResult(resoponse, REQUESTCODE_CONSULT);
                } else {
                    present.createReport(customerId, REQUESTCODE_CONSULT);
                }
                break;
            case R.id.tv_share:
                if (resoponse != null) {
                    onCreateReportResult(resoponse, REQUESTCODE_SHARE);
                } else {
                    present.createReport(customerId, REQUESTCODE_SHARE);
                }
                break;
        }
    }

    @Override
    public void onCreateReportResult(final ZhiyeShareResponse data, final int requestCode) {
        // The response is stored before the null check, so a failure clears the cache as well as
        // showing the failure toast.
        resoponse = data;
        if (data == null) {
            ToastUtil.toast(mContext, "置业报告生成失败，请稍后再试");
            return;
        }
        if (requestCode == REQUESTCODE_CREATE) {
            ToastUtil.toast(mContext, "置业报告已生成，请点击查看置业报告进行查看");
        } else if (requestCode == REQUESTCODE_SHARE) {
            // Sharing needs the wx block; without it the call returns and no dialog appears.
            if (data.wx == null) return;
            // Bottom, full-width dialog with three actions that each dismiss it first: SMS through
            // the presenter (answered in onSendSmsResult), a web-page share using the report url
            // and wx fields, and cancel.
            final BaseDialog dialog = new BaseDialog(mContext);
            dialog.setGravity(Gravity.BOTTOM);
            dialog.setContentView(R.layout.dialog_share_zhiye);
            dialog.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.findViewById(R.id.tv_send_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    present.sendSms(customerId);
                }
            });
            dialog.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    WeiXinShareUtil.shareWebpageToWechat(mContext, data.url, data.wx.title, null, data.wx.thumbUrl,
                            data.wx.accessKey, data.wx.page, false);
                }
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (requestCode == REQUESTCODE_CONSULT) {
            // Consult opens the report url in the common web activity.
            CommonWebActivity.startActivity(mContext, data.url, null);
        }
    }

    @Override
    public void onSendSmsResult(String error) {
        // A null error means the SMS was sent; any other value is shown to the user as given.
        if (error == null) {
            ToastUtil.toast(mContext, "短信发送成功");
        } else {
            ToastUtil.toast(mContext, error);
        }
    }
}
