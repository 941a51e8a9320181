package com.dalnorex.parking.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities.
 */
public class AppAutoActivity extends AppCompatActivity {
}
