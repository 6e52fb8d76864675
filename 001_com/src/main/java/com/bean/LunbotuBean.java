/*
 * Holds a parsed response whose result carries an integer success flag, a message of unspecified
 * type and a list of BannerInfo items. Only plain getters and setters, so any field never set
 * stays null or zero.
 */
package com.bean;

import com.telreza.pagerview.BannerInfo;

import java.util.List;

public class LunbotuBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested result body; the meaning of fsuccess values is not checked anywhere here.
     */
    public static class ResultBean {

        private int fsuccess;
        private Object fmessage;
        private List<BannerInfo> datas;

        public int getFsuccess() {
            return fsuccess;
        }

        public void setFsuccess(int fsuccess) {
            this.fsuccess = fsuccess;
        }

        public Object getFmessage() {
            return fmessage;
        }

        public void setFmessage(Object fmessage) {
            this.fmessage = fmessage;
        }

        public List<BannerInfo> getDatas() {
            return datas;
        }

        public void setDatas(List<BannerInfo> datas) {
            this.datas = datas;
        }
    }
}
