package com.cydetec.link.shanghai.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.view.WheelView;
import com.cydetec.link.shanghai.support.picker.MulPickerView;
import com.cydetec.link.shanghai.support.picker.interfaces.IWheelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The HR pickers at the bottom of the screen: one wheel, and linked wheels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogBuilderTest {

    static IWheelData item(final String text) {
        return new IWheelData() {
            @Override
            public String getShowText() {
                return text;
            }
        };
    }

    @Test
    public void listPickerConfirmsTheWheelsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] picked = new Object[2];
        new ListPickerDialogBuilder(activity).setTitle("Leave type").setData(Arrays.asList("annual", "sick", "personal"))
                .setInitSelected(1).setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String value, int index) {
                        picked[0] = value;
                        picked[1] = index;
                    }
                }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheelview);
        assertEquals("sick", wheel.getSeletedItem());
        wheel.setSeletion(2);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("personal", picked[0]);
        assertEquals(2, picked[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linkedSecondWheelFollowsTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IWheelData> cities = Arrays.asList(item("Shanghai"), item("Beijing"));
        List<List<IWheelData>> districts = new ArrayList<>();
        districts.add(Arrays.asList(item("Pudong"), item("Xuhui")));
        districts.add(Arrays.asList(item("Haidian"), item("Chaoyang"), item("Dongcheng")));
        final MulPickerView.SelectItem[][] picked = new MulPickerView.SelectItem[1][];
        new MulPickerDialogBuilder(activity).setTitle("Area").setData(cities, districts).setInitSelected(1, 2)
                .setListPickerCallback(new MulPickerDialogBuilder.MulPickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(MulPickerView.SelectItem... selectItems) {
                        picked[0] = selectItems;
                    }
                }).create().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(1, picked[0][0].getPos());
        assertEquals("Dongcheng", picked[0][1].getData().getShowText());
    }
}
