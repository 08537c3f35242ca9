/*
 * Static helpers that start animations on a View. scaleBounce uses property animators, which
 * change the view's real scale. The others use view Animations, which only change how the view is
 * drawn and can be stopped with clearAnimation. The repeating ones run until they are cleared.
 * Apart from scaleBounce, a null view is ignored.
 */
package com.android.xhomelibrary.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画组件
 */
public class ViewAnimations {
    /**
     * Grows X and Y together from 0, overshoots to 1.4, then settles at 1 over 800 ms.
     */
    public static void scaleBounce(View view) {

        // An interpolator set on the AnimatorSet applies to every child animator.
        AnimatorSet set = new AnimatorSet();
        // 选择自己的interpolator
        set.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.4f, 1);
        scaleX.setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.4f, 1);
        scaleY.setDuration(800);
        // play().with() starts both animators at the same moment.
        set.play(scaleX).with(scaleY);
        set.start();
    }

    // 透明度渐变命令
    public static void blinkView(View view) {
        if (view != null) {
            Animation alphaAnimation = new AlphaAnimation(1F, 0F);
            alphaAnimation.setDuration(500);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            // REVERSE fades back in after each 500 ms fade out, so one full blink takes 1000 ms.
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(alphaAnimation);
        }
    }

    // 清除动画
    public static void clearAnimation(View v) {
        if (v != null) {
            // Stops any view Animation, including the infinite ones below; it does not affect
            // scaleBounce's property animators.
            v.clearAnimation();
        }
    }

    // 较慢循环
    public static void translateRepeatSlow(float fromXDelta, float toXDelta,
                                           float fromYDelta, float toYDelta, View animtionView) {
        if (animtionView != null) {
            // The deltas are absolute pixel offsets from the view's laid-out position.
            TranslateAnimation translate = new TranslateAnimation(fromXDelta,
                    toXDelta, fromYDelta, toYDelta);

            // Each leg takes 1500 ms, and REVERSE swings the view back and forth.
            translate.setDuration(1500);

            // 匀速
            translate.setInterpolator(new LinearInterpolator());

            translate.setRepeatCount(Animation.INFINITE);
            translate.setRepeatMode(Animation.REVERSE);
            animtionView.startAnimation(translate);
        }
    }

    // 较快循环
    public static void translateRepeatFast(float fromXDelta, float toXDelta,
                                           float fromYDelta, float toYDelta, View animtionView) {
        if (animtionView != null) {
            TranslateAnimation translate = new TranslateAnimation(fromXDelta,
                    toXDelta, fromYDelta, toYDelta);

            // Same back-and-forth motion, but each leg takes 500 ms.
            translate.setDuration(500);

            // 匀速
            translate.setInterpolator(new LinearInterpolator());

            translate.setRepeatCount(Animation.INFINITE);
            translate.setRepeatMode(Animation.REVERSE);
            animtionView.startAnimation(translate);
        }
    }

    // 移动一次
    public static void translateOnce(float fromXDelta, float toXDelta,
                                     float fromYDelta, float toYDelta, View animtionView) {
        if (animtionView != null) {
            TranslateAnimation translate = new TranslateAnimation(fromXDelta,
                    toXDelta, fromYDelta, toYDelta);

            // Runs once over 300 ms. fillAfter is not set, so the drawing snaps back to the layout
            // position at the end.
            translate.setDuration(300);

            // 匀速
            translate.setInterpolator(new LinearInterpolator());

            animtionView.startAnimation(translate);
        }
    }

    // 立即移动一次
    public static void translateImmediate(float fromXDelta, float toXDelta,
                                          float fromYDelta, float toYDelta, View animtionView) {
        if (animtionView != null) {
            TranslateAnimation translate = new TranslateAnimation(fromXDelta,
                    toXDelta, fromYDelta, toYDelta);

            // A 1 ms duration makes the move appear instant, and it also snaps back afterwards.
            translate.setDuration(1);

            // 匀速
            translate.setInterpolator(new LinearInterpolator());

            animtionView.startAnimation(translate);
        }
    }
}
