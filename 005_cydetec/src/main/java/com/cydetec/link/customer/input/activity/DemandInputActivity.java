/*
 * Lets the user pick demand types for a customer and fill in one card per type, then submits the
 * cards either with a new customer's basic data or as an update to an existing customer's demands.
 * getLinkCall supplies the request for the demand option tree, and fillView takes that tree; in
 * edit mode it then fetches the customer's existing cards. The option picker edits the options'
 * isChecked flags, filterDemandInputCard turns them into card removals and fetches, and
 * refreshPage rebuilds the card views to match the data list. Two lists hold the shared state:
 * mInputCardVos is the card data and mInputCardViews the views showing it, and
 * syncOptionsCheckedStatus keeps the option flags in line with the data. The done button checks
 * every card, then sends an insert or an update, and the server's answer decides which dialog,
 * page or result follows.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.ConstantUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.utils.ShowUtil;
import com.cydetec.link.customer.common.view.DoubleCheckBoxPickerDialogBuilder;
import com.cydetec.link.customer.common.view.ProgressDialog;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerInputResVo;
import com.cydetec.link.customer.input.model.DemandEditReqVo;
import com.cydetec.link.customer.input.model.DemandEditResVo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputOptionsVo;
import com.cydetec.link.customer.input.model.DemandInputVo;
import com.cydetec.link.customer.input.model.DemandUpdateResVo;
import com.cydetec.link.customer.input.model.DemandUpdateVo;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.link.customer.input.view.DemandInputCardView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The type parameter is the demand option payload the base class passes to fillView; the activity
 * also handles its own button clicks.
 */
public class DemandInputActivity extends PluginBaseLinkActivity<DemandInputOptionsVo> implements View.OnClickListener {
    /**
     * Set to true in the result intent only when a demand update succeeds without returning a
     * customer id.
     */
    public static final String EXTRA_HAS_UPDATED_DEMAND = "EXTRA_HAS_UPDATED_DEMAND";
    /**
     * Used by both startForResult overloads, so callers cannot tell the two modes apart by request
     * code.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Static, so it keeps its value across instances; only the new-customer starter sets it, and
     * it only appears in the Crashlytics message when reading the "data" extra fails.
     */
    private static String mTrackID = "";
    private View mInitalLayout;
    private NestedScrollView mInsertLayout;
    private View mAddTopBtn, mAddMiddleBtn;
    private TextView mBackBtn, mDoneBtn;
    private LinearLayout mContainer;

    /**
     * Option tree: a parent's value plus a child's value identify one card type, and the isChecked
     * flags are changed both by the picker dialog and by syncOptionsCheckedStatus.
     */
    private List<CustomerOptions> mDemandTypeOptions;//需求类型选项列表

    /**
     * Card data list; refreshPage treats it as the source of truth and adds or removes views to
     * match it.
     */
    private List<DemandInputCardInfo> mInputCardVos = new ArrayList<>();
    /**
     * Views in step with mInputCardVos; each view's getData is expected to be an element of that
     * list.
     */
    private List<DemandInputCardView> mInputCardViews = new ArrayList<>();
    /**
     * Only set in new-customer mode; onClickDoneBtn refuses to submit without it when not editing.
     */
    private CustomerInputReqVo mCustomerInputVo;//客户基本信息
    private String mCustomerId;
    /**
     * Null in edit mode because that starter puts no "sourceFrom" extra.
     */
    public  String mSourceFrom;

    private ProgressDialog mProgressDialog;

