// Stand-in for Universal Image Loader's older class name UnlimitedDiscCache (before 1.9.5, which is
// served, renamed it UnlimitedDiskCache): the same unlimited disk cache.
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache {
    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
