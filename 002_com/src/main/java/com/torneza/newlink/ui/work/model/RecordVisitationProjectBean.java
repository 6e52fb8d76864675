/*
 * Describes one project in a new-house visit or reception record, combining display data
 * (customer, channel, consultants, intent and satisfied frames) with the submission data it
 * carries. Because the bean is Serializable, Java serialization requires every field object it
 * holds, including nested beans and list elements, to be serializable as well.
 */
package com.torneza.newlink.ui.work.model;

import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新房带看、接待项目详情
 */

public class RecordVisitationProjectBean implements Serializable {
    /**
     * Created eagerly, so a freshly constructed bean has a non-null uploadInfo that callers can
     * fill in without a null check.
     */
    public RecordDetailUploadInfo uploadInfo = new RecordDetailUploadInfo();

    public int attachRequired;   //是否必传附件
    public String propertyType;
    public String projectId;          //楼盘项目id
    public String registerId;         //项目内带看id
    public int customerPhoneType;
    public String customerName;       //客户名称
    public String customerPhone;      //客户电话
    public int registerValid;         //有效/无效
    public Channel channel;     //渠道
    public List<ConsultantBean> consultantList;   //置业顾问
    public String resblockName;
    public int selected;         //是否选中
    public List<FrameBean> frameList;        // 意向框
    public List<FrameBean> satisfiedFrameList;         //满足框
    public String remarks;    //备注
    public boolean isPackup;    //是否为打包
    public boolean isCooperation;   //是否为合作方带看

    /*合作方带看*/
    public ArrayList<NewHouseAgentItem> cooperateAgentList;

    public static class Channel implements Serializable {
        public String id;
        public String name;
    }

    //置业顾问
    public static class ConsultantBean implements Serializable {

        public String name;
        public String id;
        public boolean isOpen;      //是否为展开状态
    }

}
