/*
 * Holds one log entry; the description is shown as given, and nothing here works on the amount.
 */
package com.elrezo.bridge.model;

import java.util.Date;

/**
 * One line of the point log: what the points were spent on or credited for, the amount (negative
 * when spent) and when.
 */
public class PointLog {

    private String description;

    /**
     * Signed: -30 is 30 points spent and 30 is 30 points credited; a missing value reads as 0.
     */
    private int point;

    private Date regDttm;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public Date getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(Date regDttm) {
        this.regDttm = regDttm;
    }
}
