/*
 * Pairs a writer's User with either one Appeal or a list of them; all three start null, and only
 * appealList can be replaced through a setter.
 */
package com.elrezo.bridge.model;

import java.util.List;

/**
 * Appeals with their writer: one appeal (appeal view) or a list (a user's appeals).
 */
public class AppealGroup {

    private User profile;

    private Appeal appeal;

    private List<Appeal> appealList;

    public User getProfile() {
        return profile;
    }

    public Appeal getAppeal() {
        return appeal;
    }

    public List<Appeal> getAppealList() {
        return appealList;
    }

    public void setAppealList(List<Appeal> appealList) {
        this.appealList = appealList;
    }
}
