/*
 * Carries one chat image to the image viewer through an Intent as a Parcelable: its original and
 * thumbnail URLs, a local download path, and its position within the full image set and within an
 * album. The parcel constructor and writeToParcel must handle the same fields in the same order.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * desc: 聊天的时候用到的图片查看
 *
 */
@Keep
public class ChatImageBrowseBean implements Parcelable {

    public ChatImageBrowseBean() {
    }

    public String origImgUrl;//原始
    public String thumbImgUrl;//缩略图
    public String localFilePath;//下载保存到本地的地址

    public boolean mIsInImageSet = false;//是否为图集
    public int mInAllIndex = 0;//在所有图集中的角标

    public int mAlbumNum = -1; //在图集中的角标
    public int mAlbumIndex = 0;//图集个数
    public int mCurrentAlbumCount = 0;//"当前第几张"的起始值

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later value.
     */
    protected ChatImageBrowseBean(Parcel in) {
        origImgUrl = in.readString();
        thumbImgUrl = in.readString();
        localFilePath = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        mIsInImageSet = in.readByte() != 0;
        mInAllIndex = in.readInt();
        mAlbumNum = in.readInt();
        mAlbumIndex = in.readInt();
        mCurrentAlbumCount=in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, when reading from a
     * Parcel.
     */
    public static final Creator<ChatImageBrowseBean> CREATOR = new Creator<ChatImageBrowseBean>() {
        @Override
        public ChatImageBrowseBean createFromParcel(Parcel in) {
            return new ChatImageBrowseBean(in);
        }

        @Override
        public ChatImageBrowseBean[] newArray(int size) {
            return new ChatImageBrowseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origImgUrl);
        dest.writeString(thumbImgUrl);
        dest.writeString(localFilePath);
        dest.writeByte((byte) (mIsInImageSet ? 1 : 0));
        dest.writeInt(mInAllIndex);
        dest.writeInt(mAlbumNum);
        dest.writeInt(mAlbumIndex);
        dest.writeInt(mCurrentAlbumCount);

    }

    @Override
    public String toString() {
        return "ChatImageBrowseBean{" +
                "origImgUrl='" + origImgUrl + '\'' +
                ", thumbImgUrl='" + thumbImgUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", mIsInImageSet=" + mIsInImageSet +
                ", mInAllIndex=" + mInAllIndex +
                ", mAlbumNum=" + mAlbumNum +
                ", mAlbumIndex=" + mAlbumIndex +
                ", mCurrentAlbumCount=" + mCurrentAlbumCount +
                '}';
    }
}
