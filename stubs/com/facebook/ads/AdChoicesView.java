// Stands in for Facebook Audience Network's AdChoicesView (com.facebook.ads), which no registry
// serves: the small "AdChoices" mark beside an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
