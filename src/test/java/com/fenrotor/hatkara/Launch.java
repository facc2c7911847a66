/*
 * Runs the app as a user would see it at launch, with no assertions. start() prepares the
 * environment through TestSupport, builds MainActivity and idles the main looper until a
 * RecyclerView is found whose adapter holds items. It then reads the screen through two recursive
 * helpers: findList locates the list and texts flattens a row's text. AppStartTest reuses both
 * helpers, so changing them changes what that test checks.
 */
package com.fenrotor.hatkara;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotor.hatkara.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start, not a test: runs the real MainApplication and MainActivity in Robolectric against
 * the API stand-in, waits for the video list, prints the title and the first rows and writes a
 * screenshot to target/screen.png. It asserts nothing.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The boolean from idleUntil is ignored, so if the list stays empty for ten seconds the
        // run still goes on and prints whatever is on screen. The wait is on the adapter's item
        // count, not on laid-out children.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = findList(activity.getWindow().getDecorView());
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });

        View root = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView list = findList(root);
        // The null check means a missing list prints no rows. Only laid-out children are printed,
        // up to five.
        for (int i = 0; list != null && i < list.getChildCount() && i < 5; i++) {
            System.out.println("Row " + (i + 1) + ": " + texts(list.getChildAt(i)));
        }

        // The bitmap takes the decor view's laid-out size. If the decor view fills the screen, the
        // qualifiers' 411 by 731 dp at xhdpi's density of 2 give 822 by 1462 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The pixels are real only because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; under Maven that is the
        // project root, where target exists.
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The first shown RecyclerView under the view, depth first. */
    static RecyclerView findList(View view) {
        // isShown also requires every ancestor to be visible, so lists inside hidden containers
        // are passed over.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are searched in index order, so the first shown match depth first wins.
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown list exists; callers check for it.
        return null;
    }

    /** The texts of the TextViews under the view, joined. */
    static String texts(View view) {
        // Subclasses of TextView, such as buttons and edit fields, also return their text here and
        // are not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (text.length() > 0) {
                    // Empty texts are skipped, so children "A", "", "B" give "A | B" with no empty
                    // separator.
                    builder.append(builder.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        // Leaves that are not TextViews contribute "".
        return builder.toString();
    }
}
