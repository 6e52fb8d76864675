/*
 * Besides the page id, it reports the referring page and accepts an updated id.
 */
package com.cydetec.alliance.common.dig;

/**
 * 上报pageId的页面需要实现的接口
 */
@Deprecated
public interface IPageId {

     String getPageId();

     String getRefer();

     void updatePageId(String id);
}
