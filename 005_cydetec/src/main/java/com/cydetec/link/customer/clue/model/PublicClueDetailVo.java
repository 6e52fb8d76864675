/*
 * Model for the public clue detail screen, holding clue text, timestamps, level and type codes, a
 * transcription flag and the follow-up history.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class PublicClueDetailVo {
    public String clueName; // 客源线索：索引列表名称
    public String releaseTime;//发布时间
    public String updateTime;// 更新时间
    public String districtIntention; //区意向：需求描述
    public String valuation;//  抢单价值分：列表索引能力值
    public String clueLevelCode;//  线索等级：线索优质类型
    public String clueLevelName;//  线索等级名称
    public String clueTypeCode;//  线索类型
    public String clueTypeName;//  线索类型
    public boolean canTranscription; // 是否可转录
    public List<ClueRemarkListVo> historyList;//跟进记录列表

    /**
     * String codes meant to be compared with clueTypeCode, not with the display name.
     */
    public interface CLUE_TYPE {
        //0: 我要租，1：我要买，2：我放租，3：我放售
        String QIUZU = "0";
        String QIUGOU = "1";
        String CHUZU = "2";
        String CHUSHOU = "3";
    }
}