    /**
     * New-customer entry: does nothing for a null activity or null customer data, and passes the
     * data as the "data" extra.
     */
    public static void startForResult(Activity context, CustomerInputReqVo customerVo, String sourcefrom) {
        if (context == null || customerVo == null) {
            return;
        }
        mTrackID = "CustomerInputActivity";
        Intent starter = new Intent(context, DemandInputActivity.class);
        starter.putExtra("data", customerVo);
        starter.putExtra("sourceFrom", sourcefrom);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * 需求编辑页
     */
    public static void startForResult(Activity context, String customerId) {
        // Edit entry: only "customer_id" is passed, and its presence is what later turns on edit
        // mode.
        if (context == null || TextUtils.isEmpty(customerId)) {
            return;
        }
        Intent starter = new Intent(context, DemandInputActivity.class);
        starter.putExtra("customer_id", customerId);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * Derived in initView from whether a customer id arrived.
     */
    private boolean mIsModifyState = false;//是否编辑需求状态

    /**
     * One listener shared by every card view; cards report actions by their demand type.
     */
    private DemandInputCardView.ICardViewListener mCardListener = new DemandInputCardView.ICardViewListener() {
        @Override
        public void onClickDelete(int demandType) {
            // No views means nothing to delete, and the initial-state check below is skipped too.
            if (CollectionUtil.isEmpty(mInputCardViews)) {
                return;
            }
            DemandInputCardView deleteCardView = null;
            // Takes the first view whose type matches; later views with the same type are not
            // touched.
            for (DemandInputCardView cardView : mInputCardViews) {
                if (cardView.isDemandType(demandType)) {
                    deleteCardView = cardView;
                    break;
                }
            }
            if (deleteCardView != null) {
                // Data, view list and container are all updated so the three stay in step, then
                // the option flags are re-derived so the picker shows the deletion.
                mInputCardVos.remove(deleteCardView.getData());
                mInputCardViews.remove(deleteCardView);
                mContainer.removeView(deleteCardView);
                syncOptionsCheckedStatus(mInputCardVos, mDemandTypeOptions);
            }
            //没有卡片了,回到初始填充态
            if (CollectionUtil.isEmpty(mInputCardVos)) {
                changePageStatus(true);
            }
        }

        @Override
        public void onClickUnfold(int demandType) {
            if (CollectionUtil.isEmpty(mInputCardViews)) {
                return;
            }
            // The card with the given type is toggled with switchUnfoldOrFold and every other card
            // gets changeFold.
            for (DemandInputCardView cardView : mInputCardViews) {
                if (cardView.isDemandType(demandType)) {
                    cardView.switchUnfoldOrFold();
                } else {
                    cardView.changeFold();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the window is shifted rather than resized when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key can only close the page through the
        // confirm dialog.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the receiver chooser returns BACK_FOR_RESULT, this page passes RESULT_OK on and
        // closes as well.
        if (requestCode == CustomerChooseReceiverActivity.REQUEST_CODE) {
            if (resultCode == CustomerChooseReceiverActivity.BACK_FOR_RESULT) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == LocationFilterMoreActivity.REQUEST_ACTIVITY_KEY) {
            if (resultCode == Activity.RESULT_OK) {
                Serializable locationOptions = data.getSerializableExtra("CHOOSED_OPTION");
                int demandType = data.getIntExtra("EXTRA_DEMAND_TYPE", 0);
                handleBusinessData(locationOptions, demandType);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_demand_input;
    }

    @Override
    protected HttpCall<Result<DemandInputOptionsVo>> getLinkCall() {
        // Request for the demand option tree that fillView receives.
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        return api.getDemandOpitons();
    }

    @Override
    protected void initView(View view) {
        mInitalLayout = findViewById(R.id.ll_inital);
        mInsertLayout = findViewById(R.id.sl_insert);
        mContainer = findViewById(R.id.ll_container);

        mAddMiddleBtn = findViewById(R.id.ll_add_middle);
        mAddMiddleBtn.setOnClickListener(this);
        mAddTopBtn = findViewById(R.id.tv_add_top);
        mAddTopBtn.setOnClickListener(this);
        mBackBtn = findViewById(R.id.tv_back);
        mBackBtn.setOnClickListener(this);
        mDoneBtn = findViewById(R.id.tv_done);
        mDoneBtn.setOnClickListener(this);

        //统一处理由客户信息传经来的值
        try {
            // A failed read or cast is only logged; mCustomerInputVo then stays null and
            // submission in new-customer mode shows a toast instead.
            mCustomerInputVo = (CustomerInputReqVo) getIntent().getExtras().getSerializable("data");
        } catch (Exception e) {
            Crashlytics.logException(new Exception(e + " data from " + mTrackID));
        }
        //编辑需求包含进入这个页面的是客户id
        mCustomerId = getIntent().getExtras().getString("customer_id");
        mSourceFrom = getIntent().getStringExtra("sourceFrom");
        mIsModifyState = !TextUtils.isEmpty(mCustomerId);
        mInsertLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动超过一定距离时收起键盘
                if (Math.abs(scrollY - oldScrollY) > 5) {
                    UIUtils.hideInputWindow(DemandInputActivity.this);
                }
            }
        });
    }

    @Override
    protected void fillView(@NonNull DemandInputOptionsVo data) {
        // The initial layout is hidden before the data is checked, so a failed load shows neither
        // the initial nor the card state.
        mInitalLayout.setVisibility(View.GONE);

        // Without at least one demand option no card can be chosen, so the failed state is shown
        // instead.
        if (data == null || CollectionUtil.isEmpty(data.demand)) {
            if (mProgressLayout != null) {
                mProgressLayout.showFailed();
            }
            return;
        }
        mDemandTypeOptions = data.demand;
        // Edit mode loads the existing cards first; new-customer mode goes to refreshPage with an
        // empty list, which shows the initial state.
        if (mIsModifyState) {
            fetchDemandInputInfos(mCustomerId, null);
        } else {
            refreshPage();
        }
    }

    private void fetchDemandInputInfos(String customerId, List<DemandEditReqVo.DemandItem> demandItems) {
        // Returns only when both are empty; in new-customer mode the id is null, so the request
        // carries just the items.
        if (TextUtils.isEmpty(customerId) && CollectionUtil.isEmpty(demandItems)) {
            return;
        }
        DemandEditReqVo vo = new DemandEditReqVo();
        vo.customerId = customerId;
        // Null when loading all of an edited customer's cards, otherwise only the type pairs that
        // have no card yet.
        vo.delegateDtoList = demandItems;
        showProgress();
        HttpCall<Result<DemandEditResVo>> demandsCall = ServiceGenerator.createService(CustomerApi.class).getEditDemands(GsonUtils.toJson(vo));
        demandsCall.enqueue(new LinkCallbackAdapter<Result<DemandEditResVo>>(this) {
            @Override
            public void onResponse(Result<DemandEditResVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                dimissProgress();
                // Results are appended, not swapped in, so cards already on screen keep their
                // entered values; refreshPage then adds views only for types that have none.
                if (dataCorrect && result.data != null && result.data.list != null) {
                    mInputCardVos.addAll(result.data.list);
                    syncOptionsCheckedStatus(mInputCardVos, mDemandTypeOptions);
                    refreshPage();
                } else {
                    if (mProgressLayout != null) {
                        mProgressLayout.showFailed();
                    }
                }
            }
        });
        lifeCycle(demandsCall);
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        int id = view.getId();
        if (id == R.id.tv_back) {
            showExitDialog();
        } else if (id == R.id.tv_done) {
            onClickDoneBtn();
        } else if (id == R.id.tv_add_top) {
            // Both add buttons open the same picker over the shared option tree.
            showDemandCheckBoxDialog(mDemandTypeOptions);
        } else if (id == R.id.ll_add_middle) {
            showDemandCheckBoxDialog(mDemandTypeOptions);
        }
    }

    private void onClickDoneBtn() {
        // Submitting requires at least one card.
        if (CollectionUtil.isEmpty(mInputCardVos)) {
            ToastUtilWrapper.toast("请添加客户需求，补充信息后再提交");
            return;
        }
        // Stops at the first card that reports a non-empty hint and shows only that hint.
        for (DemandInputCardView cardView : mInputCardViews) {
            String incompleteHint = cardView.getIncompleteHint();
            if (!TextUtils.isEmpty(incompleteHint)) {
                ToastUtilWrapper.toast(incompleteHint);
                return;
            }
        }
        ArrayList<DemandInputVo> demands = new ArrayList<>();
        // Each card becomes one request item with its ids and types copied; packageHolderMap adds
        // the rest of the card's fields.
        for (DemandInputCardInfo cardInfo : mInputCardVos) {
            DemandInputVo vo = new DemandInputVo();
            vo.customerId = cardInfo.customerId;
            vo.id = cardInfo.id;
            vo.delegateType = cardInfo.delegateType;
            vo.delegateBrand = cardInfo.delegateBrand;
            CustomerInputUtil.packageHolderMap(vo, cardInfo);
            demands.add(vo);
        }
        // Edit mode sends a demand update for mCustomerId, with the position code from the stored
        // login info when there is one.
        if (mIsModifyState) {
            DemandUpdateVo vo = new DemandUpdateVo();
            vo.customerId = mCustomerId;
            if (BaseSharedPreferences.getLoginResultInfo() != null) {
                vo.positionCode = BaseSharedPreferences.getLoginResultInfo().positionCode;
            }
            vo.demands = demands;
            updateDemand(vo);
        } else {
            // New-customer mode attaches the demands to the customer data from the intent and
            // submits both together.
            if (mCustomerInputVo == null) {
                ToastUtilWrapper.toast("缺少基本信息数据,请重新录入");
                return;
            }
            mCustomerInputVo.demands = demands;
            insertCustomer(mCustomerInputVo);
        }
    }

    //切换页面状态
    private void changePageStatus(boolean isInitalState) {
        // Initial state shows only the empty layout; content state shows the cards and the top add
        // button.
        mInitalLayout.setVisibility(isInitalState ? View.VISIBLE : View.GONE);
        mInsertLayout.setVisibility(isInitalState ? View.GONE : View.VISIBLE);
        mAddTopBtn.setVisibility(isInitalState ? View.GONE : View.VISIBLE);
    }

    //展示需求类型选择框
    private void showDemandCheckBoxDialog(final List<CustomerOptions> options) {
        if (CollectionUtil.isEmpty(options)) {
            return;
        }
        // The dialog works on the same option objects passed in, so by onComfirm their isChecked
        // flags already hold the user's choice.
        DoubleCheckBoxPickerDialogBuilder builder = new DoubleCheckBoxPickerDialogBuilder(this);
        builder.setTitle(UIUtils.getString(R.string.cu_demand_type));
        builder.setData(options);
        builder.setCallback(new DoubleCheckBoxPickerDialogBuilder.DoubleCheckBoxPickerCallback() {
            @Override
            public void onComfirm() {
                filterDemandInputCard(options);
            }

            @Override
            public void onCancel() {
            }
        });
        builder.show();
    }

    /**
     * 按mInputCardVos同步卡片视图：移除数据已不存在的卡片，为新增数据添加卡片
     * 调用方：1.进入页面
     * 2.需求详情数据返回
     * 3.多选框确定添加或删除
     */
    private void refreshPage() {
        //初始态
        if (CollectionUtil.isEmpty(mInputCardVos)) {
            mContainer.removeAllViews();
            changePageStatus(true);
            return;
        }
        // Stale views are gathered first and removed in a second pass, so the list is not changed
        // while it is being iterated.
        List<DemandInputCardView> finished = new ArrayList<>();
        for (DemandInputCardView cardView : mInputCardViews) {
            // A view is stale when its data object is no longer in the list by equals, e.g. after
            // removeCardByType dropped it.
            if (!mInputCardVos.contains(cardView.getData())) {
                finished.add(cardView);
            }
        }

        for (DemandInputCardView cardView : finished) {
            mInputCardViews.remove(cardView);
            mContainer.removeView(cardView);
        }

        List<DemandInputCardInfo> toShows = new ArrayList<>();
        // A data item counts as shown when any remaining view has the same type field, so matching
        // here is by type, not by object.
        for (DemandInputCardInfo cardInfo : mInputCardVos) {
            boolean isExist = false;
            for (DemandInputCardView tempView : mInputCardViews) {
                if (tempView.getData().type == cardInfo.type) {
                    isExist = true;
                }
            }
            if (!isExist) {
                toShows.add(cardInfo);
            }
        }

        for (DemandInputCardInfo data : toShows) {
            // Every new card gets mCustomerId, which is null in new-customer mode.
            data.customerId = mCustomerId;
            DemandInputCardView cardView = new DemandInputCardView(this);
            cardView.setData(data);
            cardView.setListener(mCardListener);
            // New cards get changeFold before being added.
            cardView.changeFold();
            mInputCardViews.add(cardView);
            mContainer.addView(cardView);
        }

        //内容态
        changePageStatus(false);
    }

    /**
     * Only checked parents that have children are visited; for each child, an unchecked one drops
     * its card and a checked one without a card is queued for fetching.
     */
    private void filterDemandInputCard(List<CustomerOptions> options) {
        boolean isChanged = false;
        //要请求最新的卡片数据列表
        List<DemandEditReqVo.DemandItem> needFetchItems = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(options)) {
            for (CustomerOptions one : options) {
                if (!one.isChecked) {
                    continue;
                }
                if (CollectionUtil.isNotEmpty(one.children)) {
                    // Example: parent "1" with child "a" checked and no card and child "b"
                    // unchecked with a card gives a removal of (1, b) and a fetch of (1, a).
                    String type = one.value;
                    for (CustomerOptions item : one.children) {
                        String subType = item.value;
                        if (!item.isChecked) { //remove where not checked
                            isChanged = true;
                            CustomerInputUtil.removeCardByType(mInputCardVos, type, subType);
                        } else {
                            if (CustomerInputUtil.getCardByType(mInputCardVos, type, subType) == null) {
                                DemandEditReqVo.DemandItem fetchItem = new DemandEditReqVo.DemandItem(type, subType);
                                needFetchItems.add(fetchItem);
                            }
                        }
                    }
                }
            }
        }
        // Removals are shown at once, before the fetch, whose results are appended later in
        // fetchDemandInputInfos.
        if (isChanged) {
            refreshPage();
        }
        // Nothing is requested when every checked child already has a card.
        if (!CollectionUtil.isEmpty(needFetchItems)) {
            fetchDemandInputInfos(mCustomerId, needFetchItems);
        }
    }

    /**
     * 把详细数据里面的选中项和选项列表里面的选中变量进行关联同步
     * for ui:同步checkbox打开-闭合状态
     */
    private void syncOptionsCheckedStatus(List<DemandInputCardInfo> vos, List<CustomerOptions> options) {
        // Parents without children keep their flags; for the others a child is checked exactly
        // when a card exists for its parent and child values, and the parent is checked when any
        // child is.
        if (vos == null || CollectionUtil.isEmpty(options)) {
            return;
        }
        for (CustomerOptions one : options) {
            if (!CollectionUtil.isEmpty(one.children)) {
                boolean hasCheck = false;
                for (CustomerOptions item : one.children) {
                    DemandInputCardInfo tmp = CustomerInputUtil.getCardByType(vos, one.value, item.value);
                    if (tmp != null) {
                        hasCheck = true;
                        item.isChecked = true;
                    } else {
                        item.isChecked = false;
                    }
                }
                one.isChecked = hasCheck;
            }
        }
    }

    /**
     * 入库成功
     */
    private void addCustomerSuccess(CustomerInputResVo data) {
        // Needs a first customer entry with a non-empty id; otherwise the page simply stays open.
        if (data == null || CollectionUtil.isEmpty(data.customerList) || data.customerList.get(0) == null || TextUtils.isEmpty(data.customerList.get(0).customerId)) {
            return;
        }
        final String customerId = data.customerList.get(0).customerId;
        ToastUtilWrapper.toast(R.string.cu_add_success_hint);
        // The detail page opens, RESULT_OK is set and this page closes 1000 ms after the success
        // toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerDetailActivity.startActivity(DemandInputActivity.this, customerId);
                setResult(RESULT_OK);
                finish();
            }
        }, 1000);
    }

