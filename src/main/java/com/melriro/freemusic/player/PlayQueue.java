/*
 * Holds the single in-memory play order of MusicBeans and announces position changes as Status
 * events on the EventBus. Callers add one bean or replace the whole queue from a list, then read
 * items back by position.
 */
package com.melriro.freemusic.player;

import com.melriro.freemusic.dialog.ToastUtil;
import com.melriro.freemusic.model.Status;
import com.melriro.freemusic.module.MusicBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
    private static PlayQueue instance;

    private ArrayList<MusicBean> queue = new ArrayList<>();

    private PlayQueue() {

    }

    /**
     * Created on first call; every caller then shares one queue.
     */
    public static PlayQueue getInstance() {
        if (instance == null) {
            instance = new PlayQueue();
        }
        return instance;
    }


    public ArrayList<MusicBean> getQueue() {
        return queue;
    }

    public void clear() {
        queue.clear();
    }

    public void add(MusicBean bean) {
        // contains uses MusicBean.equals, so a bean whose video id is already queued is not added
        // twice, but its index is still posted.
        if (!queue.contains(bean)) {
            queue.add(bean);
        }
        EventBus.getDefault().post(new Status(false, queue.indexOf(bean)));
    }

    public void replaceQueue(List<MusicBean> data, MusicBean bean) {
        // If the chosen bean is already queued, the list is ignored and only its index is posted.
        if (queue.contains(bean)) {
            EventBus.getDefault().post(new Status(false, queue.indexOf(bean)));
        } else {
            queue.clear();
            queue.add(bean);
            // Example: five list items, one being the chosen bean and one AD_PLACE_HOLDER, give a
            // queue of four with the chosen bean first.
            for (MusicBean musicBean : data) {
                if (!bean.getVideoId().equals(musicBean.getVideoId()) && !musicBean.getVideoId().equals("AD_PLACE_HOLDER"))
                    queue.add(musicBean);
            }
            EventBus.getDefault().post(new Status(true, 0));
            int songsNumber = queue.size();
            ToastUtil.showToast(songsNumber + " " + "Songs have been added to the playback queue.");
        }
    }

    public MusicBean getItem(int position) {
        MusicBean musicBean = null;
        try {
            // Out-of-range positions return null instead of throwing.
            musicBean = queue.get(position);
        } catch (Exception ignored) {
        }
        return musicBean;
    }

    public int indexOf(MusicBean musicBean) {
        int indexOf = 0;
        try {
            // ArrayList gives -1 for a bean not in the queue; 0 comes back only if the lookup
            // throws.
            indexOf = queue.indexOf(musicBean);
        } catch (Exception ignored) {

        }
        return indexOf;
    }

    public int size() {
        return queue.size();
    }

    public boolean contains(MusicBean musicBean) {
        return queue.contains(musicBean);
    }
}
