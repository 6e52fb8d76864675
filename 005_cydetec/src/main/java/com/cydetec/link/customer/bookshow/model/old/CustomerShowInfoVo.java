/*
 * Holds one scheduled showing: its time window, day, area, feedback and the houses shown, each as
 * a CustomerShowHouseInfoVo. It is deprecated and Serializable, with public fields and no logic.
 */
package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class CustomerShowInfoVo implements Serializable{

    private static final long serialVersionUID = -6465237897027410019L;

    //派单带看Id
    public long id;
    //约看开始时间时间戳
    public long start;
    //约看结束时间时间戳
    public long end;
    //约看日期，yyyy-mm-dd
    public String day;
    //约看的商圈（商圈名&商圈名）
    public String bizcircleName;
    //房源列表
    public List<CustomerShowHouseInfoVo> houseInfoList;
    //是否为本人约看(true：表示是)
    public boolean myShow;
    //客户反馈(0:无反馈 1:无意向 2:有意向)
    public int userFeedBackStatus;
    public List<String> companionNameList;
    public String dkId;
    public String feedback;
    public String brokerName;
}
