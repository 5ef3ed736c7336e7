/*
 * Copies the six fields of a MusicBean in its constructor, so a loved song is kept in its own
 * table apart from the chart cache. The no-argument constructor gives an empty row.
 */
package com.melriro.freemusic.module;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of a loved song, found and deleted by its mVideoId column.
 */
public class MyfavoriteBean extends DataSupport {
    private String mVideoId;
    private String mTitle;
    private String mThumbnails;
    private String mChannelTitle;
    private String mDuration;
    private String mViewCount;

    public MyfavoriteBean() {
    }

    public MyfavoriteBean(MusicBean musicBean) {
        mVideoId = musicBean.getVideoId();
        mTitle = musicBean.getTitle();
        mThumbnails = musicBean.getThumbnails();
        mChannelTitle = musicBean.getChannelTitle();
        mDuration = musicBean.getDuration();
        mViewCount = musicBean.getViewCount();
    }
}
