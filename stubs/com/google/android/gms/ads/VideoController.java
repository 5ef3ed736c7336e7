// Stands in for AdMob's VideoController (com.google.android.gms.ads), which no registry serves.
// The plain ads of this stand-in hold no video.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        /**
         * Does nothing until overridden.
         */
        public void onVideoEnd() {
        }
    }
}
