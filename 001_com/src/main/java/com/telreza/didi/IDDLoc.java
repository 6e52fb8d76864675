package com.telreza.didi;

import com.baidu.location.BDLocation;

/** Told by BaiduDDLocation when locating ends: the address text (null without a fix) and the fix. */
public interface IDDLoc<P> {
	void locComplete(String loc, BDLocation bdloc);
}
