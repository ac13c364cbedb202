/*
 * Tests sign-up, the leaderboard and the removal of players with few wins against the database,
 * which every test empties first. seed writes users directly under users/<nickname>, and offline
 * removes the active network. The tests then drive the menu, SignUpActivity and
 * LeaderBoardActivity through taps and looper idles.
 */
package com.garlerel.hangman;

import static com.garlerel.hangman.MenuTest.follow;
import static com.garlerel.hangman.MenuTest.menu;
import static com.garlerel.hangman.MenuTest.started;
import static com.garlerel.hangman.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpLeaderBoardTest {

    @Before
    public void emptyDatabase() throws Exception {
        MenuTest.emptyDatabase();
    }

    /**
     * Writes the whole User, nickname and wins, under users/<nickname>.
     */
    static void seed(String nickname, int wins) {
        User user = new User(nickname);
        user.wins = wins;
        FirebaseDatabase.getInstance().getReference("users").child(nickname).setValue(user);
    }

    /**
     * Returns the network that was active so that a test can put it back, as signUpRejections does
     * after one check.
     */
    static NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    static SignUpActivity signUp(MainMenuActivity menu) {
        menu.findViewById(R.id.sign_up_button).performClick();
        return follow(menu, SignUpActivity.class);
    }

    static void enter(SignUpActivity signUp, String nickname) {
        ((EditText) signUp.findViewById(R.id.enter_nickname)).setText(nickname);
        signUp.findViewById(R.id.sign_up_button).performClick();
    }

    @Test
    public void signUpRejections() {
        seed("taken", 0);
        MainMenuActivity menu = menu(null);
        menu.findViewById(R.id.sign_up_button).performClick();
        // A tap before the first snapshot of users has arrived
        ActivityController<SignUpActivity> screen = started(menu, SignUpActivity.class).create();
        enter(screen.get(), "taken");
        assertEquals("Checking nicknames. Please try again in a moment.", ShadowToast.getTextOfLatestToast());
        SignUpActivity signUp = screen.start().postCreate(null).resume().visible().get();

        NetworkInfo online = offline();
        // With no network the nickname is refused even though it is valid.
        enter(signUp, "annie");
        assertEquals("Please make sure your device has an internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(signUp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);

        // " ab " trims to "ab", which has 2 characters, below the minimum of 3.
        enter(signUp, " ab ");
        assertEquals("Enter Nickname between 3-10 characters", ShadowToast.getTextOfLatestToast());
        enter(signUp, "taken");
        assertEquals("This Nickname is taken. Please choose a diferent one.", ShadowToast.getTextOfLatestToast());
        // Database keys may not contain . # $ [ ], so a nickname holding one is refused.
        enter(signUp, "an[nie");
        assertEquals("Username cannot contain . # $ [ ]", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void signUpStoresTheNicknameForMenuAndLeaderBoard() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        SignUpActivity signUp = signUp(menu);
        enter(signUp, "annie");
        // Idling runs the database write's callback, which shows the welcome toast and finishes
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome annie", ShadowToast.getTextOfLatestToast());
        assertTrue(signUp.isFinishing());

        // After the menu passes through pause and resume, the sign-up link is hidden for the new
        // nickname.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.sign_up_button).getVisibility());
        menu.findViewById(R.id.leader_board).performClick();
        LeaderBoardActivity board = follow(menu, LeaderBoardActivity.class);
        assertEquals("annie", text(board, R.id.my_display_user_name));
        // annie is the only user, so she ranks first.
        assertEquals("1.", text(board, R.id.my_display_user_number));
    }

    @Test
    public void leaderBoardByWinsTopHundredAndOwnRank() {
        // Seeds u1000 to u1104 with 0 to 104 wins; 101 of them (4 to 104 wins) beat me's 3, so me
        // ranks 102nd, and the top 100 run from 104 down to 5 wins.
        for (int i = 0; i < 105; i++) {
            seed("u" + (1000 + i), i);
        }
        seed("me", 3);
        MainMenuActivity menu = menu("me");
        menu.findViewById(R.id.leader_board).performClick();
        ActivityController<LeaderBoardActivity> screen = started(menu, LeaderBoardActivity.class).setup();
        LeaderBoardActivity board = screen.get();

        assertEquals("102.", text(board, R.id.my_display_user_number));
        assertEquals("15", text(board, R.id.my_display_user_wins));
        assertEquals(View.GONE, board.findViewById(R.id.progress_list).getVisibility());
        ListView list = (ListView) board.findViewById(R.id.user_listview);
        assertEquals(100, list.getAdapter().getCount());
        assertEquals(5, ((User) list.getAdapter().getItem(99)).getWins());
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("1.", ((TextView) row.findViewById(R.id.display_user_number)).getText().toString());
        assertEquals("u1104", ((TextView) row.findViewById(R.id.display_user_name)).getText().toString());
        // u1104's 104 wins show as 520, five times the stored count, as me's 3 show as 15.
        assertEquals("520", ((TextView) row.findViewById(R.id.display_user_wins)).getText().toString());

        // Once left, the screen no longer rebuilds its list
        board.onBackPressed();
        screen.pause().stop().destroy();
        UserAdapter adapter = board.mUserAdapter;
        seed("late", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A user written after the screen is destroyed leaves the same adapter in place.
        assertSame(adapter, board.mUserAdapter);
    }

    @Test
    public void leaderBoardButtonWithoutNicknameOrOffline() {
        MainMenuActivity menu = menu(null);
        menu.findViewById(R.id.leader_board).performClick();
        // Without a nickname the leaderboard button leads to sign-up instead.
        follow(menu, SignUpActivity.class);

        menu = menu("annie");
        offline();
        menu.findViewById(R.id.leader_board).performClick();
        assertEquals("Please make sure your device has an internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void removeRedundantPlayersKeepsThoseWithThreeWinsOrMore() {
        seed("a", 1);
        seed("b", 3);
        seed("c", 0);
        seed("d", 5);
        // After the removal a (1 win) and c (0) are gone while b and d stay; e, written later with
        // 0 wins, stays as well, so the removal runs once and does not keep pruning.
        menu(null).RemoveRedundantPlayers();
        shadowOf(Looper.getMainLooper()).idle();
        seed("e", 0);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) Robolectric.buildActivity(LeaderBoardActivity.class).setup().get().findViewById(R.id.user_listview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("d", ((User) list.getAdapter().getItem(0)).getNickname());
        assertEquals("b", ((User) list.getAdapter().getItem(1)).getNickname());
        assertEquals("e", ((User) list.getAdapter().getItem(2)).getNickname());
    }
}
