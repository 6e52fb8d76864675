/*
 * A Gson model for a tenant demand card. It carries a total count, the demand items read from the
 * JSON key demandList, and each item's customer, status and detail pairs. It also holds user
 * demands, broker and user counts, and the operation prompts.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenantDemandCardBean {
    public int totalNum;
    /**
     * A key/value pair listed under a CardItem's detailInfoList.
     */
    public class DetailInfoList{
        public String infoKey;
        public String infoValue;
    }
    /**
     * The JSON key is demandList while the Java field is named list, so the field can be renamed
     * freely but the key cannot.
     */
    @SerializedName(value = "demandList")
    public List<CardItem> list;

    public static class CardItem{
        public String detailInfo;
        public List<DetailInfoList> detailInfoList;
        public List<String> speechTag;
        public String customerName;
        public String customerId;
        public String updateTime;
        public String starNum;
        public String statusName;
        public String statusCode;
        public String demandStatus;
        public String demandId;
        public String demandBrokerId;
        public String process;
        public String title;
    }

    // The home card page's tenant card (link.platform.main.view.TenantCardView): the customers'
    // demands beside the agents' ones, their totals, and the operation prompts it rolls.
    public List<CardItem> userDemandList;
    public int brokerNum;
    public int userDemandNum;
    public List<BroadcastItem> operatePrompt;

    /**
     * One operation prompt line: its text, a schema string and a numeric type.
     */
    public static class BroadcastItem {
        public String content;
        public String schema;
        public int type;
    }
}
