package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/** One page of a number's calls, with the number's own detail (who, source, linked customers). */
public class CallDetailListVo<T> extends ListVo<T> {
    public Detail detail;

    public static class Detail implements Serializable {
        public String id;
        public String name;
        public String phone;
        public int phoneType;
        public String source;
        public String exceptionMessage;
        public int count;
        /** 0 cannot call, 2 call after a confirm, otherwise call at once. */
        public int canCallStatus;
        public int customerType;
        public boolean listenPermission;
        public String houseCode;
        public String potentialCustomerId;
        public String buyCustomerId;
        public String rentCustomerId;
        public String delSourceFirst;
        public String delSourceFirstValue;
        public String delSourceSecond;
        public String delSourceSecondValue;
    }
}
