/*
 * Carries one Action through the EventBus to tell subscribers which kind of change should trigger
 * a refresh, such as PUSH after a notification.
 */
package com.elrezo.bridge.util;

public class RefreshEvent {
    public static enum Action {
        STATUS_CHANGE,
        EVALUATE,
        LIKE,
        TODAY_EXPIRED,
        REPLY,
        PUSH,
        OPEN_HIDDEN_CARD,
        EXPIRED_REFRESH_TIME,
        CONNECT_CHAT,
    }

    public Action action;

    public RefreshEvent(Action action) {
        this.action = action;
    }
}
