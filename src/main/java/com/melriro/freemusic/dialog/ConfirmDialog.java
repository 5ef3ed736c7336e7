/*
 * Asks the user to confirm or cancel, with title and content text passed as arguments, and reports
 * the answer to a ConfirmListener as a boolean. onCreate reads the text, and onAttach picks the
 * listener from the parent fragment or the context. onCreateDialog then builds an alert from a
 * custom panel. Its two buttons send true or false and close the dialog.
 */
package com.melriro.freemusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriro.freemusic.R;

public class ConfirmDialog extends DialogFragment {

    String title;
    String content;

    /**
     * Set in onAttach; both buttons call it without a null check, so the host must implement
     * ConfirmListener.
     */
    ConfirmListener listener;

    public interface ConfirmListener{
        void onConfirmed(boolean isOk);
    }

    /**
     * Title and content travel in the arguments bundle, which the framework keeps when it
     * recreates the fragment, so onCreate can read them again.
     */
    public static ConfirmDialog newInstance(String title, String content){

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);

        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing key yields null here, and the matching text view is then set to null text.
        title = args.getString("title");
        content = args.getString("content");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment from getParentFragment() takes priority over the context. Whichever is used must implement
        // ConfirmListener, or the cast throws ClassCastException.
        Fragment fragment = getParentFragment();
        if (fragment != null){
            listener = (ConfirmListener) fragment;
        } else {
            listener = (ConfirmListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog();
    }

    private AlertDialog createDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The panel is inflated with a null root. The title, content and buttons are then looked
        // up inside it, not in the dialog window.
        View customPanel = getActivity().getLayoutInflater().inflate(R.layout.dialog_toast, null);
        builder.setView(customPanel);
        final AlertDialog dialog = builder.create();

        TextView titleView = (TextView) customPanel.findViewById(R.id.title);
        TextView contentView = (TextView) customPanel.findViewById(R.id.content);
        Button confirmBtn = (Button) customPanel.findViewById(R.id.dialog_confirm);
        Button cancelBtn = (Button) customPanel.findViewById(R.id.dialog_cancel);

        titleView.setText(title);
        contentView.setText(content);
        // Confirm sends true and Cancel sends false, so the listener can tell the two answers
        // apart with a single method.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On both buttons the listener is notified before dismiss() runs.
                listener.onConfirmed(true);
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmed(false);
                dismiss();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }
}
