/*
 * Holds the details of one house listing, filled by Gson from JSON and passed between Android
 * components either as Parcelable or as Serializable. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order with matching read and write calls, because a
 * Parcel carries no field names. Two instances count as equal when their id strings match, so sets
 * and maps key them by id alone. makeHouseCardBean copies a subset of the fields into a
 * HouseCardBean, splitting the room string into bedroom and parlor counts.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseDetailInfoVo implements Serializable, Parcelable {

    /**
     * Fixed so that Java serialization of this class keeps the same version id when the class body
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 上架-下架
     */
    public static final int STATE_HOUSE_OFFLINE = 1;
    /**
     * 上架-成交
     */
    public static final int STATE_HOUSE_DEAL = 2;

    /**
     * 从不关注
     */
    public static final int ATTENTION_NEVER = 0;
    /**
     * 经纪人关注
     */
    public static final int ATTENTION_FOLLOW = 1;
    /**
     * 本人关注
     */
    public static final int ATTENTION_CHARGER = 2;
    /**
     * 之前关注过
     */
    public static final int ATTENTION_ZERENPAN = 3;

    /**
     * 反馈不满意
     */
    public static final int FEEDBACK_UNSATISFY = 4;

    /**
     * 没有随行经纪人
     */
    public static final int ACCOMPANY_NEGATIVE = 0;

    /**
     * 有随行经纪人
     */
    public static final int ACCOMPANY_POSITIVE = 1;

    /**
     * 升，降，持平
     */
    public static final int UPDOWN_UP = 1;
    /**
     * UPDOWN_UP, UPDOWN_DOWN and UPDOWN_SAME are the values of the updown price-trend field.
     */
    public static final int UPDOWN_DOWN = -1;
    public static final int UPDOWN_SAME = 0;

    /**
     * Copied into HouseCardBean.orientation by makeHouseCardBean.
     */
    public String face;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 小区名称
     */
    public String resblockName;

    /**
     * 带看次数
     */
    public Integer houseShowCount;

    /**
     * 带看信息
     */
    public String houseShowCountInfo;

    /**
     * 钥匙信息
     */
    public KeyInfoVo keyInfo;

    /**
     * 托管信息
     */
    public HouseDelegationInfoVo delegationInfo;

    /**
     * Written with writeSerializable, so its class must stay Serializable or writeToParcel fails
     * at runtime; the same holds for resblockInfo, keyInfo, delegationInfo and maintainInfo.
     */
    public HouseRoleAgentInfoVo houseRoleAgentInfo;

    public ResblockInfoVo resblockInfo;
    /**
     * 关注
     */
    public Integer followCount;


    /**
     * 关注热度
     */
    public String followCountInfo;

    /**
     * Gson fills this from either an "id" or a "houseCode" key, and always writes it back as "id";
     * equals and hashCode depend only on this value.
     */
    @SerializedName(value = "id", alternate = "houseCode")
    public String id;

    /**
     * 是否是本人房源
     */
    public Boolean isHolder;

    /**
     * 房屋面积
     */
    public double area;

    /**
     * 房屋单价
     */
    public int avgPrice;

    /**
     * 描述楼层位置：1-顶层，2-中间，3-底层
     */
    public String floor;

    /**
     * 总楼层
     */
    public Integer totalFloor;

    /**
     * 维护信息
     */
    public MaintainInfoVo maintainInfo;

    /**
     * 小区id
     */
    public String resblockId;

    /**
     * 托管次数
     */
    public Integer delegateHistoryCount;

    /**
     * 托管等级
     */
    public String delGrade;

    /**
     * 状态 0-从未关注，1-经纪人关注，2-本人关注
     */
    public int attention;

    /**
     * 室数“1-0-0”（几室-几厅-几卫）
     */
    public String room;
    /**
     * 室数“1室0-0”（几室-几厅-几卫）
     */
    public String roomCn;

    /**
     * 房源总价（万）
     */
    public double totalPrice;

    /**
     * 标签列表
     */
    public List<String> tags;

    /**
     * 调价历史
     */
    public List<AdjustMentInfoVo> adjInfoList;

    /**
     * 评论历史
     */
    public List<CommentInfoVo> commentInfoList;

    /**
     * 加急推荐房源信息
     */
    public ArrayList<SurveyInfoVo> surveyInfoList;

    /**
     * 价格走势
     */
    public int updown;

    /**
     * 缩略图
     */
    public String img;

    /**
     * Parcelled as a plain string; makeHouseCardBean does not copy it, unlike mUrl below.
     */
    public String delSource;

    /**
     * Passed unchanged into HouseCardBean.mUrl.
     */
    public String mUrl;

    public boolean overdueWarning;//是否超期
    public boolean getContactPermission;//是否能查看电话
    public String holderId;//房源举荐人id
    //为了复用首页的 house item
    public boolean isSelected;
    /**
     * Kept as a string rather than a boolean, and parcelled with writeString.
     */
    public String isSatisfied;
    public String holderName;

    // 0 普通，1成交，2下架
    public int houseType;
    /**
     * Parcelled as an int next to houseType and isAccompany, in that order.
     */
    public int feedbackType;

    // 是否有随行经纪人 0否 1是
    public int isAccompany;

    // 房源key
    public long dkId;

    /**
     * 房源状态 -2:APP下线房源(独立于有效与无效，只在S办相关页面展示) -1:无效房源 0:有效房源 5:冻结
     * 原deal_status字段
     */
    public int status;

    // 是否已接勘
    public boolean needClaim;

    // 是否可以普通取勘
    public boolean canOrderSurvey;

    // 可取勘情况 1可普通取勘  2需移动取勘 3到达取勘次数 5在途佣金宝贝及非待客户确认的取勘
    public int orderSurveyCondition;

    // 取勘日期
    public String surveyOrderDate;

    // 取勘跳转页地址
    public String surveyUrl;

    // 是否拥有地址权限
    public boolean addressPermission;

    // 托管来源 1：自托管 2：经纪人托管
    public int delType;

    // 是否有报告书，是否已阅读，阅读链接
    public boolean hasReport;
    public boolean reportIsRead;
    public String recordId;

    // 是否有PC列表查看托管房源的权限
    public boolean delegationViewPermission;

    // 是否是独家托管
    public boolean isOwnerVisible = true;

    // 是否有图片拼图
    public boolean hasPicturePuzzle;

    /**
     * 对应行客的dk_id， 0未知 1海外 2外居关联 3私下放盘
     */
    public int showHouseType;

    /**
     * 标签
     */
    public List<CustomerShowHouseForm.Label> labels;

    /**
     * 随同业主说界面对应的参数
     */
    public OwnerSpeakInfo ownerSpeakInfo;

    /**
     * Written with writeTypedList and read with ShowingAccompany.CREATOR, so that type must stay
     * Parcelable with a CREATOR field.
     */
    public List<CustomerShowHouseForm.ShowingAccompany> showingAccompanies;

    /**
     * 是否具有勘察权限
     */
    public boolean surveyPermission;

    /**
     * Gives Gson a constructor to call, so field initializers run and isOwnerVisible starts as
     * true when the JSON leaves it out.
     */
    public HouseDetailInfoVo(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reordering, insertion or
     * type change must be mirrored there, or every later field is read from the wrong position.
     * Fields that are not written (ownerSpeakInfo, hasPicturePuzzle) come back at their defaults.
     */
    protected HouseDetailInfoVo(Parcel in) {
        face = in.readString();
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        resblockName = in.readString();
        houseShowCount = (Integer) in.readValue(Integer.class.getClassLoader());
        houseShowCountInfo = in.readString();
        keyInfo = (KeyInfoVo) in.readSerializable();
        delegationInfo = (HouseDelegationInfoVo) in.readSerializable();
        houseRoleAgentInfo = (HouseRoleAgentInfoVo) in.readSerializable();
        resblockInfo = (ResblockInfoVo) in.readSerializable();
        followCount = (Integer) in.readValue(Integer.class.getClassLoader());
        followCountInfo = in.readString();
        id = in.readString();
        isHolder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        area = in.readDouble();
        // avgPrice is a primitive int but goes through writeValue and readValue, which adds a type
        // tag, so the cast to Integer is unboxed here; attention and updown use the same pairing.
        avgPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        // floor is written with writeValue, not writeString, so it must be read back with
        // readValue to consume the type tag as well.
        floor = (String) in.readValue(String.class.getClassLoader());
        totalFloor = (Integer) in.readValue(Integer.class.getClassLoader());
        maintainInfo = (MaintainInfoVo) in.readSerializable();
        resblockId = in.readString();
        delegateHistoryCount = (Integer) in.readValue(Integer.class.getClassLoader());
        delGrade = in.readString();
        attention = (Integer) in.readValue(Integer.class.getClassLoader());
        room = in.readString();
        roomCn = in.readString();
        totalPrice = in.readDouble();
        tags = in.createStringArrayList();
        adjInfoList = new ArrayList<AdjustMentInfoVo>();
        // readList appends into an existing list, so the list is created first; the same applies
        // to commentInfoList.
        in.readList(adjInfoList, List.class.getClassLoader());
        commentInfoList = new ArrayList<CommentInfoVo>();
        in.readList(commentInfoList, List.class.getClassLoader());
        // Pairs with writeTypedList; a null list written there comes back as null here, not as an
        // empty list.
        surveyInfoList = in.createTypedArrayList(SurveyInfoVo.CREATOR);
        updown = (Integer) in.readValue(Integer.class.getClassLoader());
        img = in.readString();
        delSource = in.readString();
        mUrl = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads as
        // true.
        overdueWarning = in.readByte() != 0;
        holderId = in.readString();
        isSelected = in.readByte() != 0;
        isSatisfied = in.readString();
        holderName = in.readString();
        houseType = in.readInt();
        feedbackType = in.readInt();
        isAccompany = in.readInt();
        dkId = in.readLong();
        status = in.readInt();
        needClaim = in.readByte() != 0;
        canOrderSurvey = in.readByte() != 0;
        orderSurveyCondition = in.readInt();
        surveyOrderDate = in.readString();
        surveyUrl = in.readString();
        addressPermission = in.readByte() != 0;
        delType = in.readInt();
        getContactPermission = in.readByte() != 0;
        hasReport = in.readByte() != 0;
        reportIsRead = in.readByte() != 0;
        delegationViewPermission = in.readByte() != 0;
        recordId = in.readString();
        showHouseType = in.readInt();
        surveyPermission = in.readByte() != 0;
        isOwnerVisible = in.readByte() != 0;
        // Pairs with writeList(labels); each Label element must be a type that writeValue can
        // handle.
        labels = in.readArrayList(CustomerShowHouseForm.Label.class.getClassLoader());
        showingAccompanies = in.createTypedArrayList(CustomerShowHouseForm.ShowingAccompany.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<HouseDetailInfoVo> CREATOR = new Creator<HouseDetailInfoVo>() {
        @Override
        public HouseDetailInfoVo createFromParcel(Parcel in) {
            return new HouseDetailInfoVo(in);
        }

        @Override
        public HouseDetailInfoVo[] newArray(int size) {
            return new HouseDetailInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(face);
        dest.writeValue(createTime);
        dest.writeString(resblockName);
        dest.writeValue(houseShowCount);
        dest.writeString(houseShowCountInfo);
        dest.writeSerializable(keyInfo);
        dest.writeSerializable(delegationInfo);
        dest.writeSerializable(houseRoleAgentInfo);
        dest.writeSerializable(resblockInfo);
        dest.writeValue(followCount);
        dest.writeString(followCountInfo);
        dest.writeString(id);
        dest.writeValue(isHolder);
        dest.writeDouble(area);
        dest.writeValue(avgPrice);
        dest.writeValue(floor);
        dest.writeValue(totalFloor);
        dest.writeSerializable(maintainInfo);
        dest.writeString(resblockId);
        dest.writeValue(delegateHistoryCount);
        dest.writeString(delGrade);
        dest.writeValue(attention);
        dest.writeString(room);
        dest.writeString(roomCn);
        dest.writeDouble(totalPrice);
        dest.writeStringList(tags);
        dest.writeList(adjInfoList);
        dest.writeList(commentInfoList);
        dest.writeTypedList(surveyInfoList);
        dest.writeValue(updown);
        dest.writeString(img);
        dest.writeString(delSource);
        dest.writeString(mUrl);
        dest.writeByte((byte) (overdueWarning ? 1 : 0));
        dest.writeString(holderId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(isSatisfied);
        dest.writeString(holderName);
        dest.writeInt(houseType);
        dest.writeInt(feedbackType);
        dest.writeInt(isAccompany);
        dest.writeLong(dkId);
        dest.writeInt(status);
        dest.writeByte((byte) (needClaim ? 1 : 0));
        dest.writeByte((byte) (canOrderSurvey ? 1 : 0));
        dest.writeInt(orderSurveyCondition);
        dest.writeString(surveyOrderDate);
        dest.writeString(surveyUrl);
        dest.writeByte((byte) (addressPermission ? 1 : 0));
        dest.writeInt(delType);
        dest.writeByte((byte) (getContactPermission ? 1 : 0));
        dest.writeByte((byte) (hasReport ? 1 : 0));
        dest.writeByte((byte) (reportIsRead ? 1 : 0));
        dest.writeByte((byte) (delegationViewPermission ? 1 : 0));
        dest.writeString(recordId);
        dest.writeInt(showHouseType);
        dest.writeByte((byte) (surveyPermission ? 1 : 0));
        dest.writeByte((byte) (isOwnerVisible ? 1 : 0));
        dest.writeList(labels);
        dest.writeTypedList(showingAccompanies);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HouseDetailInfoVo) {
            // Only the id strings are compared, so two listings with the same id but different
            // prices are equal; any non-HouseDetailInfoVo object falls back to identity
            // comparison.
            return ((HouseDetailInfoVo) o).id.equals(this.id);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Derived from id alone to agree with equals.
        return id.hashCode();
    }

    /**
     * Builds the card for a chat message from this listing; price is the total price truncated to
     * an int, so 325.8 becomes 325.
     */
    public HouseCardBean makeHouseCardBean() {
        HouseCardBean houseCardBean = new HouseCardBean();
        houseCardBean.houseCode = this.id;
        houseCardBean.delType = this.delType;
        houseCardBean.title = this.resblockName;
        // Passes img together with the pixel sizes of two dimension resources to UriUtil to get
        // the cover picture address.
        houseCardBean.coverPic = UriUtil.getImageUrl(this.img,
                UIUtils.getDimens(R.dimen.material_80dp),
                UIUtils.getDimens(R.dimen.material_72dp));
        if (!StringUtil.isEmpty(this.room)) {
            // For room "3-2-1" the split gives three parts, so bedroomAmount is 3 and parlorAmount
            // is 2; "3-2" sets only bedroomAmount, and a single part "3" sets neither.
            String[] roomArray = this.room.split("-");
            if (roomArray.length > 1) {
                // Integer.valueOf throws NumberFormatException if a part is not a whole number.
                houseCardBean.bedroomAmount = Integer.valueOf(roomArray[0]);
            }
            if (roomArray.length > 2) {
                houseCardBean.parlorAmount = Integer.valueOf(roomArray[1]);
            }
        }
        houseCardBean.area = this.area;
        houseCardBean.price = (int) this.totalPrice;
        houseCardBean.orientation = this.face;
        houseCardBean.mUrl = this.mUrl;
        return houseCardBean;
    }
}
