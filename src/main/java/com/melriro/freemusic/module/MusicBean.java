/*
 * Describes one video track: its id, title, thumbnail link, channel, duration, view count and
 * owning playlist id, all kept as strings. Extending LitePal's DataSupport lets instances be saved
 * as rows, and Parcelable lets them travel in Intents and Bundles. Equality looks only at the
 * video id, so two beans for the same video count as one queue entry even when other fields
 * differ.
 */
package com.melriro.freemusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.melriro.freemusic.db.entity.VideoCache;

import org.litepal.crud.DataSupport;

public class MusicBean extends DataSupport implements Parcelable {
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
    //视频属于的歌单的id
    private String mPlaylistId;

    /**
     * Leaves title, thumbnail, channel, duration and view count null until their setters run.
     */
    public MusicBean(String videoId, String playlistId) {
        mVideoId = videoId;
        mPlaylistId = playlistId;
    }

    /**
     * Builds an empty bean, as needed when an instance is made before any data is known, for
     * example when LitePal reads rows back.
     */
    public MusicBean() {
    }

    /**
     * Reads the seven strings in the exact order writeToParcel wrote them; adding or moving a
     * field means changing both methods together, or values land in the wrong fields.
     */
    protected MusicBean(Parcel in) {
        mVideoId = in.readString();
        mTitle = in.readString();
        mThumbnails = in.readString();
        mChannelTitle = in.readString();
        mDuration = in.readString();
        mViewCount = in.readString();
        mPlaylistId = in.readString();
    }

    /**
     * Lets Android rebuild single beans and bean arrays from a Parcel, for example an ArrayList of
     * beans put in an Intent extra.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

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

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setPlaylistId(String playlistId) {
        mPlaylistId = playlistId;
    }

    /**
     * Copies all seven fields from a cached row, so a cached video can be queued or played like a
     * freshly built bean.
     */
    public MusicBean(VideoCache cache) {
        this.mVideoId = cache.getMVideoId();
        this.mTitle = cache.getMTitle();
        this.mThumbnails = cache.getMThumbnails();
        this.mChannelTitle = cache.getMChannelTitle();
        this.mDuration = cache.getMDuration();
        this.mViewCount = cache.getMViewCount();
        this.mPlaylistId = cache.getMPlaylistId();
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the layout read by the Parcel constructor; null strings are written and
        // read back as null.
        dest.writeString(mVideoId);
        dest.writeString(mTitle);
        dest.writeString(mThumbnails);
        dest.writeString(mChannelTitle);
        dest.writeString(mDuration);
        dest.writeString(mViewCount);
        dest.writeString(mPlaylistId);
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-MusicBean, including null, compares unequal; for beans only the video ids are
        // compared, so title or playlist differences are ignored.
        boolean isEquals = false;
        if (obj instanceof MusicBean) {
            MusicBean bean = (MusicBean) obj;
            isEquals = bean.getVideoId().equals(this.getVideoId());
        }
        return isEquals;
    }

    /** Matches equals: beans with the same video id hash alike. */
    @Override
    public int hashCode() {
        return mVideoId == null ? 0 : mVideoId.hashCode();
    }
}
