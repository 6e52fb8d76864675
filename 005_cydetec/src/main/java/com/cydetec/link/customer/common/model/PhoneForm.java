/*
 * Holds one phone number with its kind (mobile or home) and region (mainland, Hong
 * Kong/Taiwan/Macao, foreign). These are stored as int constants that the two source-only IntDef
 * annotations restrict at compile time. Equality and hashing use the number alone, so entries with
 * the same number but a different type or region count as equal.
 */
package com.cydetec.link.customer.common.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhoneForm implements Serializable {
    private static final long serialVersionUID = -3939158033477912886L;
    public static final int MOBILE_PHONE=1;
    public static final int HOME_PHONE=2;
    public static final int LOCATION_PRC=1;
    public static final int LOCATION_HK_TW_MACAO=2;
    public static final int LOCATION_FOREIGN=3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MOBILE_PHONE,HOME_PHONE})
    public @interface PhoneType{}
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCATION_PRC,LOCATION_HK_TW_MACAO,LOCATION_FOREIGN})
    public @interface PhoneLocation{}

    //手机号码
    public String phone;
    //手机类型 1手机 2家庭
    public int type;
    //手机号地区 1.中国大陆 2.港澳台 3.国外
    @Nullable
    public int location;

    /**
     * Only this constructor and the three-argument one set location. The others leave it 0, which
     * matches none of the location constants.
     */
    public PhoneForm() {
        //默认是手机号码、大陆
        type=MOBILE_PHONE;
        location=LOCATION_PRC;
    }

    public PhoneForm(String phone){
        this.phone=phone;
        //默认是手机号码
        this.type=MOBILE_PHONE;
    }

    public PhoneForm(@PhoneType int type, String phone) {
        this.type = type;
        this.phone = phone;
    }

    public PhoneForm(String phone, @PhoneType int type, @PhoneLocation int location) {
        this.phone = phone;
        this.type = type;
        this.location = location;
    }

    /**
     * 手机号码是否为空
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(phone);
    }

    @Override
    public boolean equals(Object obj) {
        // Any PhoneForm, including a CoverPhoneForm, compares by phone text only, and two null
        // phones count as equal.
        if (obj instanceof PhoneForm){
            PhoneForm o = (PhoneForm) obj;
            return TextUtils.equals(phone,o.phone);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }
}
