package com.android.xhome_aunt.datepicker;

/**
 * 选择/确认结果回调
 */
public interface PickResultListener {
    void onConfirm(Object result);

    void onCancel();
}
