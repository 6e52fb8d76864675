/*
 * Lists the receive and refund money entries for one contract and lets the user open the upload
 * screen for an entry. onDataLoading fetches the whole list in one request for the contract id in
 * the arguments. It ends with setDataLoadFinish for data, empty or server-error results, and with
 * setLoadError when dataCorrect is false. The inner adapter binds each PaidUpVo to a row, and
 * checkAccount picks both the status text and the action label. Taps on that action label come
 * back through this fragment's OnItemClickListener and open ContractReceiveUploadActivity with the
 * entry.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListViewFragment;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.itf.SubOnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PaidUpVo;

import retrofit2.Response;

/**
 * Implements OnItemClickListener so the adapter can send action-label taps back to
 * onItemClick(int, Object, View).
 */
public class ContractReceiveRefundMoneyListFragment extends BaseLinkListViewFragment<PaidUpVo> implements OnItemClickListener {


    /**
     * The activity's startActivity puts the contract id under this key.
     */
    public final static String KEY_CONTARCT_ID_RECEIVE_REFUND = "contract_id";
    private ContractReceiveRefundMoneyListAdapter mAdatpter;
    private LinkTitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.fragment_contract_receives_refund_money_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTitleBar = view.findViewById(R.id.title_bar);
        return view;
    }

    @Override
    protected BaseDataAdapter<PaidUpVo> createAdapter() {
        // The fragment passes itself as the click listener for the adapter's action labels.
        mAdatpter = new ContractReceiveRefundMoneyListAdapter(getActivity(), this);
        return mAdatpter;
    }

    @Override
    protected void onDataLoading(boolean isRefresh, int pageStart, int nextPageStart) {
        // getArguments() is used without a check, so the fragment must be created with arguments,
        // as the hosting activity does.
        String contract_id = getArguments().getString(KEY_CONTARCT_ID_RECEIVE_REFUND);
        if (!TextUtils.isEmpty(contract_id)) {
            // pageStart and nextPageStart are not sent, so all entries arrive in a single
            // response.
            ServiceGenerator.createService(ContractApi.class).getContractReceivesRefundMoneyList(contract_id).enqueue(new LinkCallbackAdapter<Result<ListVo<PaidUpVo>>>(getContext()) {
                @Override
                public void onResponse(Result<ListVo<PaidUpVo>> paidUpResult, Response<?> response, Throwable t) {
                    super.onResponse(paidUpResult, response, t);
                    // If dataCorrect is false, the list shows its load error; otherwise each
                    // branch below ends with setDataLoadFinish.
                    if (dataCorrect) {
                        // errno 0 with data passes voList on; errno 0 without data, or any nonzero
                        // errno, finishes with null.
                        if (paidUpResult.errno == 0) {
                            if (paidUpResult.data != null) {
                                setDataLoadFinish(paidUpResult.data.voList);
                            } else {
                                setDataLoadFinish(null);
                            }
                        } else {
                            // A non-empty server error message is shown as a toast before the list
                            // finishes empty.
                            if (!TextUtils.isEmpty(paidUpResult.error)) {
                                ToastUtilWrapper.toast(paidUpResult.error);
                            }
                            setDataLoadFinish(null);
                        }
                    } else {
                        setLoadError();
                    }
                }
            });
        } else {
            // Without a contract id no request is made; the toast reports it, and finishing with
            // null ends the loading state.
            ToastUtilWrapper.toast("获取合同订单号失败");
            setDataLoadFinish(null);
        }
    }

    /**
     * Row taps do nothing; only the action label reacts, through the listener method below.
     */
    @Override
    protected void onItemClick(View view, int position, PaidUpVo paidUpVo) {

    }

    @Override
    public void onItemClick(int position, Object item, View view) {
        // The item is the PaidUpVo that bindView gave to SubOnItemClickListener, and it is sent to
        // the upload screen under the key "data".
        PaidUpVo vo = (PaidUpVo) item;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", vo);
        IntentUtils.goToActivity(getContext(), ContractReceiveUploadActivity.class, bundle);
    }


    /**
     * Binds PaidUpVo entries to list rows. The checkAccount value decides both whether a status
     * text appears and which action label is shown.
     */
    public class ContractReceiveRefundMoneyListAdapter extends ResourceListAdapter<PaidUpVo> {
        private OnItemClickListener onItemClickListener;

        private String[] mCheckAccountState;
        private String[] mCheckAccountName;

        public ContractReceiveRefundMoneyListAdapter(Context context, OnItemClickListener onItemClickListener) {
            super(context, R.layout.activity_contract_receive_refund_money_list_item);
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void bindView(View view, int position, PaidUpVo vo) {
            ViewHolder holder;
            // The holder is kept in the view's tag, so recycled rows skip the findViewById
            // lookups.
            if (view.getTag() == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //收/退款ID
            holder.tv_receive_money_id.setText("收款ID:" + StringUtil.trim(vo.id));
            //收/退款标致
            if (vo.dataType != null && "收".equals(vo.dataType)) {
                holder.tv_contact_shou.setVisibility(View.VISIBLE);
                holder.tv_contact_tui.setVisibility(View.GONE);
            } else {
                holder.tv_contact_tui.setVisibility(View.VISIBLE);
                holder.tv_contact_shou.setVisibility(View.GONE);
            }
            //收退款金额
            holder.tv_money_content.setText(DecimalUtil.round(vo.amount, 2) + " ");
            //自定义收退款类型
            holder.tv_custom_type_content.setText(StringUtil.trim(vo.payOrReceiveType));
            //收退款方式
            holder.tv_payment_type_content.setText(StringUtil.trim(vo.payType));
            // 流水校验状态
            mCheckAccountState = UIUtils.getStringArray(R.array.check_account_state);
            mCheckAccountName = UIUtils.getStringArray(R.array.check_account_name);
            // checkAccount from 0 to 3 shows mCheckAccountState[checkAccount]; negative values or
            // values of 4 and above hide the status.
            if (vo.checkAccount >= 0 && vo.checkAccount < 4) {
                holder.tv_flow_state.setVisibility(View.VISIBLE);
                holder.tv_flow_state.setText(mCheckAccountState[vo.checkAccount]);
            } else {
                holder.tv_flow_state.setVisibility(View.GONE);
            }
            //立即上传凭证
            if (vo.checkAccount > 0 && vo.checkAccount < 4) {
                holder.tv_see_detail.setVisibility(View.VISIBLE);
                holder.tv_see_detail.setText(mCheckAccountName[vo.checkAccount - 1]);
            } else {
                holder.tv_see_detail.setVisibility(View.GONE);
            }
            // The listener is set even when the label is hidden, and it carries this row's
            // position and entry.
            holder.tv_see_detail.setOnClickListener(new SubOnItemClickListener(position, vo, onItemClickListener));
            //提交时间，付款时间，到账时间
            holder.tv_flow_time_year_month1.setText(StringUtil.trim(vo.commitDate));
            holder.tv_flow_time_year_month2.setText(StringUtil.trim(vo.payDate));
            holder.tv_flow_time_year_month3.setText(StringUtil.trim(vo.checkDate));
        }


        /**
         * Caches the row's text views, one field per bound value.
         */
        public class ViewHolder {
            private TextView tv_receive_money_id;//收退款ID
            private TextView tv_contact_tui;//退款标致
            private TextView tv_contact_shou;//收款标致
            private TextView tv_flow_state;//流水状态
            private TextView tv_money_content;//金额
            private TextView tv_payment_type_content;//收款方式
            private TextView tv_custom_type_content;//自定义收款类型
            private TextView tv_see_detail;//立即上传
            private TextView tv_flow_time_year_month1;//提交时间
            private TextView tv_flow_time_year_month2;//付款时间
            private TextView tv_flow_time_year_month3;//到账时间


            /**
             * Each lookup runs once per row view, when bindView finds no tag yet.
             */
            ViewHolder(View view) {
                tv_receive_money_id = view.findViewById(R.id.tv_receive_money_id);
                tv_contact_tui = view.findViewById(R.id.tv_contact_tui);
                tv_contact_shou = view.findViewById(R.id.tv_contact_shou);
                tv_flow_state = view.findViewById(R.id.tv_flow_state);
                tv_money_content = view.findViewById(R.id.tv_money_content);
                tv_payment_type_content = view.findViewById(R.id.tv_payment_type_content);
                tv_custom_type_content = view.findViewById(R.id.tv_custom_type_content);
                tv_see_detail = view.findViewById(R.id.tv_see_detail);
                tv_flow_time_year_month1 = view.findViewById(R.id.tv_flow_time_year_month1);
                tv_flow_time_year_month2 = view.findViewById(R.id.tv_flow_time_year_month2);
                tv_flow_time_year_month3 = view.findViewById(R.id.tv_flow_time_year_month3);
            }
        }
    }
}
