/*
 * Static helpers for form screens: short toasts, hints with a fixed text size, keyword coloring,
 * status bar height lookup and ID number checks. Each method stands alone, so no call order is
 * needed; the only shared state is the constant check tables and the public isDebug flag.
 */
package com.android.xhomelibrary.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 表单常用工具
 */
public class FormUtils {

    // 调试开关，Logger 根据它决定是否输出日志
    public static boolean isDebug = false;

    // 身份证前17位的加权因子
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和对11取余后对应的校验码
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置提示文字及其字号（sp），editText 与 textView 传一个，另一个传 null
     */
    public static void setHint(EditText editText, TextView textView, String hint, int sizeSp) {
        SpannableString spannableHint = new SpannableString(hint);
        // True makes sizeSp count in density-independent pixels, scaled by screen density. The
        // span covers the whole hint.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeSp, true);
        spannableHint.setSpan(sizeSpan, 0, spannableHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both views may be given. Each non-null one gets the same spanned hint.
        if (editText != null) {
            editText.setHint(spannableHint);
        }
        if (textView != null) {
            textView.setHint(spannableHint);
        }
    }

    /**
     * 将文字中的关键字设置为指定颜色
     */
    public static SpannableStringBuilder highlightKeyword(Context context, String text, String keyword, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A null or empty keyword returns the text uncolored. With an empty keyword, indexOf would
        // match at the same position forever and the loop below would never advance.
        if (keyword == null || keyword.length() == 0) {
            return builder;
        }
        int color = ContextCompat.getColor(context, colorRes);
        // Matches are found left to right and the search resumes after the end of each match, so
        // overlapping matches are skipped. For example, keyword "aa" in "aaa" colors only 0 to 2.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return builder;
    }

    /**
     * 获取状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // The framework dimen is looked up by name. An id of 0 means it was not found, and the
        // method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 校验身份证号：15位数字，或17位数字加校验码（0-9或X）
     */
    public static boolean isValidIdNumber(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        // Any 15 digits pass with no checksum. Only the 18-character form is verified.
        if (idNumber.matches("\\d{15}")) {
            return true;
        }
        if (!idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // The first 17 digits are weighted and summed, and the sum mod 11 indexes the check code
        // table. For example, a sum of 200 gives 200 % 11 = 2, which requires 'X'. A lowercase x
        // also passes because the last char is uppercased first.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        char checkCode = Character.toUpperCase(idNumber.charAt(17));
        return checkCode == ID_CHECK_CODES[sum % 11];
    }
}
