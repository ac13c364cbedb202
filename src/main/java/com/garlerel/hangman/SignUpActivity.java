/*
 * Shows a nickname sign-up screen sized from the display width and checks the chosen name against
 * a live copy of the Firebase Realtime Database "users" node. On success it saves the name in
 * shared preferences and writes a User under that name. onCreate lays out the views, routes both
 * buttons to onClick and calls getList, whose listener replaces mArrayList on every snapshot.
 * SignUp reads that list through isTaken, so a snapshot must arrive before a nickname can be
 * accepted. onDestroy detaches the listener that getList stored.
 */
package com.garlerel.hangman;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.util.ArrayList;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener{
    EditText enter_nickname;
    Button SignUp;
    Button CancelSignUp;
    ImageButton imageButton;
    /**
     * Pixel size of the default display, read once in onCreate and used only to size the views.
     */
    int width;
    int height;
    String TAG = "";
    SharedPreferences first = null;
    SharedPreferences.Editor editor;
    /**
     * Null until the first snapshot, then replaced by a new list on each change, so it always
     * mirrors the current "users" children.
     */
    ArrayList<User> mArrayList;
    /**
     * Kept so onDestroy can remove the same listener from ref.
     */
    ValueEventListener listener;

    CircularRevealCardView sign_up_icon;
    LinearLayout sign_up_body;

    ScaleAnimation grow1;
    ScaleAnimation grow2;
    ScaleAnimation shrink1;
    ScaleAnimation shrink2;
    Animation left_in;
    Animation right_in;
    Animation left_out;
    Animation right_out;

    final FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Each child key under "users" is a nickname, which is why SignUp rejects characters that keys
     * cannot hold.
     */
    DatabaseReference ref = database.getReference("users");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        imageButton = (ImageButton)findViewById(R.id.image_button);

        enter_nickname = (EditText)findViewById(R.id.enter_nickname);
        SignUp = (Button)findViewById(R.id.sign_up_button);
        CancelSignUp = (Button)findViewById(R.id.cancel_sign_up_button);
        sign_up_body = (LinearLayout)findViewById(R.id.sign_up_body);

        // The body takes about 71% of the screen width, for example 1080 / 1.4 = 771.4, truncated
        // to 771 px.
        int buttonsWidth = (int)(width / 1.4);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonsWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sign_up_body.setLayoutParams(layoutParams);

        sign_up_body.setPadding(40, 40, 40, 40);
        sign_up_body.setBackground(getResources().getDrawable(R.drawable.button_border));



        // The image button is a square a third of the screen wide, for example 360 px on a 1080 px
        // display.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/3, width/3);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the icon above the body, so this needs the body's id, which findViewById above
        // has already supplied.
        params.addRule(RelativeLayout.ABOVE, sign_up_body.getId());
        // A negative bottom margin of width/12 (90 px at 1080) pulls the icon down so that it
        // overlaps the top of the body.
        params.setMargins(0, 0, 0, -width/12);
        imageButton.setLayoutParams(params);


        SignUp.setOnClickListener(this);
        CancelSignUp.setOnClickListener(this);

        // Starts a live listener on "users". Until its first snapshot arrives, the list is null
        // and SignUp() asks the user to try again.
        getList();

        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);


        //Set Animations
        grow1 = new ScaleAnimation(0.0f, 1, 0.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow1.setDuration(2000);

        grow2 = new ScaleAnimation(0.0f, 1, 0.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow2.setDuration(2000);

        shrink1 = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink1.setDuration(2000);

        shrink2 = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink2.setDuration(2000);

        left_in = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_in);
        right_in = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right_in);
        left_out = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_out);
        right_out = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right_out);

    }


    @Override
    public void onClick(View view) {
        // Only the two button ids are handled, and any other view id falls through with no effect.
        switch(view.getId()){

            case R.id.sign_up_button:
                try {
                    SignUp();


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_sign_up_button:
                finish();
                break;
        }
    }


    /**
     * Checks run in order and only the first failure is shown: network, then a minimum of 3
     * characters after trimming, then a loaded list of users, then uniqueness, then forbidden
     * characters.
     */
    public void SignUp() throws ParseException {
        // Trimmed once here for the checks; the save path below re-reads and trims the field,
        // which gives the same value.
        String s = enter_nickname.getText().toString().trim();
        if(!isNetworkAvailable()){
            Toast.makeText(this, "Please make sure your device has an internet connection", Toast.LENGTH_LONG).show();
        } else if (s.length() < 3){
            Toast.makeText(this, "Enter Nickname between 3-10 characters", Toast.LENGTH_LONG).show();
        } else if (mArrayList == null){
            Toast.makeText(this, "Checking nicknames. Please try again in a moment.", Toast.LENGTH_LONG).show();
        } else if (isTaken()){
            Toast.makeText(this, "This Nickname is taken. Please choose a diferent one.", Toast.LENGTH_LONG).show();
        } else if(contains(s)){
            Toast.makeText(this,"Username cannot contain . # $ [ ]",Toast.LENGTH_LONG).show();
        }else{
            // The nickname is stored locally before the database write completes, and removed
            // again if the write fails.
            first = getSharedPreferences("com.example.hangman", MODE_PRIVATE);
            // The editor is stored in a field so that the completion callback can roll back the
            // saved nickname.
            editor = first.edit();
            editor.putString("user", enter_nickname.getText().toString().trim()).apply();

            // Add nickname to the database under "users".
            ref.child(enter_nickname.getText().toString().trim()).setValue(new User(enter_nickname.getText().toString().trim())).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // On failure the local nickname is removed, so the device is not left holding
                    // a name the database never stored.
                    if (!task.isSuccessful()) {
                        editor.remove("user").apply();
                        Toast.makeText(getApplicationContext(), "Sign up failed. Please try again.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The field text is used here untrimmed, so any surrounding spaces the user
                    // typed appear in the greeting.
                    Toast.makeText(getApplicationContext(), "Welcome " + enter_nickname.getText(), Toast.LENGTH_LONG).show();
                }
            });
            // This runs as soon as the write starts, not after it completes, so the callback's
            // toasts use the application context, which is still valid after the activity
            // finishes.
            finish();
        }

    }

    /**
     * check if nickname is taken
     * @return boolean value of if nickname is taken
     */
    public boolean isTaken(){
        // The scan is linear and case-sensitive, so with "Bob" stored, "bob" counts as free.
        // Entries with a null nickname are skipped.
        for(int i = 0; i < mArrayList.size(); i++){
            if(mArrayList.get(i).getNickname() != null){
                if(mArrayList.get(i).getNickname().equals(enter_nickname.getText().toString().trim())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if s holds any of these five characters. Realtime Database keys cannot contain
     * them, and the nickname becomes a key. For example, "a.b" returns true at the first element.
     */
    public boolean contains(String s){
        String[] arr = {".", "#", "$", "[", "]"};
        boolean hasIllegals = false;
        for (String illegal : arr) {
            if (s.contains(illegal)){
                hasIllegals = true;
                break;
            }
        }

        return hasIllegals;
    }

    public void getList(){
        listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A fresh list is built on each change, so users that were removed drop out
                // instead of lingering.
                mArrayList = new ArrayList<>();
                for(DataSnapshot ds: snapshot.getChildren()){
                    // Each child is mapped onto User by the database's bean deserialisation.
                    User user = ds.getValue(User.class);
                    mArrayList.add(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled listener leaves mArrayList as it was, which may still be null.
                Log.w(TAG, "loadPost:onCancelled", error.toException());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops snapshots from reaching this destroyed activity.
        ref.removeEventListener(listener);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network means no connection at all. Otherwise the network must also report
        // that it is connected.
        return activeNetworkInfo !=null && activeNetworkInfo.isConnected();
    }


}
