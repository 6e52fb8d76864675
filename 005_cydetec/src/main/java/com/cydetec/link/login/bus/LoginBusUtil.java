package com.cydetec.link.login.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.router2.IRouter;
import com.cydetec.router2.Router;

/**
 * Screens of other modules that the login module opens, reached through their routes.
 */
public class LoginBusUtil {
    /** The host's home screen (com.telreza.fxb.ui.MainActivity). */
    public static final String URL_MAIN_ACTIVITY = "lianjiaatom://homepage";
    /** New-house module: register and find-password screens. */
    public static final String URL_NEWHOUSE_REGIST = "lianjiaatom://newhouse/register";
    public static final String URL_NEWHOUSE_FIND_PASSWORD = "lianjiaatom://newhouse/find/password";
    /** Extra key of the new-house find-password screen (FindPasswordActivity.EXTRA_PHONE_KEY). */
    public static final String EXTRA_PHONE_KEY = "phone_key";

    private LoginBusUtil() {
    }

    public static void startMainActivity(Context context) {
        Router.create(URL_MAIN_ACTIVITY).navigate(context);
    }

    public static void startNewHouseRegist(Context context) {
        Router.create(URL_NEWHOUSE_REGIST).navigate(context);
    }

    /**
     * Opens the new-house find-password screen with the phone number filled in; a requestCode
     * above 0 asks for a result.
     */
    public static void startNewHouseFindPwd(Activity activity, String phone, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE_KEY, phone);
        IRouter router = Router.create(URL_NEWHOUSE_FIND_PASSWORD).with(bundle);
        if (requestCode > 0) {
            router.requestCode(requestCode);
        }
        router.navigate(activity);
    }

    /**
     * Opens the login screen in a new task after a forced logout; msg is shown in a dialog and
     * errno is reported.
     */
    public static void startLoginActivity(Context context, String msg, int errno) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("DIALOG_MSG", msg);
        intent.putExtra("errno", errno);
        context.startActivity(intent);
    }
}
