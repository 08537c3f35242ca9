/*
 * Base activity that turns the back key into a two-press exit: the first press arms a flag and
 * shows a toast, and a second press within 2000 ms finishes the activity and ends the process.
 */
package com.android.xhome_aunt.worker.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.android.xhomelibrary.common.FormUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DoubleBackExitActivity extends AppCompatActivity {

    /**
     * Static, so the armed state is shared by every instance of this class and its subclasses; the
     * timer thread clears it after 2000 ms.
     */
    private static Boolean exitPending = false;

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            return true;
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }

    private void exitOnDoubleBack() {
        if (!exitPending) {
            exitPending = true;
            FormUtils.showToast(this, "再按一次退出程序");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
