package com.garlerel.hangman;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter<User> {
    Context context;
    SharedPreferences first = null;

    public UserAdapter(Context context, ArrayList<User> users) {
        // Passing 0 as the resource is fine because getView() inflates its own row layout.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {

            context = getContext();

            // The adapter must be built with an Activity, or this cast throws.
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.leaderboard_design, parent, false);
        }
        view = convertView;
        // Get the data item for this position
        User user = getItem(position);

        TextView display_user_name = (TextView)view.findViewById(R.id.display_user_name);
        TextView display_user_wins = (TextView)view.findViewById(R.id.display_user_wins);
        TextView display_user_number = (TextView)view.findViewById(R.id.display_user_number);

        first = context.getSharedPreferences("com.garlerel.hangman", Context.MODE_PRIVATE);
        first.getString("user","");

        display_user_name.setText(user.getNickname());
        // Each win is shown as 5 points, e.g. 4 wins displays "20".
        display_user_wins.setText(Integer.toString(user.getWins() * 5));
        // Rank starts at 1, so position 0 shows "1.".
        display_user_number.setText((position + 1) + ".");

        return view;
    }
}
