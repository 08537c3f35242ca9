package com.umeng.message;

/**
 * Stand-in for Umeng's push SDK (see PushAgent): only the callback type the app implements.
 */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
