/*
 * Bottom sheet of actions for one track: play it, queue it, add it to a playlist, delete it, or
 * share a link to it. onCreate reads the track, a flag for showing the delete row, and an optional
 * playlist name from the arguments. onViewCreated uses the flag to show or hide the delete row.
 * onAttach looks for a DeleteListener on the parent fragment or the context. The delete handler
 * removes the track from history or from the named playlist and then notifies that listener. Every
 * action dismisses the sheet.
 */
package com.melriro.freemusic.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.player.PlayQueue;

public class BottomMoreDialog extends BottomSheetDialogFragment {

    private MusicBean music;
    /**
     * Only decides whether the delete row is visible; the delete handler itself does not read it.
     */
    private boolean containsDelete;
    /**
     * Null when the sheet is created through newInstance. The value HISTORY_VIDEO selects history
     * deletion instead of playlist deletion.
     */
    private String playlistName;

    @BindView(R.id.ll_play_now)
    LinearLayout mLlPlayNow;
    @BindView(R.id.ll_add_queue)
    LinearLayout mLlAddQueue;
    @BindView(R.id.ll_add_playlist)
    LinearLayout mLlAddPlaylist;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    Unbinder unbinder;


    /**
     * The delete handler calls this directly, so deleting requires a host that implements
     * DeleteListener.
     */
    private DeleteListener listener;

    /**
     * No playlist name is stored, so the delete handler only runs dismiss() and deletes nothing.
     */
    public static BottomMoreDialog newInstance(MusicBean video, boolean containsDelete){

        BottomMoreDialog dialog = new BottomMoreDialog();
        Bundle args = new Bundle();
        args.putParcelable("video", video);
        args.putBoolean("contains_delete", containsDelete);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Also stores the playlist name that the delete handler uses. HISTORY_VIDEO deletes the track
     * from history, and any other non-null name deletes it from that playlist.
     */
    public static BottomMoreDialog newInstanceWithPlaylist(MusicBean video, boolean containsDelete, String playlistName){

        BottomMoreDialog dialog = new BottomMoreDialog();
        Bundle args = new Bundle();
        args.putParcelable("video", video);
        args.putBoolean("contains_delete", containsDelete);
        args.putString("playlist_name", playlistName);
        dialog.setArguments(args);
        return dialog;
    }

    public interface DeleteListener{
        void onItemDeleted();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment from getParentFragment() takes priority over the context. If the host does not implement
        // DeleteListener, the exception is logged instead of thrown, and listener stays null.
        Fragment fragment = getParentFragment();
        try {
            if (fragment != null){
                listener = (DeleteListener) fragment;
            } else {
                listener = (DeleteListener) context;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read in onCreate, which runs before onCreateView and onViewCreated, so
        // containsDelete is already set when the delete row's visibility is chosen.
        music = getArguments().getParcelable("video");
        containsDelete = getArguments().getBoolean("contains_delete");
        playlistName = getArguments().getString("playlist_name");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (containsDelete){
            mLlDelete.setVisibility(View.VISIBLE);
        } else {
            mLlDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.ll_play_now)
    public void onMLlPlayNowClicked() {
        YTService.playMusic(getActivity(), music);
        dismiss();
    }

    @OnClick(R.id.ll_add_queue)
    public void onMLlAddQueueClicked() {
        // Appends the track to the shared PlayQueue instance, so it stays queued after the sheet
        // closes.
        PlayQueue.getInstance().add(music);
        dismiss();
    }

    @OnClick(R.id.ll_add_playlist)
    public void onMLlAddPlaylistClicked() {
        // AddToPlaylistDialog is a platform DialogFragment, so it is shown through the activity's
        // platform FragmentManager rather than a support one. It is shown before this sheet is
        // dismissed.
        AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(music);
        dialog.show(getActivity().getFragmentManager(), "add");
        dismiss();
    }

    @OnClick(R.id.ll_delete)
    public void onMLlDeleteClicked() {

        // The equals call is made on the constant, so a null playlistName skips this branch
        // without throwing.
        if ("HISTORY_VIDEO".equals(playlistName)){

            DBHelper.deleteHistory(music);
            listener.onItemDeleted();
            ToastUtil.showToast("delete success!");
            dismiss();

        } else {
            // With no playlist name, nothing is deleted and the listener is not called, but dismiss()
            // still runs.
            if (playlistName != null){
                // The entry is removed by the track's video id and the playlist name, the same
                // pair AddToPlaylistDialog uses to store it.
                DBHelper.deleteFromPlaylist(music.getVideoId(), playlistName);
                listener.onItemDeleted();
                ToastUtil.showToast("delete success!");
            }
            dismiss();
        }
    }

    @OnClick(R.id.ll_share)
    public void onMLlShareClicked() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // For a track titled T with video id X, the shared text is T, a line break, and then the
        // watch address ending in v=X.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, music.getTitle() + "\nhttps://www.youtube.com/watch?v=" + music.getVideoId());
        // createChooser makes the system show an app picker every time, titled with the given
        // string.
        startActivity(Intent.createChooser(sharingIntent, "Share link using"));
        dismiss();
    }
}
