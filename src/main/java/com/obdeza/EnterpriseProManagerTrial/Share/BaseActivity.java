package com.obdeza.EnterpriseProManagerTrial.Share;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens: an AppCompat activity, so each screen gets the action bar
 * and the support fragment manager its tabs use.
 */
public class BaseActivity extends AppCompatActivity {
}
