/*
 * Click callbacks for a row's place and salary fields, passed without a row position.
 */
package com.android.xhome_aunt.worker.adapter;

public interface ItemClickListener {
    void onPlaceClick(); // 点击所在地
    void onSalaryClick(); // 点击薪资
}
