/*
 * Connects AddToPlaylistDialog's two annotated view fields to views in its inflated layout, and
 * detaches them again. The constructor looks up each id in source and casts it, throwing if the
 * view is missing or of another type.
 */
package com.melriro.freemusic.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class AddToPlaylistDialog_ViewBinding implements Unbinder {
  private AddToPlaylistDialog target;

  public AddToPlaylistDialog_ViewBinding(AddToPlaylistDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddToPlaylistDialog target = this.target;
    // target is cleared just below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRvPlaylist = null;
  }
}
