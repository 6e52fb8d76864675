// Stand-in for the Polyv video SDK's upload progress callback (com.easefun.polyvsdk.net; not served).
package com.easefun.polyvsdk.net;

public interface Progress {
    void run(long uploaded, long total);
}
