package com.melriro.freemusic.model;

/**
 * EventBus event carrying one switch, e.g. the screen went off.
 */
public class Flag {
    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
