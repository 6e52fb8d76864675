/*
 * Fetches three configs from HomeApi and stores each before asking for the next: the global config
 * goes into UIConfig, the index config into IndexConfigSPUtil, and the main page resources into
 * MainPageConfigSPUtil. Each step starts the next one only from inside its own response callback.
 * That fixes the order, and a failed step ends the chain. The caller's two actions are the only
 * state the steps share, passed down as arguments.
 */
package com.cydetec.link.login.activity;

import android.content.Context;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.HomeApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.IndexConfigSPUtil;
import com.cydetec.link.login.utils.MainPageConfigSPUtil;
import com.cydetec.link.login.utils.UIConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Response;

/**
 * Loads the configs the main screen needs before it opens (this module's version of the helper:
 * 001_com's BeforeMainHelper.kt is another version that stores into the alliance library).
 * Three requests run in sequence: the global config, then the index config, then the main page
 * resources; each is stored, and doAfterSuccess runs once the last one is stored. Only a failure of
 * the first step calls doAfterFail; later failures show a toast.
 */
public class BeforeMainHelper {

    /**
     * Same chain with no failure action, so a failed first step ends either silently or with the
     * no-data toast.
     */
    public static void loadConfigInfo(Context context, Function0<Unit> doAfterSuccess) {
        loadConfigInfo(context, doAfterSuccess, null);
    }

    public static void loadConfigInfo(final Context context, final Function0<Unit> doAfterSuccess,
                                      final Function0<Unit> doAfterFail) {
        ServiceGenerator.createService(HomeApi.class).getConfigInfo(null)
                .enqueue(new LinkCallbackAdapter<Result<ConfigInfoVo>>(context) {
                    @Override
                    public void onResponse(Result<ConfigInfoVo> result, Response<?> response, Throwable throwable) {
                        // The adapter's own handling runs first, and dataCorrect is read only
                        // after it.
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            // A correct answer without data still counts as a failure: the toast
                            // is shown and then doAfterFail runs, because the return below is
                            // skipped.
                            if (result.data != null) {
                                UIConfig.getInstance().saveUIConfig(result.data);
                                loadIndexConfig(context, doAfterSuccess);
                                // Returning here keeps doAfterFail from running once the chain has
                                // moved on to the index config.
                                return;
                            }
                            ToastUtilWrapper.toast(R.string.m_c_error_no_data);
                        }
                        // Reached both for an incorrect answer and for empty data. With the
                        // two-argument overload doAfterFail is null and nothing more happens.
                        if (doAfterFail != null) {
                            doAfterFail.invoke();
                        }
                    }
                });
    }

    static void loadIndexConfig(final Context context, final Function0<Unit> doAfterSuccess) {
        ServiceGenerator.createService(HomeApi.class).getIndexConfigInfo(null)
                .enqueue(new LinkCallbackAdapter<Result<IndexConfigVo>>(context) {
                    @Override
                    public void onResponse(Result<IndexConfigVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // Both checks must pass before anything is saved. Otherwise the chain
                        // stops here with a toast, and neither of the caller's actions runs.
                        if (dataCorrect && result.data != null) {
                            IndexConfigSPUtil.getInstance().saveIndexConfig(result.data);
                            loadMainPageConfig(context, doAfterSuccess);
                        } else {
                            ToastUtilWrapper.toast(R.string.m_c_error_no_data);
                        }
                    }
                });
    }

    static void loadMainPageConfig(final Context context, final Function0<Unit> doAfterSuccess) {
        ServiceGenerator.createService(HomeApi.class).getMainPageResourceConfig()
                .enqueue(new LinkCallbackAdapter<Result<MainpageConfigVo>>(context) {
                    @Override
                    public void onResponse(Result<MainpageConfigVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect && result.data != null) {
                            MainPageConfigSPUtil.getInstance().saveMainPageConfig(result.data);
                            // This is the only place doAfterSuccess runs, and it is invoked
                            // without a null check, so callers must pass one.
                            doAfterSuccess.invoke();
                        } else {
                            ToastUtilWrapper.toast(R.string.m_c_error_no_data);
                        }
                    }
                });
    }
}
