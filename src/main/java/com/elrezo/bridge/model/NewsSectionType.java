/*
 * Six section kinds; their declaration order fixes ordinal() and values() order.
 */
package com.elrezo.bridge.model;

public enum  NewsSectionType {
    LikeMe,
    ILike,
    FavorMe,
    FavorMatch,
    IFavor,
    History
}
