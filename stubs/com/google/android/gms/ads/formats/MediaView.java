// Stands in for AdMob's native MediaView (com.google.android.gms.ads.formats), which no registry
// serves: the place of an ad's video, which the plain ads of this stand-in never have.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
