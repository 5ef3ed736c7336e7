package com.melriro.freemusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.melriro.freemusic.service.LoadingService;
import com.melriro.freemusic.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Base of the app's tests: one stand-in API server per Robolectric sandbox, started before any app
 * class reads its hosts, and a wait that runs the main looper until the app's background requests
 * have come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String COUNTRY = "GB";
    protected static ApiServer server = start(0);
    private static boolean stopped;

    private static ApiServer start(int port) {
        try {
            return ApiServer.start(port, COUNTRY).pointAppAt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, so that requests fail as with no network. */
    protected static void stopServer() {
        server.stop();
        stopped = true;
    }

    /** Starts the server again on the same port. */
    protected static void restartServer() {
        server = start(Integer.parseInt(server.baseUrl().replaceAll(".*:", "")));
        stopped = false;
    }

    /**
     * Robolectric binds no service by itself: hand the chart the binder of a real LoadingService,
     * as the system would.
     */
    @Before
    public void bindLoadingService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoadingService.class),
                Robolectric.setupService(LoadingService.class).onBind(null));
    }

    @After
    public void resetStandIns() {
        // ButterKnife drops clicks until the main looper has run once after the last one.
        shadowOf(Looper.getMainLooper()).idle();
        Constants.useFacebookAds = false;
        AdRequest.failNextLoads = 0;
        AdSettings.failNextLoads = 0;
        if (stopped) {
            restartServer();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The first TextView under a view that shows the text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews under a view that are on the screen, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
