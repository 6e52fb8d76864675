package com.cydetec.link.customer.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.VROnlineDaiKanHouseBean;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.bean.HouseVRBean;
import com.cydetec.link.customer.im.model.HouseVRInfo;
import com.cydetec.router2.annotation.Route;

import retrofit2.Response;

/**
 * 选择客户列表页
 */
@Route("lianjiaatom://customer/selectList")
public class CustomerSelectListActivity extends PluginSimpleLinkListActivity<CustomerVo> {
    private ProgressLayout mProgressLayout;
    private Bundle mToShareBundle;


    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, CustomerSelectListActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getLinkCall already sees the extras if the base class
        // starts loading during onCreate.
        mToShareBundle = this.getIntent().getExtras();
        super.onCreate(savedInstanceState);
        this.initSelfView();
        this.mProgressLayout.setNoContentInfo(this.getString(R.string.cu_no_lj_customer_hint));
    }

    protected int getLayoutResId() {
        return R.layout.cu_activity_customer_list;
    }

    protected HttpCall<Result<ListVo<CustomerVo>>> getLinkCall(int page, int pageSize) {
        CustomerApi api = (CustomerApi) ServiceGenerator.createService(CustomerApi.class);
        int type;
        // Without any extras the list type falls back to 1. With extras but no "type" key, getInt
        // yields 0.
        if (this.mToShareBundle != null) {
            type = this.mToShareBundle.getInt("type");
        } else {
            type = 1;
        }

        return api.chooseCustomerListResult(type);
    }

    protected BaseDataAdapter<CustomerVo> createAdapter() {
        return new CustomerListAdapter(this, this);
    }

    /**
     * The same extras bundle that opened this page is forwarded to the chat.
     * startActivity(Context, int) sets only "type", so msg_type reads 0 there and the plain chat
     * branch is taken.
     */
    protected void onItemClick(View view, int position, final CustomerVo customerVo) {

        int msgTpye = mToShareBundle != null ? mToShareBundle.getInt("msg_type") : 0;
        String msgContent = mToShareBundle != null ? mToShareBundle.getString("msg_content") : null;

        // For msg_type 2 the VR house details are fetched again for the chosen customer before the
        // chat opens, so the shared card carries current data.
        if (msgTpye == 2) {
            final VROnlineDaiKanHouseBean vrInfo = JsonTools.fromJson(msgContent, VROnlineDaiKanHouseBean.class);
            mProgressLayout.showLoading();
            // 获取最新的VR房源信息
            ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).getVRHouseUrl(vrInfo.houseDictionaryID,
                    vrInfo.houseCode, customerVo.uid).enqueue(new LinkCallbackAdapter<Result<HouseVRInfo>>(this) {
                @Override
                public void onResponse(Result<HouseVRInfo> result, Response<?> response, Throwable e) {
                    super.onResponse(result, response, e);
                    // The loading view is cleared before any check, so it also goes away on errors
                    // and empty replies.
                    mProgressLayout.showContent();
                    if (!this.dataCorrect) {
                        return;
                    }

                    // With no house info no chat is opened. The user only sees a server-error
                    // toast.
                    if (result.data == null || result.data.houseInfo == null) {
                        ToastUtilWrapper.toast(R.string.error_server);
                        return;
                    }
                    HouseVRBean houseInfo = result.data.houseInfo;
                    vrInfo.houseName = houseInfo.name;
                    vrInfo.houseCode = houseInfo.id;
                    vrInfo.houseDictionaryID = houseInfo.houseId;
                    vrInfo.area = houseInfo.area.floatValue();
                    vrInfo.houseBedroomCount = houseInfo.bedroomAmount;
                    vrInfo.houseHallCount = houseInfo.parlorAmount;
                    vrInfo.orientation = houseInfo.face;
                    vrInfo.desc = houseInfo.desc;
                    vrInfo.communityName = houseInfo.communityName;
                    vrInfo.houseImgUrl = houseInfo.img;
                    vrInfo.schemeUrl = result.data.vrUrl;
                    // Overwrites msg_content in the forwarded bundle with the refreshed card,
                    // serialized back to JSON.
                    mToShareBundle.putString("msg_content", GsonUtils.getInstance().toJson(vrInfo));
                    CommonMethodRouterUtil.goToChat(customerVo.uid, mToShareBundle);

                }
            });


        } else {
            CommonMethodRouterUtil.goToChat(customerVo.uid, this.mToShareBundle);
        }

    }


    private void initSelfView() {
        this.mProgressLayout = (ProgressLayout) this.findViewById(R.id.progress_layout);
    }

}
