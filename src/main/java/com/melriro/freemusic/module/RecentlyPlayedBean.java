/*
 * A LitePal-stored row for one recently played video, with the same descriptive string fields as
 * MusicBean but no playlist id. It defines no equals or hashCode, so two rows for one video are
 * distinct objects.
 */
package com.melriro.freemusic.module;

import org.litepal.crud.DataSupport;

public class RecentlyPlayedBean extends DataSupport {
    /**
     * LitePal treats a field named id as the row's primary key.
     */
    private int id;
    //视频的id
    private String mVideoId;
    //视频的标题
    private String mTitle;
    //缩略图的链接
    private String mThumbnails;
    //频道的标题
    private String mChannelTitle;
    //视频的时长
    private String mDuration;
    //视频的播放数量
    private String mViewCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The only setter for the video id; reads go through getVideoId.
     */
    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getThumbnails() {
        return mThumbnails;
    }

    public void setThumbnails(String thumbnails) {
        mThumbnails = thumbnails;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        mChannelTitle = channelTitle;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getViewCount() {
        return mViewCount;
    }

    public void setViewCount(String viewCount) {
        mViewCount = viewCount;
    }

}
