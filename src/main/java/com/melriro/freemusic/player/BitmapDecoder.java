package com.melriro.freemusic.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a downloaded thumbnail body into a Bitmap for the notification. Returns null when the
 * bytes are not an image. The stream is closed afterwards.
 */
public class BitmapDecoder {

    public static Bitmap decode(InputStream inputStream) {
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
