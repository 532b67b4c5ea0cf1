/*
 * Describes one profile photo; it is Serializable because User holds a list of them and User
 * travels in intents.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;

/**
 * One profile photo. ordering is 1-based, 1 being the main photo.
 */
public class Image implements Serializable {

    private String imageUrl;

    private String urlpath;

    private int ordering;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    /**
     * ordering has a setter but no getter, so code here can only write it, for example 1 when
     * choosing the main photo.
     */
    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }
}
