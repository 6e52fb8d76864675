/*
 * Holds the action-URL constants for the new-house message list and a loader for the
 * official-account configuration. loadIMConfig fetches that configuration and stores it in
 * SpInfoUtils. It then passes the ucId of each top-list account to ImEventUtils.createConv.
 */
package com.cydetec.link.login.utils;

import android.content.Context;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.HomeApi;
import com.cydetec.link.login.model.OfficialAccountConfigVo;

import retrofit2.Response;

public class LoginUtils {

    /**
     * All three URLs share the NEWHOUSE_LOCAL_PREFIX scheme. IndexConfigSPUtil matches message
     * items against the house-dynamic URL by prefix.
     */
    public interface NEWHOUSE_MSGLIST_ACTION_URL {
        String NEWHOUSE_LOCAL_PREFIX = "lianjiaatom://";
        // 新房助理
        String msglist_action_customerhelper = NEWHOUSE_LOCAL_PREFIX + "dynamic/assistant";
        // 客户动态
        String msglist_action_customerdynamic = NEWHOUSE_LOCAL_PREFIX + "dynamic/newhouse/customer";
        // 楼盘动态
        String msglist_action_housedynamic = NEWHOUSE_LOCAL_PREFIX + "web/compaign?navtitle=楼盘动态";
    }

    public static void loadIMConfig(Context context) {
        ((HomeApi) ServiceGenerator.createService(HomeApi.class)).getAccountConfig().enqueue(
                new LinkCallbackAdapter<Result<OfficialAccountConfigVo>>(context) {
                    @Override
                    public void onResponse(Result<OfficialAccountConfigVo> response, Response<?> raw, Throwable error) {
                        // The superclass handler runs first. The inherited dataCorrect flag and a
                        // non-null data payload then decide whether anything is stored.
                        super.onResponse(response, raw, error);
                        if (dataCorrect && response.data != null) {
                            SpInfoUtils.setOfficialAccountConfig(response.data);
                            if (CollectionUtil.isNotEmpty(response.data.topList)) {
                                for (OfficialAccountConfigVo.AccountItem item : (response.data.topList)) {
                                    // Accounts without a ucId are skipped.
                                    if (item.ucId != null) {
                                        ImEventUtils.createConv(item.ucId);
                                    }
                                }
                            }
                        }

                    }
                });
    }

}
