/*
 * Plain holder for one chat channel: its id, a chat user id, two flags, the last message text, an
 * unread count and an update time, with a getter and setter per field and no logic. Until set, the
 * strings and date are null, the flags false and the count 0.
 */
package com.elrezo.bridge.model;

import java.util.Date;

public class ChatChannel {

    private String channelId;

    private String chatUserId;

    private boolean didOpenLock;

    private boolean didUserLeave;

    private String lastChatMessage;

    private int unReadCount;

    private Date updateTimeStamp;

    /**
     * The Date is returned and stored as the same reference, so changing it outside also changes
     * this object's value.
     */
    public Date getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(Date updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isDidUserLeave() {
        return didUserLeave;
    }

    public void setDidUserLeave(boolean didUserLeave) {
        this.didUserLeave = didUserLeave;
    }

    public boolean isDidOpenLock() {
        return didOpenLock;
    }

    public void setDidOpenLock(boolean didOpenLock) {
        this.didOpenLock = didOpenLock;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getLastChatMessage() {
        return lastChatMessage;
    }

    public void setLastChatMessage(String lastChatMessage) {
        this.lastChatMessage = lastChatMessage;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
