/*
 * Shows the paid contract's id from the intent and closes on either the title bar's back button or
 * the done button. QRCodePaySuccessEvent is posted from onCreate, so the event goes out each time
 * the page is created, including when it is recreated.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;

/**
 * Tells that the QR code payment of a contract went through, and posts QRCodePaySuccessEvent so
 * the money entry page behind closes.
 */
public class ContractQRPaySuccessActivity extends PluginBaseActivity {
    private static final String CONTRACT_ID = "contract_id";

    /**
     * This is the only way the contract id reaches the page; a null id leaves the number text
     * empty.
     */
    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, ContractQRPaySuccessActivity.class);
        intent.putExtra(CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_contract_qr_pay_success);
        ((TextView) findViewById(R.id.tv_contract_no_content)).setText(getIntent().getStringExtra(CONTRACT_ID));
        // One listener serves both ways out, so back and done act alike.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ((LinkTitleBar) findViewById(R.id.title_bar)).setOnLeftClickListener(close);
        findViewById(R.id.btn_done).setOnClickListener(close);
        PluginEventBusUtil.post(new QRCodePaySuccessEvent());
    }
}
