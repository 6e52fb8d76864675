/*
 * Serializable, public-field data holder for one forecast list item, with no behaviour of its own.
 * layoutID defaults to list_item_forecast and statusRelativeLayoutTag to false, while the other
 * fields start at Java defaults.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;

public class ForecastEntity implements Serializable{
    /**
     * This fixed id must stay unchanged for previously serialized instances to deserialize against
     * this class.
     */
    private static final long serialVersionUID = 3910885243023582466L;
    public String distribId;
    public String houseId;
    
    /** 楼盘名称 房号*/
    public String houseName;
    public String roomNum; 
    public int custInvLevel;//客户关注度
    
    /**
     * [0-等待人工审批,1-通过允许customer申购，2-请退]
     */
    public String status;
    
    /**
     * true-业务员通过推荐码申请 false-系统分配
     */
    public boolean isAllowApply;
    
    public int totalCount;
    
    public String code;
    public String createTime;
    
    /** 备案日期*/
    public String rcheckdate;
    
    /** 申购了的名字*/
    public String name;
    
    /** 申购了的电话*/
    public String phone;
    public String buildName;
    public String deadlines;
    public String dateBanka;
    public String dateRengou;
    public String dateQianyue;
    public String dateDaikan;
    public String dateJieyong;
    
    /**
     * -1=置业公司线下审核不过
     * 1- 抢购
     * 2 - 认购
     * 3 - 必中
     */
    public int jrStatus;
    
    /**
     * 0-没有被封  1-已封
     */
    public int forbidStatus;
    /**
     * Defaults to false, so the status section starts hidden.
     */
    public boolean statusRelativeLayoutTag=false;//状态显示与影藏标记
    
    /** 传递布局文件ID */
    public int layoutID = R.layout.list_item_forecast;
    
    /** 房产拥有方 */
    public int propertyType;
}
