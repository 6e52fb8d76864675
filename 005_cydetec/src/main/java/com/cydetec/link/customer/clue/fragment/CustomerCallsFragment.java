/*
 * Shows a paged list of incoming calls filtered by a handling status that the user picks from a
 * drop-down popup menu. The base list fragment drives loading and asks getLinkCall for each page,
 * and the request carries mRecordIndex, the ordinal of the selected Calls value. Tapping the title
 * bar opens or closes the popup; choosing an option stores its status and text view id, refreshes
 * the list, posts an analytics label and copies the option text into the title. Tapping a call
 * opens its detail screen for a result, and a RESULT_OK return refreshes the list.
 */
package com.cydetec.link.customer.clue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.view.MyPopupWindow;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity;
import com.cydetec.link.customer.clue.adapter.CallsListAdapter;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

// 来电列表状态
@PageId("shangji/laidianliebiao")
public class CustomerCallsFragment extends BaseLinkListFragment<CallsDataVo> implements View.OnClickListener {
    /**
     * Created lazily on the first openPopupMenu and reused afterwards, together with mView, its
     * inflated content.
     */
    private MyPopupWindow mPopupView;
    private View mView;

    protected LinearLayout mSelect;

    private TextView mTv_Untreated;
    private TextView mTv_Abnormal;
    private TextView mTv_Commissioned_Customer;
    private TextView mTv_Commissioned_Owner;
    private TextView mTv_Potential;
    private TextView mTv_Other;
    private TextView mTv_All;

    /**
     * Id of the popup text view for the current option; -1 until the popup is first shown, when
     * initPopMenuView sets it to the untreated option.
     */
    private int mRecordSelctId = -1;
    /**
     * Sent to the server as the status filter; it starts at 0, the ordinal of UNTREADTED.
     */
    private int mRecordIndex = Calls.UNTREADTED.ordinal(); // 默认未处理

    protected ImageView mArrow;
    protected TextView mTitle;

    /**
     * The ordinal of each value is what getLinkCall sends, so the order matters: UNTREADTED is 0,
     * COMMISSIONED_CUSTOMER 1, COMMISSIONED_OWNER 2, POTENTIAL 3, ABNORMAL 4, OTHER 5 and ALL 6;
     * reordering or inserting values changes the requests.
     */
    enum Calls {
        UNTREADTED, // 未处理
        COMMISSIONED_CUSTOMER, // 委托客户
        COMMISSIONED_OWNER, // 委托业主
        POTENTIAL, // 潜在客户
        ABNORMAL, // 异常客户
        OTHER, // 其他
        ALL, // 全部
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the start time under the class's simple name, CustomerCallsFragment.
        BootTimeUtil.logStartTime(getClass().getSimpleName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_calls;
    }

    @Override
    protected HttpCall<Result<ListVo<CallsDataVo>>> getLinkCall(int pageIndex, int pageSize) {
        // For example, after the user picks the "all" option, the request is made with status 6
        // together with the page index and size supplied by the base class.
        return ServiceGenerator.createService(CustomerApi.class).getCallsList(mRecordIndex, pageIndex, pageSize);
    }

    @Override
    protected BaseDataAdapter<CallsDataVo> createAdapter() {
        return new CallsListAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initSelfView(view);
    }

    @Override
    protected void onItemClick(View view, int position, CallsDataVo vo) {
        // Passes only the call's phone number; the detail activity is started for a result, which
        // onActivityResult checks.
        CustomerCallsDetailActivity.startActivityForResult(getActivity(), vo.phone);
    }

    /*-------------------------------------------PopupMenu-------------------------------------------START*/
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A return value of 1 from the analytics bridge ends the click without changing the
            // selection.
            if (AnalyticsEventsBridge.onViewClick(view, this) == 1) {
                return;
            }

            // If the clicked view matches none of the options, such as the shadow area or the
            // popup root, the selection stays the same, but the list still refreshes and the popup
            // closes.
            String label = null;
            int id = view.getId();
            if (id == R.id.lv_customer_untreated_calls) {
                mRecordSelctId = R.id.tv_customer_untreated_calls;
                mRecordIndex = Calls.UNTREADTED.ordinal();
                label = "weichuli";
            } else if (id == R.id.lv_customer_all_calls) {
                mRecordSelctId = R.id.tv_customer_all_calls;
                mRecordIndex = Calls.ALL.ordinal();
                label = "quanbu";
            } else if (id == R.id.lv_customer_commissioned_customers_calls) {
                mRecordSelctId = R.id.tv_customer_commissioned_customers_calls;
                mRecordIndex = Calls.COMMISSIONED_CUSTOMER.ordinal();
                label = "weituokehu";
            } else if (id == R.id.lv_customer_abnormal_customer_calls) {
                mRecordIndex = Calls.ABNORMAL.ordinal();
                mRecordSelctId = R.id.tv_customer_abnormal_customer_calls;
                label = "yichang";
            } else if (id == R.id.lv_customer_commissioned_owner_calls) {
                mRecordSelctId = R.id.tv_customer_commissioned_owner_calls;
                mRecordIndex = Calls.COMMISSIONED_OWNER.ordinal();
                label = "weituoyezhu";
            } else if (id == R.id.lv_customer_potential_customers_calls) {
                mRecordSelctId = R.id.tv_customer_potential_customers_calls;
                mRecordIndex = Calls.POTENTIAL.ordinal();
                // The potential option gets an empty label, so the isEmpty check below posts no
                // selection event for it.
                label = "";
            } else if (id == R.id.lv_customer_other_customer_calls) {
                mRecordSelctId = R.id.tv_customer_other_customer_calls;
                mRecordIndex = Calls.OTHER.ordinal();
                label = "qita";
            }
            // mRecordIndex is already updated here, and getLinkCall reads it when it builds a
            // request, so the refreshed list uses the new status.
            onRefresh();

