package com.ke.common.live.business.nextactivity

import com.ke.common.live.entity.ColorTag
import java.io.Serializable

/**
 * @Description 楼盘信息
 */
data class Entity(
        /**
         * 楼盘详情url
         */
    val MDetailUrl: String = "",
        /**
         * 楼盘地址
         */
    val address: String = "",
        /**
         * 面积 文字描述
         */
    val area: String = "",
        /**
         * 均价
         */
    val avgPrice: String = "",
        /**
         * 均价单位
         */
    val avgPriceUnit: String = "",
        /**
         * 楼盘id
         */
    val buildingId: String = "",
        /**
         * 城市id
         */
    val cityId: String = "",
        /**
         * 颜色标签
         */
    val colorTags: MutableList<ColorTag>?,
        /**
         * 封面图
         */
    val coverPic: String = "",
        /**
         * 描述语
         */
    val desc: String = "",
        /**
         * 详情url
         */
    val detailUrl: String = "",
        /**
         * 优惠标签
         */
    val discountTag: String = "",
        /**
         * 实体id
         */
    val entityId: String = "",
        /**
         * 实体类型
         */
    val entityType: Int = 0,

        /**
         * 扩展字段1
         */
    val ext1: String = "",
        /**
         * 扩展字段2
         */
        val ext2: String = "",
        /**
         * 扩展字段3
         */
        val ext3: String = "",
        /**
         * 是否有沙盘
         */
    val hasSandTable: Boolean = false,
        /**
         * 户型信息
         */
    val houseType: String = "",
        /**
         * 位置信息
         */
    val location: String = "",
        /**
         * 楼盘名称
         */
    val name: String = "",
        /**
         * 朝向
         */
    val orientation: String = "",
        /**
         * 推荐原因
         */
    val recommendReason: RecommendReason?,
        /**
         * 总价
         */
    val totalPrice: String = "",
        /**
         * 总价单位
         */
    val totalPriceUnit: String = "",
) : Serializable
