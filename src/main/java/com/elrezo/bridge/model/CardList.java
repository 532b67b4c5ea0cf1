/*
 * Groups the users shown under one news section.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;
import java.util.List;

/**
 * One news section and its users. Serializable because it is passed in an intent.
 */
public class CardList implements Serializable {

    private NewsSectionType newsSectionType;

    /**
     * Every User in it, and the List implementation itself, must be Serializable, or writing the
     * CardList into an intent fails.
     */
    private List<User> list;

    public NewsSectionType getNewsSectionType() {
        return newsSectionType;
    }

    public void setNewsSectionType(NewsSectionType newsSectionType) {
        this.newsSectionType = newsSectionType;
    }

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }
}
