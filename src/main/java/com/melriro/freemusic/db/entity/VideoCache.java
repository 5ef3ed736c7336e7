/*
 * Holds one video's descriptive fields as seven nullable strings, stored in the VIDEO_CACHE table
 * by VideoCacheDao. The seven-argument constructor takes the fields in the table's column order,
 * which is the order VideoCacheDao.readEntity passes cursor values. The getters and setters are
 * what the DAO calls when binding a row and refreshing an object. The MusicBean constructor copies
 * each matching field from a bean, giving an object ready to insert.
 */
package com.melriro.freemusic.db.entity;

import com.melriro.freemusic.module.MusicBean;

public class VideoCache {
    /**
     * Primary key of the row; VideoCacheDao binds it as parameter 1, and an insert with it null
     * fails the column's NOT NULL constraint.
     */
    private String mVideoId;
    private String mTitle;
    private String mThumbnails;
    private String mChannelTitle;
    private String mDuration;
    private String mViewCount;
    private String mPlaylistId;
    public VideoCache(String mVideoId, String mTitle, String mThumbnails,
            String mChannelTitle, String mDuration, String mViewCount,
            String mPlaylistId) {
        this.mVideoId = mVideoId;
        this.mTitle = mTitle;
        this.mThumbnails = mThumbnails;
        this.mChannelTitle = mChannelTitle;
        this.mDuration = mDuration;
        this.mViewCount = mViewCount;
        this.mPlaylistId = mPlaylistId;
    }
    public VideoCache() {
    }
    public String getMVideoId() {
        return this.mVideoId;
    }
    public void setMVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }
    public String getMTitle() {
        return this.mTitle;
    }
    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public String getMThumbnails() {
        return this.mThumbnails;
    }
    public void setMThumbnails(String mThumbnails) {
        this.mThumbnails = mThumbnails;
    }
    public String getMChannelTitle() {
        return this.mChannelTitle;
    }
    public void setMChannelTitle(String mChannelTitle) {
        this.mChannelTitle = mChannelTitle;
    }
    public String getMDuration() {
        return this.mDuration;
    }
    public void setMDuration(String mDuration) {
        this.mDuration = mDuration;
    }
    public String getMViewCount() {
        return this.mViewCount;
    }
    public void setMViewCount(String mViewCount) {
        this.mViewCount = mViewCount;
    }
    public String getMPlaylistId() {
        return this.mPlaylistId;
    }
    public void setMPlaylistId(String mPlaylistId) {
        this.mPlaylistId = mPlaylistId;
    }

    /**
     * Reads every field through musicBean's getters, so a null musicBean throws a
     * NullPointerException; the strings are shared, not copied.
     */
    public VideoCache(MusicBean musicBean) {
        this.mVideoId = musicBean.getVideoId();
        this.mTitle = musicBean.getTitle();
        this.mThumbnails = musicBean.getThumbnails();
        this.mChannelTitle = musicBean.getChannelTitle();
        this.mDuration = musicBean.getDuration();
        this.mViewCount = musicBean.getViewCount();
        this.mPlaylistId = musicBean.getPlaylistId();
    }
}
