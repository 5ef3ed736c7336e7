package com.melriro.freemusic.db.entity;

import java.util.Map;

import org.greenrobot.greendao.b.d;
import org.greenrobot.greendao.c.a_2;
import org.greenrobot.greendao.c_2;

/**
 * Holds one DAO per entity for one database. A new entity needs a config field, a DAO field, a
 * registration, a clear call and a getter here.
 */
public class DaoSession extends c_2 {
    private final a_2 historyDaoConfig;
    private final a_2 playListDaoConfig;
    private final a_2 playListSongsDaoConfig;
    private final a_2 searchRecordDaoConfig;
    private final a_2 videoCacheDaoConfig;
    private final a_2 videoTopDaoConfig;
    private final HistoryDao historyDao;
    private final PlayListDao playListDao;
    private final PlayListSongsDao playListSongsDao;
    private final SearchRecordDao searchRecordDao;
    private final VideoCacheDao videoCacheDao;
    private final VideoTopDao videoTopDao;

    /**
     * Configs are read before the DAOs are built because each DAO takes its config and this
     * session. A DAO class missing from daoConfigMap makes get return null, and the call on it
     * then throws.
     */
    public DaoSession(org.greenrobot.greendao.a.a_2 db, d type,
                      Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);
        historyDaoConfig = daoConfigMap.get(HistoryDao.class).a();
        historyDaoConfig.a(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).a();
        playListDaoConfig.a(type);

        playListSongsDaoConfig = daoConfigMap.get(PlayListSongsDao.class).a();
        playListSongsDaoConfig.a(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).a();
        searchRecordDaoConfig.a(type);

        videoCacheDaoConfig = daoConfigMap.get(VideoCacheDao.class).a();
        videoCacheDaoConfig.a(type);

        videoTopDaoConfig = daoConfigMap.get(VideoTopDao.class).a();
        videoTopDaoConfig.a(type);

        historyDao = new HistoryDao(historyDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        playListSongsDao = new PlayListSongsDao(playListSongsDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        videoCacheDao = new VideoCacheDao(videoCacheDaoConfig, this);
        videoTopDao = new VideoTopDao(videoTopDaoConfig, this);

        // Maps each entity class to its DAO so session-level operations on an entity find the
        // right one.
        registerDao(History.class, historyDao);
        registerDao(PlayList.class, playListDao);
        registerDao(PlayListSongs.class, playListSongsDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(VideoCache.class, videoCacheDao);
        registerDao(VideoTop.class, videoTopDao);
    }

    /**
     * Must list every config field; any one left out is not cleared.
     */
    public void clear() {
        historyDaoConfig.c();
        playListDaoConfig.c();
        playListSongsDaoConfig.c();
        searchRecordDaoConfig.c();
        videoCacheDaoConfig.c();
        videoTopDaoConfig.c();
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public PlayListSongsDao getPlayListSongsDao() {
        return playListSongsDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public VideoCacheDao getVideoCacheDao() {
        return videoCacheDao;
    }

    public VideoTopDao getVideoTopDao() {
        return videoTopDao;
    }

}
