/*
 * Collects two player names and passes them to PlayGame. On creation the fields and the button are
 * sized from the screen. Next fills blank fields with defaults and rejects equal names with a
 * toast. Otherwise it starts the game with both names and the player count forwarded from the
 * launching intent.
 */
package com.garlerel.hangman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EnterName extends AppCompatActivity {

    EditText t1, t2;
    Button next;
    static final String PlayerOne = "com.example.hangman.PlayerOne";
    static final String PlayerTwo = "com.example.hangman.PlayerTwo";
    static final String PlayerNum = "PlayerNum";
    static final String Message_Key = "com.example.hangman";
    Bundle bd;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        t1 = (EditText) findViewById(R.id.playerone);
        t2 = (EditText) findViewById(R.id.playertwo);
        next = (Button) findViewById(R.id.next);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Sizes follow the display: on a 1080 by 1920 screen each field is 540 wide and the button
        // is 270 by 106.
        t1.setWidth(width / 2);
        t2.setWidth(width / 2);
        next.setWidth(width / 4);
        next.setHeight(height / 18);

        // Both fields share one params object: with a height of 1920, the top margin is 54 and the
        // bottom margin 76.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t1.getLayoutParams();
        params.setMargins(0, height / 35, 0, height / 25);
        t1.setLayoutParams(params);
        t2.setLayoutParams(params);
    }

    public void Next(View view) {
        Intent i = new Intent(EnterName.this, PlayGame.class);
        i.setAction(Intent.ACTION_SEND);
        String name1, name2;

        // A name counts as given only if it has non-space characters, yet the untrimmed text is
        // what gets kept.
        if (t1.getText().toString().trim().length() > 0)
            name1 = t1.getText().toString();
        else
            name1 = "Player One";
        if (t2.getText().toString().trim().length() > 0)
            name2 = t2.getText().toString();
        else
            name2 = "Player Two";

        // The comparison also ignores outer spaces, so "Ann" and " Ann " are rejected; two blank
        // fields never clash because their defaults differ.
        if (name1.equals(name2) || name1.trim().equals(name2.trim()))
            Toast.makeText(EnterName.this, "Enter Different Names", Toast.LENGTH_SHORT).show();

        else {
            i.putExtra(PlayerOne, name1);
            i.putExtra(PlayerTwo, name2);
            bd = getIntent().getExtras();
            i.putExtra(PlayerNum, bd.getInt(PlayerNum));
            startActivity(i);
        }
    }
}
