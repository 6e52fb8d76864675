/*
 * Holds integer business-type codes; ImConstant repeats the same three values.
 */
package com.cydetec.plugin.fjhim;

public interface BizType {

    int BIZ_TYPE_WEB_VIEW = 10004;
    int BIZ_TYPE_NEWHOUSE_HOUSE = 150;
    int BIZ_TYPE_NEWHOUSE_CUSTOMER = 200;
}
