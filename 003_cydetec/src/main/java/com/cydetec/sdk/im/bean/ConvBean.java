/*
 * Holds one conversation's display state for the UI and for passing between Android components as
 * a Parcelable. An instance is built empty, from a stored Conv row, or from a Parcel. The Conv
 * constructor copies the row's columns and turns its JSON latest-message text back into a Msg. The
 * members list starts empty except when restored from a Parcel; initConvMembers fills it by
 * joining the membership table with the user table. The field order in writeToParcel and in the
 * Parcel constructor must stay identical.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述：小model
 */
public class ConvBean implements Parcelable {

    public long convId;
    public int unReadCount;
    public int convType;
    public String name;
    public String avatarUrl;
    public String additionalInfo;
    /**
     * Final, so the list object is never swapped and callers change its contents instead. It is
     * filled by initConvMembers or restored from a Parcel.
     */
    @NonNull
    public final List<ShortUserInfo> members;
    public Msg latestMsg;
    /**
     * 草稿信息
     */
    public DraftBean draftBean;
    //0接收消息且提示1屏蔽所有消息
    public int disturbStatus;
    //群主
    public String creator;
    //管理员
    public String admin;

    public int atStatus;

    public int stickyTopStatus;

    public long modifyTime;

    public long readedMsgId;

    public ConvBean() {
        members = new ArrayList<>();
    }

    /**
     * draftBean and members are not taken from the row: draftBean stays null and members stays
     * empty until initConvMembers runs.
     */
    public ConvBean(@NonNull Conv conv) {
        this.convId = conv.getConvId();
        this.convType = conv.getConvType();
        this.name = conv.getConvTitle();
        this.avatarUrl = conv.getConvAvatar();
        this.members = new ArrayList<>();
        this.additionalInfo = conv.getConvSubTitle();
        this.creator = conv.getCreator();
        this.admin = conv.getAdmin();
        this.disturbStatus = conv.getDisturbStatus();
        this.unReadCount = conv.getUnreadMsgCount();
        // Parsed from the JSON text that ConvDaoHelper.updateConvLatestMsg writes with
        // JsonTools.toJson.
        this.latestMsg = JsonTools.fromJson(conv.getLatestMsg(), Msg.class);
        this.atStatus = conv.getAtStatus();
        this.stickyTopStatus = conv.getStickyTopStatus();
        this.modifyTime = conv.getModifyTime();
        this.readedMsgId = conv.getReadedMsgId();
    }

    /**
     * Reads the member rows for convId, gathers their distinct ucIds, loads those users and
     * appends one ShortUserInfo per user found. It adds to the existing list rather than replacing
     * it, so each call appends again. Members is left untouched when the conversation has no
     * member rows or when none of the ids match a stored user.
     */
    public void initConvMembers() {
        List<ConvMember> convMemberList = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
        if (CollectionUtil.isEmpty(convMemberList)) {
            return;
        }
        // The set drops repeated ucIds, so a user listed twice yields one lookup. Its iteration
        // order is unspecified, so member order follows whatever queryUsers returns.
        Set<String> ucIds = new HashSet<>(convMemberList.size());
        for (ConvMember item : convMemberList) {
            ucIds.add(item.getUcId());
        }
        List<User> users = DBManager.getInstance().getUserDaoHelper().queryUsers(new ArrayList<>(ucIds));
        if (CollectionUtil.isEmpty(users)) {
            return;
        }
        for (User user : users) {
            ShortUserInfo shortUserInfo = new ShortUserInfo(user);
            members.add(shortUserInfo);
        }
    }

    @Override
    public String toString() {
        return "ConvBean{" +
                "convId=" + convId +
                ", unReadCount=" + unReadCount +
                ", convType=" + convType +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", latestMsg=" + latestMsg +
                ", draftBean=" + draftBean +
                ", members=" + members +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must be mirrored by a read of the same type at the same position in the
        // Parcel constructor; a mismatch shifts every field that follows.
        dest.writeLong(this.convId);
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.convType);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.additionalInfo);
        dest.writeTypedList(this.members);
        dest.writeParcelable(this.latestMsg, flags);
        dest.writeParcelable(this.draftBean, flags);
        dest.writeInt(this.disturbStatus);
        dest.writeString(this.creator);
        dest.writeString(this.admin);
        dest.writeInt(this.atStatus);
        dest.writeInt(this.stickyTopStatus);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.readedMsgId);
    }

    protected ConvBean(Parcel in) {
        this.convId = in.readLong();
        this.unReadCount = in.readInt();
        this.convType = in.readInt();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.additionalInfo = in.readString();
        // Members is final, so it is assigned here from the typed list that writeTypedList wrote.
        this.members = in.createTypedArrayList(ShortUserInfo.CREATOR);
        // A null latestMsg or draftBean comes back as null, because writeParcelable records the
        // null.
        this.latestMsg = in.readParcelable(Msg.class.getClassLoader());
        this.draftBean = in.readParcelable(DraftBean.class.getClassLoader());
        this.disturbStatus = in.readInt();
        this.creator = in.readString();
        this.admin = in.readString();
        this.atStatus = in.readInt();
        this.stickyTopStatus = in.readInt();
        this.modifyTime = in.readLong();
        this.readedMsgId = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild ConvBean instances from a Parcel.
     */
    public static final Parcelable.Creator<ConvBean> CREATOR = new Parcelable.Creator<ConvBean>() {
        @Override
        public ConvBean createFromParcel(Parcel source) {
            return new ConvBean(source);
        }

        @Override
        public ConvBean[] newArray(int size) {
            return new ConvBean[size];
        }
    };
}
