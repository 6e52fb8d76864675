/*
 * Shows the detail screen for one business lead of a given BusinessType and lets the user transfer
 * it into a house or customer record, or call its contact and leave feedback. start passes the
 * type and lead id as extras; initView reads them and creates the API that getLinkCall uses to
 * load a BusinessDetailBean, which fillView stores in detailBean and renders. detailBean is the
 * state shared by the rendering helpers, the click handler and the contact and feedback requests.
 * The transfer button opens an add-house or add-customer screen for a result and is disabled on
 * RESULT_OK. The contact button records the contact, dials the number, then loads feedback options
 * and posts the user's choice. onDestroy cancels the three request fields.
 */
package com.cydetec.alliance.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.BusinessModelConverter;
import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.adapter.BusinessDetailHouseInfoAdapter;
import com.cydetec.alliance.business.adapter.BusinessDetailPostInfoAdapter;
import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;
import com.cydetec.alliance.business.bean.add.Survey;
import com.cydetec.alliance.business.bus.BusinessBusUtil;
import com.cydetec.alliance.business.dig.BusinessDigStatisticsManager;
import com.cydetec.alliance.business.views.HouseDetailViewPager;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.alliance.common.view.recyclerview.MarginDecoration;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@PageId("shangji/xiansuoxiangqing")
public class BusinessDetailActivity extends PluginBaseLinkActivity<BusinessDetailBean> implements View.OnClickListener, AnalyticsPageInfo {

    /**
     * Both checks throw NullPointerException, including for an empty but non-null id. The "type"
     * and "id" extra keys must match the ones initView reads back.
     */
    public static void start(Context context, BusinessType businessType, String shangjiId) {
        if (businessType == null) {
            throw new NullPointerException("businessType == null");
        }
        if (TextUtils.isEmpty(shangjiId)) {
            throw new NullPointerException("shangjiId == null");
        }
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("type", businessType);
        intent.putExtra("id", shangjiId);
        context.startActivity(intent);
    }

    /**
     * Tag under which the feedback dialog fragment is added in showFeedbackDialog.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";
    /**
     * ADD_HOUSE and ADD_CUSTOMER are the request codes that onActivityResult switches on to decide
     * when to disable the transfer button.
     */
    private static final int ADD_HOUSE = 1;
    private static final int ADD_CUSTOMER = 2;
    /**
     * Sent under the "from" key in the add-house bundle, not used as a request code.
     */
    private static final int FROM_BUSINESS = 3;
    private String shangjiId;
    private Button transcribeBtn;
    private BusinessApi businessApi;
    /**
     * The three call fields hold the latest request of each kind so that a repeat request or
     * onDestroy can cancel it.
     */
    private HttpCall<Result> recordContactCall;
    private HttpCall<Result<ConnectFeedback>> feedbackListCall;
    private HttpCall<Result> postFeedbackCall;
    private HouseDetailViewPager imageViewpager;
    private BusinessType businessType;
    private BusinessDetailBean detailBean;
    /**
     * Built lazily on the first transfer tap and reused on later taps, so it is not rebuilt from
     * detailBean again.
     */
    private HouseDelAddForm houseDelAddForm;

