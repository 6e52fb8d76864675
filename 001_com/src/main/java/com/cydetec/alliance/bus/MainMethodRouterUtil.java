/*
 * Host-side helpers reached through router URLs. Agent info is fetched from the login module's
 * method route and parsed from JSON with Gson. The home intent comes from the home page route,
 * with fallbacks. The foreground service is started or stopped with the application instance as
 * context. The methods that take MyApplication.getInstance() need the application to exist before
 * they are called.
 */
package com.cydetec.alliance.bus;

import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.ForegroundService;
import com.cydetec.alliance.model.login.AgentInfoVo;
import com.cydetec.router2.Router;
import com.google.gson.Gson;
import com.telreza.fxb.MyApplication;

/**
 * 宿主的方法路由 (AppRouteTable 登记其中的前台服务启停): 经纪人信息由登录模块的方法路由给出 (JSON 文本), 首页的 Intent 由首页路由给出
 */
public class MainMethodRouterUtil {

    public static final String URL_GET_AGENT_INFO = "lianjiaatom://login/method/getAgentInfo";
    public static final String URL_HOMEPAGE = "lianjiaatom://homepage";

    /**
     * 当前登录的经纪人; 未登录或登录模块未应答时为 null
     */
    public static AgentInfoVo getAgentInfo() {
        Object result = Router.create(URL_GET_AGENT_INFO).call();
        // Only a String result is parsed; any other result, null included, gives null.
        if (result instanceof String) {
            return new Gson().fromJson((String) result, AgentInfoVo.class);
        }
        return null;
    }

    /**
     * 打开首页的 Intent; 首页路由不在时用应用的启动 Intent
     */
    public static Intent getMainActivityIntent() {
        Context context = MyApplication.getInstance();
        Intent intent = Router.create(URL_HOMEPAGE).getIntent(context);
        // Fallback order is the router's intent, then the package's launch intent, then a bare
        // ACTION_MAIN limited to this package, so the caller never receives null.
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    /**
     * 方法路由 lianjiaatom://main/method/startForegroundService: 启动前台保活服务
     */
    public static void startForegroundService() {
        Context context = MyApplication.getInstance();
        context.startService(new Intent(context, ForegroundService.class));
    }

    /**
     * 方法路由 lianjiaatom://main/method/stopForegroundService: 停止前台保活服务
     */
    public static void stopForegroundService() {
        Context context = MyApplication.getInstance();
        context.stopService(new Intent(context, ForegroundService.class));
    }
}
