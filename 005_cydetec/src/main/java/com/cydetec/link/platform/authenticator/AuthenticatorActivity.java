/*
 * Shows a 6-digit time-based password made from the stored Base32 secret with HMAC-SHA1 over
 * 60-second steps. The clock is shifted by a server time offset kept in SpInfoUtils.
 * CountdownRunnable ticks once a second on the main looper, shows the seconds left and creates a
 * new code when its counter reaches zero. On start the screen also asks the server whether the
 * secret is still valid, and sends the user back into setup if it is not. The sync action fetches
 * the server time, stores the offset and realigns both the code and the countdown.
 */
package com.cydetec.link.platform.authenticator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.model.SecretVerifyVo;
import com.cydetec.link.platform.authenticator.model.SecretVo;
import com.cydetec.link.platform.authenticator.otp.Base32String;
import com.cydetec.link.platform.authenticator.otp.PasscodeGenerator;
import com.cydetec.link.platform.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Response;

@Route("lianjiaatom://platform/authenticator")
public class AuthenticatorActivity extends PluginBaseActivity implements View.OnClickListener {

    private TextView mTextHint;
    private TextView mTextPassword;
    private TextView mTextReset;
    private TextView mTextSync;
    private CountdownRunnable mCountdownRunnable;

    public static void startActivity(Context context, int flags) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);
        bindView();
        mTextSync.setText(UIUtils.getColorCharSequence(getString(R.string.pl_authenticator_sync_hint),
                (getString(R.string.pl_authenticator_sync_hint_highlight)), "",
                UIUtils.getColor(R.color.main_color)));
        // Seeds the countdown with the seconds left in the current minute, so codes change when
        // the corrected clock turns over a minute.
        mCountdownRunnable = new CountdownRunnable(calSecondNow());
        mCountdownRunnable.startCountdown();
        verifySecret();
    }

    private void bindView() {
        mTextHint = (TextView) findViewById(R.id.tv_hint);
        mTextReset = (TextView) findViewById(R.id.tv_reset);
        mTextSync = (TextView) findViewById(R.id.tv_sync);
        mTextPassword = (TextView) findViewById(R.id.tv_password);
        mTextReset.setOnClickListener(this);
        mTextSync.setOnClickListener(this);
        findViewById(R.id.tv_copy_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed here and none of the actions
        // below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
        int id = v.getId();
        if (id == R.id.tv_copy_password) {
            ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // If no clipboard service is available, nothing is copied and no toast is shown.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(getClass().getSimpleName(),
                        mTextPassword.getText()));
                ToastUtilWrapper.toast(getString(R.string.pl_authenticator_copy_hint));
            }
        } else if (id == R.id.tv_reset) {
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setSubTitle(getString(R.string.pl_authenticator_reset_hint_title));
            dialog.setMessage(getString(R.string.pl_authenticator_reset_hint));
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)) return;
                    resetPin();
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else if (id == R.id.tv_sync) {
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            ((AuthenticatorApi) ServiceGenerator.createService(AuthenticatorApi.class)).getServerTime()
                    .enqueue(new LinkCallbackAdapter<Result<SecretVo>>(this) {
                        @Override
                        public void onResponse(Result<SecretVo> response, Response<?> rawResponse, Throwable t) {
                            super.onResponse(response, rawResponse, t);
                            // The progress bar is dismissed for every response, including
                            // failures; the offset is stored only when dataCorrect holds.
                            progressBar.dismiss();
                            if (dataCorrect) {
                                // The offset is server seconds minus local seconds. For example,
                                // server 1000 and local 990 store 10, so the corrected time runs
                                // 10 s ahead of the device clock.
                                SpInfoUtils.setAuthenticatorTimeDiff(response.data.timestamp - new Date().getTime()/1000);
                                mCountdownRunnable.setSecond(calSecondNow());  //更新剩余时间
                                ToastUtilWrapper.toast(R.string.pl_sync_success);
                            }
                        }
                    });
        }
    }

    private void updateCountdown(int second) {
        // The hint string must contain one %s with text after it. split drops a trailing empty
        // piece, and s[1] is then read directly.
        String[] s = getString(R.string.pl_authenticator_invalid_hint).split("%s");  //s的长度为2
        mTextHint.setText(UIUtils.getColorCharSequence(
                s[0], second+"s", s[1], UIUtils.getColor(R.color.main_color)));
    }

    private void updatePassword() {
        mTextPassword.setText(generateCode());
    }

    /**
     * 按与服务器的时间差校正当前时刻，计算当前动态密码剩余的有效秒数；
     * 与服务器同步时间后重新计算，使有效时间和服务器对齐
     */
    private int calSecondNow() {
        // The stored offset is in seconds, so it is scaled to milliseconds. Example: if the
        // corrected time falls at second 15 of its minute, the result is 45; at second 0 it is 60,
        // so the range is 1 to 60.
        long serverTime = new Date().getTime() + SpInfoUtils.getAuthenticatorTimeDiff() * 1000;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(serverTime);
        int second = cal.get(Calendar.SECOND);
        return 60 - second;
    }

    private void verifySecret() {
        //页面进来时校验当前的secret是否有效，如果无效，则要重设pin
        String serverProvideSecret = SpInfoUtils.getAuthenticatorSecret();
        ((AuthenticatorApi) ServiceGenerator.createService(AuthenticatorApi.class))
                .verifySecret(serverProvideSecret)
                .enqueue(new LinkCallbackAdapter<Result<SecretVerifyVo>>(this) {
                    @Override
                    public void onResponse(Result<SecretVerifyVo> response, Response<?> rawResponse, Throwable t) {
                        super.onResponse(response, rawResponse, t);
                        // Setup starts again only when the server clearly answers that the secret
                        // is invalid. A failed request leaves the current code on screen.
                        if (dataCorrect && !response.data.status) {
                            ToastUtilWrapper.toast(getString(R.string.pl_authenticator_invalid));
                            resetPin();
                            // Finishing after starting setup means the user returns to the caller,
                            // not to this screen with a dead secret.
                            finish();
                        }
                    }
                });
    }

    private void resetPin() {
        AuthSettingActivity.startActivity(this, 1);  //从第二步开始重新设置
    }

    private String generateCode() {
        //读取本地保存的secret，按分钟计算时间步
        String serverProvideSecret = SpInfoUtils.getAuthenticatorSecret();
        // The time step is whole minutes of corrected epoch seconds. For example, 125 s plus an
        // offset of 10 gives 135/60 = 2, the same minute boundary that calSecondNow counts down
        // to.
        final long time = (new Date().getTime()/1000 + SpInfoUtils.getAuthenticatorTimeDiff())/60;
        if(!TextUtils.isEmpty(serverProvideSecret)) {
            try {
                byte[] data = Base32String.decode(serverProvideSecret);
                Mac mac = Mac.getInstance("HMACSHA1");
                mac.init(new SecretKeySpec(data, ""));
                // Create the authenticator 6位数密码
                PasscodeGenerator passcodeGenerator = new PasscodeGenerator(mac, 6);
                // 封装到PasscodeGenerator算法中，生成6位数字验证码
                String authCode = passcodeGenerator.generateResponseCode(time);
                return authCode;
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Base32String.DecodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private class CountdownRunnable implements Runnable {
        private Handler mHandler;
        /**
         * Counts down from at most 60 to 1; the value 0 only marks that a new code is due on the
         * next tick.
         */
        private int mSecond;  //剩余秒数

        CountdownRunnable(int second) {
            mSecond = second;
            mHandler = new Handler(getMainLooper());
            // Runs updatePassword when the countdown is built, so a code is visible before the
            // first tick.
            updatePassword();
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            // Example: a tick with mSecond 1 shows "1s" and leaves 0; the next tick resets it to
            // 60, makes a new code and shows "60s".
            if (mSecond == 0) {
                mSecond = 60;
                updatePassword();
            }
            updateCountdown(mSecond--);
            // Removing pending posts before posting again keeps exactly one tick queued, so
            // repeated startCountdown or setSecond calls do not speed the clock up.
            stop();
            mHandler.postDelayed(this, 1000);
        }

        void startCountdown() {
            stop();
            mHandler.post(this);
        }

        void stop() {
            mHandler.removeCallbacks(this);
        }

        /**
         * Called after a sync. It regenerates the code with the new offset and restarts ticking
         * from the new remaining time at once.
         */
        public void setSecond(int second) {
            mSecond = second;
            updatePassword();
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable so that it does not keep running against a destroyed
        // activity.
        mCountdownRunnable.stop();
    }

}
