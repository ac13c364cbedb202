/*
 * Runs one hangman game screen for one or two players. onCreate reads the player names, the player
 * count and an optional array of unchecked category indexes from the starting intent, then loads
 * every remaining category's words from string-array resources. NewRound picks a word and resets
 * secret, found and tries_left, which onClick then changes with each guess. A win or loss calls
 * EndRound, which passes the turn and starts the next round. Win also scores the player in a
 * two-player game, or adds one to the signed-up user's record in the database in single player.
 */
package com.garlerel.hangman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PlayGame extends AppCompatActivity implements View.OnClickListener {

    TextView category, word, tries, player;
    EditText letter;
    Button guess, choose_category;
    Intent i;
    Bundle bd;
    SharedPreferences first = null;

    /**
     * Keys for the starting intent's extras; whoever starts this screen must use these same
     * constants, and PlayerNum is sent on again when the category chooser is opened.
     */
    static final String PlayerOne = "com.example.hangman.PlayerOne";
    static final String PlayerTwo = "com.example.hangman.PlayerTwo";
    static final String PlayerNum = "PlayerNum";
    static final String NotChecked = "not_checked";

    /**
     * Both arrays are indexed by turn, which only ever holds 0 or 1.
     */
    String[] names = new String[2];
    int[] scores = new int[2];
    int player_num, turn = 0, tries_left;
    ArrayList<Category> categories = new ArrayList<>();
    String secret;
    /**
     * Has the same length as secret, with '_' at each letter not yet guessed; the round is won
     * once it reads exactly as secret.
     */
    char[] found;
    Random random = new Random();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        category = (TextView) findViewById(R.id.category);
        word = (TextView) findViewById(R.id.word);
        tries = (TextView) findViewById(R.id.tries);
        player = (TextView) findViewById(R.id.player);
        letter = (EditText) findViewById(R.id.letter);
        guess = (Button) findViewById(R.id.guess);
        choose_category = (Button) findViewById(R.id.choose_category);

        guess.setOnClickListener(this);
        choose_category.setOnClickListener(this);

        bd = getIntent().getExtras();
        names[0] = bd.getString(PlayerOne);
        names[1] = bd.getString(PlayerTwo);
        // A missing PlayerNum reads as 0, which every check here treats as single player, since
        // only 2 is tested for.
        player_num = bd.getInt(PlayerNum);

        // Only the menu's single player game may change its categories.
        if (player_num == 2) {
            choose_category.setVisibility(View.GONE);
        } else {
            player.setVisibility(View.GONE);
        }

        // The categories left unchecked in ChooseCategoryActivity are left out; the menu and
        // EnterName send none, so all are played.
        Integer[] unchecked = (Integer[]) bd.getSerializable(NotChecked);
        // Arrays.asList keeps the Integer elements, so contains(i) boxes i and compares by value;
        // if subs has six names and indexes 0 to 3 and 5 arrive, only subs[4] is loaded.
        List<Integer> not_checked = unchecked == null ? new ArrayList<>() : Arrays.asList(unchecked);
        for (int i = 0; i < ChooseCategoryActivity.subs.length; i++) {
            if (!not_checked.contains(i)) {
                String name = ChooseCategoryActivity.subs[i];
                // Each name in subs must also be the name of a string-array resource, because the
                // words are looked up by that name.
                int id = getResources().getIdentifier(name, "array", getPackageName());
                categories.add(new Category(name, Arrays.asList(getResources().getStringArray(id))));
            }
        }

        // The stored nickname under the key user is read from this file in Win; MenuTest writes it
        // to the same file.
        first = getSharedPreferences("com.example.hangman", Context.MODE_PRIVATE);

        NewRound();
    }

    /**
     * A random word of a random category, all its letters hidden and 6 tries left.
     */
    public void NewRound() {
        // Needs at least one category with at least one word, because Random.nextInt(0) throws
        // IllegalArgumentException.
        Category current = categories.get(random.nextInt(categories.size()));
        secret = current.getWords().get(random.nextInt(current.getWords().size()));
        found = new char[secret.length()];
        Arrays.fill(found, '_');
        tries_left = 6;
        category.setText(current.getName());
        Show();
    }

    public void Show() {
        // "c _ t": one place per letter, spaced so that the blanks can be counted.
        word.setText(String.valueOf(found).replace("", " ").trim());
        tries.setText("Tries left: " + tries_left);
        player.setText(names[turn] + "'s turn   " + names[0] + ": " + scores[0] + "   " + names[1] + ": " + scores[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guess:
                // Lowercased so that an upper-case guess matches, because letters are compared
                // char by char with the word.
                String s = letter.getText().toString().toLowerCase();
                // An empty or longer entry gives only a toast and costs no try; any single
                // character is accepted, so "1" costs a try when the word has no digit.
                if (s.length() != 1) {
                    Toast.makeText(PlayGame.this, "Enter one letter", Toast.LENGTH_SHORT).show();
                    break;
                }
                letter.setText("");

                // Only a miss costs a try, and the same wrong letter costs one each time it is
                // guessed, while a correct letter guessed again costs nothing.
                if (secret.indexOf(s.charAt(0)) < 0) {
                    tries_left--;
                }
                for (int i = 0; i < secret.length(); i++) {
                    if (secret.charAt(i) == s.charAt(0)) {
                        found[i] = s.charAt(0);
                    }
                }

                // The win test comes first; the two outcomes cannot meet, since a guess that
                // lowers tries_left reveals no letter.
                if (String.valueOf(found).equals(secret)) {
                    Win();
                    // Win must run before EndRound, because EndRound changes turn and Win uses
                    // turn for the score and the toast.
                    EndRound();
                } else if (tries_left == 0) {
                    Toast.makeText(PlayGame.this, "You lost! The word was " + secret, Toast.LENGTH_LONG).show();
                    EndRound();
                } else {
                    Show();
                }
                break;

            case R.id.choose_category:
                // The button is hidden in a two-player game, so this opens only from single
                // player; finish() closes this game, and the chooser's start begins a new one.
                i = new Intent(PlayGame.this, ChooseCategoryActivity.class);
                i.putExtra(PlayerNum, player_num);
                startActivity(i);
                finish();
                break;

            default:
                break;
        }
    }

    public void Win() {
        if (player_num == 2) {
            scores[turn]++;
            Toast.makeText(PlayGame.this, names[turn] + " wins! The word was " + secret, Toast.LENGTH_LONG).show();
            // A two-player win returns here and never reaches the leaderboard.
            return;
        }
        Toast.makeText(PlayGame.this, "You won! The word was " + secret, Toast.LENGTH_LONG).show();

        // A signed-up player's win is counted on the leaderboard.
        final String name = first.getString("user", "").trim();
        if (name.length() > 0) {
            final DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users").child(name);
            // Reads the record once and writes the whole User back with wins one higher; a
            // nickname with no record starts from new User(name) with 0 wins, so its first win
            // stores 1.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    User user = snapshot.getValue(User.class);
                    if (user == null) {
                        user = new User(name);
                    }
                    user.wins++;
                    ref.setValue(user);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * With two players the turn passes to the other player for the next round.
     */
    public void EndRound() {
        if (player_num == 2) {
            // Toggles between the two players: 0 becomes 1 and 1 becomes 0.
            turn = 1 - turn;
        }
        NewRound();
    }
}
