package com.cydetec.alliance.config;

import android.content.Context;

import com.cydetec.alliance.FjhApi;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.model.FjhConfigInfoVo;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

/**
 * The FJH channel's settings (fjh/agent/common/indexconfig: switches, authentication page),
 * fetched after login and kept. Other channels have none.
 */
public class FjhConfig {
    public static final String KEY_FJH_CONFIG = "fjh_config_info";

    /** Fetches and stores the FJH settings; does nothing outside the FJH channel. */
    public static void loadFjhCongfig(Context context) {
        if (!PackageChannel.FJH.isCurrentChannel()) {
            return;
        }
        ServiceGenerator.createService(FjhApi.class).getConfigInfo()
                .enqueue(new LinkCallbackAdapter<Result<FjhConfigInfoVo>>(context, false) {
                    @Override
                    public void onResponse(Result<FjhConfigInfoVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect && result.data != null) {
                            SPManager.getInstance().save(KEY_FJH_CONFIG, result.data);
                        }
                    }
                });
    }

    /** The stored settings, or null before the first successful load. */
    public static FjhConfigInfoVo getConfigInfo() {
        return SPManager.getInstance().getObject(KEY_FJH_CONFIG, FjhConfigInfoVo.class);
    }
}
