/*
 * Opens the mini-program code card with a page, params and type 2. It checks the form of the code
 * request, and the agent name in the introduction. It also tests the introduction dialog's length
 * limit and trimming, and the ProgressLayout's error state when the request fails. open returns
 * the controller rather than the activity, so the first test can take the page through pause, stop
 * and destroy itself.
 */
package com.cydetec.link.platform.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.platform.R;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceAppTestBase;

/** The mini-program code card: the code it asks the server for, the introduction and its limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiniCodeEditActivityTest extends AllianceAppTestBase {
    /**
     * KEY_PAGE and KEY_TYPE are expected back in the request form as page and xcx_type; the params
     * extra is not checked.
     */
    private ActivityController<MiniCodeEditActivity> open() {
        Bundle extras = new Bundle();
        extras.putString(MiniCodeEditActivity.KEY_PAGE, "pages/store/index");
        extras.putString(MiniCodeEditActivity.KEY_PARAMS, "agentId=1000000026012345");
        extras.putInt(MiniCodeEditActivity.KEY_TYPE, 2);
        return AllianceTestSupport.openController(MiniCodeEditActivity.class, "lianjiaatom://platform/minicodeedit", extras);
    }

    @Test
    public void asksForTheCodeAndEditsTheIntroduction() throws Exception {
        server.answer("condense/miniprogram/createqrcodeurl", "{\"errno\":0,\"data\":{\"qrcodeUrlOutside\":\"http://127.0.0.1/code.png\"}}");
        ActivityController<MiniCodeEditActivity> controller = open();
        MiniCodeEditActivity activity = controller.get();
        // The code request arrives some time after open, so the test waits for it and then reads
        // its fields from the recorded form, not the query.
        AllianceTestSupport.await(() -> server.lastRequest("condense/miniprogram/createqrcodeurl") != null);
        LocalServer.Recorded request = server.lastRequest("condense/miniprogram/createqrcodeurl");
        assertEquals("pages/store/index", request.form.get("page"));
        assertEquals("2", request.form.get("xcx_type"));
        TextView introduction = activity.findViewById(R.id.tv_introduction);
        assertTrue(introduction.getText().toString().contains("王经纪"));

        activity.findViewById(R.id.tv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.et_self_introduction);
        // This text is 21 characters. The dialog refuses it with the exceed-limit toast and stays
        // open, so the same dialog can be reused for the next try.
        edit.setText("一二三四五六七八九十一二三四五六七八九十多");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(activity.getString(R.string.pl_exceed_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Seven characters between two spaces: accepted, and shown without the spaces.
        edit.setText(" 专注朝阳二手房 ");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("专注朝阳二手房", introduction.getText().toString());
        // closing the page cancels its code request (and the code's image load) if still on the way
        controller.pause().stop().destroy();
    }

    @Test
    public void badAnswerShowsTheErrorView() throws Exception {
        server.answer("condense/miniprogram/createqrcodeurl", "{\"errno\":500,\"error\":\"生成失败\"}");
        final MiniCodeEditActivity activity = open().get();
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        // An errno of 500 must put the layout into NET_ERROR, and the state is awaited because the
        // answer comes asynchronously.
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.NET_ERROR);
    }
}
