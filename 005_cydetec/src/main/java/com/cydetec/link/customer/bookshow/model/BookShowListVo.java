/*
 * One row of a viewing list: a subset of the detail record's fields plus a title, alongside
 * constant sets for list requests. The ORDER_ strings give a sort key and a direction, and the
 * SCHEDULE_ ints form a further set. Three annotations restrict fields and parameters to these
 * sets, for lint only.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BookShowListVo {
    /**
     * The sort-key strings are the snake_case spellings of the brokerActionTime and
     * scheduleStartTime fields below.
     */
    public static final String ORDER_BY_CREATE = "broker_action_time";
    public static final String ORDER_BY_START = "schedule_start_time";
    public static final String ORDER_DESC = "DESC";
    public static final String ORDER_ASC = "ASC";

    /**
     * SOURCE retention means lint flags literals outside this set, but any int still compiles and
     * nothing is checked at runtime.
     */
    @IntDef({SCHEDULE_ALL, SCHEDULE_WAITING, SCHEDULE_VALID, SCHEDULE_DRAFT})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ScheduleStatus {
    }

    /**
     * Accepts only the two direction strings, "DESC" and "ASC", when lint checks a field or
     * parameter.
     */
    @StringDef({ORDER_DESC, ORDER_ASC})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface OrderType {
    }

    @StringDef({ORDER_BY_CREATE, ORDER_BY_START})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface OrderBy {
    }

    /**
     * 查询全部
     */
    public static final int SCHEDULE_ALL = 0;
    /**
     * The values are not in sequence: ALL is 0, DRAFT 1, VALID 6 and WAITING 8. Code must use the
     * names rather than an index or ordinal.
     */
    public static final int SCHEDULE_WAITING = 8;
    public static final int SCHEDULE_VALID = 6;
    /**
     * 草稿
     */
    public static final int SCHEDULE_DRAFT = 1;

    /**
     * 带看id
     */
    public String id;
    /**
     * 来源：联系电话
     */
    public String callName;
    /**
     * @see BookShowDetailVo#STATUS_AGENT_DRAFT
     * @see BookShowDetailVo#STATUS_WAITING_RUSH_TO_ORDER
     * @see BookShowDetailVo#STATUS_WAITING_RECEIVE
     * @see BookShowDetailVo#STATUS_WAITING_ARRANGE
     * @see BookShowDetailVo#STATUS_ARRANGED
     * @see BookShowDetailVo#STATUS_VISITING
     * @see BookShowDetailVo#STATUS_WAITING_INPUT
     * @see BookShowDetailVo#STATUS_WATING_COMMENT
     * @see BookShowDetailVo#STATUS_CUSTOMER_CANCEL
     * @see BookShowDetailVo#STATUS_MYSELF_CANCEL
     * @see BookShowDetailVo#STATUS_OVERDUE
     * @see BookShowDetailVo#STATUS_END
     * @see BookShowDetailVo#STATUS_CANCEL
     * @see BookShowDetailVo#STATUS_CLIENT_CANCEL
     * @see BookShowDetailVo#STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE
     * @see BookShowDetailVo#STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE
     * @see BookShowDetailVo#STATUS_PAST_DUE
     * @see BookShowDetailVo#STATUS_NOBODY_ORDER
     * @see BookShowDetailVo#STATUS_BROKER_NO_RECEIVE
     * @see BookShowDetailVo#STATUS_BROKER_CANCEL
     * @see BookShowDetailVo#STATUS_NOBODY_TO
     * @see BookShowDetailVo#STATUS_BROKER_DRAFT_DELETE
     * @see BookShowDetailVo#STATUS_RECEIVE_AND_WAITING_ARRANGE
     */
    public int status;
    /**
     * statusLabel is an int separate from status and is not tied to any constant set in this
     * class.
     */
    public int statusLabel;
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
    /**
     * timeStamp
     */
    public long winTime;
    /**
     * timeStamp
     */
    public long cancelTime;
    /**
     * timeStamp
     */
    public long checkTime;

    /**
     * ucid may be null by annotation, so readers must check it before use.
     */
    @Nullable
    public String ucid;

    public String brokerId;
    public String suggestTime; //带看时间

    public String title;
    public boolean isLj;//是否是链家
    public long scheduleStartTime;//小类-开始时间
    public long scheduleEndTime; //小类-结束时间
    public String customerId;//	客户id
    public long generalDate;//大类-时间
    public int generalTime;//大类-时段
}
