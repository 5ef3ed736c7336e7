package com.melriro.freemusic.model;

/**
 * EventBus event with two whole numbers given as text by the player page: the play time and the
 * length of the video, in seconds.
 */
public class IntRange {
    private String first;
    private String second;

    public IntRange(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public int getFirstInt() {
        return (int) Double.parseDouble(first);
    }

    public int getSecondInt() {
        return (int) Double.parseDouble(second);
    }
}
