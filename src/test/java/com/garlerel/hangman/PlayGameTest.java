/*
 * Plays PlayGame through its views under Robolectric in single-player, two-player and
 * chosen-category games, and checks that a signed-up user's win reaches the leaderboard. The
 * helpers read the package-private secret so that they can win or lose a round on purpose. The
 * menu and navigation helpers come from MenuTest.
 */
package com.garlerel.hangman;

import static com.garlerel.hangman.MenuTest.follow;
import static com.garlerel.hangman.MenuTest.menu;
import static com.garlerel.hangman.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    static PlayGame singlePlayer(MainMenuActivity menu) {
        menu.findViewById(R.id.SinglePlayer).performClick();
        return follow(menu, PlayGame.class);
    }

    static void guess(PlayGame game, String letter) {
        ((EditText) game.findViewById(R.id.letter)).setText(letter);
        game.findViewById(R.id.guess).performClick();
    }

    // The word is found with its last new letter, so each letter is guessed once.
    static void win(PlayGame game) {
        // Each guess reveals every place of its letter, so "moon" takes m, o and n; the last one
        // calls Win and EndRound, so game.secret already holds the next word afterwards.
        game.secret.chars().distinct().forEach(c -> guess(game, String.valueOf((char) c)));
    }

    /**
     * Guesses chars upward from 'a' that the word lacks until six have missed, which takes
     * tries_left from 6 to 0 and loses the round.
     */
    static void lose(PlayGame game) {
        String secret = game.secret;
        int wrong = 0;
        for (char c = 'a'; wrong < 6; c++) {
            if (secret.indexOf(c) < 0) {
                guess(game, String.valueOf(c));
                wrong++;
            }
        }
    }

    static boolean inCategory(PlayGame game, String category) {
        int id = game.getResources().getIdentifier(category, "array", game.getPackageName());
        // Uses the shown category text as the resource name of its word array.
        return Arrays.asList(game.getResources().getStringArray(id)).contains(game.secret);
    }

    @Test
    public void singlePlayerRoundsWonAndLost() {
        PlayGame game = singlePlayer(menu(null));
        assertEquals(View.GONE, game.findViewById(R.id.player).getVisibility());
        assertTrue(inCategory(game, text(game, R.id.category)));
        String secret = game.secret;
        // Builds the blanks the way Show does: every char becomes '_' and is then spaced out.
        assertEquals(secret.replaceAll(".", "_").replace("", " ").trim(), text(game, R.id.word));
        assertEquals("Tries left: 6", text(game, R.id.tries));

        guess(game, "");
        assertEquals("Enter one letter", ShadowToast.getTextOfLatestToast());
        assertEquals("Tries left: 6", text(game, R.id.tries));

        char first = secret.charAt(0);
        // An upper-case guess checks the lowercasing; the regex "[^x]" keeps only that letter,
        // which works for letters but not for characters such as ']' or '^'.
        guess(game, String.valueOf(first).toUpperCase());
        assertEquals(secret.replaceAll("[^" + first + "]", "_").replace("", " ").trim(), text(game, R.id.word));
        // "1" is not in the word, so it costs a try: 6 becomes 5.
        guess(game, "1");
        assertEquals("Tries left: 5", text(game, R.id.tries));

        win(game);
        assertEquals("You won! The word was " + secret, ShadowToast.getTextOfLatestToast());
        assertEquals("Tries left: 6", text(game, R.id.tries));
        // The new round shows only blanks, so the new word's first letter is not on screen.
        assertFalse(text(game, R.id.word).contains(String.valueOf(game.secret.charAt(0))));

        secret = game.secret;
        lose(game);
        assertEquals("You lost! The word was " + secret, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoPlayersTakeTurnsAndTheWinnerScores() {
        EnterName names = MenuTest.twoPlayers(menu(null));
        MenuTest.next(names, "Ann", "Bob");
        PlayGame game = follow(names, PlayGame.class);
        assertEquals(View.GONE, game.findViewById(R.id.choose_category).getVisibility());
        assertEquals("Ann's turn   Ann: 0   Bob: 0", text(game, R.id.player));

        String secret = game.secret;
        win(game);
        assertEquals("Ann wins! The word was " + secret, ShadowToast.getTextOfLatestToast());
        // Ann's win scores 1 and passes the turn to Bob; Bob's loss scores nothing and passes it
        // back.
        assertEquals("Bob's turn   Ann: 1   Bob: 0", text(game, R.id.player));
        lose(game);
        assertEquals("Ann's turn   Ann: 1   Bob: 0", text(game, R.id.player));
    }

    @Test
    public void chosenCategoriesOnly() {
        PlayGame game = singlePlayer(menu(null));
        game.findViewById(R.id.choose_category).performClick();
        assertTrue(game.isFinishing());
        ChooseCategoryActivity choose = follow(game, ChooseCategoryActivity.class);

        choose.findViewById(R.id.startgame).performClick();
        // With nothing checked, the chooser only shows a toast: it stays open and starts nothing.
        assertEquals("Choose at least one category", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        assertNull(shadowOf(choose).getNextStartedActivity());

        ((CheckBox) choose.findViewById(R.id.choice_4)).setChecked(true);
        choose.findViewById(R.id.startgame).performClick();
        assertTrue(choose.isFinishing());
        game = follow(choose, PlayGame.class);
        for (int round = 0; round < 5; round++) {
            assertEquals("music", text(game, R.id.category));
            assertTrue(inCategory(game, "music"));
            lose(game);
        }
    }

    @Test
    public void singlePlayerWinOfSignedUpUserCounts() throws Exception {
        MenuTest.emptyDatabase();
        SignUpLeaderBoardTest.seed("annie", 2);
        MainMenuActivity menu = menu("annie");

        win(singlePlayer(menu));
        menu.findViewById(R.id.leader_board).performClick();
        LeaderBoardActivity board = follow(menu, LeaderBoardActivity.class);
        // The record goes from 2 to 3 wins, and the board shows five times the stored wins, as 104
        // shows 520 in SignUpLeaderBoardTest.
        assertEquals("15", text(board, R.id.my_display_user_wins));
    }
}
