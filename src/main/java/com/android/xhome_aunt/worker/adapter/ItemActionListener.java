/*
 * Callbacks for actions on a row, each given the row's adapter position.
 */
package com.android.xhome_aunt.worker.adapter;

public interface ItemActionListener {
    void onApply(int position);

    void onItemSelected(int position);
}
