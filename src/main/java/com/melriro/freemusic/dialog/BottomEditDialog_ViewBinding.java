/*
 * Wires BottomEditDialog's three row layouts to their fields and click handlers, and undoes that
 * wiring. For each id, the constructor finds the view in source, casts it to LinearLayout into the
 * matching field, and keeps the view for unbind. It then sets a listener that forwards clicks to
 * the dialog's handler. A missing view or a wrong type throws. unbind nulls the fields, removes
 * each listener, and can run only once.
 */
package com.melriro.freemusic.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class BottomEditDialog_ViewBinding implements Unbinder {
  private BottomEditDialog target;

  /**
   * Kept so unbind can remove the listeners from the same views the constructor set them on.
   */
  private View createView;
  private View manageView;
  private View cancelView;

  public BottomEditDialog_ViewBinding(final BottomEditDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_create, "field 'mLlCreate' and method 'onMLlCreateClicked'");
    target.mLlCreate = Utils.castView(view, R.id.ll_create, "field 'mLlCreate'", LinearLayout.class);
    createView = view;
    // DebouncingOnClickListener ignores a click that comes too quickly after one it has handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlCreateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manage, "field 'mLlManage' and method 'onMLlManageClicked'");
    target.mLlManage = Utils.castView(view, R.id.ll_manage, "field 'mLlManage'", LinearLayout.class);
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlManageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'mLlCancel' and method 'onMLlCancelClicked'");
    target.mLlCancel = Utils.castView(view, R.id.ll_cancel, "field 'mLlCancel'", LinearLayout.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BottomEditDialog target = this.target;
    // this.target is nulled right after this check, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCreate = null;
    target.mLlManage = null;
    target.mLlCancel = null;

    // Removing the listeners drops the views' reference to the dialog, which the forwarding
    // listeners hold through the final target parameter.
    createView.setOnClickListener(null);
    createView = null;
    manageView.setOnClickListener(null);
    manageView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
