package com.torneza.newlink.fjh.activity.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.work.model.RecordVisitationProjectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A visit record's project item: its complete-phone link for a customer whose phone the server may give masked. */
@RunWith(RobolectricTestRunner.class)
public class FjhRecordVisationItemViewTest extends NewlinkTestBase {

    @Test
    public void theCompletePhoneLinkAsksForTheMaskedDigitsOnlyAndAFullPhoneOpensNothing() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FjhRecordVisationItemView item = new FjhRecordVisationItemView(host);
        item.setMode(1);
        RecordVisitationProjectBean project = new RecordVisitationProjectBean();
        project.customerName = "张三";
        project.customerPhoneType = 7;
        project.customerPhone = "13800001111";
        item.bindData(project);
        item.findViewById(R.id.tv_go_complete_phone).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        project.customerPhone = "138****1111";
        item.bindData(project);
        item.findViewById(R.id.tv_go_complete_phone).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
