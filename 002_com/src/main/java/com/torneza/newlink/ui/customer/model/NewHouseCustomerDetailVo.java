/*
 * Carries the data for a customer's detail view: base info, analysis, pool timing,
 * recommendations, remarks, demands, and follow-ups by the owner and by others. trans turns the
 * base info into a ReportRequestInfo. It copies the id and name and builds two parallel phone
 * lists, plain numbers and PhoneWrap entries, with the backup person's number added last.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;
import com.cydetec.common.utils.base.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情Vo
 */
public class NewHouseCustomerDetailVo implements Serializable {
    private static final long serialVersionUID = 8131029484021133371L;
    /**
     * 基本信息
     */
    public CustomerBaseInfo baseInfo;
    /**
     * 分析信息bean
     */
    public AnalyzeInfo analyzeInfo;
    /**
     * 客户入池天数
     */
    public int inPoolDay;

    /**
     * 公客最近维护时间
     */
    public long lastMaintainTime;

    /**
     * 公客掉落时间
     */
    public long entrustTime;

    public String reason;
    /**
     * 客户的推荐楼盘bean
     */
    public CustomRecommendResblockInfo recommendResblockInfo;
    /**
     * 客户的备注详情bean
     */
    public CustomDetailRemarkListVo remark;
    /**
     * 客户的需求详情bean
     */
    public List<CustomerDemandInfo> demandInfo;
    /**
     * 客户跟进信息
     */
    public List<NewHouseCustomerSelfFollowInfo> selfFollowInfoList;
    /**
     * 其他人员的跟进信息
     */
    public List<NewHouseCustomerOtherFollowInfo> otherFollowInfoList;
    /**
     * 客户完成度
     */
    public String integrityRate;
    public int unfollow;
    /**
     * 其他团队是否能打开公客池注册界面
     */
    public int registerEnabled;

    /**
     * 转换为报备请求信息，备用人电话类型记为 -1
     *
     * @return ReportRequestInfo 实体
     */
    public ReportRequestInfo trans() {
        ReportRequestInfo transInfo = new ReportRequestInfo();
        if (baseInfo != null) {
            transInfo.customerId = baseInfo.customerId;
            transInfo.name = baseInfo.name;
            // Both lists are created only when there is at least one primary phone or a non-empty
            // backup number; otherwise they keep whatever ReportRequestInfo starts with.
            if ((baseInfo.phone != null && baseInfo.phone.size() > 0) || StringUtil.isNotEmpty(baseInfo.backPersonPhone)) {
                transInfo.phones = new ArrayList<>();
                transInfo.phoneWrapList = new ArrayList<>();
                if (baseInfo.phone != null) {
                    // phones gets each wrap's number in order, so phones and phoneWrapList line up
                    // index by index.
                    for (PhoneWrap phone : baseInfo.phone) {
                        transInfo.phones.add(phone.phone);
                    }
                    // phoneWrapList holds a copy of baseInfo.phone, so the backup entry added
                    // below stays out of baseInfo.phone.
                    transInfo.phoneWrapList.addAll(baseInfo.phone);
                }
                // For example, two primary phones plus a backup give three entries in each list,
                // with the backup at index 2.
                if (StringUtil.isNotEmpty(baseInfo.backPersonPhone)) {
                    transInfo.phones.add(baseInfo.backPersonPhone);
                    PhoneWrap backPhoneWrap = new PhoneWrap(baseInfo.backPersonPhone);
                    backPhoneWrap.type = -1;
                    transInfo.phoneWrapList.add(backPhoneWrap);
                }
            }
        }
        return transInfo;
    }
}
