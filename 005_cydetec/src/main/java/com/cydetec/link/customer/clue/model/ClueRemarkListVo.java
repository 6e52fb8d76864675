package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

import java.io.Serializable;
import java.util.List;

/**
 * Reply/model of the customer server: ClueRemarkListVo, one entry of a public clue's history.
 * dataType 1 is a demand entry (its key/value lines in detailVoList), 2 a remark (text and/or a
 * voice recording at soundUrl).
 */
public class ClueRemarkListVo implements Serializable {
    public int dataType;
    public String operationTime;
    public List<DetailVo> detailVoList;
    public String remark;
    public String soundUrl;
    /** Playback state of soundUrl, made by the adapter on first bind. */
    public SoundPlayData playData;

    /** One "key: value" line of a demand entry. */
    public static class DetailVo implements Serializable {
        public String key;
        public String value;
    }
}
