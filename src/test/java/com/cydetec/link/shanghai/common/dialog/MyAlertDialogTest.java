package com.cydetec.link.shanghai.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.link.shanghai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The HR screens' alert dialog: message with buttons, or a list whose pick closes it. */
@RunWith(RobolectricTestRunner.class)
public class MyAlertDialogTest {

    @Test
    public void positiveButtonAnswersAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        MyAlertDialog dialog = new MyAlertDialog(activity)
                .setMessage("确认删除？")
                .setPositiveButton("删除", (d, which) -> clicks.add(which))
                .setNegativeButton("取消", null);
        dialog.show();
        assertEquals("确认删除？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listPickAnswersTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        MyAlertDialog dialog = new MyAlertDialog(activity)
                .setItems(new CharSequence[]{"主号", "副号"}, (d, which) -> picked.add(which));
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.lv_content);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(1, (int) picked.get(0));
    }
}
