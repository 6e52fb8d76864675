package com.cydetec.link.platform.exam.model;

import java.io.Serializable;

/**
 * The open-city exam status: whether the city is open, whether the agent may enter, and whether
 * the agent took and passed the two exams (CaiBei and PinZhiMoFang); zhiDaoDetail is the exam
 * page's url, desc the text shown.
 */
public class ExamStatusVo implements Serializable {
    private boolean open;
    private boolean enter;
    private boolean attendCaiBei;
    private boolean passCaiBei;
    private boolean attendPinZhiMoFang;
    private boolean passPinZhiMoFang;
    private String desc;
    private String zhiDaoDetail;

    public boolean isOpen() {
        return open;
    }

    public boolean isEnter() {
        return enter;
    }

    public boolean isAttendCaiBei() {
        return attendCaiBei;
    }

    public boolean isPassCaiBei() {
        return passCaiBei;
    }

    public boolean isAttendPinZhiMoFang() {
        return attendPinZhiMoFang;
    }

    public boolean isPassPinZhiMoFang() {
        return passPinZhiMoFang;
    }

    public String getDesc() {
        return desc;
    }

    public String getZhiDaoDetail() {
        return zhiDaoDetail;
    }
}
