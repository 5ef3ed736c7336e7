/*
 * Static helpers over the greenDAO session from AppContext for playlists, playlist membership,
 * cached song metadata, search keywords and play history. Membership rows and history rows store
 * only a video id. Full song data is resolved by looking that id up in the video cache table, so
 * saveHistory writes the cache as well. Favorites are an ordinary playlist under the reserved name
 * "favorites ♥", which getPlaylist hides and isFavorite queries. Each method fetches its DAO from
 * the session on every call and keeps no state of its own.
 */
package com.melriro.freemusic.db;

import com.melriro.freemusic.db.entity.History;
import com.melriro.freemusic.db.entity.PlayList;
import com.melriro.freemusic.db.entity.PlayListDao;
import com.melriro.freemusic.db.entity.PlayListSongs;
import com.melriro.freemusic.db.entity.PlayListSongsDao;
import com.melriro.freemusic.db.entity.SearchRecord;
import com.melriro.freemusic.db.entity.SearchRecordDao;
import com.melriro.freemusic.db.entity.VideoCache;
import com.melriro.freemusic.db.entity.VideoCacheDao;
import com.melriro.freemusic.main.AppContext;
import com.melriro.freemusic.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * The name is the playlist's primary key, so an existing name is left untouched rather than
     * inserting a second row with the same key, which the table would reject.
     */
    public static void savePlaylist(String name) {
        final PlayList playList = new PlayList(name);
        PlayListDao playListDao = AppContext.getDaoSession().getPlayListDao();
        if (playListDao.load(name) == null) {
            playListDao.insert(playList);
        }
    }

    /**
     * Returns the same rows as getAllPlaylist minus the reserved favorites playlist. The favorites
     * name here must match the one in isFavorite exactly.
     */
    public static List<PlayList> getPlaylist() {
        return AppContext.getDaoSession().getPlayListDao().queryBuilder().where(PlayListDao.Properties.Name.notEq("favorites ♥")).list();
    }

    public static List<PlayList> getAllPlaylist() {
        return AppContext.getDaoSession().getPlayListDao().loadAll();
    }

    /**
     * Membership rows only repeat the playlist name and are not tied to the playlist row by the
     * schema, so they are found by name and removed separately. An unknown name deletes nothing.
     */
    public static void deletePlaylist(String name) {
        AppContext.getDaoSession().getPlayListDao().deleteByKey(name);
        PlayListSongsDao playListSongsDao = AppContext.getDaoSession().getPlayListSongsDao();
        List<PlayListSongs> playListSongs = playListSongsDao.queryBuilder().where(PlayListSongsDao.Properties.Name.eq(name)).list();
        playListSongsDao.deleteInTx(playListSongs);
    }

    /**
     * The songs table has no unique constraint on name and video id together, so this lookup is
     * what keeps a song from being added twice to one playlist.
     */
    public static void saveToPlaylist(String videoId, String playlistName) {
        PlayListSongsDao playListSongsDao = AppContext.getDaoSession().getPlayListSongsDao();
        if (playListSongsDao.queryBuilder().where(PlayListSongsDao.Properties.Name.eq(playlistName), PlayListSongsDao.Properties.VideoId.eq(videoId)).unique() == null) {
            PlayListSongs playListSong = new PlayListSongs();
            playListSong.setName(playlistName);
            playListSong.setVideoId(videoId);
            // The new row has a null id, so save inserts it and the generated row id is written
            // back into the entity.
            playListSongsDao.save(playListSong);
        }
    }

    public static boolean isFavorite(String videoId) {
        PlayListSongsDao playListSongsDao = AppContext.getDaoSession().getPlayListSongsDao();
        return playListSongsDao.queryBuilder().where(PlayListSongsDao.Properties.Name.eq("favorites ♥"), PlayListSongsDao.Properties.VideoId.eq(videoId)).unique() != null;
    }

    public static void deleteFromPlaylist(String videoId, String playlistName) {
        PlayListSongsDao playListSongsDao = AppContext.getDaoSession().getPlayListSongsDao();
        PlayListSongs playListSong = playListSongsDao.queryBuilder().where(PlayListSongsDao.Properties.VideoId.eq(videoId), PlayListSongsDao.Properties.Name.eq(playlistName)).unique();
        if (playListSong != null) {
            playListSongsDao.delete(playListSong);
        }
    }

    public static List<PlayListSongs> getAllVideosByPlaylist(String name) {
        return AppContext.getDaoSession().getPlayListSongsDao().queryBuilder().where(PlayListSongsDao.Properties.Name.eq(name)).list();
    }

    public static void saveVideoCache(MusicBean video) {
        VideoCache cache = new VideoCache(video);
        AppContext.getDaoSession().getVideoCacheDao().insertOrReplace(cache);
    }

    /**
     * Ids with no cache row are skipped, so the result keeps input order but can be shorter than
     * videoIds, and positions need not line up. An empty list gives an empty result.
     */
    public static List<MusicBean> getVideoCache(List<String> videoIds) {
        List<MusicBean> videos = new ArrayList<>();
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        for (String videoId : videoIds) {
            VideoCache cache = videoCacheDao.load(videoId);
            if (cache != null) {
                videos.add(new MusicBean(cache));
            }
        }
        return videos;
    }

    /**
     * Takes the first membership row as the query returns it, with no ordering applied. Returns
     * null for an empty playlist or when that song has no cache row.
     */
    public static MusicBean getTopFromPlaylist(String playlist) {
        List<PlayListSongs> videos = getAllVideosByPlaylist(playlist);
        if (videos != null && videos.size() > 0) {
            return getVideoCache(videos.get(0).getVideoId());
        }
        return null;
    }

    public static MusicBean getVideoCache(String videoId) {
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        VideoCache cache = videoCacheDao.load(videoId);
        if (cache != null) {
            return new MusicBean(cache);
        }
        return null;
    }

    public static List<SearchRecord> getAllSearchRecords() {
        return AppContext.getDaoSession().getSearchRecordDao().loadAll();
    }

    /**
     * Keywords are not unique in the schema, so this lookup prevents duplicate entries. The match
     * is on the exact string.
     */
    public static void saveSearchRecord(String keyword) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        if (searchRecordDao.queryBuilder().where(SearchRecordDao.Properties.Record.eq(keyword)).unique() == null) {
            SearchRecord searchRecord = new SearchRecord();
            searchRecord.setRecord(keyword);
            searchRecordDao.insert(searchRecord);
        }
    }

    public static void deleteSearchRecord(String keyword) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        SearchRecord searchRecord = searchRecordDao.queryBuilder().where(SearchRecordDao.Properties.Record.eq(keyword)).unique();
        if (searchRecord != null) {
            searchRecordDao.delete(searchRecord);
        }
    }

    public static void deleteAllSearchRecords() {
        AppContext.getDaoSession().getSearchRecordDao().deleteAll();
    }

    /**
     * The video id is History's primary key, so insertOrReplace keeps one row per song instead of
     * adding a new one on each play. The cache write lets that id be resolved to full song data
     * later. Null input is ignored.
     */
    public static void saveHistory(MusicBean video) {
        if (video != null) {
            AppContext.getDaoSession().getHistoryDao().insertOrReplace(new History(video.getVideoId()));
            saveVideoCache(video);
        }
    }

    public static void deleteHistory(MusicBean video) {
        if (video != null) {
            AppContext.getDaoSession().getHistoryDao().deleteByKey(video.getVideoId());
        }
    }

    public static void deleteAllHistory() {
        AppContext.getDaoSession().getHistoryDao().deleteAll();
    }

    public static List<History> getAllHistory() {
        return AppContext.getDaoSession().getHistoryDao().loadAll();
    }
}
