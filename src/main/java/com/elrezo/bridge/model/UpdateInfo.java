/*
 * Carries two integer counts, evaluateCount and likeMeCount, with plain accessors; both are 0
 * until set and nothing checks their range.
 */
package com.elrezo.bridge.model;

public class UpdateInfo {

    private int evaluateCount;

    private int likeMeCount;

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getLikeMeCount() {
        return likeMeCount;
    }

    public void setLikeMeCount(int likeMeCount) {
        this.likeMeCount = likeMeCount;
    }
}
