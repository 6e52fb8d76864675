/*
 * Shows the details of one contract. It resolves a contract id from the launching intent, gives
 * the base class a detail request for that id, and fills the views from the returned
 * ContractDetailVo. initView reads the id and binds the views. fillView sets texts, the image and
 * the visibility rules, and adds the click listeners that need loaded data. onClick sends each
 * view id to a dialer, another detail screen, a money-entry screen or the main-contract template
 * editor; an OK result from that editor leads to performRequest. mId and mContractDetailVo are the
 * shared state, and most click branches read mContractDetailVo, so they depend on fillView having
 * run.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.contract.model.ContractDetailVo;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Either route opens this activity. When the id is not in the extras, initView looks for it as the
 * contractId query parameter of the intent's data URI.
 */
@Route({"lianjiaatom://platform/contract/contractDetail", "lianjiaatom://contract/contractDetail"})
public class ContractDetailActivity extends PluginBaseLinkActivity<ContractDetailVo> implements View.OnClickListener {
    // Extra key that startActivity writes. initView also accepts EXTRA_H5_CONTARCT_ID, which is
    // also the query parameter name it reads from the data URI.
    public static final String EXTRA_CONTRACT_ID = "contract_id";
    public static final String EXTRA_H5_CONTARCT_ID = "contractId";
    // Request code for the main-contract template screen. onActivityResult reacts only to this
    // code combined with RESULT_OK.
    public static final int REQUEST_CODE_MAIN_CONTRACT = 100;

    // Contract id taken from the intent. getLinkCall, the payment and refund-request entries and
    // the money-entry screens use it, while the other handlers use the id inside the loaded
    // detail.
    private String mId;

    private ProgressLayout mProgressLayout;
    private LinkTitleBar mTitleBar;
    private ImageView mImage;
    private TextView mState;
    private TextView mStatementNumber;
    private TextView mNumber;
    private TextView mTime;
    private TextView mPrice;
    private TextView mHouseNumber;
    private TextView mOwnerName;
    private ImageView mOwnerCallImage;
    private TextView mCustomerNumber;
    private TextView mCustomerName;
    private ImageView mCustomerCallImage;
    private TextView mContractPersion;
    private TextView mLocation;
    private TextView mTradeType;
    private TextView mMainContact;
    private TextView mBackInfo;
    private TextView mPaymentList;
    private TextView mRefundRequestList;
    private TextView mSaleReport;
    private View mDividerBackInfo;
    private View mDividerPayment;
    private View mDividerRefundRequest;
    private View mDividerSaleReport;

    private ViewGroup mSignTimeLayout;
    private TextView mSignTime;
    private ViewGroup mReasonLayout;
    private TextView mBuyReason;
    private TextView mSaleReason;
    private ViewGroup mReasonTimeLayout;

    private TextView mPerformanceReview;
    private View mReceiveMoneyButton;
    private View mRefundMoneyButton;
    private View mButtonLayout;

    // Last detail passed to fillView. It is null until then, and onClick and the click helpers
    // read it.
    private ContractDetailVo mContractDetailVo;

