package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng's WeChat callback screen, which WeChat starts after a share. WeChat cannot
 * be reached here, so it is a plain Activity.
 */
public class WXCallbackActivity extends Activity {
}
