/*
 * Holds one DAO per entity table, all bound to this session and its database. The constructor
 * copies each DAO's configuration from the map built by DaoMaster and gives the copy an identity
 * scope of the requested type. It then builds the DAO on that copy and registers the DAO under its
 * entity class, so each session has its own entity caches. clear() empties those caches so later
 * loads go back to the database. DBHelper reaches its tables through the getters here.
 */
package com.melriro.freemusic.db.entity;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig historyDaoConfig;
    private final DaoConfig playListDaoConfig;
    private final DaoConfig playListSongsDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig videoCacheDaoConfig;
    private final DaoConfig videoTopDaoConfig;
    private final HistoryDao historyDao;
    private final PlayListDao playListDao;
    private final PlayListSongsDao playListSongsDao;
    private final SearchRecordDao searchRecordDao;
    private final VideoCacheDao videoCacheDao;
    private final VideoTopDao videoTopDao;

    /**
     * The map must contain every DAO class used below: a missing entry returns null and the clone
     * call throws. DaoMaster must therefore register the same six classes.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        // Cloning before initIdentityScope keeps the scope on this session's copy and leaves the
        // master's configuration untouched for other sessions.
        historyDaoConfig.initIdentityScope(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);

        playListSongsDaoConfig = daoConfigMap.get(PlayListSongsDao.class).clone();
        playListSongsDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        videoCacheDaoConfig = daoConfigMap.get(VideoCacheDao.class).clone();
        videoCacheDaoConfig.initIdentityScope(type);

        videoTopDaoConfig = daoConfigMap.get(VideoTopDao.class).clone();
        videoTopDaoConfig.initIdentityScope(type);

        historyDao = new HistoryDao(historyDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        playListSongsDao = new PlayListSongsDao(playListSongsDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        videoCacheDao = new VideoCacheDao(videoCacheDaoConfig, this);
        videoTopDao = new VideoTopDao(videoTopDaoConfig, this);

        // Registration lets the session's generic entity methods find the right DAO from an
        // entity's class.
        registerDao(History.class, historyDao);
        registerDao(PlayList.class, playListDao);
        registerDao(PlayListSongs.class, playListSongsDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(VideoCache.class, videoCacheDao);
        registerDao(VideoTop.class, videoTopDao);
    }

    /**
     * Only the identity caches are emptied; no rows are deleted.
     */
    public void clear() {
        historyDaoConfig.clearIdentityScope();
        playListDaoConfig.clearIdentityScope();
        playListSongsDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        videoCacheDaoConfig.clearIdentityScope();
        videoTopDaoConfig.clearIdentityScope();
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
