/*
 * Launches the app's main screen under Robolectric and prints its visible text. The launcher's
 * invoke only records an activity start with the application. The test reads that intent back,
 * builds and sets up the named activity, and runs pending main-looper work. It then walks the
 * content view tree and prints the text it finds.
 */
package com.midaza.shortvideo.greathit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MainActivityLauncher;

/**
 * Starts the app with Robolectric as its host (kept out of the test run): the launcher asks for the
 * main screen, Robolectric starts it, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // This must run first, because getNextStartedActivity returns null when nothing was
        // started, and intent.getComponent() would then throw.
        MainActivityLauncher.instance.invoke();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling the main looper lets posted work finish before the view tree is read, so text set
        // after setup still appears.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName());
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * A TextView prints its text on its own line. In a group, sibling TextViews share one row
     * joined by two spaces, and that row prints after any nested groups print. For example,
     * children [Text "A", LinearLayout{Text "B"}, Text "C"] print "B" and then "A  C". Views of
     * other kinds print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    row.append(row.length() > 0 ? "  " : "").append(((TextView) child).getText());
                } else {
                    print(child);
                }
            }
            if (row.length() > 0) {
                System.out.println(row);
            }
        }
    }
}
