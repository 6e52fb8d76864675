/*
 * A serializable record for one premises entry in the unlock-selection list. It holds the entry's
 * image URL, name and id, whether its card is unlocked, and its total card count, set directly or
 * through the full constructor.
 */
package com.telreza.listadapter;

import java.io.Serializable;

public class PremisesCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String dmImgUrl;
    public String name;
    public String dmId;
    public boolean isHasCard;//:是否解锁了名片 true:解锁 false:未解锁

    public int totalCount;//:名片总数

    public PremisesCardEntity() {

    }

    public PremisesCardEntity(String dmId, String dmImgUrl, String name, boolean isHasCard, int totalCount) {
        this.dmId = dmId;
        this.dmImgUrl = dmImgUrl;
        this.name = name;
        this.isHasCard = isHasCard;
        this.totalCount = totalCount;
    }
}
