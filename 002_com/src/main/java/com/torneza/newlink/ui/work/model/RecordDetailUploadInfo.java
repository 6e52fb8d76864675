/*
 * Holds one visit-record submission as public fields that callers fill in and read directly. The
 * class and both nested bean types are Serializable, so the whole object can be serialized as one
 * graph. Only satisfiedFrame starts as an empty list; attachment, customer and both agent lists
 * stay null until they are assigned.
 */
package com.torneza.newlink.ui.work.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带看记录提交信息
 */
public class RecordDetailUploadInfo implements Serializable {
    /**
     * Boxed Long, so a time that was never set stays null instead of reading as zero.
     */
    public Long visitTime;           //带看时间
    public Long submitTime;         //提交时间
    public List<String> satisfiedFrame = new ArrayList<>();   //满足框列表
    public List<String> attachment;            //带看附件列表
    public String remarks;              //带看备注
    public String registerId;           //带看id
    public String channelId;            //渠道id
    public String projectId;            //项目id
    public List<String> accompanyAgent;
    public List<String> cooperateAgent;

    public List<CustomerBean> customer;
    public String visitId;
    public RecordDetailUploadInfo.ConsultantBean consultant;

    public String customerPhoneHiddenFill;    //脱敏

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }


    /**
     * Serializable, like the enclosing class. The two-argument constructor leaves id null.
     */
    public static class CustomerBean implements Serializable {
        public String id;
        public String name;
        public String phone;

        public CustomerBean(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public CustomerBean(String id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    /**
     * Serializable, but without isOpen; it is not the RecordVisitationProjectBean consultant
     * type.
     */
    public static class ConsultantBean implements Serializable {
        public String name;
        public String id;
    }
}
