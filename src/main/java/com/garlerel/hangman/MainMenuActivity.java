/*
 * Main menu that routes to single-player or multiplayer play, the rules, the info screen, sign-up
 * and the leaderboard. onCreate sizes the five buttons from the screen and welcomes a returning
 * user. It shows the sign-up link only while no name is stored under user in shared preferences,
 * and onResume repeats that check. The leaderboard needs both a stored name and a network
 * connection. RemoveRedundantPlayers prunes the Firebase users node, the same node the leaderboard
 * reads.
 */
package com.garlerel.hangman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {
    TextView menuappname, sign_up_button;
    Button SinglePlayer, MultiPlayer, About, Leader_board, rules;
    Intent i;
    SharedPreferences first = null;
    LinearLayout mainmenubuttons;

    /**
     * These extra keys match those in EnterName and ChooseCategoryActivity, so every path into
     * PlayGame fills the same keys.
     */
    static final String PlayerOne = "com.example.hangman.PlayerOne";
    static final String PlayerTwo = "com.example.hangman.PlayerTwo";
    static final String PlayerNum = "PlayerNum";

    Animation left_in, right_in, left_out, right_out;
    RelativeLayout mainmenurelative;

    /**
     * Points at the users child of the database root and is assigned at the end of onCreate.
     */
    private DatabaseReference player_database;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applies the left_in and left_out transition resources to this screen's arrival.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        SinglePlayer = (Button) findViewById(R.id.SinglePlayer);
        // The multiplayer button has the id EnterNames, which is the case onClick matches for it.
        MultiPlayer = (Button) findViewById(R.id.EnterNames);
        About = (Button) findViewById(R.id.about);
        Leader_board = (Button) findViewById(R.id.leader_board);
        rules = (Button) findViewById(R.id.rules);
        mainmenurelative = (RelativeLayout) findViewById(R.id.mainmenurelative);
        menuappname = (TextView) findViewById(R.id.menuappname);
        mainmenubuttons = (LinearLayout) findViewById(R.id.mainmenubuttons);
        sign_up_button = (TextView) findViewById(R.id.sign_up_button);

        //animation
        left_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
        right_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        left_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out);
        right_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);

        SinglePlayer.setOnClickListener(this);
        MultiPlayer.setOnClickListener(this);
        Leader_board.setOnClickListener(this);
        About.setOnClickListener(this);
        sign_up_button.setOnClickListener(this);
        rules.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Sizes are fractions of the display: on a screen 1920 tall each button is 192 high with
        // 38 above and below, and half the screen wide.
        menuappname.setTop(height / 15);

        SinglePlayer.setHeight(height / 10);
        MultiPlayer.setHeight(height / 10);
        Leader_board.setHeight(height / 10);
        About.setHeight(height / 10);
        rules.setHeight(height / 10);

        SinglePlayer.setWidth(width / 2);
        MultiPlayer.setWidth(width / 2);
        Leader_board.setWidth(width / 2);
        About.setWidth(width / 2);
        rules.setWidth(width / 2);

        // The first button's params object is changed once and set on all five buttons, so they
        // share one margin setting.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) SinglePlayer.getLayoutParams();
        params.setMargins(0, height / 50, 0, height / 50);
        SinglePlayer.setLayoutParams(params);
        MultiPlayer.setLayoutParams(params);
        Leader_board.setLayoutParams(params);
        About.setLayoutParams(params);
        rules.setLayoutParams(params);

        first = getSharedPreferences("com.example.hangman", Context.MODE_PRIVATE);

        // The welcome needs more than three non-space characters, so "Bob" gets no toast while
        // "Bobby" is greeted.
        if (first.getString("user", "").trim().length() > 3) {
            Toast.makeText(this, "Welcome back " + first.getString("user", ""), Toast.LENGTH_LONG).show();
        }

        // Here the stored name is not trimmed, so any non-empty value, even one of only spaces,
        // hides the sign-up link.
        if (first.getString("user", "").length() == 0) {
            sign_up_button.setVisibility(View.VISIBLE);
        } else {
            sign_up_button.setVisibility(View.INVISIBLE);

        }

        player_database = FirebaseDatabase.getInstance().getReference().child("users");

    }

    //show the sign up button only while the user has no account
    @Override
    public void onResume() {
        // This runs after onCreate and again on each return, so coming back from sign-up hides the
        // link once a name is saved.
        super.onResume();
        if (first.getString("user", "").length() == 0) {
            sign_up_button.setVisibility(View.VISIBLE);
        } else {
            sign_up_button.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EnterNames:
                // Multiplayer goes through name entry with a count of 2, while single player skips
                // it and sends empty names with a count of 1.
                i = new Intent(getApplicationContext(), EnterName.class);
                i.putExtra(PlayerNum, 2);
                startActivity(i);
                break;

            case R.id.SinglePlayer:
                i = new Intent(getApplicationContext(), PlayGame.class);
                i.putExtra(PlayerNum, 1);
                i.putExtra(PlayerOne, "");
                i.putExtra(PlayerTwo, "");
                startActivity(i);
                break;


            case R.id.about:
                i = new Intent(MainMenuActivity.this, InfoActivity.class);
                startActivity(i);
                break;

            case R.id.leader_board:

                //dont let user enter leaderboard without an account

                if (first.getString("user", "").length() == 0) {
                   Intent intent = new Intent(MainMenuActivity.this,SignUpActivity.class);
                   startActivity(intent);
                }


                else if (isNetworkAvailable()) {
                    // Reached only with a stored name; the connection is checked before opening,
                    // and a toast explains when it is missing.
                    startActivity(new Intent(getApplicationContext(), LeaderBoardActivity.class));
                } else {
                    Toast.makeText(this, "Please make sure your device has an internet connection", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rules:
                startActivity(new Intent(MainMenuActivity.this,IntroductionActivity.class));
                break;

            case R.id.sign_up_button:

                Intent intent = new Intent(MainMenuActivity.this, SignUpActivity.class);
                startActivity(intent);

                break;

        }
    }



    /**
     * True only when there is an active network that reports itself connected; with no active
     * network the info is null, giving false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (activeNetwork != null && activeNetwork.isConnected());
    }

    //function for removing redundants player
    public void RemoveRedundantPlayers() {

        //removing all players who have less than 3 wins

        player_database.addListenerForSingleValueEvent(new ValueEventListener() {
            // One snapshot of users deletes every entry with fewer than 3 wins; players who join
            // later are kept.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    // Each child is mapped to User, and the entry's key, not its nickname, selects
                    // what gets removed.
                    User user = postSnapshot.getValue(User.class);


                    if (user.getWins() < 3) {
                        // Removals are issued one per child while iterating the already-read
                        // snapshot, so they do not change the loop.
                        player_database.child(postSnapshot.getKey()).removeValue();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
}
