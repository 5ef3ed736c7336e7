package com.melriro.freemusic.model;

/**
 * EventBus event carrying a player state code as text.
 */
public class Text {
    private String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
