/*
 * Resolves which server environment the app runs against and which base URL requests use. The
 * environment type is read lazily from LibConfig and can be overridden with setEnvType. The base
 * URL is looked up in memory, then in the "UriConfig" preferences file, then in LibConfig, and
 * finally falls back to the built-in release gateway. Whichever value is chosen is saved and
 * pushed to HttpUtils through setDomain. Helper methods map the environment type to an origin
 * host, an IM server constant and a version name.
 */
package com.torneza.newlink.libcore.config;

import android.text.TextUtils;

import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;

public class UriConfig {
    public static final int ENV_RELEASE = 0;    // 正式服
    public static final int ENV_PRE = 10;   // pre测试服
    public static final int ENV_QA = 20;    // qa测试服
    public static final int ENV_DEBUG = 30; // debug调试服
    public static final int ENV_MOCK = 40;  // mock模拟服

    public static final String HTTPS_HEAD = "https://";
    public static final String HTTP_HEAD = "http://";

    public static final String DOMAIN_SP_KEY = "LINK_DOMAIN";// sp里存储key
    public static final String URI_CONFIG = "UriConfig";

    /**
     * A negative value means not yet resolved. getEnvType fills it from LibConfig on first use,
     * and calling setEnvType with a negative value makes the next read fall back to LibConfig
     * again.
     */
    private static int sEnvType = -1;
    private static String sBaseUrl;

    public static int getEnvType() {
        if (sEnvType < 0) {
            sEnvType = LibConfig.getEnvType();
        }
        return sEnvType;
    }

    public static void setEnvType(int envType) {
        sEnvType = envType;
    }

    /**
     * Built during class initialization, so LibConfig.getContext() must already return a context
     * before any UriConfig member is first touched.
     */
    private static SharedPreferencesHelper mSpHelper = SharedPreferencesHelper.create(LibConfig.getContext(), URI_CONFIG);

    public static void setDomain(String domain) {
        // Cleared first so that, for an empty domain, getLinkUriBase skips the in-memory value and
        // re-reads the stored or configured one.
        sBaseUrl = null;
        String url;
        if (!TextUtils.isEmpty(domain)) {
            url = domain;
        } else {
            url = getLinkUriBase();
        }
        sBaseUrl = url;
        mSpHelper.put(DOMAIN_SP_KEY, url);
        com.telreza.ae.mobile.HttpUtils.setWebPath(url);
    }

    public static String getLinkUriBase() {
        String domain;
        if (sBaseUrl != null) {
            System.out.println("sBaseUrl = " + sBaseUrl);
            domain = sBaseUrl;
        } else {
            domain = getLinkDomainFromSp();
            System.out.println("domain = " + domain);
            if (TextUtils.isEmpty(domain)) {
                domain = LibConfig.getDomain();
                if (TextUtils.isEmpty(domain)) {
                    domain = HTTPS_HEAD + Link.SERVER_DOMAIN;
                }
                // Passes a non-empty domain, so setDomain takes its first branch and does not call
                // back into this method; it also saves the value and updates HttpUtils.
                setDomain(domain);
                System.out.println("from home = " + sBaseUrl);
            }
            sBaseUrl = domain;
        }
        return domain;
    }

    private static String getLinkDomainFromSp() {
        return mSpHelper.getString(DOMAIN_SP_KEY, "");
    }
    /**
     * 测试环境
     */
    public static boolean isDev() {
        // True for any type above 20, such as ENV_DEBUG (30) and ENV_MOCK (40); ENV_QA itself
        // gives false.
        return getEnvType() > ENV_QA;
    }

    /**
     * 正式环境
     */
    public static boolean isRelease() {
        return getEnvType() == ENV_RELEASE;
    }

    /**
     * qa环境
     */
    public static boolean isDebug() {
        // Includes ENV_QA (20) and every higher type; RELEASE (0) and PRE (10) give false.
        return getEnvType() >= ENV_QA;
    }

    public interface Link {
        String SERVER_DOMAIN = "gateway.estate-app.example/";//正式网关

        String SERVER_PREVIEW = "pre.api.estate-api.example/";//预览服务

        String DOMAIN_DEVELOP = "gateway-c.beta.estate-app.example/";//开发网关

        String TEST_QA_SERVER_DOMAIN = "gateway-b.beta.estate-app.example/";//qa测试网关

    }

    /**
     * 获取原始的域名
     */
    public static String getOriginDomain(int envType) {
        String baseUrl;
        switch (envType) {
            case ENV_PRE:
                baseUrl = HTTP_HEAD + Link.SERVER_PREVIEW;
                break;
            case ENV_QA:
                baseUrl = HTTP_HEAD + Link.TEST_QA_SERVER_DOMAIN;
                break;
            case ENV_DEBUG:
                baseUrl = HTTP_HEAD + Link.DOMAIN_DEVELOP;
                break;
            // RELEASE, MOCK and any unknown type all get the https release gateway; PRE, QA and
            // DEBUG use plain http.
            default:
                baseUrl = HTTPS_HEAD + Link.SERVER_DOMAIN;
                break;
        }
        return baseUrl;
    }

    /**
     * 获取im消息服务测试环境
     */
    public static int getServerEnv() {
        // TEST is the starting value, so DEBUG, MOCK and unknown types also map to the test
        // server.
        int serverEnv = IMServiceType.SERVER_ENV_TEST;
        if (UriConfig.getEnvType() == UriConfig.ENV_QA) {
            serverEnv = IMServiceType.SERVER_ENV_TEST;
        } else if (UriConfig.getEnvType() == UriConfig.ENV_PRE) {
            serverEnv = IMServiceType.SERVER_ENV_PREVIEW;
        } else if (UriConfig.getEnvType() == UriConfig.ENV_RELEASE) {
            serverEnv = IMServiceType.SERVER_ENV_ONLINE;
        }

        return serverEnv;
    }

    /**
     * 获取版本号（区分测试服/预览服）
     */
    public static String getDigVersionName() {
        String digVerName;
        switch (getEnvType()) {
            case ENV_RELEASE:
                digVerName = Config.VERSION_NAME;
                break;
            default:
                // Every non-release environment gets ".1" appended to Config.VERSION_NAME.
                digVerName = Config.VERSION_NAME + ".1";
                break;
        }
        return digVerName;
    }

    public interface IMServiceType {
        int SERVER_ENV_ONLINE = 1;

        int SERVER_ENV_TEST = 2;

        int SERVER_ENV_PREVIEW = 4;
    }

    // Members of the 002_com copy of this class, which callers there use.

    public static String SERVER_DOMAIN;
    static {
        // Chosen once when the class initializes; every branch assigns the same host, so the
        // result does not depend on the current app.
        CurrentAppConfig.CurrentApp app = CurrentAppConfig.getCurrentApp();
        if(CurrentAppConfig.CurrentApp.LINK == app) {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        } else if(CurrentAppConfig.CurrentApp.DEYOU == app) {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        } else {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        }
    }

    /**
     * A separate numbering from the ENV_* constants. Only release shares the value 0, while
     * EVN_PRE is 3 and ENV_PRE is 10, so a value from one set must not be passed where the other
     * is expected.
     */
    public static final int EVN_RELEASE = 0;
    public static final int EVN_DEV = 1;
    public static final int EVN_QA = 2;
    public static final int EVN_PRE = 3;
}
