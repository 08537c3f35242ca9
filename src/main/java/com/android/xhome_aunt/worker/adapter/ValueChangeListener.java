/*
 * Callback reporting a change as a kind code, what, plus the item position.
 */
package com.android.xhome_aunt.worker.adapter;

public interface ValueChangeListener {
    void onValueChanged(int what, int position);
}
