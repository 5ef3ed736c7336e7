package com.melriro.freemusic.model;

/**
 * EventBus event naming a key that was pressed: "BACK", "HOME" or "RECENT".
 */
public class Label {
    private String value;

    public Label(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
