/*
 * Bottom sheet with three playlist actions: create a playlist, open the manage screen, or close.
 * onAttach picks the listener, either the parent fragment or the host context. The create action
 * opens an alert dialog whose Create button saves a non-empty name through DBHelper and then
 * notifies that listener. Every action dismisses the sheet.
 */
package com.melriro.freemusic.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.main.ManageListActivity;

public class BottomEditDialog extends BottomSheetDialogFragment {

    @BindView(R.id.ll_create)
    LinearLayout mLlCreate;
    @BindView(R.id.ll_manage)
    LinearLayout mLlManage;
    @BindView(R.id.ll_cancel)
    LinearLayout mLlCancel;
    Unbinder unbinder;

    /**
     * Set in onAttach, before any click can arrive, and notified after each press of Create in the
     * create dialog.
     */
    private PlaylistCreatedListener listener;

    /**
     * Raised by the Create button whether or not a name was actually saved.
     */
    public interface PlaylistCreatedListener{
        void onPlaylistCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When getParentFragment() yields null, the context becomes the listener; otherwise that fragment does.
        // Whichever is used must implement PlaylistCreatedListener, or the cast throws
        // ClassCastException.
        Fragment parent = getParentFragment();
        if (parent == null){
            listener = (PlaylistCreatedListener) context;
        } else {
            listener = (PlaylistCreatedListener) parent;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings. This must run once per onCreateView, since the unbinder
        // throws on a second call.
        unbinder.unbind();

    }

    @OnClick(R.id.ll_create)
    public void onMLlCreateClicked() {
        // The create dialog is built from getActivity() and inflates its own panel, so it does not use this
        // sheet's bound views. It is shown before dismiss() runs.
        createPlaylistDialog().show();
        dismiss();
    }

    @OnClick(R.id.ll_manage)
    public void onMLlManageClicked() {
        // The sheet is dismissed first, and startActivity is then issued through this fragment.
        dismiss();
        startActivity(new Intent(getActivity(), ManageListActivity.class));
    }

    @OnClick(R.id.ll_cancel)
    public void onMLlCancelClicked() {
        dismiss();
    }

    /**
     * Builds the dialog without showing it; the caller shows it. The panel is inflated with a null
     * root, so layout attributes on the panel's root element are not applied.
     */
    private AlertDialog createPlaylistDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customPanel = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_playlist, null);
        builder.setView(customPanel);
        // Declared final so the button handlers below can dismiss it.
        final AlertDialog dialog = builder.create();

        final AppCompatEditText text = (AppCompatEditText) customPanel.findViewById(R.id.et_name);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button cancel = (Button) customPanel.findViewById(R.id.cancel);
        Button create = (Button) customPanel.findViewById(R.id.create);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without saving anything or notifying the listener.
                dialog.dismiss();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty checks only for length zero. A name made of a single space is
                // therefore saved, while a blank field saves nothing but still notifies the
                // listener and closes the dialog.
                if (!TextUtils.isEmpty(text.getEditableText().toString())){
                    DBHelper.savePlaylist(text.getEditableText().toString());
                }
                listener.onPlaylistCreated();
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