            if (!TextUtils.isEmpty(label)) {
                CustomerDigStaticsManager.postCallFragmentSelectItem(label);
            }
            // Copies the chosen option's text from the popup into the title; this also sets the
            // text that fillView uses in its no-data message.
            mTitle.setText(((TextView) mView.findViewById(mRecordSelctId)).getText());
            closePopupWindowMenu();
        }
    };

    protected void openPopupMenu() {
        // The popup fills the screen and is not outside-touchable, so taps on the root go to
        // mClickListener and taps on bottom_background close it.
        if (mPopupView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.cu_view_customer_popupmenu, null);
            mPopupView = new MyPopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                    .MATCH_PARENT, false);
            mView.setOnClickListener(mClickListener);
            mPopupView.setOutsideTouchable(false);
            mView.findViewById(R.id.bottom_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1)
                        return;
                    if (mPopupView.isShowing()) {
                        closePopupWindowMenu();
                    }
                }
            });
        }
        // Toggles the popup: a second tap on the title bar while it is showing closes it.
        if (mPopupView.isShowing()) {
            closePopupWindowMenu();
        } else {
            mPopupView.showAsDropDown(mSelect);
            mPopupView.update();
            mArrow.setImageResource(R.drawable.arrow_up_fill);
            // Runs on every show, so the highlight always matches the current mRecordSelctId, and
            // the option listeners are set before the user can tap one.
            initPopMenuView(mView);
        }
    }

    /**
     * Looks up the text views again in the given popup view each time, resets all of them to the
     * normal color and then colors only the selected option with main_color.
     */
    private void initPopMenuView(View view) {
        // 根据选中index设置UI
        if (mRecordSelctId == -1) {
            mRecordSelctId = R.id.tv_customer_untreated_calls;
        }

        // 对与一级菜单颜色
        mTv_Untreated = (TextView) view.findViewById(R.id.tv_customer_untreated_calls);
        mTv_Abnormal = (TextView) view.findViewById(R.id.tv_customer_abnormal_customer_calls);
        mTv_Commissioned_Customer = (TextView) view.findViewById(R.id.tv_customer_commissioned_customers_calls);
        mTv_Commissioned_Owner = (TextView) view.findViewById(R.id.tv_customer_commissioned_owner_calls);
        mTv_Potential = (TextView) view.findViewById(R.id.tv_customer_potential_customers_calls);
        mTv_Other = (TextView) view.findViewById(R.id.tv_customer_other_customer_calls);
        mTv_All = (TextView) view.findViewById(R.id.tv_customer_all_calls);
        resetTextColor();

        TextView select_menu = (TextView) view.findViewById(mRecordSelctId);
        select_menu.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));

        view.findViewById(R.id.lv_customer_untreated_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_abnormal_customer_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_commissioned_customers_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_commissioned_owner_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_potential_customers_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_other_customer_calls).setOnClickListener(mClickListener);
        // The shadow area also uses mClickListener; since it matches no option, a tap there closes
        // the menu and refreshes while keeping the current selection.
        view.findViewById(R.id.view_customer_shadow).setOnClickListener(mClickListener);// 把中间这部分区域接管了
        view.findViewById(R.id.lv_customer_all_calls).setOnClickListener(mClickListener);
    }

    private void resetTextColor() {
        mTv_Untreated.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Abnormal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Commissioned_Customer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Commissioned_Owner.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Potential.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Other.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_All.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
    }

    @Override
    protected void fillView(ListVo<CallsDataVo> callsDataVoListVo) {
        super.fillView(callsDataVoListVo);
        // A null voList shows an empty-state message built by inserting the current title text
        // into the cu_call_nodata_hint format string.
        if (callsDataVoListVo.voList == null) {
            String noDataHint = getResources().getString(R.string.cu_call_nodata_hint);
            mProgressLayout.showNone(String.format(noDataHint, mTitle.getText()));
        }
    }

    /**
     * Assumes mPopupView exists; external callers should use closePopWindowMenu, which checks for
     * null and visibility first.
     */
    private void closePopupWindowMenu() {
        // 关闭menu
        mArrow.setImageResource(R.drawable.arrow_down_fill);
        mPopupView.dismiss();
    }
    /*-------------------------------------------PopupMenu-------------------------------------------END*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从通话详情页返回，刷新UI
        if (requestCode == CustomerCallsDetailActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }

        // The only click registered on this fragment is the title bar from initSelfView, which
        // toggles the popup.
        if (v.getId() == R.id.lv_customer_selected) {
            openPopupMenu();
        }
    }

    private void initSelfView(View view) {
        mArrow = (ImageView) view.findViewById(R.id.iv_call_arrow);
        mTitle = (TextView) view.findViewById(R.id.tv_customer_calls_title);
        mSelect = (LinearLayout) view.findViewById(R.id.lv_customer_selected);
        mSelect.setOnClickListener(this);
    }
    /**
     * Public guarded close; it does nothing if the popup was never created or is already hidden.
     */
    public void closePopWindowMenu(){
        if (mPopupView != null && mPopupView.isShowing()) {
            closePopupWindowMenu();
        }
    }
}
