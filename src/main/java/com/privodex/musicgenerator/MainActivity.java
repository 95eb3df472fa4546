package com.privodex.musicgenerator;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    Random rand = new Random();
    private Handler handler = new Handler();
    private SoundPool soundPool;
    private int ostinatoLength = 0; // Ostinato length
    private int ostinatoCounter = 0; // Counter for ostinato length
    private int beat = 1;
    /**
     * Entries start null, so nextScore must fill them before playScore runs.
     */
    private Boolean score[] = new Boolean[13]; // True if voice plays
    private int instrument[] = new int[13]; // Sound values returned by SoundPool.load

    public void playScore ()
    {
        for(int i = 0; i < instrument.length; ++i) // Play every instrument containing a true value in the current score
        {
            if(score[i])
                soundPool.play(instrument[i], 1, 1, 0, 0, 1);
        }
    }

    public void nextScore()
    {
        // Indices below lh are the bass range and lh and above the soprano range.
        final int lh = 5;

        // Cancel any leftover bass or soprano notes
        for(int i = 0; i<score.length; ++i)
        {
            score[i] = false;
        }

        // Pick bass note if it is establishing measure
        if(beat == 1)
        {
            // bass is 0..4, so bass+2 is at most 6 and stays in bounds.
            int bass = rand.nextInt(lh);
            score[bass] = true;
            score[bass+2] = true;
        }

        // Pick new soprano note
        if(ostinatoLength==ostinatoCounter)
        {
            // Soprano index is 5..12, because nextInt(13 - 5) gives 0..7.
            int top = rand.nextInt(instrument.length-lh) + lh;
            // ostinatoLength is 1..3: after a soprano note, ostinatoLength silent steps pass before
            // the next one. With ostinatoLength = 2, notes fall on steps 0 and 3.
            ostinatoLength = 1 + rand.nextInt(3);
            score[top] = true;
            ostinatoCounter = 0;
        }
        else
        {
            ++ostinatoCounter;
        }
    }

    public void createInstrument ()
    {
        // SDK >= Lollipop
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(5)
                    .build();
        }
        // SDK < Lollipop
        else
        {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
        }

        // Load raw audio resources
        instrument[0] = soundPool.load(this, R.raw.s30, 1);
        instrument[1] = soundPool.load(this, R.raw.s32, 1);
        instrument[2] = soundPool.load(this, R.raw.s33, 1);
        instrument[3] = soundPool.load(this, R.raw.s35, 1);
        instrument[4] = soundPool.load(this, R.raw.s37, 1);
        instrument[5] = soundPool.load(this, R.raw.s39, 1);
        instrument[6] = soundPool.load(this, R.raw.s40, 1);
        instrument[7] = soundPool.load(this, R.raw.s42, 1);
        instrument[8] = soundPool.load(this, R.raw.s44, 1);
        instrument[9] = soundPool.load(this, R.raw.s45, 1);
        instrument[10] = soundPool.load(this, R.raw.s47, 1);
        instrument[11] = soundPool.load(this, R.raw.s49, 1);
        instrument[12] = soundPool.load(this, R.raw.s51, 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d("Create:", "creating");
        // Create audio resources
        createInstrument();

        // Toggle button algorithm
        final ToggleButton toggle = findViewById(R.id.toggleButton);
        // Each tick reads beat before advancing it. beat cycles 1..8, so the bass sounds every 8
        // ticks (2000 ms at 250 ms a tick). A tick plays at most three sounds, within the pool's 5
        // streams.
        final Runnable runnable = new Runnable () {
            public void run() {
                // Play notes
                nextScore();
                playScore();

                if(beat%8 == 0)
                {
                    beat = 1; // Reset measure count
                }
                else
                {
                    ++beat;
                }

                handler.postDelayed(this, 250); // Note length in ms
            }
        };

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(CompoundButton buttonView,
                                                                           boolean isChecked) {
                                                  if(isChecked)
                                                  {
                                                      // Plays the first tick at once; each tick then
                                                      // reposts itself.
                                                      runnable.run(); // Start algorithm loop
                                                  }
                                                  else
                                                  {
                                                      // Drops only the pending tick; state such as beat is
                                                      // kept and resumes on the next toggle.
                                                      handler.removeCallbacks(runnable); // Stop algorithm loop
                                                  }
                                              }
                                          }
        );

        // Add listener for about page button
        ImageButton aboutButton = findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent openAboutActivity = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(openAboutActivity);
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d("Pause:", "pausing");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("Resume:", "resuming");
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacksAndMessages(null); // Stop algorithm loop
        soundPool.release(); // Free audio resources
        super.onDestroy();
    }
}
