package de.quavatra.realtime.app.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
