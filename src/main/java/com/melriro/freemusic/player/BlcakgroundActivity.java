/*
 * A full-screen, near-black dimming screen: it lowers this window's brightness almost to nothing
 * and holds a dim wake lock so the screen stays on. The system brightness read at creation is put
 * back on the window in onStop. A touch on the root layout or an Empty event on the EventBus
 * closes it through closePower.
 */
package com.melriro.freemusic.player;

import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melriro.freemusic.R;
import com.melriro.freemusic.model.Empty;
import com.melriro.freemusic.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlcakgroundActivity extends BaseActivity {
    PowerManager.WakeLock wakeLock;
    private LinearLayout rootLayout;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; EventBus throws if the same object is registered
        // twice.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blcakground);
        rootLayout = (LinearLayout) findViewById(R.id.ll_all);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but dim; it is acquired in onResume and
        // released in onPause so each acquire has one release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "My Tag");
        // Saved before dimming so onStop can restore it; if the setting is missing this is 0.
        savedBrightness = readScreenBrightness();
        // 2 becomes 2 / 255, about 0.008 of full window brightness.
        setBrightness(2);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePower(new Empty());
                // Returning false leaves the touch unconsumed; closing has already been requested.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        // onStop put the brightness back, so a return to this screen dims it again.
        setBrightness(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    //保存当前屏幕亮度值
    private int savedBrightness;

    /**
     * 设置当前窗口的亮度，-1 表示跟随系统，其他值按 0 - 255 换算，小于等于 0 时按 1 处理
     */
    public void setBrightness(int brightness) {
        Window localWindow = this.getWindow();
        WindowManager.LayoutParams winParams = localWindow.getAttributes();
        if (brightness == -1) {
            winParams.screenBrightness = -1;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            // Maps the 0 to 255 scale onto the 0 to 1 float the window expects, e.g. 128 gives
            // about 0.50.
            winParams.screenBrightness = brightness / 255.0f;
        }

        localWindow.setAttributes(winParams);
    }

    //获取当前系统屏幕亮度值
    private int readScreenBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    @Override
    protected void onStop() {
        super.onStop();
        setBrightness(savedBrightness);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePower(Empty empty) {
        // Runs on the main thread through ThreadMode.MAIN and calls the base back handling
        // directly, which normally finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
