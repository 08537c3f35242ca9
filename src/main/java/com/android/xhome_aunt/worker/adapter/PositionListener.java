/*
 * Callback that reports a clicked item by its position.
 */
package com.android.xhome_aunt.worker.adapter;

public interface PositionListener {
    void onPositionClick(int position);
}