    /**
     * 弹出保护提示框
     */
    private void showInputProtectDialog(final CustomerInputResVo info) {
        if (info == null) {
            return;
        }
        // The dialog's only button continues into the normal success path with the same response.
        DialogUtils.showComfirmDialog(this, UIUtils.getString(R.string.cu_input_protect_dialog_title), info.remind,
                UIUtils.getString(R.string.cu_input_protect_dialog_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.cancel();
                        addCustomerSuccess(info);
                    }
                });
    }

    /**
     * 退出确认提示框
     */
    private void showExitDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(DemandInputActivity.this);
        // Confirming closes the page without setting a result; cancelling only dismisses the
        // dialog.
        myAlertDialog.setSubTitle(UIUtils.getString(R.string.cu_give_up_input)).setMessage(UIUtils.getString(R.string.cu_leave_ignore_info))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 处理位置选择返回的数据
     */
    private void handleBusinessData(Serializable locationOptions, int demandType) {
        // 0 is the default from onActivityResult when the type extra is missing, and no card is
        // updated then.
        if (demandType == 0) {
            return;
        }
        String cityCode = "";
        String areaCode = "";
        List<String> plateCodes = new ArrayList<>();
        String cityName = "";
        String areaName = "";
        List<String> plateNames = new ArrayList<>();
        // Only the first area child is read, and its children are taken as plates; e.g. a city
        // with two areas uses only the first area and that area's plates.
        if (locationOptions != null && locationOptions instanceof LocationOptionVo) {
            LocationOptionVo locationOVo = (LocationOptionVo) locationOptions;
            cityCode = locationOVo.value;
            cityName = locationOVo.name;
            if (CollectionUtil.isNotEmpty(locationOVo.children)) {
                areaCode = locationOVo.children.get(0).value;
                areaName = locationOVo.children.get(0).name;
                if (CollectionUtil.isNotEmpty(locationOVo.children.get(0).children)) {
                    for (LocationOptionVo tmp : locationOVo.children.get(0).children) {
                        plateCodes.add(tmp.value);
                        plateNames.add(tmp.name);
                    }
                }
            }
        }
        // The shown text is built from the names, while the codes go to the card separately.
        String business_area = ShowUtil.packageLocationText(cityName, areaName, plateNames);
        findCardViewByType(demandType, cityCode, areaCode, plateCodes, business_area);
    }

    private void findCardViewByType(int demandType, String cityCode, String areaCode, List<String> plateCodes, String business_area) {
        // Only the first card with the given demand type is refreshed.
        for (DemandInputCardView cardView : mInputCardViews) {
            if (cardView.getDemandType() == demandType) {
                cardView.refreshBusinessArea(business_area, cityCode, areaCode, plateCodes);
                break;
            }
        }
    }

    /**
     * 提交多个需求，新建客户
     */
    private void insertCustomer(final CustomerInputReqVo vo) {
        if (vo == null) {
            return;
        }
        showProgress();
        String content = GsonUtils.toJson(vo);
        // The JSON text is passed through correctHoder before it is sent.
        content = CustomerInputUtil.correctHoder(content);
        final HttpCall<Result<CustomerInputResVo>> insertCall = ServiceGenerator.createService(CustomerApi.class).insertCustomer(content);
        insertCall.enqueue(new LinkCallbackAdapter<Result<CustomerInputResVo>>(this) {
            @Override
            public void onResponse(Result<CustomerInputResVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                dimissProgress();
                if (this.dataCorrect && result.data != null) {
                    final CustomerInputResVo resVo = result.data;
                    // checkCode 0 is success, 1 offers the existing customer's detail, 3 and 6
                    // lead to choosing a receiver, and 5 only shows the message; any other code
                    // shows nothing.
                    switch (resVo.checkCode) {
                        case 0:
                            // A customer in protection first shows the server's reminder, then
                            // goes through the same success path.
                            if (result.data.isInProtection) {
                                showInputProtectDialog(resVo);
                            } else {
                                addCustomerSuccess(resVo);
                            }
                            break;
                        case 1:
                            DialogUtils.showComfirmDialog(DemandInputActivity.this, resVo.checkMsg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                    //查看详情
                                    if (CollectionUtil.isNotEmpty(resVo.customerList)) {
                                        CustomerDetailActivity.startActivity(DemandInputActivity.this, resVo.customerList.get(0).customerId);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                            break;
                        case 3:
                        case 6:
                            DialogUtils.showComfirmDialog(DemandInputActivity.this, resVo.checkMsg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                    //选择接收人
                                    FetchRecommendBrokerVo reqVo = new FetchRecommendBrokerVo();
                                    // The chooser gets the whole customer request plus the
                                    // server's returnCode, starting at offset 0 with 20 entries
                                    // per page.
                                    reqVo.customerVO = vo;
                                    reqVo.resultCode = resVo.returnCode;
                                    reqVo.keyword = "2002";
                                    reqVo.limit = 20;
                                    reqVo.offset = 0;
                                    CustomerChooseReceiverActivity.startForResult(DemandInputActivity.this, reqVo);
                                }
                            });
                            break;
                        case 5:
                            ToastUtilWrapper.toast(resVo.checkMsg);
                            break;
                    }
                    // Runs after the switch for every code once the data is valid, but only when
                    // the page was opened from the "ershou_add_customer" source.
                    if ("ershou_add_customer".equals(DemandInputActivity.this.mSourceFrom)) {
                        CustomerDigStaticsManager.postAddCutomerToDemandInfoCommit();
                    }
                }
            }
        });
        lifeCycle(insertCall);
    }

    /**
     * 修改客户需求
     */
    private void updateDemand(DemandUpdateVo vo) {
        if (vo == null) {
            return;
        }
        showProgress();
        String content = GsonUtils.toJson(vo);
        content = CustomerInputUtil.correctHoder(content);
        // The JSON text is passed through correctHoder before it is sent, as in insertCustomer.
        final HttpCall<Result<DemandUpdateResVo>> insertCall = ServiceGenerator.createService(CustomerApi.class).updateDemand(content);
        insertCall.enqueue(new LinkCallbackAdapter<Result<DemandUpdateResVo>>(this) {
            @Override
            public void onResponse(Result<DemandUpdateResVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                dimissProgress();
                if (dataCorrect && result.data != null) {
                    String customerId = result.data.customerId;
                    if (!TextUtils.isEmpty(customerId)) {
                        // Result code ConstantUtil.RESULT_FINISH when the server returns a customer
                        // id; finish() runs before the detail page is opened.
                        setResult(ConstantUtil.RESULT_FINISH);
                        finish();
                        CustomerDetailActivity.startActivity(DemandInputActivity.this, customerId);
                    } else {
                        // Without a customer id the caller only learns through the extra that the
                        // demands were updated.
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_HAS_UPDATED_DEMAND, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        lifeCycle(insertCall);
    }

    private void showProgress() {
        // Created on first use and reused for every request on this page.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    private void dimissProgress() {
        // Guards calls made before any request has shown the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
