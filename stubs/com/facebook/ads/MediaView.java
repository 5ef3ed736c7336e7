// Stands in for Facebook Audience Network's MediaView (com.facebook.ads), which no registry
// serves: shows the ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setBackground(new BitmapDrawable(getResources(), ad.cover.bitmap));
    }
}
