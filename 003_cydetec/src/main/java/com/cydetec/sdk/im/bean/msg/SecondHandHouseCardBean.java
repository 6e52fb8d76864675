/*
 * Carries the fields of a house-listing card message: listing identity, layout, price, state,
 * links, prompts for each side and a list of action buttons. The two IntDef annotations limit
 * houseType and houseState to their constants at compile time only. SOURCE retention drops them
 * from the class file, so values set at runtime are not checked.
 */
package com.cydetec.sdk.im.bean.msg;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/*1：代表出售，2：出租-合租，3：出租-整租，4：新房*/
@Keep
public class SecondHandHouseCardBean extends UnknownMsgBean {
    /**
     * The four type constants match the codes 1 to 4 listed in the comment above the class.
     */
    @IntDef({HOUSE_TYPE_SELL, HOUSE_TYPE_RENT, HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT, HOUSE_TYPE_NEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOUSE_TYPE {
    }

    public static final int HOUSE_TYPE_SELL = 1;//代表出售
    public static final int HOUSE_TYPE_RENT = 2;// 代表出租- 合租
    public static final int HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT = 3;//代表出租- 整租
    public static final int HOUSE_TYPE_NEW = 4;//代表新房

    /**
     * Like HOUSE_TYPE, this check exists only in source and lint.
     */
    @IntDef({HOUSE_STATE_ON_SALE, HOUSE_STATE_SOLD, HOUSE_STATE_STOP_SELLING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOUSE_STATE {
    }

    //1在售，2已售，3停售
    public static final int HOUSE_STATE_ON_SALE = 1;
    public static final int HOUSE_STATE_SOLD = 2;
    public static final int HOUSE_STATE_STOP_SELLING = 3;

    public String houseCode;
    public String houseName;
    public @HOUSE_TYPE int houseType;
    public String communityName;
    public double area;
    public String orientation;
    public int houseBedroomCount;
    public int houseHallCount;
    public int price;
    public String price_text;
    public @HOUSE_STATE int houseState;
    public String schemeUrl;
    public String houseImgUrl;
    public String senderPrompt;
    public String receiverPrompt;
    public List<SecondHandHouseButton> buttons;

    /**
     * One action button on the card; all three fields are plain strings.
     */
    public static class SecondHandHouseButton {
        public String text;
        public String action;
        public String target_ucid;
    }
}
