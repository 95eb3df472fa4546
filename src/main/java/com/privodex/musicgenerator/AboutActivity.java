package com.privodex.musicgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Credits screen, with a back button that returns to the main screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Set SC title and text
        TextView SCTitleView = findViewById(R.id.soundCreditTitle);
        SCTitleView.setText("Credit for Piano Sounds");
        TextView SCTextView = findViewById(R.id.soundCreditText);
        SCTextView.setText("The piano sounds in this app can be found on Freesound.org by the user sampleuser ( https://www.freesound.org/people/sampleuser/ ). ");

        // Back button
        ImageButton aboutButton = findViewById(R.id.backButton);
        aboutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent openMainActivity = new Intent(AboutActivity.this, MainActivity.class);
                // Reorder-to-front brings the existing MainActivity forward instead of creating a
                // new one, so its playback loop and state carry on.
                openMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // Reordering the activity
                startActivity(openMainActivity);
                finish(); // Leave no credits screen on the back stack
            }
        });
    }
}
