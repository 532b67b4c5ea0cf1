/*
 * Maps one Firestore chat document: Firestore builds it through the implicit no-argument
 * constructor and the public setters, and writes it back through the getters.
 */
package com.elrezo.bridge.model;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

/**
 * One chat message as stored in Firestore. unReadCount is 1 until the recipient reads it.
 */
public class ChatMessage {

    private String userId;

    private String message;

    /**
     * An int, so a document without this field reads as 0, the same as a read message.
     */
    private int unReadCount;

    /**
     * Left null when sending; Firestore fills in its server time.
     */
    @ServerTimestamp
    private Date timeStamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Null on a message read back from a local write that is still waiting for its server time.
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
