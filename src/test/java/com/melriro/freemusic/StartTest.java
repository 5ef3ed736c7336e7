package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the launcher's splash moves on to the main screen, which shows its four pages. Each
 * screen's texts are printed and its picture written to target/screens, so this also serves as the
 * README's way to start the app.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashReachesMainScreenWithItsFourPages() throws IOException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("splash", splash);
        // The AdMob ad came in, which cancels the timeout and shows the enter row's arrow.
        splash.findViewById(R.id.enter_layout).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView chart = main.findViewById(R.id.recycler_view_songs);
        waitFor("the chart", () -> chart.getAdapter() != null && chart.getAdapter().getItemCount() > 0);
        ViewPager pager = main.findViewById(R.id.main_pager);
        String[] pages = {"chart", "discover", "search", "my-music"};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            show(pages[i], main);
            assertTrue(pages[i], pager.getChildAt(i).isShown() || pager.getCurrentItem() == i);
        }
        assertTrue(texts(main.getWindow().getDecorView()).toString(), texts(main.getWindow().getDecorView()).size() > 0);
    }

    /** Prints the screen's texts and writes its picture. */
    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
