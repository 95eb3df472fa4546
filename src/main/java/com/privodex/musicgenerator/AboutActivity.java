/*
 * Shows a credits screen for the app's piano sounds and returns to the main screen when its back
 * button is pressed.
 */
package com.privodex.musicgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_about);

        // Set sound credit title and text
        TextView titleView = findViewById(R.id.soundCreditTitle);
        titleView.setText("Credit for Piano Sounds");
        TextView textView = findViewById(R.id.soundCreditText);
        textView.setText("The piano sounds in this app can be found on Freesound.org by the user sampleuser ( https://www.freesound.org/people/sampleuser/ ). ");

        // Back button
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent openMainActivity = new Intent(AboutActivity.this, MainActivity.class);
                // Brings an existing main screen in the task forward instead of creating a new
                // one, so its state, such as a running playback loop, is kept.
                openMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // Reordering the activity
                startActivity(openMainActivity);
                finish(); // Leave no credits screen on the back stack
            }
        });
    }
}
