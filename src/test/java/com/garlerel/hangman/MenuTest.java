/*
 * Tests the splash screen, the main menu's buttons and the two-player name entry under
 * Robolectric, and holds helpers the other test classes import. menu builds the menu, optionally
 * after storing a nickname. follow and started take the intent the previous activity started,
 * check its class and build that activity from it, so each test walks the app the way taps would.
 */
package com.garlerel.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * commit() writes the nickname before the menu is built, so the menu's onCreate already sees
     * it; with null nothing is written.
     */
    static MainMenuActivity menu(String user) {
        if (user != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.example.hangman", Context.MODE_PRIVATE)
                    .edit().putString("user", user).commit();
        }
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    // The activity that from started, set up as the app would have it.
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        T activity = started(from, type).setup().get();
        // Idles once more after setup so that work the new activity posted, such as database
        // callbacks, has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The same, not yet created, for a test that steps through its lifecycle.
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Idling first lets a start posted to the looper be recorded; the intent is taken off the
        // queue, so a second call sees the next one or null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The database stand-in lives as long as the process; each test starts with an empty one.
    static void emptyDatabase() throws Exception {
        // Relies on FirebaseDatabase having a static field named instance; getDeclaredField throws
        // NoSuchFieldException otherwise.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void splashOpensTheMenuOnceItsTimerHasRun() {
        // Paused frames stop the splash's animations from running on without end while the clock
        // is moved.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(FlashActivity.class, start).setup().get();
        assertEquals(FlashActivity.class.getName(), start.getComponent().getClassName());

        // Nothing has started at 3500 ms and the splash is finishing by 3800 ms, which pins its
        // timer between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
        follow(splash, MainMenuActivity.class);
    }

    @Test
    public void signUpLinkOnlyWithoutNicknameAndWelcomeBack() {
        assertEquals(View.VISIBLE, menu(null).findViewById(R.id.sign_up_button).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        MainMenuActivity menu = menu("Annie");
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.sign_up_button).getVisibility());
        assertEquals("Welcome back Annie", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensInfoAndCloseReturns() {
        MainMenuActivity menu = menu(null);
        menu.findViewById(R.id.about).performClick();
        InfoActivity info = follow(menu, InfoActivity.class);

        // The close control is found by position, as the second child of the content's root
        // layout, so reordering that layout breaks this test.
        ViewGroup layout = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void rulesOpenIntroduction() {
        MainMenuActivity menu = menu(null);
        menu.findViewById(R.id.rules).performClick();
        IntroductionActivity rules = follow(menu, IntroductionActivity.class);

        TextView text = (TextView) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("six wrong letters lose the round"));
    }

    /**
     * Fills both name fields, then taps next.
     */
    static void next(EnterName names, String one, String two) {
        ((EditText) names.findViewById(R.id.playerone)).setText(one);
        ((EditText) names.findViewById(R.id.playertwo)).setText(two);
        names.findViewById(R.id.next).performClick();
    }

    static EnterName twoPlayers(MainMenuActivity menu) {
        menu.findViewById(R.id.EnterNames).performClick();
        return follow(menu, EnterName.class);
    }

    @Test
    public void twoPlayersEnterDifferentNamesOrTheDefaults() {
        EnterName names = twoPlayers(menu(null));
        // "Ann" and " Ann" count as the same name, so names are compared after trimming; no
        // activity is started.
        next(names, "Ann", " Ann");
        assertEquals("Enter Different Names", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(names).getNextStartedActivity());

        // Blank names, here "" and " " once trimmed, become the defaults Player One and Player
        // Two.
        next(names, "", " ");
        PlayGame game = follow(names, PlayGame.class);
        assertEquals("Player One's turn   Player One: 0   Player Two: 0", text(game, R.id.player));
    }
}
