package com.cydetec.link.platform.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.util.IntentUtils;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.contract.ContractCameraActivity;
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.annotation.Param;

/**
 * Methods the platform serves to other modules and to web pages (M_platformRouteTable finds them
 * by name). A page's scheme action hands over its "context"; other values come from the request's
 * extras. Without a context the application's is used.
 */
public class PlatformRouterFunction {

    private PlatformRouterFunction() {
    }

    private static Context contextOf(Context context) {
        return context != null ? context : LibConfig.getContext();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent getCommonWebViewIntent(@Param("context") Context context, @Param("url") String url,
                                                @Param("title") String title) {
        return CommonWebViewActivity.getIntent(contextOf(context), url, title);
    }

    /** The camera of the e-signature (contract) flow. */
    public static Intent getStartContractCameraActivityIntent(@Param("context") Context context) {
        return ContractCameraActivity.getStartContractCameraIntent(contextOf(context));
    }

    public static Intent getRushiMainActivityIntent(@Param("context") Context context) {
        return new Intent(contextOf(context), RuShiMainActivity.class);
    }

    public static void startRushiMainActivity(@Param("context") Context context) {
        Context c = contextOf(context);
        start(c, getRushiMainActivityIntent(c));
    }

    public static void startAuthenticator(@Param("context") Context context) {
        Context c = contextOf(context);
        start(c, new Intent(c, AuthenticatorActivity.class));
    }

    /** The agent's profile page; ucId (or id) names the agent, none means the signed-in one. */
    public static void startUserProfile(@Param("context") Context context, @Param("ucId") String ucId,
                                        @Param("id") String id) {
        Context c = contextOf(context);
        Intent intent = new Intent(c, UserProfileActivity.class);
        intent.putExtra("id", TextUtils.isEmpty(ucId) ? id : ucId);
        start(c, intent);
    }

    public static void toast(@Param("text") String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtilWrapper.toast(text);
        }
    }

    public static void copyString(@Param("context") Context context, @Param("text") String text) {
        if (text != null) {
            ToolsUtils.copyString(contextOf(context), text);
        }
    }

    public static void gotoCallPhone(@Param("context") Context context, @Param("phone") String phone) {
        IntentUtils.gotoCallPhone(contextOf(context), phone);
    }

    /** The SMS editor addressed to the phone, with the text when one is given. */
    public static void gotoSendMessage(@Param("context") Context context, @Param("phone") String phone,
                                       @Param("text") String text) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        if (text != null) {
            intent.putExtra("sms_body", text);
        }
        start(contextOf(context), intent);
    }

    /** The page (activity) whose web content asked to close. */
    public static void closeTheCurrentPage(@Param("context") Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
