/*
 * Lets the player tick categories, then starts PlayGame with the unticked ones listed for it. When
 * the start button is pressed, boxes choice_0 onward are read, and the unticked indices and their
 * count go into the intent. The intent also carries empty player names and the player count taken
 * from the launching intent. If no box is ticked, a toast asks for one and the screen stays open.
 */
package com.garlerel.hangman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout ln, linearLayout;
    TextView choosecategorytext;
    Button startgame;
    Intent i;
    Bundle bd;
    static final String PlayerNum = "PlayerNum";
    CheckBox ch;
    /**
     * Extra keys for the unticked indices and for the count derived from them.
     */
    String children_count_text = "children_count", not_checked_checkboxes = "not_checked";
    /**
     * One checkbox per category is probed, so ids choice_0 through choice_6 are read on every
     * press.
     */
    int checkbox_count = subs.length, count_not_checked = 0, count_checked = 0;
    ArrayList<Integer> Notchecked = new ArrayList<>();
    ProgressBar progressBar;
    Thread thread;

    static String[] subs = {"animal", "clothes", "colors", "months", "music", "transportation", "weather"};
    List<String> categories = Arrays.asList(subs);

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        linearLayout = (LinearLayout) findViewById(R.id.linearmain);
        startgame = (Button) findViewById(R.id.startgame);

        choosecategorytext = (TextView) findViewById(R.id.choosecategorytext);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        startgame.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        i = new Intent(ChooseCategoryActivity.this, PlayGame.class);
        switch (v.getId()) {

            case R.id.startgame:
                // The list and both counters are fields, so they are reset first; otherwise a
                // second press after the toast would add to the first press's totals.
                Notchecked.clear();
                count_not_checked = 0;
                count_checked = 0;
                //Check for the checked boxes for the specific game
                for (int i = 0; i < checkbox_count; i++) {
                    // Ids are resolved by name at runtime, so the layout must define every id from
                    // choice_0 up to checkbox_count - 1.
                    ch = (CheckBox) findViewById(getResources().getIdentifier("choice_" + i, "id", getApplicationContext().getPackageName()));
                    if (ch.isChecked() == false) {
                        Notchecked.add(i);
                        count_not_checked++;
                    }
                    if (ch.isChecked() == true) {
                        count_checked++;
                    }
                }

                // After the loop, i is the Intent field again, because the loop's int i only
                // shadows it inside the loop. The indices go in as a boxed array, which the Intent
                // takes through its Serializable overload.
                i.putExtra(not_checked_checkboxes, ListToArray(Notchecked));
                // One more than the unticked count: with boxes 0 and 3 ticked, Notchecked is [1,
                // 2, 4, 5, 6] and children_count is 6.
                i.putExtra(children_count_text, count_not_checked + 1);

                i.putExtra("com.example.hangman.PlayerOne", "");
                i.putExtra("com.example.hangman.PlayerTwo", "");
                // Expects the launching intent to carry extras; getInt yields 0 if PlayerNum is
                // missing.
                bd = getIntent().getExtras();
                i.putExtra(PlayerNum, bd.getInt(PlayerNum));

                // The intent is built even when nothing is ticked, but it is started only with at
                // least one tick; finish then closes this screen.
                if (count_checked == 0) {
                    Toast.makeText(ChooseCategoryActivity.this, "Choose at least one category", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(i);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the list element by element into a same-sized Integer array, keeping order; an empty
     * list gives an empty array.
     */
    public Integer[] ListToArray(ArrayList<Integer> list) {
        Integer[] res = new Integer[list.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = list.get(i);
        }
        return res;
    }
}
