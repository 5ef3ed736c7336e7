/*
 * Runs the launch screen: it records screen and bar sizes, loads stored folders, and requests a
 * native ad from Facebook or AdMob depending on a feature flag. The AdCallback methods decide what
 * follows. A loaded ad cancels the six-second fallback and is shown, optionally with a ten-second
 * countdown. A failed Facebook ad may retry with AdMob. A click on the ad, a tap on the enter
 * layout, the end of the countdown or the fallback each lead to goToMainActivity.
 */
package com.melriro.freemusic.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ads.loader.AdCallback;
import com.ads.loader.AdmobBannerLoader;
import com.ads.loader.AdmobSplashNativeLoader;
import com.ads.loader.FacebookNativeBigLoader;
import com.ads.sdk.util.FeatureFlags;
import com.debug.log.DebugLog;
import com.melriro.freemusic.R;
import com.melriro.freemusic.module.FolderName;
import com.melriro.freemusic.player.PlayerConstants;
import com.melriro.freemusic.remote.RemoteConfig;
import com.melriro.freemusic.util.Constants;

import org.litepal.crud.DataSupport;

public class SplashActivity extends BaseActivity implements AdCallback {
    @BindView(R.id.app_background)
    RelativeLayout mAppBackground;
    @BindView(R.id.enter_layout)
    LinearLayout mEnterLayout;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    /**
     * Created only when an ad loads with showCountdown true, so it can still be null when
     * goToMainActivity runs.
     */
    CountDownTimer countDownTimer;
    @BindView(R.id.arrow)
    ImageView mArrow;
    AdmobSplashNativeLoader adMobAd;
    FacebookNativeBigLoader facebookAd;
    AdmobBannerLoader adLoader;
    // Moves on to the main screen if no ad has loaded in time.
    private Handler handler = new Handler() {

        // Only message 999 is handled, and onCreate is what queues it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    goToMainActivity();
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must run before setPadding below, which reads the status bar height stored in
        // PlayerConstants.statusBarHeight.
        readScreenMetrics();
        RemoteConfig.fetchApiKey();

        // Loads every stored FolderName row into the static Constants.folders list.
        Constants.folders = DataSupport.findAll(FolderName.class);
        mTopLayout.setPadding(0, PlayerConstants.statusBarHeight, 0, 0);

        Constants.useFacebookAds = FeatureFlags.isFacebookAdsEnabled(SplashActivity.this);

        if (Constants.useFacebookAds) {
            loadFacebookAd();
        } else {
            loadAdMobAd();
        }
        // If no ad reports loaded within 6000 ms, message 999 sends the user on. onAdLoaded
        // removes it, but onAdFailed does not, so a failed ad still exits here.
        handler.sendEmptyMessageDelayed(999, 6000);
    }

    private void loadFacebookAd() {
        facebookAd = new FacebookNativeBigLoader();
        facebookAd.loadNativeAd(SplashActivity.this, mAdContainer, this, "YOUR_FACEBOOK_PLACEMENT_ID");
    }

    private void loadAdMobAd() {
        adMobAd = new AdmobSplashNativeLoader();
        adMobAd.loadNativeAd(SplashActivity.this, mAdContainer, this, "YOUR_ADMOB_AD_UNIT_ID");
    }


    @OnClick(R.id.enter_layout)
    public void onViewClicked() {
        goToMainActivity();
    }

    /**
     * Cancelling the countdown first stops its ticks and onFinish once the screen is already
     * leaving by another path.
     */
    private void goToMainActivity() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Fades the view from transparent to opaque over one second while sliding it from 1000 px
     * below its laid-out position up into place.
     */
    private void fadeInSlideUp(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(1000);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 1000f, 0f).setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn, slideUp);
        animatorSet.start();
    }

    @Override
    public void onAdLoaded(boolean showCountdown) {
        DebugLog.log("success");
        // Passing null removes every pending message and callback, including the 999 fallback, so
        // after this only the countdown, a tap or an ad click moves on.
        handler.removeCallbacksAndMessages(null);
        mAppBackground.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.VISIBLE);
        if (showCountdown) {
            mAdContainer.setVisibility(View.VISIBLE);
            fadeInSlideUp(mAdContainer);
            mArrow.setVisibility(View.GONE);
            mTvTimeCount.setVisibility(View.VISIBLE);
            // Counts down 10000 ms in 1000 ms steps, and the label shows whole seconds by integer
            // division; for example, 4500 ms left shows 4.
            countDownTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Ticks can still arrive after another exit has called finish, and they are
                    // skipped then.
                    if (isFinishing()) {
                        return;
                    }
                    mTvTimeCount.setText((millisUntilFinished / 1000) + "");
                }

                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    goToMainActivity();
                }
            }.start();
        } else {
            // Without a countdown the arrow shows instead, and the screen waits for a tap on the
            // enter layout or a click on the ad.
            mArrow.setVisibility(View.VISIBLE);
            mTvTimeCount.setVisibility(View.GONE);
            mAdContainer.setVisibility(View.VISIBLE);
            fadeInSlideUp(mAdContainer);
        }
    }

    @Override
    public void onAdFailed(boolean fallbackToAdMob, String err) {
        DebugLog.log("error" + err);
        // The retry happens only when the loader asks for it; otherwise the pending 6000 ms
        // fallback still moves on.
        if (fallbackToAdMob) {
            loadAdMobAd();
        }
    }

    @Override
    public void onAdClicked(boolean facebook) {
        goToMainActivity();
    }

    private void readScreenMetrics() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the platform lacks this dimension, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int statusBarheightRes = resources.getIdentifier("status_bar_height", "dimen", "android");
        PlayerConstants.statusBarHeight = getResources().getDimensionPixelSize(statusBarheightRes);
        PlayerConstants.navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        PlayerConstants.screenWidth = point.x;
        PlayerConstants.screenHeight = point.y;
    }

    @Override
    protected void onDestroy() {
        // Clearing the pending messages keeps the fallback from starting MainActivity after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }
}
