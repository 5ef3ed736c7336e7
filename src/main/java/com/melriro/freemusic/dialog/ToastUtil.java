/*
 * Shows short, vertically centered toasts that use the app's custom toast layout, inflated with
 * the application context. showPlaybackError takes its message from the playback_error string
 * resource, while showToast uses the text the caller passes in. Both then build and show the toast
 * in the same way.
 */
package com.melriro.freemusic.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melriro.freemusic.R;
import com.melriro.freemusic.main.AppContext;

public class ToastUtil {

    /**
     * show playback error toast
     */
    public static void showPlaybackError(){

        View toastView;
        // The application context comes from AppContext, so callers do not pass a context.
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        toastView = inflater.inflate(R.layout.toast, null);
        TextView message = (TextView) toastView.findViewById(R.id.tv_message);
        message.setText(AppContext.getContext().getString(R.string.playback_error));


        Toast toast = new Toast(AppContext.getContext());
        // CENTER_VERTICAL with offsets of 0 and 0 places the toast in the vertical middle of the
        // screen.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The custom view replaces the standard toast look; a Toast built with new needs a view
        // set before show().
        toast.setView(toastView);
        toast.show();

    }

    /**
     * show toast with customized content
     */
    public static void showToast(String content){

        View toastView;
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        toastView = inflater.inflate(R.layout.toast, null);
        // Shows whatever string is given; a null content sets empty text on the TextView.
        TextView message = (TextView) toastView.findViewById(R.id.tv_message);
        message.setText(content);


        Toast toast = new Toast(AppContext.getContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
