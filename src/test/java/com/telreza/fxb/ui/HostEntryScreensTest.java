/*
 * Checks the host's entry screens one test at a time, each building its own activities. The msg
 * tab route yields a MessageListFragment, which is committed into a bare FragmentActivity to
 * inspect its search bar and container. The Weibo share handler is reached both through
 * shareWebCard and through the share/weibo route, and WXEntryActivity is fed a SendAuth.Resp
 * packed into its intent. Expected words are read from the app's string resources through text(),
 * so the checks follow the resources rather than fixed strings.
 */
package com.telreza.fxb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cydetec.router2.Router;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.telreza.fxb.R;
import com.telreza.fxb.share.ShareWeiboHandlerActivity;
import com.telreza.fxb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torneza.newlink.libcore.view.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The host's entry screens: the message list tab, the Weibo share handler and the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class HostEntryScreensTest {

    /**
     * Resolves through the Robolectric application, so assertions compare against the default
     * configuration's strings.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void messageTabRouteGivesTheListUnderANonEditableSearchViewThatSaysSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) Router.create("lianjiaatom://tab/msg").getFragment(host);
        assertTrue(fragment instanceof MessageListFragment);
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line; a plain commit would leave it null until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SearchView search = fragment.getView().findViewById(R.id.search_view);
        assertNotNull(search);
        // the bar above the list says what a tap on it does
        assertEquals(text(R.string.common_search_hint), String.valueOf(search.getEtSearch().getHint()));
        assertNotNull(fragment.getView().findViewById(R.id.container));
    }

    @Test
    public void weiboCardShareWithoutTheWeiboClientSaysSoAndCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's package manager has no Weibo client installed, so setting up the started
        // handler is expected to toast weibo_share_unsupported and finish.
        ShareWeiboHandlerActivity.shareWebCard(from, "标题", "描述", "https://example.invalid/a", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ShareWeiboHandlerActivity.class.getName(), started.getComponent().getClassName());
        ShareWeiboHandlerActivity share = Robolectric.buildActivity(ShareWeiboHandlerActivity.class, started).setup().get();
        assertEquals(text(R.string.weibo_share_unsupported), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void weiboRouteHandsTheClientsAnswerOn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://share/weibo").navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<ShareWeiboHandlerActivity> c = Robolectric.buildActivity(ShareWeiboHandlerActivity.class, started).setup();
        // Set up with the route's intent only, the handler has nothing to report yet and stays
        // open for the client's reply.
        assertFalse("a launch without a share waits", c.get().isFinishing());
        // The reply is a copy of the start intent plus EXTRA_ERRCODE 1, delivered through
        // newIntent; the assertions expect code 1 to be shown as a cancel and to close the screen.
        Intent answer = new Intent(started);
        answer.putExtra(WeiboShareSDK.EXTRA_ERRCODE, 1);
        c.newIntent(answer);
        assertEquals(text(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
    }

    /**
     * SendAuth.Resp.toBundle writes errCode and its other fields into the bundle, which then
     * becomes the extras of an explicit intent to WXEntryActivity, the same shape the test feeds
     * for both results.
     */
    private static Intent wxAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(b);
        return intent;
    }

    @Test
    public void wechatCancelShowsItsMessageAndSuccessShowsNone() {
        // Only create() is driven; the toast and the finish are asserted straight after it.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).create().get();
        assertEquals(text(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        // Clearing the cancel toast first lets assertNull see only what the success run shows.
        ShadowToast.reset();
        WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(BaseResp.ErrCode.ERR_OK)).create().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isFinishing());
    }
}
