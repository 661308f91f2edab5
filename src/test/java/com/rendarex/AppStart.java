/*
 * Walks one launch end to end: an AppServer that answers true, the agreement dialog's texts, a tap
 * on agree, then the screen the splash starts, built from the same intent and printed; the server
 * is closed in finally even when a step throws.
 */
package com.rendarex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.djing.cyxqk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app on Robolectric against the server stand-in and prints
 * what a user would see. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(true);
        try {
            SplashActivity splash = SplashActivityTest.launch(server.baseUrl());
            // getRootView climbs from the agreement text to the dialog window's root, so
            // printTexts covers every text in the dialog.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_text).getRootView();
            System.out.println("== Splash, agreement dialog:");
            printTexts(dialog);
            System.out.println("== Tapped agree");
            dialog.findViewById(R.id.agree_button).performClick();

            Intent next = SplashActivityTest.awaitNextScreen(splash);
            System.out.println("== The server routed to " + next.getComponent().getClassName());
            // Robolectric only records a started intent, so the named activity is loaded by class
            // name and built with that intent to show it.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            printTexts(Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView());
        } finally {
            server.close();
        }
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is hidden, so hidden subtrees are skipped;
        // empty TextViews print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
