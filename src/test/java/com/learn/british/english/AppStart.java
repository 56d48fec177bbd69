/*
 * Drives the whole app in one Robolectric run. It starts the content server on port 8765, which is
 * the port in the app's SERVER constant, builds the launcher and prints its visible text. When the
 * tile property is set, it clicks that grid item and rebuilds the activity the click requested
 * from the captured intent. It then drains the main looper before printing that activity too. The
 * server is stopped in finally, so a failing step still frees the port.
 */
package com.learn.british.english;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start: runs the stand-in content server, launches the launcher activity under
 * Robolectric and prints what the screen shows. -Dtile=N taps tile N and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(8765);
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            print(main);
            String tile = System.getProperty("tile");
            if (tile != null && !tile.isEmpty()) {
                // Takes the first AdapterView found in a depth-first walk of the launcher's view
                // tree.
                AdapterView<?> grid = find(main.getWindow().getDecorView(), AdapterView.class);
                int n = Integer.parseInt(tile);
                // The clicked view is the n-th laid-out child, so n must be a tile that is
                // currently shown; for example, -Dtile=2 clicks the third tile.
                grid.performItemClick(grid.getChildAt(n), n, grid.getItemIdAtPosition(n));
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                // Robolectric only records the started intent, so the test builds that class
                // itself and passes the same intent along, which keeps its extras and data.
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Fifty rounds of idling plus a 20 ms sleep give background work about a second to
                // post its results to the main thread before the screen is printed.
                for (int i = 0; i < 50; i++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                print(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        // Prints a header of the activity's simple class name and title, then the text of its
        // visible views.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        dump(activity.getWindow().getDecorView());
    }

    private static void dump(View v) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text inside a hidden
        // parent is never printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Returns the first view of the given type in a depth-first, pre-order walk, checking a group
     * before its children, or null if none is found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
