package com.prisavan.activities;

/**
 * Registered screen that the main screen and the splash open; its content is not part of this app's jobs.
 */
public class FreeCollarActivity extends BaseActivity {
}
