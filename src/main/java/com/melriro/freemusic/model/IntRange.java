package com.melriro.freemusic.model;

/**
 * EventBus event with two whole numbers given as text by the player page: the play time and the
 * length of the video, in seconds.
 */
public class IntRange {
    private String currentTime;
    private String duration;

    public IntRange(String currentTime, String duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public int getCurrentTimeSeconds() {
        return (int) Double.parseDouble(currentTime);
    }

    public int getDurationSeconds() {
        return (int) Double.parseDouble(duration);
    }
}
