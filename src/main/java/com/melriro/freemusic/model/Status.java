package com.melriro.freemusic.model;

/**
 * EventBus event of the play queue: whether the list changed as a whole, and the index to select.
 */
public class Status {
    private boolean listChanged;
    private int selectedIndex;

    public Status(boolean listChanged, int selectedIndex) {
        this.listChanged = listChanged;
        this.selectedIndex = selectedIndex;
    }

    public boolean isListChanged() {
        return listChanged;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
