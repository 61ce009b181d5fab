/*
 * Shows the activity_my_creation layout and hands its close button and its panel to two separate
 * listeners, each given this activity.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import best.app.tool.videoplayer.R;

/**
 * The "My Creation" screen opened from ThirdSplashActivity: a panel and a close button.
 */
public class MyCreationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        findViewById(R.id.creation_close).setOnClickListener(new MyCreationCloseListener(this));
        findViewById(R.id.creation_panel).setOnClickListener(new MyCreationClickListener(this));
    }
}
