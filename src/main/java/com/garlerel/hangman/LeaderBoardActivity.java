/*
 * Shows a ranked list of users read from the Firebase users node, along with the signed-in
 * player's own rank. A value listener turns each snapshot into User objects and sorts them by
 * User's natural order. It then fills the player's row through SetMyUser, trims the list to 100
 * entries and shows them with a new UserAdapter. The player is matched by the name stored under
 * user in shared preferences, and the listener is removed in onDestroy.
 */
package com.garlerel.hangman;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LeaderBoardActivity extends AppCompatActivity {

    String Name;
    SharedPreferences first = null;
    Map<String, String> map = new HashMap<>();

    ListView lista;
    ArrayList<User> mUserList;

    UserAdapter mUserAdapter;

    TextView my_display_user_number, my_display_user_name, my_display_user_wins;

    LinearLayout listview_title2;

    /**
     * Both are set when the activity object is constructed, before onCreate runs.
     */
    final FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference ref = database.getReference("users");
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        mUserList = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        lista = (ListView) findViewById(R.id.user_listview);
        my_display_user_number = (TextView) findViewById(R.id.my_display_user_number);
        my_display_user_name = (TextView) findViewById(R.id.my_display_user_name);
        my_display_user_wins = (TextView) findViewById(R.id.my_display_user_wins);
        listview_title2 = (LinearLayout) findViewById(R.id.listview_title2);

        // Until the screen is destroyed, every change under users rebuilds the list and a new
        // adapter.
        listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mUserList = new ArrayList<>();

                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    mUserList.add(postSnapshot.getValue(User.class));
                }

                //The list is sorted here
                Collections.sort(mUserList);

                // This runs before the trim, so a player beyond 100th, for example 150th, still
                // gets a rank.
                SetMyUser();

                // Keep only the first 100 entries
                if (mUserList.size() > 100) {
                    // Clearing the subList view removes indices 100 onward from mUserList itself.
                    mUserList.subList(100, mUserList.size()).clear();
                }

                mUserAdapter = new UserAdapter(LeaderBoardActivity.this, mUserList);

                mUserAdapter.notifyDataSetChanged();

                lista.setAdapter(mUserAdapter);

                // Hidden once the first snapshot arrives; each later update repeats this.
                findViewById(R.id.progress_list).setVisibility(View.GONE);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read is logged, the progress indicator hidden and the user told.
                System.out.println("The read failed: " + databaseError.getCode());
                findViewById(R.id.progress_list).setVisibility(View.GONE);
                Toast.makeText(LeaderBoardActivity.this, "The leaderboard could not be loaded", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so updates stop once the screen is gone.
        ref.removeEventListener(listener);
    }


    /**
     * Fills the highlighted row with the stored name, then scans the sorted list for a matching
     * nickname to set the rank and the score. The rank is the index plus one and the score is wins
     * times five, so a player in third place with 4 wins shows "3." and "20". Null nicknames are
     * skipped. With duplicate nicknames the last match is shown, and with no match the number and
     * wins texts keep whatever they held.
     */
    public void SetMyUser() {
        first = getSharedPreferences("com.example.hangman", Context.MODE_PRIVATE);
        Name = first.getString("user", "").trim();

        my_display_user_name.setText(Name);

        my_display_user_name.setVisibility(View.VISIBLE);
        my_display_user_wins.setVisibility(View.VISIBLE);

        //Highlight the user's own row in light blue
        listview_title2.setBackgroundColor(getResources().getColor(R.color.light_blue));

        for (int i = 0; i < mUserList.size(); i++) {

            User user = mUserList.get(i);
            String curr_user = user.getNickname();

            if (curr_user != null && curr_user.equals(Name)) {

                my_display_user_number.setText(String.valueOf(i + 1) + ".");

                my_display_user_wins.setText(String.valueOf(user.getWins() * 5));

            }
        }
    }

}
