package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push SDK, whose servers cannot be reached here. It sends nothing: it only
 * keeps the alias the app sets, and reports success to the callback.
 */
public class PushAgent {
    private static PushAgent instance;

    public String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Runs the callback at once on the caller's thread, unlike Umeng's asynchronous SDK.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        callBack.onMessage(true, type + ":" + alias);
    }
}
