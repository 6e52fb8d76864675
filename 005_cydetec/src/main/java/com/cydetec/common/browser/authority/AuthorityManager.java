/*
 * Decides whether a web page's token grants a named function, first from the local token table
 * and, when no row exists, from the server, whose answer is then cached. Writes and purges go as
 * messages to a background HandlerThread whose TokensHandler runs them one after another through
 * AuthorityDb, while lookups query the database on the calling thread. Each insert is followed by
 * a throttled purge that compares now with the last purge time AuthorityDb keeps in shared
 * preferences. Results reach the caller through AuthorityCallBack.
 */
package com.cydetec.common.browser.authority;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.browser.CommonWebBrowserSdk;
import com.cydetec.common.browser.model.FuncListResult;
import com.cydetec.common.browser.model.TokenInfoBean;
import com.cydetec.common.browser.service.ComWebBrowserApi;
import com.cydetec.common.browser.service.ComWebCallbackAdapter;
import com.cydetec.common.browser.service.ComWebServiceGenerator;
import com.cydetec.common.browser.util.ToolsUtils;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 授权管理
 */
public class AuthorityManager {
    private static final String TAG = AuthorityManager.class.getSimpleName();
    private static final String HANDLER_THREAD_NAME = "authority_storage_queue";
    public static final String SHARED_PREFERENCES_NAME = "common_web_authority";

    /**
     * That is 10,800,000 ms; a purge is posted only when more than this has passed since the
     * stored last purge.
     */
    private static final Long TOKENS_DELETE_INTERVAL = 3 * 3600 * 1000L;     //每3小时删除已过可删除期token

    private static class InstanceHolder {
        private static final AuthorityManager sAuthorityManager = new AuthorityManager();
    }

    public static AuthorityManager getInstance() {
        return InstanceHolder.sAuthorityManager;
    }

    private Context mContext = ContextHolder.appContext();
    private final HandlerThread mHandlerThread;     //存储tokens线程 子线程
    private final Handler mHandler;

    /**
     * Starting the thread before getLooper gives the handler a running looper, so every message
     * posted to mHandler is processed in order on that one background thread.
     */
    private AuthorityManager() {
        mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new TokensHandler(mHandlerThread.getLooper());
    }

    /**
     * 1. 将token存入数据库
     * 2. 每次存入之后判断是否到达3小时
     * - 是：所有 expires_in 可删除则从数据库移除掉
     *
     * @param tokenBean
     */
    public void insert(@NonNull TokenInfoBean tokenBean) {
        // Returns at once; the row is written later on the handler thread, so a lookup right after
        // this call may not see it yet.
        mHandler.obtainMessage(TokensHandler.MSG_INSERT_TOKEN, tokenBean).sendToTarget();
    }

    public void deleteByToken(@NonNull String token) {
        mHandler.obtainMessage(TokensHandler.MSG_DELETE_BY_TOKEN, token).sendToTarget();
    }

    /**
     * The default 0 makes the first call always post a purge; with a last purge at L, a call at L
     * + 3,600,000 does nothing and one at L + 10,800,001 posts one. The time is sent as a string
     * for AuthorityDb's query argument.
     */
    public void deleteByDeletableTime() {
        long currentTime = System.currentTimeMillis();
        long deletedTime = PreferencesUtil.getLong(mContext, "tokensDeletedTime", 0L, SHARED_PREFERENCES_NAME);
        if (currentTime - deletedTime > TOKENS_DELETE_INTERVAL) {      //距离上次删除时间 已经超过3小时
            mHandler.obtainMessage(TokensHandler.MSG_DELETE_BY_DELETABLE_TIME, currentTime + "").sendToTarget();
        }
    }

    /**
     * 查找访问权限
     *
     * @param token
     * @param funcName
     * @param authorityCallBack
     */
    public void checkAuthority(String token, String funcName, final AuthorityCallBack authorityCallBack) {
        // 从本地字段中获取
        getFuncListFromDb(token, funcName, authorityCallBack);
    }

    /**
     * Maps the database result onto the callback: a stored list decides accept or deny locally, no
     * row falls through to the server, and an expired row ends in onExpire without asking the
     * server.
     */
    public void getFuncListFromDb(final String token, final String funcName, final AuthorityCallBack authorityCallBack) {
        AuthorityDb.AuthDbSearchListener authDbSearchListener = new AuthorityDb.AuthDbSearchListener() {
            @Override
            public void onSuccess(String authorityList) {
                if (CommonWebBrowserSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "获取 权限列表 成功", Toast.LENGTH_SHORT).show();
                }
                // Lists cached by getFuncListFromServer end with a comma, and split drops trailing
                // empty strings, so "a,b," yields [a, b]; matching is exact and case-sensitive.
                String[] authorities = authorityList.split(",");
                boolean tag = false;
                for (String authority : authorities) {
                    if (TextUtils.equals(authority, funcName)) {
                        if (authorityCallBack != null) {
                            authorityCallBack.onAccept();
                        }
                        tag = true;
                        break;
                    }
                }
                if (!tag) {
                    if (authorityCallBack != null) {
                        authorityCallBack.onDeny();
                    }
                }
            }

            @Override
            public void onFailed(String token) {
                if (CommonWebBrowserSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "本地无该 token 记录，开始从服务端获取", Toast.LENGTH_SHORT).show();
                }
                // 从服务端获取权限 列表
                getFuncListFromServer(token, funcName, authorityCallBack);
            }

