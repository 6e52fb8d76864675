package com.cydetec.link.bean;

/**
 * Plain data holder for a VR house card; the class comment above lists which fields apply to every
 * house and which only to second-hand houses.
 */
public class HouseVRBean {

    /**
     * 公用：<br/>
     * desc: 带看单描述<br/>
     * houseId: 房源id，新房是楼盘id，二手房是房源id<br/>
     * mUrl: vr看房url<br/>
     * <p/>
     * 二手房：<br/>
     * img: 封面：<br/>
     * title:	房源所在小区名  <br/>
     * communityName:	小区名<br/>
     * totalPrice:	总价  <br/>
     * bedroomAmount: 卧室数       <br/>
     * parlorAmount: 客厅数           <br/>
     * area: 面积        <br/>
     * <p/>
     * 公用：<br/>
     * face: 朝向<br/>
     * id: 带看单id
     */
    public String houseId;
    public String mUrl;
    public String desc;

    public int delType;//删除状态

    public String name;
    public String img;
    public String title;
    public String communityName;
    /**
     * Boxed Float, so it may be null when no price is set, and unboxing a null throws
     * NullPointerException.
     */
    public Float totalPrice;
    public int bedroomAmount;
    public int parlorAmount;
    public int cookroomAmount;
    public int toiletAmount;
    public Float area;
    public String face;
    public String id;
}
