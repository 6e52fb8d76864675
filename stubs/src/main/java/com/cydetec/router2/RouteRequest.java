/* Stand-in for the router library's request: what one Router.create(...) chain carries. */
package com.cydetec.router2;

import android.net.Uri;
import android.os.Bundle;

public class RouteRequest {
    public Uri mUri;
    public Bundle mExtras;
    public String mAction;
    public String mType;
    public Uri mData;
    public int mFlags;
    public int mRequestCode = -1;
    public int mEnterAnim;
    public int mExitAnim;

    public RouteRequest(Uri uri) {
        mUri = uri;
    }
}
