package com.melriro.freemusic.model;

/**
 * EventBus event of the play queue: whether the list changed as a whole, and the index to select.
 */
public class Status {
    private boolean enabled;
    private int code;

    public Status(boolean enabled, int code) {
        this.enabled = enabled;
        this.code = code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }
}
