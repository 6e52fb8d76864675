package com.torneza.newlink.libbase.recyclerview.entity;

/**
 * 多样式列表接口
 *
 */

public interface MultiItemEntity {

    /**
     * Each distinct value selects one row style in a mixed list.
     */
    int getItemType();
}
