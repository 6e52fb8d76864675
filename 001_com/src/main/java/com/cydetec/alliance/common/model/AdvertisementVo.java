/*
 * Holds one advertisement's schedule, display state and picture URLs per screen size. Its ordering
 * makes a sort put higher weight first and, at equal weight, the later start time first.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

public class AdvertisementVo implements Comparable<AdvertisementVo> {

    public static final int STATE_NOT_SHOW = 0;
    public static final int STATE_SHOWN = 1;

    public long startTimeMills;
    public long endTimeMills;
    public int countDown;
    public String action;
    public String orderCode;
    public double weight;
    public int interval;
    public int showState;
    public long lastShowTime;
    public String startTime;
    public String fileName;
    public String sourceCode;
    public String endTime;
    public List<PicUrlsBean> picUrls;

    @Override
    public int compareTo(AdvertisementVo vo) {
        // A null argument sorts after this advertisement.
        if (vo == null) {
            return -1;
        }
        // The result is negative when this weight is larger, so with weights 2.0 and 1.0 the 2.0
        // advertisement sorts first.
        if (this.weight > vo.weight) {
            return -1;
        } else if (this.weight < vo.weight) {
            return 1;
        } else {
            // At equal weight, start time decides: with both weights 1.0, an advertisement
            // starting at 2000 ms sorts before one at 1000 ms, and equal times return 0.
            if (this.startTimeMills > vo.startTimeMills) {
                return -1;
            } else if (this.startTimeMills < vo.startTimeMills) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class PicUrlsBean {
        public static final String MATRIX_1080 = "1080*1920";
        public static final String MATRIX_1242 = "1242*2208";
        public String matrix;
        public String url;
    }


}
