/*
 * Orders chat channels newest first by update time in milliseconds: a channel at 2000 sorts before
 * one at 1000, and equal times give 0.
 */
package com.elrezo.bridge.domain.chat;

import com.elrezo.bridge.model.ChatChannel;

import java.util.Comparator;

public class ChatChannelUpdateTimeComparator implements Comparator<ChatChannel> {
    @Override
    public int compare(ChatChannel first, ChatChannel second) {
        // Sorts channels by most recent update first. Both channels must have non-null update
        // timestamps.
        if (first.getUpdateTimeStamp().getTime() > second.getUpdateTimeStamp().getTime()) {
            // Comparing the long times, rather than subtracting them, avoids overflow when the
            // result is narrowed to int.
            return -1;
        }
        else if (first.getUpdateTimeStamp().getTime() < second.getUpdateTimeStamp().getTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
