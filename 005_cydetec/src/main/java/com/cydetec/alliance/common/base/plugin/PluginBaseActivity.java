/*
 * Base activity for plugin screens that drops saved fragment state, applies the common theme,
 * sends users without a login to the login screen, wires swipe-back gestures and tracks its own
 * stopped and destroyed flags. Calls passed through lifeCycle go to an HttpLifeManager built in
 * onCreate and are cancelled in onDestroy, so lifeCycle works only after onCreate. Each screen
 * takes a page ID from its page-ID annotation or its simple class name. setRefer keeps a two-slot
 * chain in shared preferences, previous page and current page, and onRestart shifts it again when
 * the user returns to this screen.
 */
package com.cydetec.alliance.common.base.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.ActivityStatusInterface;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.IPageId;
import com.cydetec.alliance.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.swipeback.SwipeBackActivityBase;
import com.cydetec.alliance.common.swipeback.SwipeBackActivityHelper;
import com.cydetec.alliance.common.swipeback.SwipeBackLayout;
import com.cydetec.alliance.common.swipeback.Utils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.dig.refer.DigClient;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

/**
 * @Description this is base FragmentActivity Class. extends this Activity,you can easy implements
 * features, for example: You can use lifeCycle(HttpCall) method to cancel the HttpCall
 * when this activity destroy.
 */

@Pid("fjh_app")
public class PluginBaseActivity extends PluginFragmentActivity implements SwipeBackActivityBase, ActivityStatusInterface, IPageId {
    /**
     * Key under which the framework saves fragment state.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    /**
     * Key under which the support library saves fragment state.
     */
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Created in onCreate; findViewById checks it for null because view lookups can happen during
     * super.onCreate, before it is set.
     */
    private SwipeBackActivityHelper mHelper;
    /**
     * Starts true so isDestroyed reports destroyed until super.onCreate has finished; set back to
     * true after onDestroy.
     */
    private boolean mIsDestroyed = true;
    private boolean mIsStopped = true;
    private HttpLifeManager mHttpManager;
    private String mPageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing both fragment-state keys before super.onCreate means no fragments are restored
        // from a saved state; screens rebuild their fragments from scratch.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }

        // Set before super.onCreate so the theme is in place when the window is set up.
        setTheme(R.style.Theme);

        super.onCreate(savedInstanceState);

        mIsDestroyed = false;
        // After finish() the method keeps going, so the swipe helper and HTTP manager still exist
        // for onPostCreate and onDestroy, which dereference them.
        if (!CommonMethodRouterUtil.isLogin() && needLoginVerify()) {
            LogUtil.d("==========================================================");
            LogUtil.d("===             当前页面无登陆信息 退回登陆页              ===");
            LogUtil.d("===   如需未登录使用此页面 请在BaseAffearObserver进行注册   ===");
            LogUtil.d("==========================================================");
            NewCommonBusUtil.startLoginActivity(this, null);
            finish();
        }

        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate(this);

        mHttpManager = new HttpLifeManager();
        initPageId();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DigClient.onNewIntent(this, intent);
    }

    /**
     * Returns the same call so registration can be chained, e.g.
     * lifeCycle(call).enqueue(callback); mHttpManager is null before onCreate.
     */
    public <E> HttpCall<E> lifeCycle(HttpCall<E> call) {
        mHttpManager.addCall(call);
        return call;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.remove(FRAGMENTS_TAG);
        bundle.remove(SUPPORT_FRAGMENTS_TAG);

        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        mHelper.onPostCreate();
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Falls back to the swipe helper's own views when the content view has no view with this
        // id.
        T v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity becomes translucent first so the screen underneath is visible while this
        // one slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while logged in, not only the first time.
        if (CommonMethodRouterUtil.isLogin()) {
            CommonMethodRouterUtil.startForegroundService();
        }
        Log.w("current_page:", getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels calls registered through lifeCycle; the destroyed flag is set only after that.
        mHttpManager.doOnDestroy();
        mIsDestroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public boolean isStopped() {
        return mIsStopped;
    }

    private void initPageId() {
        // If the annotation lookup returns null or empty, the simple class name is used, e.g. a
        // class named DetailActivity gets the page ID "DetailActivity".
        String pid = AnalyticsUtils.getPageIdAnnotation(this.getClass());
        if (TextUtils.isEmpty(pid)) {
            pid = this.getClass().getSimpleName();
        }
        setRefer(pid);
        mPageId = pid;
    }

    @Override
    public void updatePageId(String pageId) {
        setRefer(pageId);
        mPageId = pageId;

        // The page-shown event goes to analytics only for screens that implement
        // AnalyticsPageInfo; others just update the refer chain.
        if (this instanceof AnalyticsPageInfo) {
            AnalyticsSdk.notifyPageShown(this);
        }
    }

    private void setRefer(String pageId) {
        // The old next-page value becomes the refer, and this page becomes the next-page value.
        // Example: refer X, next A; opening B gives refer A, next B.
        BaseSharedPreferences.setRefer(BaseSharedPreferences.getReferForNextPage());
        BaseSharedPreferences.setReferForNextPage(pageId);
    }

    /**
     * 获取页面ID
     *
     * @return 页面ID
     */
    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public String getRefer() {
        return BaseSharedPreferences.getRefer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this page after another page C gives refer C and next-page this page, so
        // this page's referrer is the page just left.
        setRefer(mPageId);
    }

    /**
     * 该页面是否需要登陆状态校验
     *
     * @return 默认 true
     */
    protected boolean needLoginVerify() {
        // Subclasses return false to allow the screen to open without a login.
        return true;
    }
}
