package com.cydetec.link.platform.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import com.cydetec.alliance.AllianceTestBase;
import org.junit.After;

/** The QR pay page counts down the pay code's time, polls the order and says when it ran out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContractQRPayWayActivityTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        server.answer("pay/appQueryScany/queryScanyStatus", "{\"errno\":0,\"data\":{\"orderStatus\":0}}");
    }

    @After
    public void tearDown() throws Exception {
        AllianceTestSupport.settle(); // polls still on their way are answered while the server is up, not failed in a later test
    }

    @Test
    public void showsTheCountdownAndTheTimeout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractQRPayWayActivity.class)
                .putExtra(ContractQRPayWayActivity.QR_PAY_WAY, "{\"orderId\":\"o1\",\"scanPayUrl\":\"https://pay.example/q/o1\","
                        + "\"expireTime\":120,\"amount\":\"100.00\",\"moneyTypeDesc\":\"定金\",\"receiveAccountName\":\"一店\"}")
                .putExtra(ContractQRPayWayActivity.CONTRACT_ID, "HT-001");
        ActivityController<ContractQRPayWayActivity> controller =
                Robolectric.buildActivity(ContractQRPayWayActivity.class, intent).setup();
        ContractQRPayWayActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView timer = activity.findViewById(R.id.tv_count_down_timer);
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("0[12]:[0-5]\\d"));
        assertEquals("HT-001", ((TextView) activity.findViewById(R.id.tv_contract_no_content)).getText().toString());
        assertEquals("100.00", ((TextView) activity.findViewById(R.id.tv_pay_money_count)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.pl_iv_wechat_pay_qrcode)).getDrawable());

        // it polls the order while the code is valid
        AllianceTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.lastRequest("pay/appQueryScany/queryScanyStatus") != null;
        });
        assertEquals("o1", server.lastRequest("pay/appQueryScany/queryScanyStatus").query.get("orderId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertEquals(activity.getString(R.string.pl_pay_timeout), timer.getText().toString());
        // closing the page cancels the polls still on their way, as leaving it does in the program
        controller.pause().stop().destroy();
    }
}
