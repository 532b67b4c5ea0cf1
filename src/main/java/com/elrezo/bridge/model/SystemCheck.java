/*
 * Holds one notice's text together with the id used to decide whether it was already dismissed.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;

/**
 * System notice shown on the main screen. Serializable because it is passed in an intent.
 */
public class SystemCheck implements Serializable {

    private String title;

    private String description;

    /**
     * Grows with each new notice; the last one dismissed is stored as NOTICE_ID.
     */
    private Integer noticeid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns an Integer, so it is null when the field is absent; unboxing it to compare with the
     * stored id would then throw NullPointerException.
     */
    public Integer getNoticeid() {
        return noticeid;
    }

}
