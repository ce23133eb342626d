package com.sellarel.android.driver.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {
}
