/*
 * Lists the known API hosts and stores one chosen base URL in shared preferences under
 * DOMAIN_SP_KEY. setDomain writes that URL and getDomain reads it back, returning an empty string
 * until something has been stored.
 */
package com.telreza.fxb.config;

import android.text.TextUtils;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;

public class LinkDomains {
    // RELEASE DOMAIN
    public static String DOMAIN_ONLINE = "api.service.example";

    // PRELINE DOMAIN
    public static String DOMAIN_PRELINE = "preline.api.service.example";

    // QA DOMAIN
    public static String DOMAIN_TEST = "test.api.service.example";

    // QA DOMAIN
    public static String DOMAIN_TEST_NEXT = "test-next.api.service.example";

    // DEV DOMAIN
    public static String DOMAIN_DEVELOP = "develop.api.service.example";

    // MOCK DOMAIN
    public static String DOMAIN_MOCK = "app.mock.example";

    public static final String SUFFIX   = "/";
    public static final String HTTP_HEAD  = "http://";
    public static final String HTTPS_HEAD = "https://";

    public static final String DOMAIN_SP_KEY = "LINK_DOMAIN";

    public static void setDomain(String domain) {
        String head = HTTP_HEAD;
        String tail = SUFFIX;
        String dd = DOMAIN_TEST;
        if (!TextUtils.isEmpty(domain)) {
            if (domain.equals(LinkDomains.DOMAIN_ONLINE)) {
                head = LinkDomains.HTTPS_HEAD;
                tail = LinkDomains.SUFFIX;
            } else {
                head = LinkDomains.HTTP_HEAD;
                tail = LinkDomains.SUFFIX;
            }
            dd = domain;
        }
        dd = head + dd + tail;
        BaseSharedPreferences.getInstance().getSpHelper().put(DOMAIN_SP_KEY, dd);
    }

    public static String getDomain() {
        return BaseSharedPreferences.getInstance().getSpHelper().getString(DOMAIN_SP_KEY, "");
    }
}
