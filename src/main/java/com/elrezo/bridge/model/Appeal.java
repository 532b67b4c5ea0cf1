/*
 * Holds one appeal and has no logic of its own; unset fields stay null, and lock stays false, so
 * an appeal counts as unlocked until told otherwise.
 */
package com.elrezo.bridge.model;

/**
 * One appeal: a short message and/or a photo. A locked appeal's profile is opened for a point.
 */
public class Appeal {

    private String id;

    private String message;

    private String imageUrl;

    /**
     * Main photo of the appeal's writer.
     */
    private String profileImageUrl;

    private boolean lock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * There is no setter, so only code that writes fields directly, as a JSON reader does, can
     * give this a value; otherwise it stays null.
     */
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
