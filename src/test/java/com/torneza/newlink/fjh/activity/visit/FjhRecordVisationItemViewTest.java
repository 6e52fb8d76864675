/*
 * Builds the visit-record item view on a bare activity and binds beans to it directly. One test
 * checks that the complete-phone link opens a dialog only when the phone is masked. The other
 * binds a RecordDetailInfo in mode 3, then checks that the project data the view hands back
 * survives being written to a Parcel and read back.
 */
package com.torneza.newlink.fjh.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.work.model.RecordDetailInfo;
import com.torneza.newlink.ui.work.model.RecordVisitationProjectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A visit record's project item: its complete-phone link for a customer whose phone the server may give masked, and its record going through a Bundle. */
@RunWith(RobolectricTestRunner.class)
public class FjhRecordVisationItemViewTest extends NewlinkTestBase {

    /**
     * In mode 1 with phone type 7, a full number opens no dialog, while its masked form opens one.
     */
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
        // No dialog has been shown in this test yet, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());

        // Rebinding the same bean with starred middle digits makes the link ask for the missing
        // digits.
        project.customerPhone = "138****1111";
        item.bindData(project);
        item.findViewById(R.id.tv_go_complete_phone).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A RecordDetailInfo bound in mode 3 is returned by getProjectData as a
     * RecordVisitationProjectBean holding the record in uploadInfo.
     */
    @Test
    public void aReopenedRecordWithItsConsultantGoesThroughABundle() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FjhRecordVisationItemView item = new FjhRecordVisationItemView(host);
        item.setMode(3);
        RecordDetailInfo record = new RecordDetailInfo();
        record.visitId = "v1";
        record.customerName = "张三";
        record.consultant = new RecordDetailInfo.ConsultantBean();
        record.consultant.id = "k1";
        record.consultant.name = "李顾问";
        item.bindData(record);

        // Writing the bundle to a parcel and reading it back forces real serialization, so every
        // nested object, the consultant included, has to be Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item.getProjectData());
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader resolves the bean classes while the bundle is read.
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        RecordVisitationProjectBean copy = (RecordVisitationProjectBean) back.getSerializable("data");
        // The copy keeps the record with its visit id and its consultant's name.
        assertEquals("v1", copy.uploadInfo.visitId);
        assertEquals("李顾问", copy.uploadInfo.consultant.name);
    }
}
