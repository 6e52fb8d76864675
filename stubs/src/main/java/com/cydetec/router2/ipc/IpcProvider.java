/*
 * Stand-in for the router library's IPC provider base: a ContentProvider that answers a routed
 * query with a Bundle in the cursor's extras under "route_provider_bundle".
 */
package com.cydetec.router2.ipc;

import android.content.ContentProvider;

public abstract class IpcProvider extends ContentProvider {
}
