/*
 * Sets up the application in each process it runs in. attachBaseContext installs MultiDex and the
 * framework, then sets up both LibConfig classes, the log SDK and the IM core process. onCreate
 * stores the singleton and starts the common SDK and crash reporting in every process. Most
 * remaining services start only in the main process (the one whose name equals PKGNAME): the main
 * service, plugins, IM and push, the event bus, the map SDK, image loading, analytics, the
 * downloader and the router. A foreground listener registered in every process saves a click event
 * each time the app returns to the front.
 */
package com.telreza.fxb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.telreza.fxb.analytics.AnalyticsHeaderInterceptor;
import com.telreza.fxb.analytics.AnalyticsSdkDependencyImpl;
import com.telreza.fxb.analytics.LogDependencyImpl;
import com.telreza.fxb.bus.fuction.FunctionMainImpl;
import com.telreza.fxb.ui.MainShellActivity;
import com.telreza.fxb.util.LogUtil;
import com.telreza.fxb.util.ShakeListener;
import com.com.homelink.newlink.libbase.dig.DigActionParams;
import com.com.homelink.newlink.libbase.dig.DigStatisticsManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.torneza.newlink.libcore.bus.function.FunctionService;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UIConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.event.CommunicationEvent;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.main.IPC;
import com.cydetec.plugin.LanvaNixApplication;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.router2.Router;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.svcmanager.LocalBroadcastManager;
import com.cydetec.svcmanager.ServiceManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MyApplication extends LanvaNixApplication {

    private static final String TAG = "MyApplication";
    /**
     * The main process's name equals the package name, and isMainProcess compares against this
     * value.
     */
    public static final String PKGNAME = "com.telreza.fxb";

    /**
     * Set only in onCreate, so getInstance returns null during attachBaseContext and before
     * super.onCreate returns.
     */
    private static MyApplication sInstance = null;


    /** The application as a Context (the alliance classes of 001 ask for it this way). */
    public Context getContext() {
        return this;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * Returns true only when the current process name exactly equals PKGNAME, so a process such as
     * the ":coreservice" one gets false; a null name also gives false because it is checked before
     * equals is called.
     */
    private boolean isMainProcess() {
        String processName = AppUtil.getProcessName();
        LogUtil.d(TAG, "Application onCreate >>> processName=" + processName);
        return processName != null && !TextUtils.isEmpty(processName) && processName.equals(PKGNAME);
    }

    /**
     * Suffix passed to IM.initCoreProcess to name the process the IM core runs in.
     */
    private static final String LOG_PROCESS_NAME = ":coreservice";

    /**
     * Runs before onCreate in every process. MultiDex.install comes right after the base context
     * is set and before the framework and library setup, which may load classes from secondary dex
     * files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        initBaseContext(base);
        MultiDex.install(this);
        initFramework();
        // The core LibConfig reads environment, domain and session through ConfigCallback, so it
        // always gets the fixed release values defined below.
        LibConfig.init(this,null, new ConfigCallback());
        // The alliance libraries of 001 (com.cydetec.alliance, its share module) read their context here.
        final ConfigCallback allianceConfig = new ConfigCallback();
        // The captured allianceConfig only forwards isLogEnv and getEnvType, so this config also
        // sees logging off and the release environment; the git version is reported as an empty
        // string.
        com.cydetec.alliance.LibConfig.init(new com.cydetec.alliance.LibConfig.LibConfigCallback() {
            @Override
            public Context getApplicationContext() {
                return MyApplication.this;
            }

            @Override
            public boolean isLogEnv() {
                return allianceConfig.isLogEnv();
            }

            @Override
            public String getGitVersion() {
                return "";
            }

            @Override
            public int getEnvType() {
                return allianceConfig.getEnvType();
            }
        });
        // The share module's config takes only the application itself.
        com.cydetec.alliance.share.base.LibConfig.init(this);

        // The log SDK takes its debug flag, upload URL and request headers from LogDependencyImpl.
        LogSdk.init(this, new LogDependencyImpl());
        // Called from attachBaseContext, so it runs in every process and not only the main one.
        IM.getInstance()
                .initCoreProcess(this, LOG_PROCESS_NAME);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned after super.onCreate, so getInstance still returns null while the parent
        // class's onCreate runs.
        sInstance = this;
        // Common SDK debug mode follows Config.IS_LOG_ENABLE, while ConfigCallback.isLogEnv always
        // returns false.
        CommonSdk.init(this, new CommonSdkDependency() {
            @Override
            public boolean isDebug() {
                return Config.IS_LOG_ENABLE;
            }
        });

        // Crash reporting is set up before the main-process check, so every process gets it.
        initFabric();

        // Other processes skip this block and get only the common SDK, crash reporting and the
        // foreground listener.
        if (isMainProcess()) {

            initMainService();

            // The shake listener is registered only when UriConfig reports a debug configuration.
            if (UriConfig.isDebug()) {
                 initShaker();
            }
            //初始插件上下文
            Factory.queryPluginContext("fjh");
            // Both plugin contexts are queried before the IM and push setup that follows.
            Factory.queryPluginContext("fjhim");

            IMProxy.initIM();
            IMProxy.initPush();

            // Type 1 opens IM for the stored user's id. Type 2 closes IM, then the shared
            // preferences, then the UI config. Any other type is ignored.
            PluginEventBus.register(new CommunicationEvent(new CommunicationEvent.Callback() {
                @Override
                public void onReceiveEvent(CommunicationEvent event) {
                    if (event.getType() == 1) {
                        IMProxy.openIM(BaseSharedPreferences.getInstance().getUserInfo().id);
                    } else if (event.getType() == 2) {
                        IMProxy.close();
                        BaseSharedPreferences.close();
                        UIConfig.close();
                    }
                }
            }));
            // On a start with a saved login, IM opens for the cached agent without waiting for a
            // type 1 event; if no agent is cached, this step is skipped.
            if (BaseSharedPreferences.getInstance().isLogin()) {
                AgentInfoVo cachedAgent = BaseSharedPreferences.getInstance().getUserInfo();
                if (cachedAgent != null) {
                    IMProxy.openIM(cachedAgent.id);
                }
            }

            // 初始化百度地图 SDK
            SDKInitializer.initialize(this);
            initPicasso();

            // The same SessionLifeCallback instance supplies the SSID that
            // ConfigCallback.getSession and the analytics dependency return.
            registerActivityLifecycleCallbacks(SessionLifeCallback.INSTANCE);

            startAnalytics();
            DigStatisticsManager.init(this);
            initFileDownloader();

            System.out.println("Router init");
            Router.init(this);
        }
        // Registered in every process. Each return to the foreground saves a click event in the
        // "common" category with the device id and a fixed code; going to the background does
        // nothing.
        AppFrontBackHelper.getInstance().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                DigStatisticsManager.saveClickEventWithAction("common",new DigActionParams.Builder().put("deviceId", DeviceUtil.getDeviceID(MyApplication.this))
                        .put("linkxinfangapp_click", "11001").build());
            }

            @Override
            public void onBack() {
            }
        });

    }

    /**
     * Crash reporting is disabled when the environment type is greater than UriConfig.ENV_QA, so
     * only types up to and including ENV_QA report, and Fabric's debug flag follows
     * Config.IS_LOG_ENABLE. After setup, the cached user's id, name and mobile are attached to
     * reports; nothing is attached when no user is cached.
     */
    private void initFabric() {
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(UriConfig.getEnvType() > UriConfig.ENV_QA)
                        .build())
                .build();
        final Fabric fabric = new Fabric.Builder(this)
                .kits(crashlytics)
                .debuggable(Config.IS_LOG_ENABLE)
                .build();
        Fabric.with(fabric);

        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getUserInfo();
        if (agentInfoVo != null) {
            // userId
            Crashlytics.setUserIdentifier(agentInfoVo.id);
            // userName
            Crashlytics.setUserName(agentInfoVo.name);
            // phone
            Crashlytics.setString("phone", agentInfoVo.mobile);
        }
    }

    /**
     * 初始化服务
     */
    private void initMainService() {
        // Only the UI process registers the main service. The receiver is registered before the
        // first addMainService call, so each later binder-died broadcast on the service channel
        // adds the service again.
        if (IPC.getInstance().isUIProcess()) {
            //ui进程在接受到死亡广播后需要重新注册
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    addMainService();
                }
            }, new IntentFilter("com.cydetec.svcmanager.action.BINDER_DIED_ACTION_SERVICECHANNEL"));

            addMainService();
        }
    }

    /**
     * 注册主服务
     */
    private void addMainService() {
        // Each call registers a new FunctionMainImpl under FunctionService.MAIN, including every
        // re-registration after a binder death.
        ServiceManager.addService(this, FunctionService.MAIN, new FunctionMainImpl());
    }

    /**
     * Only logs failures. The exception's full stack trace and the URI are formatted with
     * Locale.US into one error message; the load is not retried.
     */
    private Picasso.Listener mPicassoListener = new Picasso.Listener() {

        @Override
        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {

            String errorString;

            String exceptionStackTraceString = Log.getStackTraceString(exception);
            errorString = String.format(Locale.US, "========== \n Picasso load failed: \n  %s \n  Uri = %s \n ==========", exceptionStackTraceString, uri);
            LogUtil.e(TAG, errorString);
        }
    };


    /**
     * Image loading uses an OkHttp3 downloader, the failure listener above and ARGB_8888 bitmaps
     * at 4 bytes per pixel. setSingletonInstance throws IllegalStateException when a singleton
     * already exists; that exception is caught and ignored, so the earlier instance stays in use.
     */
    private void initPicasso() {
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(this))
                .listener(mPicassoListener)
                .defaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
        }
    }

    private void initShaker() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Listens to the default accelerometer at the normal sensor delay.
        sensorManager.registerListener(new ShakeListener(this), sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Both the connect and read timeouts are 15,000 ms, which is 15 seconds.
     */
    private void initFileDownloader(){
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }

    private void startAnalytics() {
        // Analytics takes identity, session and upload settings from AnalyticsSdkDependencyImpl
        // and request headers from AnalyticsHeaderInterceptor.
        AnalyticsSdk.init(this, AnalyticsSdkDependencyImpl.create(this),
                new AnalyticsHeaderInterceptor());
    }

    /**
     * The three overrides below give the parent class fixed answers: SD card plugins off, debug
     * off, and MainShellActivity as the main activity.
     */
    @Override
    protected boolean isSdcardPluginEnable() {
        return false;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    protected String getMainActivityClassName() {
        return MainShellActivity.class.getName();
    }

    /**
     * Fixed configuration with logging off and the release environment, so getDomain always
     * returns the release origin domain. Only the session varies, read from SessionLifeCallback on
     * each call. attachBaseContext creates two instances, and both return the same values.
     */
    public class ConfigCallback implements LibConfig.Callback {

        @Override
        public boolean isLogEnv() {
            return false;
        }

        @Override
        public int getEnvType() {
            return UriConfig.ENV_RELEASE;
        }


        @Override
        public String getDomain() {
            return UriConfig.getOriginDomain(getEnvType());
        }

        @Override
        public String getSession() {
            return SessionLifeCallback.INSTANCE.getSSID();
        }
    }
}
