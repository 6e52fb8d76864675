/* Stand-in for the router library's generated IPC provider table type. */
package com.cydetec.router2.ipc;

import java.util.Map;

public interface ProviderTable {
    void getProviderMapping(Map<String, Class<? extends IpcProvider>> map);
}
