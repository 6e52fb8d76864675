/*
 * Serializable model for one clue row, holding paired code and name fields for clue type and
 * level, plus district intention and demand text.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;

public class ClueItemVo implements Serializable {

    private static final long serialVersionUID = -2926959894691255376L;

    //线索编号
    public String clueId;

    //线索名称
    public String clueName;

    //线索类型code
    public String clueTypeCode;

    //线索类型名称
    public String clueTypeName;

    //线索等级code
    public String clueLevelCode;

    //线索等级名称
    public String clueLevelName;

    //区意向
    public String districtIntention;

    //需求描述
    public String demand;

    /**
     * Level codes are strings, so they are compared with clueLevelCode as text: "0" for A, "1" for
     * B and "2" for C.
     */
    public interface LEVEL_TYPE {
        //a类线索
        String A_LEVEL = "0";

        //b类线索
        String B_LEVEL = "1";

        //c类线索
        String C_LEVEL = "2";
    }
}