            @Override
            public void onInvalid(String token) {
                if (CommonWebBrowserSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "token 已过期", Toast.LENGTH_SHORT).show();
                    // Deleting the expired row is posted only when the dependency reports debug;
                    // onExpire below is sent in both cases.
                    AuthorityManager.getInstance().deleteByToken(token);
                }
                if (authorityCallBack != null) {
                    authorityCallBack.onExpire();
                }
                // 租约失效，通知用户，进行下一步
            }
        };
        AuthorityDb.getInstance().getAuthListByToken(token, authDbSearchListener);
    }

    /**
     * Sends the token as authority_code in a GET whose authorization string is built from the
     * method, path, host and that one parameter; the answer decides accept or deny before it is
     * cached.
     */
    public void getFuncListFromServer(final String token, final String funcName, final AuthorityCallBack authorityCallBack) {
        ComWebBrowserApi api = ComWebServiceGenerator.createService(ComWebBrowserApi.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("authority_code", token);
        String auth = ToolsUtils.createAuthorizationStr(
                "GET", "platform/authority/webview/list", ComWebServiceGenerator.getHost(), params);
        api.getFuncList(token, auth).enqueue(new ComWebCallbackAdapter<FuncListResult>(mContext) {
            @Override
            public void onResponse(FuncListResult data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // dataCorrect is an adapter field read after super.onResponse runs; a false value
                // or a missing data or list means deny with nothing cached, so the next check for
                // this token asks the server again.
                if (dataCorrect && data.data != null && data.data.list != null) {
                    List<String> list = data.data.list;
                    StringBuilder builder = new StringBuilder();
                    for (String s : list) {
                        LogUtil.d(TAG, "func: " + s);
                        builder.append(s).append(",");
                    }
                    if (list.contains(funcName)) {
                        // --- 通知前端放行
                        if (authorityCallBack != null) {
                            authorityCallBack.onAccept();
                        }
                    } else {
                        // --- 通知前端接受错误
                        if (authorityCallBack != null) {
                            authorityCallBack.onDeny();
                        }
                    }
                    // Caches the whole list with the response's expires_in, so later checks for
                    // other function names on this token are answered from the database.
                    TokenInfoBean tokenInfoBean = new TokenInfoBean(token, builder.toString(), data.data.expires_in);
                    AuthorityManager.getInstance().insert(tokenInfoBean);
                } else {
                    // --- 通知前端接受错误
                    if (authorityCallBack != null) {
                        authorityCallBack.onDeny();
                    }
                }
            }
        });
    }

    /**
     * Runs on the background looper; messages are handled one at a time, so inserts, deletions and
     * purges never overlap, and an insert may queue a purge behind itself.
     */
    private static class TokensHandler extends Handler {
        private static final int MSG_INSERT_TOKEN = 1;
        private static final int MSG_DELETE_BY_TOKEN = 2;
        private static final int MSG_DELETE_BY_DELETABLE_TIME = 3;

        TokensHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast by what: a TokenInfoBean for inserts and a String for both deletes;
            // unknown codes are ignored.
            switch (msg.what) {
                case MSG_INSERT_TOKEN:
                    TokenInfoBean tokenBean = (TokenInfoBean) msg.obj;
                    AuthorityDb.getInstance().insert(tokenBean);
                    AuthorityManager.getInstance().deleteByDeletableTime();
                    break;
                case MSG_DELETE_BY_TOKEN:
                    String token = (String) msg.obj;
                    AuthorityDb.getInstance().deleteByToken(token);
                    break;
                case MSG_DELETE_BY_DELETABLE_TIME:
                    String currentTime = (String) msg.obj;
                    AuthorityDb.getInstance().deleteByDeletableTime(currentTime);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Each path in this class ends a check with at most one of these calls, and none is made when
     * the local database cannot be opened or queried.
     */
    public interface AuthorityCallBack {
        void onAccept();     //权限校验成功 放行

        void onDeny();     //拒绝访问

        void onExpire();    //该token 已过期
    }
}
