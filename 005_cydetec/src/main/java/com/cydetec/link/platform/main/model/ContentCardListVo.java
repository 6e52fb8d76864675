/*
 * A ListVo payload extended with a card title and the h5 link opened by "view all".
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.ListVo;

public class ContentCardListVo<T> extends ListVo<T> {
    // 卡片标题
    public String title;

    // 点击"查看全部"跳转的h5地址
    public String actionUrl;
}
