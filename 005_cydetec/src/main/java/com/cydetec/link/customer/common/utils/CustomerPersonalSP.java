/*
 * Keeps customer-list settings in PersonalConfigSP: one saved filter object per status value, and
 * one page number for the book-show customer list.
 */
package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.link.customer.detail.model.CacheListFilterVo;

public class CustomerPersonalSP {

    private static final String CUSTOMER_LIST_FILTER = "customListFilter";
    private static final String CUSTOMER_BOOKSHOW_PAGE = "customBookShowPage";  //约看客户列表

    /**
     * 状态筛选保存
     */
    public static void saveCustomerListFilter(String status, CacheListFilterVo filterVo) {
        // The key is the prefix plus status, for example status "2" gives "customListFilter2", so
        // each status keeps its own filter.
        PersonalConfigSP.getInstance().getPersonalConfigSPM().save(CUSTOMER_LIST_FILTER + status, filterVo);
    }

    /**
     * 状态筛选获取
     */
    public static CacheListFilterVo getCustomerListFilter(String status) {
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().getObject(CUSTOMER_LIST_FILTER + status, CacheListFilterVo.class);
    }

    /**
     * 约看客户列表页码保存(具有替换性,非追加)
     */
    public static void saveBookShowPage(int bookShowPage){
        PersonalConfigSP.getInstance().getPersonalConfigSPM().save(CUSTOMER_BOOKSHOW_PAGE,bookShowPage);
    }

    /**
     * 约看客户列表页码获取
     */
    public static int getBookShowPage(){
        // Returns 1 when no page number has been saved yet.
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().getInt(CUSTOMER_BOOKSHOW_PAGE,1);
    }

}
