/*
 * An empty-layout activity that hosts ContractReceiveRefundMoneyListFragment. It passes its intent
 * extras on as the fragment's arguments, so the contract id set by startActivity reaches the
 * fragment under that fragment's key.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.platform.R;

/**
 * 合同收退款流水列表入口
 */
public class ContractReceiveRefundMoneyListActivity extends PluginBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_empty supplies the R.id.container view that the fragment is added into.
        setContentView(R.layout.activity_empty);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, Fragment.instantiate(this, ContractReceiveRefundMoneyListFragment.class.getName(), getIntent().getExtras()))
                .commit();
    }

    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, ContractReceiveRefundMoneyListActivity.class);
        // The fragment's own key constant is used, so its getArguments() lookup finds this value.
        intent.putExtra(ContractReceiveRefundMoneyListFragment.KEY_CONTARCT_ID_RECEIVE_REFUND, contractId);
        context.startActivity(intent);
    }
}
