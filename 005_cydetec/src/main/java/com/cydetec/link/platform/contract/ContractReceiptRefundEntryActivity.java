/*
 * Hosts either the receipt entry fragment or the refund entry fragment for one contract, chosen by
 * the "type" extra, and sets the matching title. The activity registers with the plugin event bus
 * in onCreate and unregisters in onDestroy. In between, a QR-code pay success event or a
 * timeout-cancel event closes it. The back button on the title bar also closes it, unless the
 * analytics bridge consumes the click.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

/**
 * 合同付款 创建付款交易Activity
 */
public class ContractReceiptRefundEntryActivity extends PluginBaseActivity {
    /**
     * Used as both the intent extra key and the fragment argument key.
     */
    public static final String CONTRACTID = "contractId";
    private static final String TYPE = "type";
    /**
     * Values for the "type" extra; any value other than RECEIPT, including REFUNDS, selects the
     * refund screen.
     */
    public static final int RECEIPT = 101;
    public static final int REFUNDS = 102;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private LinkTitleBar mTitleBar;
    /**
     * Stays RECEIPT when the intent carries no "type" extra.
     */
    int receiptType = RECEIPT;
    String mContractId;

    public static void startActivity(Context context, int type, String contractId) {
        Intent intent = new Intent(context, ContractReceiptRefundEntryActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CONTRACTID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets the @Subscribe handlers below receive events for the whole time
        // the activity lives.
        PluginEventBusUtil.register(this);
        // Intent extras are read before the fragment is built, because initTitleBarAndFragment
        // passes mContractId to it.
        init();
        setContentView(R.layout.activity_contract_receipt_entry);
        // bindView must run after setContentView so that findViewById can see the layout, and
        // before the title bar is used.
        bindView();
        initTitleBarAndFragment();
    }

    private void bindView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
    }

    private void init() {
        receiptType = getIntent().getIntExtra(TYPE, RECEIPT);
        mContractId = getIntent().getStringExtra(CONTRACTID);
    }

    private void initTitleBarAndFragment() {
        if (receiptType == RECEIPT) {
            mTitleBar.setTitleText(getResources().getString(R.string.contract_receipt_entry));
            // The chosen fragment goes into the contract_receipt_entry_fragment container, with
            // the contract id in its arguments.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contract_receipt_entry_fragment, ContractReceiptEntryFragment.getInstance(mContractId))
                    .commit();
        } else {
            mTitleBar.setTitleText(getResources().getString(R.string.contract_refunds_entry));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contract_receipt_entry_fragment, ContractRefundEntryFragment.getInstance(mContractId))
                    .commit();
        }
        mTitleBar.setPadding(0, 0, 0, 0);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed, and
                // the activity stays open.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    /**
     * A successful QR-code payment closes the entry screen.
     */
    @Subscribe
    public void onQRCodePaySuccess(QRCodePaySuccessEvent event) {
        finish();
    }

    /**
     * A QR-code payment that times out or is cancelled also closes the screen.
     */
    @Subscribe
    public void onQRCodePayTimeoutCancel(QRCodePayTimeoutCancelEvent event) {
        finish();
    }

}
