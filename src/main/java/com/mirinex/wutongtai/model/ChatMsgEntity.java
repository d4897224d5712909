/*
 * Carries one chat message between two parties as a Parcelable, so it can be handed across Android
 * components. It holds sender and receiver ids, avatars and names, the message text, a long time
 * value and an int message type. writeToParcel and the protected Parcel constructor must process
 * fields in the same sequence, and CREATOR is the hook through which the platform calls that
 * constructor.
 */
package com.mirinex.wutongtai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息列表数据
 */

public class ChatMsgEntity  implements Parcelable {
    private int id;
    private String fromId;//消息发送方id
    private String fromHead;
    private String fromName;
    private String toId;//消息接收方id
    private String toHead;
    private String toName;
    private String message;//消息内容
    /**
     * Held as a long and written with writeLong, so it must be read back with readLong. Using
     * writeInt instead would shift every following read.
     */
    private long time;
    private int msgType;//消息类型

    public ChatMsgEntity() {
    }

    public String getFromHead() {
        return fromHead;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public String getToHead() {
        return toHead;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public void setFromHead(String fromHead) {
        this.fromHead = fromHead;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToHead(String toHead) {
        this.toHead = toHead;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written first, in the order sender, receiver, then message. Each readString
        // in the constructor depends on this exact position.
        dest.writeString(this.fromId);
        dest.writeString(this.fromHead);
        dest.writeString(this.fromName);
        dest.writeString(this.toId);
        dest.writeString(this.toHead);
        dest.writeString(this.toName);

        dest.writeString(this.message);
        dest.writeLong(this.time);
        dest.writeInt(this.msgType);
    }

    protected ChatMsgEntity(Parcel in) {
        // Reads mirror writeToParcel one for one, so a new field must be added at the same
        // position on both sides.
        this.fromId = in.readString();
        this.fromHead = in.readString();
        this.fromName = in.readString();
        this.toId = in.readString();
        this.toHead = in.readString();
        this.toName = in.readString();

        this.message = in.readString();
        this.time = in.readLong();
        this.msgType = in.readInt();
    }

    public static final Parcelable.Creator<ChatMsgEntity> CREATOR = new Parcelable.Creator<ChatMsgEntity>() {
        @Override
        public ChatMsgEntity createFromParcel(Parcel source) {
            return new ChatMsgEntity(source);
        }

        @Override
        public ChatMsgEntity[] newArray(int size) {
            return new ChatMsgEntity[size];
        }
    };
}
