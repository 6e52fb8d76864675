package com.cydetec.link.platform.house;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.link.platform.web.CommonWebViewActivity;

/**
 * The shared-house entrust page (platform/houseShareWeb): the common web page opened on the share
 * page of the house the extras name ("houseId" or "house_id"), on the app's server unless a "url"
 * is given.
 */
public class HouseShareWebViewActivity extends CommonWebViewActivity {
    public static final String SHARE_PATH = "house/share/entrust.html";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(KEY_URL);
        String houseId = getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)) {
            houseId = getIntent().getStringExtra("house_id");
        }
        if (TextUtils.isEmpty(url)) {
            String base = CommonMethodRouterUtil.getBaseUrl();
            url = (base == null ? "" : base) + SHARE_PATH;
        }
        if (!TextUtils.isEmpty(houseId)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("houseId", houseId).build().toString();
        }
        getIntent().putExtra(KEY_URL, url);
        super.onCreate(savedInstanceState);
    }
}
