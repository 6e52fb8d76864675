// Stand-in for the Polyv video SDK's upload success callback (com.easefun.polyvsdk.net; not served).
package com.easefun.polyvsdk.net;

public interface Success {
    void run();
}
