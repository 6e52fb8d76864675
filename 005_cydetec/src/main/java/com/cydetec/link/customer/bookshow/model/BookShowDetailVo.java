/*
 * Detail record of one viewing appointment. The int constants name the status codes, and the three
 * IntDef annotations group subsets of them for Android lint only, since SOURCE retention drops
 * them from compiled code. The class is Serializable, and the draft field holds another instance
 * of the same class, so a record can carry its draft nested inside it along with a list of houses.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class BookShowDetailVo implements Serializable {
    /**
     * ACTION values share numbers with status codes: ACTION_HANDLE and STATUS_END are both 20, and
     * ACTION_DONE and STATUS_CANCEL are both 40. A bare int therefore only has meaning together
     * with the field it came from.
     */
    public static final int ACTION_WAITING = 10;
    public static final int ACTION_HANDLE = 20;
    public static final int ACTION_DONE = 40;
    public static final int STATUS_AGENT_DRAFT = 1;// 经纪人草稿去完成，类似报备跳储存信息页面
    public static final int STATUS_WAITING_RUSH_TO_ORDER = 3; //类似报备跳抢单页面
    public static final int STATUS_WAITING_RECEIVE = 4;//只有接受跟拒绝，跳接受页面
    public static final int STATUS_WAITING_ARRANGE = 5;//待上传带看截图，跳上传带看截图页面
    public static final int STATUS_ARRANGED = 6;//有效跳至看房页
    public static final int STATUS_CUSTOMER_CANCEL = 11;//详情显示意向。。。
    public static final int STATUS_OVERDUE = 13;//意向。。。麦头状态
    public static final int STATUS_END = 20;//无跳转
    public static final int STATUS_CANCEL = 40;//无右上角气泡和文案提示显示详情
    public static final int SIGN_WAIT_COMMIT = 22; //待提交
    public static final int SIGN_DRAFT = 31;//去带看反馈
    public static final int STATUS_CLIENT_CANCEL = 45;//显示意向因为客户，cancelTime显示
    public static final int STATUS_PAST_DUE = 46;//过期。
    public static final int STATUS_NOBODY_ORDER = 41;//无人抢单麦头使用新增红点
    public static final int STATUS_BROKER_NO_RECEIVE = 43;//无人响应麦头详情使用提示语要换（经纪人未及时接受带看申请，申请已过期，请重新申请）
    public static final int STATUS_BROKER_CANCEL = 44;//未接受显示意向
    public static final int STATUS_VISITING = 7;
    public static final int STATUS_WAITING_INPUT = 8;//待填写带看反馈
    public static final int STATUS_WATING_COMMENT = 9;//待评价
    public static final int STATUS_MYSELF_CANCEL = 12;//已取消  右上角麦头：待抢单 下方文案：未接受客户预约   详情显示意向。。。
    public static final int STATUS_NOBODY_TO = 42;//已超时 当客户选择时间段时→无人抢单 当客户选择立即预约时→无人接单 右上角麦头：无人接单 下方文案：（请立即选择其它经纪人）
    public static final int STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE = 47;//同上 用户已取消
    public static final int STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE = 48;//同上
    //未接受的经纪人
    public static final int STATUS_BROKER_DRAFT_DELETE = 49;//经纪人草稿被删除   清除心客户经纪人草稿按钮 去抢单按钮变回预约带看按钮
    public static final int STATUS_RECEIVE_AND_WAITING_ARRANGE = 51;//已接受，请经纪人安排看房
    public static final int STATUS_RUSH_TO_ORDER_AND_WAITING_ARRANGE = 52;//接受了但是已经有了其他人

    /**
     * 占号状态
     * 当状态为【待接单、无人接单、已拒绝、已取消、待上传看房截图、待填写带看反馈、待评价、已过期、经纪人草稿】时，需需要占号
     */
    @IntDef({STATUS_MYSELF_CANCEL, STATUS_AGENT_DRAFT, STATUS_WAITING_RECEIVE,
            STATUS_BROKER_CANCEL, STATUS_CUSTOMER_CANCEL, STATUS_CLIENT_CANCEL, STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE,
            STATUS_CANCEL, STATUS_BROKER_NO_RECEIVE, STATUS_WAITING_ARRANGE, STATUS_PAST_DUE,
            STATUS_WAITING_INPUT, STATUS_WATING_COMMENT, STATUS_WAITING_RUSH_TO_ORDER})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    public @interface BookShowStatus {
    }

    /**
     * 启动用的状态
     * ARRANGED（有效）不会跳走
     * STATUS_AGENT_DRAFT 当环信消息"展示列表里的草稿"为true时，点击跳报备LinkBookShowEstablishActivity
     * STATUS_OVERDUE 以及为false时，点击跳报备LinkBookShowEstablishActivity,这里为null
     * STATUS_AGENT_DRAFT 点击跳报备LinkBookShowStoreInfoActivity
     * STATUS_NOBODY_ORDER 点击跳重选经纪人/时间
     */
    @IntDef({STATUS_AGENT_DRAFT, STATUS_OVERDUE, STATUS_WAITING_RECEIVE, STATUS_NOBODY_ORDER, STATUS_ARRANGED})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    public @interface BookShowDetailStatus {
    }

    /**
     * Unlike the two annotations above, this one also applies to parameters, so lint can check
     * method arguments against these four statuses.
     */
    @IntDef({STATUS_WAITING_RECEIVE, STATUS_WAITING_ARRANGE, STATUS_OVERDUE, STATUS_ARRANGED})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ActionStatus {
    }


    /**
     * 带看id
     */
    @Nullable
    public String id;
    /**
     * Marked non-null, unlike id, but the annotation is only a lint hint and nothing at runtime
     * rejects a null.
     */
    @NonNull
    public String customerId;
    /**
     * 来源：联系电话
     */
    public String callName;
    /**
     * Holds one of the STATUS_ codes above. Neither BookShowStatus nor BookShowDetailStatus is
     * placed on this field, so lint does not check what is assigned here.
     */
    public int status;
    public int statusLabel;
    public String step;
    public String actionTimeType;
    public int brokerActionStatus;
    /**
     * timeStamp
     */
    public long updateTime;
    /**
     * timeStamp
     */
    public long createTime;
    /**
     * timeStamp
     */
    public long acceptTime;
    /**
     * timeStamp
     */
    public long startTime;
    /**
     * timeStamp
     */
    public long endTime;
    /**
     * timeStamp
     */
    public long brokerActionTime;

    public boolean customerAdded;
    public boolean hasDraft;
    public long recordTime;
    public String lateReason;
    /**
     * timeStamp
     */
    public long winTime;
    /**
     * timeStamp
     */
    public long cancelTime;
    /**
     * Another detail object of the same type, so serializing this record also serializes the draft
     * and whatever that draft nests in turn.
     */
    public BookShowDetailVo draft;
    /**
     * timeStamp
     */
    public long checkTime;
    @Nullable
    public String ucid;

    public String brokerId;
    public String brokerName;
    public String brokerMobile;
    public String meetAddrStr;
    public String userNote;
    /**
     * Both coordinates are declared on one line and default to 0.0 until set.
     */
    public double latitude, longitude;
    public boolean isLj;
    /**
     * Each element wraps a house entry with its companions, labels and comment;
     * BookShowHouseListVo.hasHouse and getHouseSourceList work on lists of this shape.
     */
    public List<BookShowHouseListVo> houseData;
    public String suggestTime; //带看时间
    /**
     * generalTime is an int period while scheduleStartTime and scheduleEndTime are long
     * timestamps; both pairs exist side by side, and nothing here keeps them consistent.
     */
    public long generalDate;//大类-时间
    public int generalTime;//大类-时段
    public long scheduleStartTime;//小类-开始时间
    public long scheduleEndTime;//小类-结束时间
    public String shareUrl; //带看单分享链接
    public int delegateNum;

}
