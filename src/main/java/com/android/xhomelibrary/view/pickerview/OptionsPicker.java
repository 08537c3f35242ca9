/*
 * A bottom dialog built in code, with a cancel, title and confirm bar over one or two NumberPicker
 * wheels that show String.valueOf of each item. setOptions shows one wheel. setPicker adds a
 * second wheel, filled either from the list matching wheel 1's position when linkage is on, or
 * always from the first list. Every refill goes through fillWheel, which resets the wheel to index
 * 0, so call setSelectOptions after setting data. Confirm dismisses the dialog and reports wheel
 * indices, not items.
 */
package com.android.xhomelibrary.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.xhomelibrary.R;

import java.util.ArrayList;

/**
 * 条件选择器：一个或两个滚轮，第二个滚轮可跟随第一个联动
 */
public class OptionsPicker<T> extends Dialog {

    private final TextView titleView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private boolean cyclic1, cyclic2;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        /**
         * Receives indices into the lists. options3 is always 0, and options2 is 0 when only one
         * wheel is used.
         */
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public OptionsPicker(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // 顶部：取消、标题、确定
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button submitButton = new Button(context);
        submitButton.setId(R.id.options_picker_confirm);
        submitButton.setText("确定");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        topBar.addView(cancelButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title take the space between the two buttons.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submitButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 滚轮
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2 = new NumberPicker(context);
        wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only a linked second wheel follows wheel 1, and each refill moves it back to its
                // first item.
                if (options2Items != null && linkage) {
                    refreshWheel2();
                }
            }
        });
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The dialog spans the full width at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 只有一个滚轮
     */
    public void setOptions(ArrayList<T> options1Items) {
        this.options1Items = options1Items;
        // Clearing options2Items makes confirm report 0 for wheel 2 and stops changes on wheel 1
        // from refilling it.
        this.options2Items = null;
        fillWheel(wheel1, options1Items, cyclic1);
        wheel2.setVisibility(View.GONE);
    }

    /**
     * 两个滚轮，linkage 为 true 时第二个滚轮显示第一个滚轮所选项对应的列表
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        fillWheel(wheel1, options1Items, cyclic1);
        // Wheel 2 is refilled using wheel 1's value, which fillWheel has just reset to 0.
        refreshWheel2();
        wheel2.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 各滚轮是否循环
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // The flags are stored so later refills keep them, and they are also applied to the
        // current values now.
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
    }

    /**
     * 第一个滚轮的默认选中项
     */
    public void setSelectOptions(int option1) {
        // An index out of range, or one given before any data is set, is ignored without any
        // signal.
        if (options1Items != null && option1 >= 0 && option1 < options1Items.size()) {
            wheel1.setValue(option1);
            refreshWheel2();
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    private void refreshWheel2() {
        if (options2Items == null || options2Items.isEmpty()) {
            // With no second-level data, the wheel gets a single blank entry so it still has a
            // valid range.
            fillWheel(wheel2, null, cyclic2);
            return;
        }
        int index = linkage ? wheel1.getValue() : 0;
        // min guards a shorter second-level list. For example, with 3 lists and wheel 1 at 5, list
        // 2 is shown instead of throwing.
        fillWheel(wheel2, options2Items.get(Math.min(index, options2Items.size() - 1)), cyclic2);
    }

    private void fillWheel(NumberPicker wheel, ArrayList<T> items, boolean cyclic) {
        String[] values;
        if (items == null || items.isEmpty()) {
            // An empty list still gets one blank entry, since the max value set below cannot be
            // below 0.
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                values[i] = String.valueOf(items.get(i));
            }
        }
        // 先清掉旧的显示值，再改范围，避免新旧长度不一致时越界
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // Every refill selects index 0, dropping any earlier choice.
        wheel.setValue(0);
        // Changing the range can reset wrapping, so the stored flag is applied last.
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void onConfirm() {
        // The dialog closes first, then the listener gets the indices. Wheel 2 is read only when
        // options2Items is set.
        dismiss();
        if (optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wheel2.getValue();
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, 0);
        }
    }
}