    /**
     * Analytics page id returned by getAnalyticsPageId; it stays null until initView's switch
     * assigns it.
     */
    private String mUicode;

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_layout;
    }

    @Override
    protected HttpCall<Result<BusinessDetailBean>> getLinkCall() {
        // Sends the type's numeric value as a string plus the lead id, so it relies on
        // businessType, shangjiId and businessApi, all of which initView assigns.
        return businessApi.getBusinessDetail(String.valueOf(businessType.getTypeValue()), shangjiId);
    }

    @Override
    protected void initView(View views) {
        // The enum comes back through the Serializable extra written by start; if it is missing,
        // the switch below throws NullPointerException.
        businessType = (BusinessType) getIntent().getSerializableExtra("type");
        shangjiId = getIntent().getStringExtra("id");
        businessApi = ServiceGenerator.createService(BusinessApi.class);
        imageViewpager = (HouseDetailViewPager) findViewById(R.id.business_detail_layout_viewpager);
        // Each of the four lead types maps to its own page id; updateUicode also tells the
        // analytics SDK that the page is shown.
        switch (businessType) {
            case CHUZU:
                updateUicode("home/shangji/chuzu/detail");
                break;
            case CHUSHOU:
                updateUicode("home/shangji/chushou/detail");
                break;
            case QIUZU:
                updateUicode("home/shangji/qiuzu/detail");
                break;
            case QIUGOU:
                updateUicode("home/shangji/qiugou/detail");
                break;
        }
    }

    @Override
    protected void fillView(@NonNull final BusinessDetailBean data) {
        detailBean = data;
        // Only sale (CHUSHOU) and rental (CHUZU) leads show the image pager; the other types hide
        // it.
        if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
            imageViewpager.setVisibility(View.VISIBLE);
            if (data.imgUrlList != null) {
                // One Survey per image URL, each carrying the post title. The list is built once
                // and captured by the click callback, so a tap on image 2 opens
                // HouseFramesActivity at index 2 with the full list. If imgUrlList is null, the
                // pager is still shown but gets no data or callback.
                final List<Survey> surveys = new ArrayList<>(data.imgUrlList.size());
                for (String imgUrl : data.imgUrlList) {
                    Survey survey = new Survey();
                    survey.title = data.postTitle;
                    survey.img = imgUrl;
                    surveys.add(survey);
                }
                imageViewpager.setData(data.imgUrlList, data.valuation, businessType);

                imageViewpager.setClickCallback(new HouseDetailViewPager.ClickCallback() {
                    @Override
                    public void onClick(int index) {
                        HouseFramesActivity.start(BusinessDetailActivity.this, index, data.postTitle, surveys);
                    }
                });
            }
        } else {
            imageViewpager.setVisibility(View.GONE);
        }

        ((LinkTitleBar) findViewById(R.id.business_detail_layout_titlebar)).setTitleText(detailBean.postTitle);

        // The init helpers read detailBean rather than data, so the assignment at the top of this
        // method must come first.
        initPostInfo();

        ((TextView) findViewById(R.id.business_detail_description_tv)).setText(TextUtils.isEmpty(data.descriptionDetail) ? "暂无" : data.descriptionDetail);

        initHouseInfo();

        transcribeBtn = (Button) findViewById(R.id.business_detail_transcribe_btn);
        // Only the click listener and colour change between branches. Visibility is set only when
        // transfer is allowed; otherwise the button keeps whatever visibility it already has.
        if (detailBean.isAbleToTransfer) {
            transcribeBtn.setVisibility(View.VISIBLE);
            transcribeBtn.setOnClickListener(this);
            transcribeBtn.setBackgroundColor(getResources().getColor(R.color.sub_color));
        } else {
            transcribeBtn.setOnClickListener(null);
            transcribeBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
        }
        Button contactBtn = (Button) findViewById(R.id.business_detail_contact_btn);
        // The contact button's visibility is never changed; a disallowed contact only loses its
        // listener and turns grey.
        if (detailBean.isAbleToContact) {
            contactBtn.setOnClickListener(this);
            contactBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            contactBtn.setOnClickListener(null);
            contactBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
        }
    }

    private void initPostInfo() {
        ((TextView) findViewById(R.id.house_source_detail_layout_browse_tv)).setText(detailBean.browseCount);
        ((TextView) findViewById(R.id.business_detail_layout_contact_tv)).setText(detailBean.contactCount);
        ((TextView) findViewById(R.id.house_source_detail_layout_time_tv)).setText(detailBean.updateTime);
        // Vertical list of name and value rows; 20dp is converted to pixels and passed as the
        // third MarginDecoration argument.
        RecyclerView postInfoRecyclerView = (RecyclerView) findViewById(R.id.business_detail_layout_postinfo_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        postInfoRecyclerView.setLayoutManager(layoutManager);
        int horizontal = DensityUtil.dip2px(this, 20);
        postInfoRecyclerView.addItemDecoration(new MarginDecoration(0, 0, horizontal, 0));

        // Source site and post title always come first. CHUZU appends up to three more rows, each
        // only when non-empty. QIUZU appends four rows unconditionally, even if a value is empty.
        // CHUSHOU and QIUGOU keep just the two base rows.
        List<NameAndValuePairBean> dataList = new ArrayList<>();
        dataList.add(new NameAndValuePairBean("来源网站", detailBean.webSourceDesc));
        dataList.add(new NameAndValuePairBean("原帖标题", detailBean.postTitle));
        if (businessType == BusinessType.CHUZU) {
            if (!TextUtils.isEmpty(detailBean.rentPayType)) {
                dataList.add(new NameAndValuePairBean("租金方式", detailBean.rentPayType));
            }
            if (!TextUtils.isEmpty(detailBean.rentRequire)) {
                dataList.add(new NameAndValuePairBean("出租要求", detailBean.rentRequire));
            }
            if (!TextUtils.isEmpty(detailBean.houseHighlight)) {
                dataList.add(new NameAndValuePairBean("房屋亮点", detailBean.houseHighlight));
            }
        } else if (businessType == BusinessType.QIUZU) {
            dataList.add(new NameAndValuePairBean("区域要求", BusinessModelConverter.getLocationString(detailBean)));
            dataList.add(new NameAndValuePairBean("居室要求", detailBean.houseModel));
            dataList.add(new NameAndValuePairBean("期望租金", detailBean.priceOrRange));
            dataList.add(new NameAndValuePairBean("入住时间", detailBean.checkTime));
        }
        postInfoRecyclerView.setAdapter(new BusinessDetailPostInfoAdapter(this, dataList));
    }

    /**
     * Fills the fixed price, room and area views and a two-column grid of extra attributes whose
     * rows depend on businessType.
     */
    private void initHouseInfo() {
        TextView priceNameTv = (TextView) findViewById(R.id.business_detail_layout_price_name_tv);
        TextView priceValueTv = (TextView) findViewById(R.id.business_detail_layout_price_value_tv);
        TextView roomNameTv = (TextView) findViewById(R.id.business_detail_layout_room_name_tv);
        TextView roomValueTv = (TextView) findViewById(R.id.business_detail_layout_room_value_tv);
        TextView areaTv = (TextView) findViewById(R.id.business_detail_layout_area_tv);
        // Falls back to the placeholder only on null; an empty string is shown as is, unlike the
        // TextUtils.isEmpty checks used for the other fields.
        areaTv.setText(detailBean.floorSpaceOrRange == null ? "暂无" : detailBean.floorSpaceOrRange);
        RecyclerView houseInfoRecyclerView = (RecyclerView) findViewById(R.id.business_detail_layout_house_info_recyclerview);
        // Position 0 spans both columns and every later item takes one. For 5 items, row 1 holds
        // item 0 alone, row 2 items 1 and 2, and row 3 items 3 and 4.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        houseInfoRecyclerView.setLayoutManager(layoutManager);
        int horizontal = DensityUtil.dip2px(this, 20);
        houseInfoRecyclerView.addItemDecoration(new MarginDecoration(0, 0, horizontal, 0));

        List<NameAndValuePairBean> dataList = new ArrayList<>();
        // The location row is always added first, so it is the full-width grid item for every
        // type.
        dataList.add(new NameAndValuePairBean("区域", BusinessModelConverter.getLocationString(detailBean)));
        // CHUSHOU and QIUGOU fill the same fixed views and mostly the same rows; only CHUSHOU adds
        // the property-right-age and other-info rows. Orientation and floor rows are added even
        // when empty.
        if (businessType == BusinessType.CHUSHOU) {
            priceNameTv.setText("总价");
            priceValueTv.setText(TextUtils.isEmpty(detailBean.priceOrRange) ? "暂无" : detailBean.priceOrRange);
            roomNameTv.setText("居室");
            roomValueTv.setText(TextUtils.isEmpty(detailBean.houseModel) ? "暂无" : detailBean.houseModel);

            if (!TextUtils.isEmpty(detailBean.houseType)) {
                dataList.add(new NameAndValuePairBean("类型", detailBean.houseType));
            }
            if (!TextUtils.isEmpty(detailBean.dealRightBelong)) {
                dataList.add(new NameAndValuePairBean("交易权属", detailBean.dealRightBelong));
            }
            dataList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            dataList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));
            if (!TextUtils.isEmpty(detailBean.decoration)) {
                dataList.add(new NameAndValuePairBean("装修", detailBean.decoration));
            }
            if (!TextUtils.isEmpty(detailBean.propertyRightAge)) {
                dataList.add(new NameAndValuePairBean("产权年限", detailBean.propertyRightAge));
            }
            if (!TextUtils.isEmpty(detailBean.otherInfo)) {
                dataList.add(new NameAndValuePairBean("其他", detailBean.otherInfo));
            }
        } else if (businessType == BusinessType.CHUZU) {
            priceNameTv.setText("租金");
            priceValueTv.setText(TextUtils.isEmpty(detailBean.priceOrRange) ? "暂无" : detailBean.priceOrRange);
            roomNameTv.setText("居室");
            roomValueTv.setText(TextUtils.isEmpty(detailBean.houseModel) ? "暂无" : detailBean.houseModel);

            // Rental leads repeat houseModel as a grid row when present and reveal the furniture
            // configuration item, which uses a different fallback text from the other fields.
            if (!TextUtils.isEmpty(detailBean.houseModel)) {
                dataList.add(new NameAndValuePairBean("户型", detailBean.houseModel));
            }
            dataList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            dataList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));

            findViewById(R.id.business_detail_configuration_item).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.business_detail_configuration_tv)).setText(TextUtils.isEmpty(detailBean.houseFurniture) ? "未知" : detailBean.houseFurniture);
        } else if (businessType == BusinessType.QIUGOU) {
            priceNameTv.setText("总价");
            priceValueTv.setText(TextUtils.isEmpty(detailBean.priceOrRange) ? "暂无" : detailBean.priceOrRange);
            roomNameTv.setText("居室");
            roomValueTv.setText(TextUtils.isEmpty(detailBean.houseModel) ? "暂无" : detailBean.houseModel);
            if (!TextUtils.isEmpty(detailBean.houseType)) {
                dataList.add(new NameAndValuePairBean("类型", detailBean.houseType));
            }
            if (!TextUtils.isEmpty(detailBean.dealRightBelong)) {
                dataList.add(new NameAndValuePairBean("交易权属", detailBean.dealRightBelong));
            }
            dataList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            dataList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));
            if (!TextUtils.isEmpty(detailBean.decoration)) {
                dataList.add(new NameAndValuePairBean("装修", detailBean.decoration));
            }
        } else if (businessType == BusinessType.QIUZU) {
            // QIUZU hides the whole house-info container and leaves the price and room labels
            // untouched. The adapter below is still set, holding only the location row.
            findViewById(R.id.business_detail_house_info_container).setVisibility(View.GONE);

        }

        houseInfoRecyclerView.setAdapter(new BusinessDetailHouseInfoAdapter(this, dataList));
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped entirely, before any button
        // logic or reportDigData runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (R.id.business_detail_transcribe_btn == v.getId()) {
            // Sale leads are converted with form type 1 and rental leads with 2, on the first tap
            // only, because the form is cached in houseDelAddForm.
            if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
                if (houseDelAddForm == null) {
                    houseDelAddForm = BusinessModelConverter.businessDetailToHouseDelAddForm(detailBean, businessType == BusinessType.CHUSHOU ? 1 : 2);
                }
                // A null towards list becomes an empty array, so the orientation key is always
                // present in the bundle.
                Parcelable[] towards;
                if (detailBean.towards == null) {
                    towards = new Parcelable[0];
                } else {
                    towards = new Parcelable[detailBean.towards.size()];
                    detailBean.towards.toArray(towards);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArray("houe_orientation", towards);
                bundle.putSerializable("data", houseDelAddForm);
                bundle.putInt("from", FROM_BUSINESS);
                BusinessBusUtil.startAddHouseActivityForResult(this, bundle, ADD_HOUSE);
            } else if (businessType == BusinessType.QIUGOU || businessType == BusinessType.QIUZU) {
                // Demand leads open the add-customer screen with the contact's name and phone,
                // type 1 for QIUGOU or 2 for QIUZU, and the lead id, under request code
                // ADD_CUSTOMER.
                BusinessBusUtil.startAddCustomerActivityForResult(this, detailBean.contactsName, detailBean.contactsPhone, businessType == BusinessType.QIUGOU ? 1 : 2, detailBean.shangjiId, ADD_CUSTOMER);
            }
            // Posted after either branch's screen is launched.
            BusinessDigStatisticsManager.postBusinessTransButton();
        } else if (R.id.business_detail_contact_btn == v.getId()) {
            // Order: statistics, then an asynchronous contact record, then the dialer, and the
            // feedback list request starts right after the dialer is launched.
            BusinessDigStatisticsManager.postBusinessContactButton();
            recordContact();
            ContactUtil.goToCall(this, detailBean.contactsPhone);
            showFeedbackDialog();
        }
        // Runs for every click that got past the analytics check.
        reportDigData(v.getId());
    }

    private void reportDigData(int id) {
        switch (businessType) {
            case CHUSHOU: {
                if (id == R.id.business_detail_contact_btn) {

                } else if (id == R.id.business_detail_transcribe_btn) {

                }
                break;
            }
            case CHUZU:
                break;
            case QIUGOU:
                break;
            case QIUZU:
                break;
        }
    }

    private void recordContact() {
        // Uses the type code and id carried in the loaded bean, not the businessType and shangjiId
        // fields that getLinkCall and postFeedback use.
        recordContactCall = businessApi.recordContact(String.valueOf(detailBean.shangjiTypeCode), detailBean.shangjiId);
        recordContactCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
            }
        });
    }

    /**
     * A progress bar is shown before the request and dismissed in the callback whatever the
     * outcome. Any earlier feedback-list request is cancelled first, so only the latest one can
     * open a dialog.
     */
    private void showFeedbackDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (feedbackListCall != null) {
            feedbackListCall.cancel();
        }
        feedbackListCall = businessApi.getFeedbackList();
        feedbackListCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(this) {
            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> response, Throwable throwable) {
                // dataCorrect is checked only after the superclass handler has processed the
                // response.
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ConnectFeedback connectFeedback = result.data;
                    if (connectFeedback != null) {
                        // Stops the fragment transaction when the activity is finishing or
                        // destroyed by the time the response arrives; the progress bar has already
                        // been dismissed at that point.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        final ConnectFeedbackDialogFragment dialogFragment = ConnectFeedbackDialogFragment.newInstance(connectFeedback.listData);
                        dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {
                            @Override
                            public void onConfirm(@Nullable ConnectFeedback.Feedback feedback) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.remove(dialogFragment);
                                // commitAllowingStateLoss lets the commit go through after
                                // onSaveInstanceState, where commit() would throw
                                // IllegalStateException.
                                transaction.commitAllowingStateLoss();
                                if (feedback == null) {
                                    showWriteFeedbackDialog();
                                } else {
                                    postFeedback(feedback.code, null);
                                }
                            }
                        });
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
                        transaction.commitAllowingStateLoss();
                    }
                } else if (result != null && !TextUtils.isEmpty(result.error)) {
                    ToastUtilWrapper.toast(result.error);
                }
            }
        });
    }

    private void showWriteFeedbackDialog() {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this);
        // Input is capped at 200 characters, and cancelling does nothing.
        builder.setTextMaxLength(200)
                .setTitle("商机反馈")
                .setHint("请输入该商机存在的问题")
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String text) {
                        // Code 0 pairs free-text feedback with the user's text, unlike list
                        // choices, which send their own code and null text.
                        postFeedback(0, text);
                    }
                }).show();
    }

    /**
     * Cancels any earlier post, then sends the type value, lead id, code as a string and optional
     * text. The progress bar is dismissed when a response comes back.
     */
    private void postFeedback(int code, String text) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (postFeedbackCall != null) {
            postFeedbackCall.cancel();
        }
        postFeedbackCall = businessApi.postFeedback(String.valueOf(businessType.getTypeValue()), shangjiId, String.valueOf(code), text);
        postFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, both request codes disable the transfer button the same way fillView does
        // for a lead that cannot be transferred; other result codes leave it active.
        switch (requestCode) {
            case ADD_HOUSE:
                if (resultCode == Activity.RESULT_OK) {
                    transcribeBtn.setOnClickListener(null);
                    transcribeBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
                }
                break;
            case ADD_CUSTOMER:
                if (resultCode == Activity.RESULT_OK) {
                    transcribeBtn.setOnClickListener(null);
                    transcribeBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each of the three latest calls is cancelled if it was ever created.
        super.onDestroy();
        if (recordContactCall != null) {
            recordContactCall.cancel();
        }
        if (feedbackListCall != null) {
            feedbackListCall.cancel();
        }
        if (postFeedbackCall != null) {
            postFeedbackCall.cancel();
        }
    }

    @Override
    public String getAnalyticsPageId() {
        // Returns the value last stored by updateUicode.
        return mUicode;
    }

    public void updateUicode(final String uicode) {
        // The id is stored before the SDK is notified, so a read of getAnalyticsPageId during the
        // notification sees the new value.
        mUicode = uicode;
        AnalyticsSdk.notifyPageShown(this);
    }
}
