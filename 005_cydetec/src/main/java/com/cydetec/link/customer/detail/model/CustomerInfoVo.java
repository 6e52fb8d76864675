/*
 * Carries the customer detail page data as public fields, with nested holders for the matched
 * house, remark summary, showing counts, linkman and analysis figures. Two getters read a single
 * delegation type out of delegateTypes.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情页客户信息 Model
 */

@SuppressWarnings("WeakerAccess")
public class CustomerInfoVo {
    public String id;                       // 客户id
    public String uid;                      // 用户id,用于电话回访记录入库
    public String name;                     // 客户姓名
    public boolean isMatchHouse;            // 是否匹配到房源
    public boolean isAttention;             // 是否可跟进
    @Deprecated
    public int delType;                     //TODO 兼容老版本 由delegateTypes（委托类型）替代
    public LinkmanInfoVo linkmanInfoVo;     // 必录联系人信息
    // 合作委托
    @Deprecated
    public String lastStep;                 //TODO 兼容老版本 由delegateTypes（委托类型）替代
    /**
     * getFirstDelType and getDigDelType read this list, whose codes take the place of delType and
     * lastStep.
     */
    public ArrayList<Integer> delegateTypes;// 委托类型（0：未知，1：合作，2：互联，3：托管， 4：代客）
    public String delegateTime;                 // 委托时间（-，格式yyyy-MM-dd）
    public String servicingTime;
    public int status;                      // 委托状态：1（待看房），2（已看房），3（可议价），4（待签约）
    @Deprecated
    public String checkinTime;              // 报备天数
    public int rate;                        // 意向度 0:未知 1:诚意客 2:有意客 3:大意客
    public boolean isLj;                        // 禾域:true, 诚品:false
    public String brokerUid;                    // 托管责任人uid
    public String brokerName;                   // 托管责任人名称，若为无则为空字符创""
    public int showingDelType;
    public boolean isVisitShowing;           // 委托是否带看
    public boolean isVisitDaikan;            // 委托是否代看
    public boolean isBookShow;
    public List<TagItemVo> tags;             // 客户标签(系统标签)
    public boolean isRecommend;             // 是否已推荐过新房
    public CustomerSynopsis<RemarkSynopsis> remarkInfo;  // 备注信息模块
    public List<CuDetailDemandListVo> demandList;
    public List<CustomerTrackInfoVo> customerTrace;
    public boolean isModified;    //委托字段是否有变更
    public boolean recommendPermission;
    public CustomerShowInfoNum showInfo;  // 带看信息
    public boolean isDecoration;  // 装修信息
    public DecorationMaterialsItemVo decorationInfo;  // 装修信息
    public MatchHouseInfo matchingHouseInfo;  // 匹配到的房源
    public String showAccompanyUrl;
    public List<CustomerOptions> customTag; // 自定义标签

    public CustomerAnalyze customerAnalyze;

    /**
     * Returns the first delegation type, or 0 (unknown) when CollectionUtil.size reports no
     * entries. For example, [3, 1] gives 3.
     */
    public int getFirstDelType() {
        return CollectionUtil.size(delegateTypes) > 0 ? delegateTypes.get(0) : 0;
    }

    /**
     * Returns the type only when exactly one is set, else 0. For example, [3] gives 3 but [3, 1]
     * gives 0, so a sole delegation can be told apart from a mixed one.
     */
    public int getDigDelType() {
        return CollectionUtil.size(delegateTypes) == 1 ? delegateTypes.get(0) : 0;
    }

    /**
     * The matched house, with its description and strategy text, held by matchingHouseInfo.
     */
    public static class MatchHouseInfo {
        public HouseSourceListVo houseInfo;
        public String description;
        public String strategyInfo;
    }
    /**
     * Generic summary holder in which synopsis is one item of type T and total is the full count.
     * It is used with RemarkSynopsis for remarkInfo.
     */
    public static class CustomerSynopsis<T> {
        public T synopsis;                   // 摘要
        public int total;                  // 总数量
    }


    public static class CustomerShowInfoNum {
        public int total;                  // 推荐总数量
        public int next;                  // 待看
        public int last;                  // 已看
    }

    public static class LinkmanInfoVo {
        public String linkmanName;
        public int linkmanSex;   // 性别 1 男 2 女 default:1
    }

    /**
     * One remark entry, shown as the summary item in remarkInfo.
     */
    public static class RemarkSynopsis {
        public String remark;
        public String time;
        public String managerName;
    }

    /**
     * Numeric analysis figures plus a url and suggestion text, held by customerAnalyze.
     */
    public static class CustomerAnalyze{
        public int total;
        public int change;
        public int level;
        public int degree;
        public int rank;
        public String url;
        public String suggest;
    }



}
