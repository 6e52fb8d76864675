package com.torneza.newlink.ui.house.wap;

import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;

/** 楼盘分享 (route lianjiaatom://newhouse/wap/share): the page at the route's url, in the common web page. */
public class HouseWapActivity extends CommonWebActivity {
}
