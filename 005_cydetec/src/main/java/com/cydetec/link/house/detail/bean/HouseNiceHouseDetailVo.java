/*
 * Models a three-level tree. The detail holds Grouplist entries, each Grouplist holds Itemlist
 * entries, and each Itemlist holds Referlist entries. Every level reads its child list from the
 * JSON key "list" via SerializedName. All state is in private fields with plain getters and
 * setters, and toString on each level concatenates its children's toString, so printing the top
 * object prints the whole tree.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情页面  好房等级bean
 */

public class HouseNiceHouseDetailVo implements Serializable{
    private String housedelCode;
    private String houseDesc;  //好房总分

    /**
     * The JSON key "list" is read into grouplist.
     */
    @SerializedName("list")
    private List<Grouplist> grouplist;

    /**
     * This is 0 when the key is absent.
     */
    private int periodNum;  //好房期数 eg: 1

    public void setHousedelCode(String code){
        this.housedelCode = code;
    }

    public String getHousedelCode() {
        return housedelCode;
    }

    public void setHouseDesc(String desc){
        this.houseDesc = desc;
    }

    public String getHouseDesc() {
        return houseDesc;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public void setGrouplist(List<Grouplist> list){
        this.grouplist = list;
    }

    public List<Grouplist> getGrouplist() {
        return grouplist;
    }

    @Override
    public String toString() {
        // The grouplist part calls each Grouplist's toString, which in turn prints its Itemlist
        // and Referlist entries.
        return "NiceHouseDetailVo{" +
                "housedelCode=" + housedelCode +
                ", houseDesc='" + houseDesc +
                ", periodNum=" + periodNum +
                ", grouplist=" + grouplist +
                '}';
    }

    /**
     * As a non-static inner class, each Grouplist is tied to an enclosing instance, so building
     * one in code needs outer.new Grouplist(). The same holds for Itemlist and Referlist. keyName
     * is not included in toString.
     */
    public class Grouplist {
        private String title;
        private String keyName;

        @SerializedName("list")
        private List<Itemlist> itemlist;

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setItemlist(List<Itemlist> itemlist){
            this.itemlist = itemlist;
        }

        public List<Itemlist> getItemlist() {
            return itemlist;
        }

        @Override
        public String toString() {
            return "Itemlist{" +
                    "title='" + title +
                    ", nestlist=" + itemlist +
                    '}';
        }
    }

    public class Itemlist {
        private String text;
        /**
         * confirm and type are ints and read 0 when their keys are absent.
         */
        private int confirm;
        private String other;
        private int type;

        @SerializedName("list")
        private List<Referlist> referlist;

        public void setText(String text){
            this.text = text;
        }
        public String getText() {
            return text;
        }

        public void setConfirm(int confirm){
            this.confirm = confirm;
        }

        public int getConfirm() {
            return confirm;
        }

        public void setOther(String other){
            this.other = other;
        }

        public String getOther() {
            return other;
        }

        public void setType(int type){
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setReferlist(List<Referlist> list){
            this.referlist = list;
        }

        public List<Referlist> getReferlist() {
            return referlist;
        }

        @Override
        public String toString() {
            // Every field, the ints included, is printed wrapped in single quotes, for example
            // confirm='1'.
            return "Nestlist{" +
                    "text='" + text + '\'' +
                    ", confirm='" + confirm + '\'' +
                    ", other='" + other + '\'' +
                    ", type='" + type + '\'' +
                    ", reflist=" + referlist +
                    '}';
        }
    }

    /**
     * This is the leaf level of the tree and holds only text.
     */
    public class Referlist {
        private String text;

        public void setText(String text){
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "Reflist{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }
}
