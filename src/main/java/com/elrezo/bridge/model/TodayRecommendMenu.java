/*
 * Describes one menu: where its cards load from, what to show for it and its point cost. apiUrl,
 * symbol and symbolColor have no setters, so they come only from filled fields. title,
 * description, point and hasNew can be changed locally.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;

/**
 * One special-card menu of the today tab. Serializable because it is passed in an intent.
 */
public class TodayRecommendMenu implements Serializable {

    /**
     * GET gives its cards; POST gives one more batch for point points.
     */
    private String apiUrl;

    private String title;

    private String description;

    private String symbol;

    /**
     * A color Color.parseColor reads, such as "#f44f82".
     */
    private String symbolColor;

    private int point;

    private boolean hasNew;

    public String getApiUrl() {
        return apiUrl;
    }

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

    public String getSymbol() {
        return symbol;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read, and a null here
     * fails as well.
     */
    public String getSymbolColor() {
        return symbolColor;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
