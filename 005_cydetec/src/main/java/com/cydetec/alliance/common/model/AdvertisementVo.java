/*
 * Public-field model for one advertisement. Its compareTo is written so that sorting a list in
 * ascending order puts the preferred ad first.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

/**
 * 广告.
 */
public class AdvertisementVo implements Comparable<AdvertisementVo> {
    /**
     * The two values used for showState.
     */
    public static final int SHOWSTATE_NOT_SHOW = 0;
    public static final int SHOWSTATE_SHOWN = 1;
    public String pid;//ID
    public double weight;//权重
    public int countDown;//倒计时
    public int interval;//广告间隔时间
    public String startTime;
    public String endTime;
    public String flowType;//流程类型
    public String action;//跳转协议
    public String copywrite;
    public String digV;
    public String orderCode;//投放单号（中台上报）
    public String sourceCode;
    public List<PicUrlsBean> picUrls;
    public String fileName;//缓存路径
    public long lastShowTime;//最后一次展示时间 毫秒number
    public long startTimeMills;//毫秒number
    public long endTimeMills;//毫秒number
    public int showState;

    /**
     * Higher weight sorts first, and equal weights fall back to the later startTimeMills first.
     * With weights 2.0 and 1.0 the 2.0 ad gets -1 and comes first. With equal weights and starts
     * 2000 and 1000 the 2000 ad gets -1. If either weight is NaN, both weight tests fail and only
     * the start times decide.
     */
    @Override
    public int compareTo(AdvertisementVo ad) {
        if (this.weight > ad.weight) {
            return -1;
        } else if (this.weight < ad.weight) {
            return 1;
        } else {
            if (this.startTimeMills > ad.startTimeMills) {
                return -1;
            } else if (this.startTimeMills < ad.startTimeMills) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class PicUrlsBean {
        public static final String MATRIX_1242 = "1242*2208";
        public static final String MATRIX_1080 = "1080*1920";
        public String url;
        public String matrix;
    }
}
