/*
 * Drives the installed app from the command line: main passes its arguments to the JUnit test walk
 * as one system property. walk opens the launcher activity and applies each step to the top
 * activity. After every step, settle runs due looper work, pops finished activities, pushes newly
 * started ones and prints the top screen's views. screens mirrors the activity stack, with the top
 * at its head.
 */
package com.garlerel.hangman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: runs the app under Robolectric from its LAUNCHER activity, as a person would. Each
 * argument is a view id to click, id=text to type into a field, or back; every screen is printed.
 * mvn -q test-compile exec:java -Dexec.args="EnterNames playerone=Ann playertwo=Bob next"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Each startActivity seen pushes a controller here, and each finishing activity is popped.
     */
    final Deque<ActivityController<?>> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the steps go through a property.
        System.setProperty("launch.steps", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the walk ran without failure; otherwise each failure's
        // trace is printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void walk() throws Exception {
        // Frames wait for the clock, or the splash's endless fades never let it move.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("launch.steps", "").split("\n")) {
            // With no arguments the property is "", which split still returns as one empty step.
            if (step.isEmpty()) {
                continue;
            }
            Activity top = screens.peek().get();
            // Limit 2 keeps any later '=' in the text, so "playerone=a=b" types "a=b".
            String[] field = step.split("=", 2);
            View view = top.findViewById(top.getResources().getIdentifier(field[0], "id", app.getPackageName()));
            System.out.println("> " + step);
            // back is tested before the null view check, so it works even though no view has that
            // id.
            if (step.equals("back")) {
                top.onBackPressed();
            } else if (view == null) {
                System.out.println("no view " + field[0] + " on this screen");
            } else if (field.length == 2) {
                ((TextView) view).setText(field[1]);
            } else {
                view.performClick();
            }
            settle();
        }
    }

    /**
     * Pauses and stops the current top before pushing the new screen, as the system does when one
     * activity covers another; the intent must name its component, since getComponent() is
     * dereferenced.
     */
    void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup());
        settle();
    }

    // Runs what is due (the splash's timer too), follows the activities finished and started, and
    // prints the screen on top.
    void settle() throws Exception {
        // Four seconds covers the splash timer, which MenuTest shows fires between 3.5 and 3.8
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        boolean back = false;
        // Pops every finishing activity from the top down, for example a game that called finish()
        // after starting the chooser.
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            back = true;
        }
        // getNextStartedActivity hands out one intent at a time; open calls settle again, which
        // picks up any further one and prints the final screen, so this call returns without
        // printing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            open(next);
            return;
        }
        if (screens.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        // A screen uncovered by a pop is restarted and resumed, as it would be on a device.
        if (back) {
            screens.peek().restart().resume();
        }
        Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    void print(View view) {
        // A hidden view's whole subtree is skipped, not only the view itself.
        if (!view.isShown()) {
            return;
        }
        // Views with an id print as entry name, text and a checked mark for compound buttons;
        // TextViews without an id print only their text.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            boolean checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText() + (checked ? " [checked]" : ""));
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
