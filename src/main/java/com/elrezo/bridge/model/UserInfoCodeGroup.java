/*
 * Puts a title over a list of codes; both fields have setters, so a group can be assembled on the
 * client.
 */
package com.elrezo.bridge.model;

import java.util.List;

/**
 * Codes shown together under one title in the code picker.
 */
public class UserInfoCodeGroup {

    private String title;

    private List<UserInfoCode> userInfoCodeList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserInfoCode> getUserInfoCodeList() {
        return userInfoCodeList;
    }

    public void setUserInfoCodeList(List<UserInfoCode> userInfoCodeList) {
        this.userInfoCodeList = userInfoCodeList;
    }
}
