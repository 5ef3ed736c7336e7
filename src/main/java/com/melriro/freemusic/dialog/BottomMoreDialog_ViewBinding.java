/*
 * Wires BottomMoreDialog's five action rows to their fields and click handlers, and undoes that
 * wiring. The rows are handled one after another. Each is found by id in source, cast to
 * LinearLayout into the dialog's field, kept in a local field here, and given a listener that
 * forwards clicks to the matching handler. A missing or wrongly typed view throws from the
 * constructor, and later rows are then not wired. unbind may run once: it nulls the dialog's
 * fields, then clears each stored view's listener and drops the view.
 */
package com.melriro.freemusic.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class BottomMoreDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private BottomMoreDialog target;

  private View playNowView;
  private View addQueueView;
  private View addPlaylistView;
  private View deleteView;
  private View shareView;

  public BottomMoreDialog_ViewBinding(final BottomMoreDialog target, View source) {
    this.target = target;

    // One local variable is reused for each row. The copy kept in the matching field is what
    // unbind uses later.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_play_now, "field 'mLlPlayNow' and method 'onMLlPlayNowClicked'");
    target.mLlPlayNow = Utils.castView(view, R.id.ll_play_now, "field 'mLlPlayNow'", LinearLayout.class);
    playNowView = view;
    // Debounced, so a rapid second tap does not run a handler twice, such as playing or queuing
    // the same track twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlPlayNowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_queue, "field 'mLlAddQueue' and method 'onMLlAddQueueClicked'");
    target.mLlAddQueue = Utils.castView(view, R.id.ll_add_queue, "field 'mLlAddQueue'", LinearLayout.class);
    addQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlAddQueueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_playlist, "field 'mLlAddPlaylist' and method 'onMLlAddPlaylistClicked'");
    target.mLlAddPlaylist = Utils.castView(view, R.id.ll_add_playlist, "field 'mLlAddPlaylist'", LinearLayout.class);
    addPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlAddPlaylistClicked();
      }
    });
    // The delete row is wired even when the dialog hides it; a row set to GONE receives no clicks.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete' and method 'onMLlDeleteClicked'");
    target.mLlDelete = Utils.castView(view, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onMLlShareClicked'");
    target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BottomMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPlayNow = null;
    target.mLlAddQueue = null;
    target.mLlAddPlaylist = null;
    target.mLlDelete = null;
    target.mLlShare = null;

    // Removing the listeners drops the views' reference to the dialog, which each forwarding
    // listener holds through the final target parameter.
    playNowView.setOnClickListener(null);
    playNowView = null;
    addQueueView.setOnClickListener(null);
    addQueueView = null;
    addPlaylistView.setOnClickListener(null);
    addPlaylistView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
