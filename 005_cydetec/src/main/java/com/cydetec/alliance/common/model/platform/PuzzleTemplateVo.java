/*
 * Serializable value object grouping one listing's details with its poster URL; the fixed
 * serialVersionUID keeps Java serialization stable as long as the field layout stays compatible.
 */
package com.cydetec.alliance.common.model.platform;

import java.io.Serializable;

public class PuzzleTemplateVo implements Serializable {
    private static final long serialVersionUID = -5128190384638841911L;
    public String houseCode;      // 房源ID
    public String resblockName;   // 楼盘名称
    public String roomCn;         // 户型
    public double area;           // 面积
    public double totalPrice;     // 总价
    public String mUrl;           // 海报URL
    public int delType;
}
