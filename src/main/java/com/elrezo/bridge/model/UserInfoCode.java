/*
 * Holds one choice; the same class fills both the offered lists in UserInfoCodeMap and the chosen
 * values in User.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;

/**
 * One profile code: the server's code, the text shown for it and an extra label (for jobs, the
 * group the job belongs to).
 */
public class UserInfoCode implements Serializable {

    /**
     * There is no equals override, so match a chosen code against the offered ones by getCode(),
     * not with equals or contains.
     */
    private String code;

    private String value;

    private String extra;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

}
