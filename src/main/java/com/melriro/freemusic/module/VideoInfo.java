/*
 * A plain, non-persisted holder for one ranked video's display data: rank, title, thumbnail,
 * channel, duration and an integer play count.
 */
package com.melriro.freemusic.module;

public class VideoInfo {
    private int rank;
    private String title;
    private String thumbnails;
    private String channelTitle;
    private String duration;
    private int playCount;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Rank, thumbnails and channel title can only be set; this class offers no getters for them.
     */
    public void setRank(int rank) {

        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {

        return title;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}
