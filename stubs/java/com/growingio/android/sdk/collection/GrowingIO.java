// Stand-in for the GrowingIO analytics SDK's entry point (not served by a public registry).
// Only the calls the app makes; no analytics service runs here, so they are no-ops.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }
}
