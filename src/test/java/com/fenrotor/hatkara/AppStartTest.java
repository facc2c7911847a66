package com.fenrotor.hatkara;

import android.support.v7.widget.RecyclerView;

import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.hatkara.karaokeonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The application starts and MainActivity opens on the video list with the API's results.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnVideoListWithFirstResults() {
        TestSupport.setUp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = Launch.findList(activity.getWindow().getDecorView());
                return list != null && list.getChildCount() > 0;
            }
        }));
        assertEquals(activity.getString(R.string.menu_video_list), activity.getSupportActionBar().getTitle());
        RecyclerView list = Launch.findList(activity.getWindow().getDecorView());
        // The stand-in's first page starts with the first catalog song; the short list may already
        // have asked for the next page.
        assertTrue(list.getAdapter().getItemCount() >= 5);
        assertTrue(Launch.texts(list.getChildAt(0)).startsWith("Amazing Grace - Karaoke"));
    }
}
