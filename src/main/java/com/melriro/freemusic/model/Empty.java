package com.melriro.freemusic.model;

/**
 * EventBus event with no data: the player asks the blank activity to close.
 */
public class Empty {
}