    // Stores the id under EXTRA_CONTRACT_ID, one of the two keys initView checks.
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ContractDetailActivity.class);
        intent.putExtra(EXTRA_CONTRACT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a timing mark keyed by the simple class name. fillView closes it with logEndTime
        // under the same key.
        BootTimeUtil.logStartTime(getClass().getSimpleName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_detail;
    }

    @Override
    protected HttpCall<Result<ContractDetailVo>> getLinkCall() {
        // Builds the detail request from mId, so mId must already be set by initView when this is
        // called.
        return ServiceGenerator.createService(ContractApi.class).getContractDetail(mId);
    }

    @Override
    protected void initView(View rootView) {
        // Looks up the id in the extras under both key names.
        mId = ExtraUtil.getString(getIntent().getExtras(), EXTRA_CONTRACT_ID, EXTRA_H5_CONTARCT_ID);
        // Fallback when the extras hold no id: a data URI such as ...?contractId=42 gives mId =
        // "42". If the URI lacks that parameter, getQueryParameter returns null.
        if ( TextUtils.isEmpty(mId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mId = uri.getQueryParameter(EXTRA_H5_CONTARCT_ID);
            }
        }
        bindView();
    }

    // Looks up every view once, and the casts assume the layout uses matching view types. Only the
    // performance, refund and receive buttons get listeners here; the other listeners are set in
    // fillView.
    private void bindView() {
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mImage = (ImageView) findViewById(R.id.image);
        mState = (TextView) findViewById(R.id.state);
        mStatementNumber = (TextView) findViewById(R.id.statement_number);
        mNumber = (TextView) findViewById(R.id.number);
        mTime = (TextView) findViewById(R.id.time);
        mPrice = (TextView) findViewById(R.id.price);
        mHouseNumber = (TextView) findViewById(R.id.house_number);
        mOwnerName = (TextView) findViewById(R.id.owner);
        mOwnerCallImage = (ImageView) findViewById(R.id.owner_call_image);
        mCustomerNumber = (TextView) findViewById(R.id.customer_number);
        mCustomerName = (TextView) findViewById(R.id.customer);
        mCustomerCallImage = (ImageView) findViewById(R.id.customer_call_image);
        mContractPersion = (TextView) findViewById(R.id.contract_persion);
        mLocation = (TextView) findViewById(R.id.tv_location);
        mTradeType = (TextView) findViewById(R.id.trade_type);
        mMainContact = (TextView) findViewById(R.id.main_contarct);
        mBackInfo = (TextView) findViewById(R.id.back_info);
        mPaymentList = (TextView) findViewById(R.id.payment_list);
        mRefundRequestList = (TextView) findViewById(R.id.refund_request_list);
        mSaleReport = (TextView) findViewById(R.id.sale_report);
        mDividerBackInfo = findViewById(R.id.divider_back_info);
        mDividerPayment = findViewById(R.id.divider_payment_list);
        mDividerRefundRequest = findViewById(R.id.divider_refund_request);
        mDividerSaleReport = findViewById(R.id.divider_sale_report);
        mReasonTimeLayout = (ViewGroup) findViewById(R.id.reason_time_layout);
        mBuyReason = (TextView) findViewById(R.id.buy_reason);
        mSaleReason = (TextView) findViewById(R.id.sale_reason);
        mReasonLayout = (ViewGroup) findViewById(R.id.reason_layout);
        mSignTimeLayout = (ViewGroup) findViewById(R.id.sign_time_layout);
        mSignTime = (TextView) findViewById(R.id.sign_time);

        mPerformanceReview = (TextView) findViewById(R.id.performance_review);
        mReceiveMoneyButton = findViewById(R.id.receive_money);
        mRefundMoneyButton = findViewById(R.id.refund_money);
        mButtonLayout = findViewById(R.id.button_layout);

        mPerformanceReview.setOnClickListener(this);
        mRefundMoneyButton.setOnClickListener(this);
        mReceiveMoneyButton.setOnClickListener(this);
    }

    @Override
    protected void fillView(@NonNull ContractDetailVo vo) {
        // Kept for the click handlers, which read phone numbers, numbers and ids from it.
        mContractDetailVo = vo;
        // An empty houseImg shows the placeholder drawable instead of building an image URL.
        if (!TextUtils.isEmpty(vo.houseImg)) {
            // The same dimension is used for width and height, so the image URL asks for a square
            // of that pixel size.
            int size = getResources().getDimensionPixelSize(R.dimen.pl_contract_image_size);
            String url = UriUtil.getImageUrl(vo.houseImg, size, size);
            ImageUtil.loadCenterCrop(this, url, R.drawable.link_default_5_4, R.drawable.link_default_5_4, mImage);
        } else {
            mImage.setImageResource(R.drawable.link_default_5_4);
        }
        mState.setText(vo.statusValue);
        // delType 1 selects the buy-number label; any other value, 2 included, selects the
        // rent-number label. The same delType also picks the price format in MathUtils.getPrice.
        mStatementNumber.setText(vo.delType == 1 ? R.string.buy_number : R.string.rent_number);
        mNumber.setText(vo.contractNo);
        mTime.setText(vo.createdTime);
        mPrice.setText(MathUtils.getPrice(vo.delType, vo.totalPrice));
        mHouseNumber.setText(vo.houseNo);
        mOwnerName.setText(vo.ownerName);
        mCustomerNumber.setText(vo.customerNo);
        mCustomerName.setText(vo.customerName);
        // Joins signer name and organisation name with the divider string resource between them.
        mContractPersion.setText(vo.signUserName + getString(R.string.divider_point) + vo.signOrgName);
        mLocation.setText(vo.houseAddress);
        mTradeType.setText(vo.tradeTypeValue);
        mCustomerCallImage.setOnClickListener(this);
        mOwnerCallImage.setOnClickListener(this);
        mHouseNumber.setOnClickListener(this);
        mCustomerNumber.setOnClickListener(this);
        // Status 0 or 4 hides the main-contract entry. Any other status shows it and makes it
        // clickable.
        if (vo.statusKey == 4 || vo.statusKey == 0) {
            //statusKey为4或0时隐藏主合同详情入口
            mMainContact.setVisibility(View.GONE);
        } else {
            mMainContact.setVisibility(View.VISIBLE);
            mMainContact.setOnClickListener(this);
        }
        // Payment list taps open CollectRefundActivity with mId rather than the loaded detail's
        // id.
        mPaymentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before any
                // navigation. The same check begins every click handler in this class.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                CollectRefundActivity.startActivity(ContractDetailActivity.this, mId);
            }
        });
        // The refund-request entry and its divider are made visible only on the LINK channel. On
        // other channels this code leaves their visibility as it is.
        if (PackageChannel.LINK.isCurrentChannel()) {
            mRefundRequestList.setVisibility(View.VISIBLE);
            mDividerRefundRequest.setVisibility(View.VISIBLE);
            mRefundRequestList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                    RefundRequestActivity.startActivity(ContractDetailActivity.this, mId);
                }
            });
        }
        // True only when both the performance URL and its label are non-empty.
        boolean hasPerformanceReview = !(TextUtils.isEmpty(vo.performanceUrl) || TextUtils.isEmpty(vo.performanceText));
        // The button bar stays visible if any of the three actions is available, and then each
        // unavailable action is hidden. For example, collection allowed, refund denied and no
        // review link leaves only the receive button. With none available, the whole bar is
        // hidden.
        if (mContractDetailVo.collectionPermission || mContractDetailVo.refundPermission || hasPerformanceReview) {
            if (!mContractDetailVo.collectionPermission) {
                mReceiveMoneyButton.setVisibility(View.GONE);
            }
            if (!mContractDetailVo.refundPermission) {
                mRefundMoneyButton.setVisibility(View.GONE);
            }
            if (hasPerformanceReview) {
                mPerformanceReview.setVisibility(View.VISIBLE);
                mPerformanceReview.setText(mContractDetailVo.performanceText);
            } else {
                mPerformanceReview.setVisibility(View.GONE);
            }
        } else {
            mButtonLayout.setVisibility(View.GONE);
        }

        // The attachment entry appears only when delType is 2 and statusKey is 2, 3 or 5. For
        // example, delType 1 with status 3 hides the entry and its divider.
        if (mContractDetailVo.delType == 2 && (mContractDetailVo.statusKey == 2 || mContractDetailVo.statusKey == 5 || mContractDetailVo.statusKey == 3)) {
            mBackInfo.setVisibility(View.VISIBLE);
            mBackInfo.setOnClickListener(this);
            mDividerBackInfo.setVisibility(View.VISIBLE);
        } else {
            mBackInfo.setVisibility(View.GONE);
            mDividerBackInfo.setVisibility(View.GONE);
        }

        // Records whether either sub-block is shown, so the outer container can be hidden when
        // both are empty.
        boolean hasTextContent = false;
        if (!TextUtils.isEmpty(mContractDetailVo.signTime)) {
            mSignTime.setText(mContractDetailVo.signTime);
            mSignTimeLayout.setVisibility(View.VISIBLE);
            hasTextContent = true;
        } else {
            mSignTimeLayout.setVisibility(View.GONE);
        }

        // Either reason alone is enough to show the block. Both texts are set, so a missing reason
        // shows as blank text.
        if (!TextUtils.isEmpty(mContractDetailVo.buyHouseReason) || !TextUtils.isEmpty(mContractDetailVo.sellHouseReason)) {
            mBuyReason.setText(mContractDetailVo.buyHouseReason);
            mSaleReason.setText(mContractDetailVo.sellHouseReason);
            mReasonLayout.setVisibility(View.VISIBLE);
            hasTextContent = true;
        } else {
            mReasonLayout.setVisibility(View.GONE);
        }

        // Example: no sign time but a buy reason hides the sign-time row and shows the reason
        // block and the outer container.
        if (!hasTextContent) {
            mReasonTimeLayout.setVisibility(View.GONE);
        } else {
            //有文本内容显示文本区域
            mReasonTimeLayout.setVisibility(View.VISIBLE);
        }

        // Value 0 hides the sale-report entry, 1 opens the input screen for the detail's id, and 2
        // opens the report page. Any other value changes nothing here.
        switch (mContractDetailVo.jaguarStatus) {
            case 0: {
                //隐藏
                mSaleReport.setVisibility(View.GONE);
                mDividerSaleReport.setVisibility(View.GONE);
            }
            break;
            case 1: {
                //显示录入入口
                mSaleReport.setVisibility(View.VISIBLE);
                mDividerSaleReport.setVisibility(View.VISIBLE);
                mSaleReport.setText(UIUtils.getString(R.string.sale_report_input));
                mSaleReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                        SaleReportInputActivity.startActivity(ContractDetailActivity.this, mContractDetailVo.id);
                    }
                });
            }
            break;
            case 2: {
                //显示查看入口
                mSaleReport.setVisibility(View.VISIBLE);
                mDividerSaleReport.setVisibility(View.VISIBLE);
                mSaleReport.setText(UIUtils.getString(R.string.sale_report_show));
                mSaleReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                        // If jaguarUrl is empty, only a toast is shown and no page opens.
                        if (!TextUtils.isEmpty(mContractDetailVo.jaguarUrl)) {
                            CommonWebViewActivity.startActivity(ContractDetailActivity.this, mContractDetailVo.jaguarUrl, getString(R.string.sale_report));
                        } else {
                            ToastUtilWrapper.toast(R.string.url_is_empty);
                        }
                    }
                });
            }
            break;
        }
        // Closes the timing started in onCreate. It runs at the end of each fillView call.
        BootTimeUtil.logEndTime(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by view id. The branches that read mContractDetailVo depend on
        // fillView having set it.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        int id = v.getId();
        if (id == R.id.left) {
            finish();

        } else if (id == R.id.customer_call_image) {
            // Dials using the phone number stored in the detail. The owner branch below does the
            // same with ownerPhone.
            ContactUtil.goToCall(this, mContractDetailVo.customerPhone);

        } else if (id == R.id.owner_call_image) {
            ContactUtil.goToCall(this, mContractDetailVo.ownerPhone);

        } else if (id == R.id.customer_number) {
            PlatformBusUtil.startCustomerDetailActivity(this, mContractDetailVo.customerNo);

        } else if (id == R.id.house_number) {
            PlatformBusUtil.startHouseDetailActivity(this, mContractDetailVo.houseNo);

        } else if (id == R.id.main_contarct) {
            ContractApi api = ServiceGenerator.createService(ContractApi.class);
            // Loads the main-contract template for the detail's id. Nothing opens unless the
            // adapter reports dataCorrect after its own onResponse handling.
            api.getMainContractDetail(mContractDetailVo.id).enqueue(new LinkCallbackAdapter<Result<TemplateInputVo>>(ContractDetailActivity.this) {
                        @Override
                        public void onResponse(Result<TemplateInputVo> voResult, Response<?> response, Throwable e) {
                            super.onResponse(voResult, response, e);
                            if (dataCorrect) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("contractId", mContractDetailVo.id);
                                // Opens the template editor for a result, with form type
                                // "contract" and the contract id in the extra field map. Its
                                // result comes back to onActivityResult under
                                // REQUEST_CODE_MAIN_CONTRACT.
                                TemplateInputActivity.startActivityForResult(ContractDetailActivity.this,
                                        voResult.data, "contract", REQUEST_CODE_MAIN_CONTRACT, map);
                            }
                        }
                    }
            );

        } else if (id == R.id.back_info) {
            //附件信息
            ContractAccessoryActivity.startActivity(this, mContractDetailVo.id);

        } else if (id == R.id.payment_list) {
            //回款信息
            if (!TextUtils.isEmpty(mContractDetailVo.houseNo)) {
                // Opens only when the detail has a non-empty house number.
                ContractReceiveRefundMoneyListActivity.startActivity(ContractDetailActivity.this, mContractDetailVo.id);
            }

        } else if (id == R.id.performance_review) {
            clickPerformanceReview();

        } else if (id == R.id.refund_money) {
            clickRefundMoney();

        } else if (id == R.id.receive_money) {
            clickReceiveMoney();

        }
    }

    private void clickPerformanceReview() {
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this, mContractDetailVo.performanceUrl, mContractDetailVo.performanceText);
    }

    private void clickRefundMoney() {
        // The refund and receive entries open the same screen and differ only in the code passed
        // (102 here, 101 for receive); both pass mId.
        ContractReceiptRefundEntryActivity.startActivity(this, 102, mId);
    }

    private void clickReceiveMoney() {
        ContractReceiptRefundEntryActivity.startActivity(this, 101, mId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than OK, leaves the displayed detail
        // unchanged.
        if (requestCode == REQUEST_CODE_MAIN_CONTRACT && resultCode == RESULT_OK) {
            performRequest();
        }
    }

}
