/*
 * Turns String image models into network requests with extra headers. Each request carries a fixed
 * Referer header. When the parsed URL's host is one of four IM hosts, the IM header interceptor's
 * header parameters are added as well. The string itself is used unchanged as the URL. Factory
 * wraps whichever GlideUrl-to-InputStream loader the registry provides, so the actual fetching is
 * done by that loader.
 */
package com.cydetec.sdk.chatui.glide;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.cydetec.sdk.im.net.IMNetManager;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

/**
 * 让{@link ChatGlideModule}支持String类型的加载.
 */
public class ChatGlideUrlLoader extends BaseGlideUrlLoader<String> {
    protected ChatGlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    protected ChatGlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader, @Nullable ModelCache<String, GlideUrl> modelCache) {
        super(concreteLoader, modelCache);
    }

    @Nullable
    @Override
    protected Headers getHeaders(String model, int width, int height, Options options) {
        // The Referer is added before the host check, so requests to any host get it.
        LazyHeaders.Builder builder = new LazyHeaders.Builder().addHeader("Referer", "http://app.example");
        // A string that is not a URL with a host gives a null host, and then only the Referer
        // header is sent.
        Uri uri = Uri.parse(model);
        // IM服务的图片请求需要附带IM请求头
        if (uri != null) {
            String host = uri.getHost();
            // Hosts are matched exactly, so a subdomain or a different port spelling in the host
            // part would not match.
            if (TextUtils.equals(host, "imapi-test.chat.example") ||
                    TextUtils.equals(host, "imapi.chat.example") ||
                    TextUtils.equals(host, "imm-test.chat.example") ||
                    TextUtils.equals(host, "imm.chat.example"))
                for (Map.Entry<String, String> entry : getIMHeaderParms(model).entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
        }
        return builder.build();
    }


    private Map<String, String> getIMHeaderParms(String url) {
        // Builds a throwaway OkHttp Request for the same URL only so that the IM interceptor can
        // compute its header map, as it would for an IM call.
        return IMNetManager.getInstance().getIMHeaderInterceptor().getIMHeaderParams(new Request.Builder().url(url).build());
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
        // No width or height is added to the URL, so every size of one image resolves to the same
        // address.
        return model;
    }

    @Override
    public boolean handles(@NonNull String s) {
        // Claims every String model, so once prepended this loader sees all String loads before
        // any other String loader.
        return true;
    }

    static class Factory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Delegating to the registry's GlideUrl loader keeps the transport and caching of that
            // loader while this class only supplies the URL and headers.
            ModelLoader<GlideUrl, InputStream> streamLoader = multiFactory.build(GlideUrl.class, InputStream.class);
            return new ChatGlideUrlLoader(streamLoader);
        }

        @Override
        public void teardown() {

        }
    }
}
