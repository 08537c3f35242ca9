/*
 * Exercises library helpers under Robolectric: ID number validation, cache size and clearing, date
 * string conversion, view animations and the loading dialog's spinner. Each test works on the
 * application's cache directory or on a fresh view or activity, so no shared setup is needed.
 */
package com.android.xhomelibrary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.xhomelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    @Test
    public void idNumberChecksumAndLength() {
        assertTrue(FormUtils.isValidIdNumber("11010519491231002X"));
        // The 15-digit form is accepted alongside the 18-character one.
        assertTrue(FormUtils.isValidIdNumber("110105194912310"));
        // 校验码错误
        assertFalse(FormUtils.isValidIdNumber("110105194912310021"));
        // 长度错误
        assertFalse(FormUtils.isValidIdNumber("11010519491231002"));
        assertFalse(FormUtils.isValidIdNumber("11010519491231002X1"));
        // 前17位含非数字
        assertFalse(FormUtils.isValidIdNumber("1101051949123100AX"));
    }

    @Test
    public void cacheDateAndAnimationHelpers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // 缓存：3KB 文件（含子目录）计入大小，清除后为 0K
        writeBytes(new File(context.getCacheDir(), "a.bin"), 2048);
        File sub = new File(context.getCacheDir(), "sub");
        sub.mkdirs();
        writeBytes(new File(sub, "b.bin"), 1024);
        // 2048 plus 1024 bytes is 3072, reported as 3.00KB; files in subfolders are counted.
        assertEquals("3.00KB", CacheUtils.getTotalCacheSize(context));
        CacheUtils.clearCache(context);
        assertFalse(sub.exists());
        // An emptied cache reports 0K, a format unlike the KB value above, and the subfolder
        // itself is deleted.
        assertEquals("0K", CacheUtils.getTotalCacheSize(context));

        // 日期：字符串转毫秒再格式化回来
        String millis = DateUtils.parseToMillis("2017-03-05 08:09:10");
        // formatDateTime drops the seconds and puts two spaces between date and time.
        assertEquals("2017-03-05  08:09", DateUtils.formatDateTime(millis));
        assertEquals("08:09", DateUtils.formatTime(millis));
        assertNull(DateUtils.parseToMillis("2017/03/05"));

        // 动画
        View view = new View(context);
        ViewAnimations.blinkView(view);
        Animation blink = view.getAnimation();
        assertTrue(blink instanceof AlphaAnimation);
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        ViewAnimations.clearAnimation(view);
        assertNull(view.getAnimation());
        ViewAnimations.translateOnce(0, 100, 0, 0, view);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertEquals(300, view.getAnimation().getDuration());

        ViewAnimations.scaleBounce(view);
        // 从 0 开始放大，结束时恢复原大小
        assertEquals(0f, view.getScaleX(), 0.001f);
        // Advancing the main looper by a second lets the bounce finish and restore full size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, view.getScaleX(), 0.001f);
        assertEquals(1f, view.getScaleY(), 0.001f);
    }

    @Test
    public void loadingDialogAnimatesWhileShown() {
        LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Dismissing a dialog that was never shown must not throw.
        dialog.dismiss(); // never shown: nothing to stop
        dialog.show();
        AnimationDrawable spinner = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_loading)).getDrawable();
        assertTrue(dialog.isShowing() && spinner.isRunning() && spinner.getNumberOfFrames() > 1);
        dialog.dismiss();
        assertFalse(spinner.isRunning());
    }

    private static void writeBytes(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Only the length matters for the size check, so the content is all zero bytes.
        out.write(new byte[size]);
        out.close();
    }
}
