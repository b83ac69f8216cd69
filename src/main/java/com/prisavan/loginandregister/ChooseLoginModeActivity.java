package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * Registered screen that the main screen and the splash open; its content is not part of this app's jobs.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
