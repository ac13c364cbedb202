/*
 * Shows a splash text that fades in and out for a fixed time, then opens the main menu. Two alpha
 * animations restart each other from their end listeners and keep looping until a countdown ends.
 * When it does, the countdown starts MainMenuActivity and finishes the splash.
 */
package com.garlerel.hangman;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FlashActivity extends AppCompatActivity {

    Animation in;
    Intent intent;
    TextView textView;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash);
        // Unlike the other screens, this one locks portrait on every API level.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textView = (TextView) findViewById(R.id.textview);

        intent = new Intent(FlashActivity.this, MainMenuActivity.class);
        in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(1250);

        // out is a local captured by the listener below, which the language allows because it is
        // never reassigned.
        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(1250);
        textView.startAnimation(in);

        // The listener is registered after the first fade-in starts, which still works because the
        // end callback fires later.
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.startAnimation(out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 3750 ms covers three 1250 ms fades, in then out then in, so the menu opens just as the
        // text is fully shown; onTick is empty.
        countDownTimer = new CountDownTimer(3750, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startActivity(intent);
                finish();
            }
        };

        countDownTimer.start();

    }

    // Leaving the splash early cancels the timer, so the menu doesn't open after the user left.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
