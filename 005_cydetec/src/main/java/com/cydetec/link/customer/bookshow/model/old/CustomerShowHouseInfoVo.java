/*
 * Holds one house inside an older showing record: location, size, prices, status, showing labels,
 * companions and owner feedback. It is deprecated and Serializable, with public fields and no
 * logic. Gson maps every field by its own name except buildSize.
 */
package com.cydetec.link.customer.bookshow.model.old;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class CustomerShowHouseInfoVo implements Serializable{

    private static final long serialVersionUID = -6465237897027410019L;

    /**
     * Gson reads and writes this field under the JSON key "area", so renaming the Java field
     * leaves the data format unchanged.
     */
    @SerializedName("area")
    public double buildSize;

    public String resblock;

    public String bizcircleName;

    public int avgPrice;

    // 0：房源已下架，1：可以带看
    public int status;

    public String picUrl;
    /**
     * 租售类型 0:租，1：出售
     */
    public int delType;


    public String room;

    public String houseId;

    public String houseType;

    // 带看中房源类型(0:不同意(兼容之前的逻辑)，1:正在协商 2:约看时间 3:房源带看中 4:客户对房源反馈 5:双方达成合同)
    // 0：房源已下架，7：房源成交或委托已解约
    public int showHouseType;

    public List<String> showingLabel;

    public List<String> showingAccompanies;

    public int isOwnerVisible;

    public int isOwnerAccompany;

    public String ownerName;

    public String feedbackType;

    public String problemDescription;

    // 需求类型1:买，2:租
    @Deprecated
    public int delegateType;
    // 出租价格
    public double rentPrice;
    // 出售价格
    public double totalPrice;

    // 成交状态，正在合同中
    public static final int HOUSE_INFO_MAKE_CONTRACT = 5;


    // 成交状态，合同已录入
    public static final int HOUSE_INFO_ENTRY_CONTRACT = 6;


    // 成交状态，已成交
    public static final int HOUSE_INFO_DEAL = 7;

    // 0:该条带看单没合作 1:合作中 2:据挑
    public static final int HOUSE_INFO_NOT_WORK = 0;

}
