/*
 * Holds the answer to a request that returns no data; only code and description have setters.
 */
package com.elrezo.bridge.model;

/**
 * Plain answer of a request. code is "OK" on success or names the failure, which description
 * tells the user.
 */
public class Result {

    private String code;

    private String description;

    /**
     * Whether leaving a chat now refunds part of its unlock cost.
     */
    private boolean canRefund;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * There is no setter, so this stays false unless the answer fills the field; a missing field
     * reads as no refund.
     */
    public boolean isCanRefund() {
        return canRefund;
    }

}
