package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng's social share SDK, whose servers cannot be reached here. No share is ever
 * started, so there is no result to hand on.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Drops every result, which Umeng's SDK forwards to its share listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
