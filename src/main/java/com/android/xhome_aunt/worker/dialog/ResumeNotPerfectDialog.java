/*
 * Non-cancelable dialog shown when the resume is incomplete. Its message comes from a string
 * resource, with a fixed keyword highlighted in colour c1. The cancel button only closes the
 * dialog; the improve button calls onConfirm with null and then closes it.
 */
package com.android.xhome_aunt.worker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhomelibrary.common.FormUtils;

/**
 * 简历不完善
 *
 */
public class ResumeNotPerfectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PickResultListener callback;

    private TextView contentText;
    private TextView cancelText;
    private TextView improveText;

    public ResumeNotPerfectDialog(Context context, PickResultListener callback){
        super(context, R.style.customerDialog);
        this.context = context;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_dialog_resume_not_perfect);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        String content = context.getResources().getString(R.string.worker_not_profect);
        // highlightKeyword returns styled text built from the resource string, the keyword and the
        // colour resource. That text is set directly on the content view.
        SpannableStringBuilder style = FormUtils.highlightKeyword(context,content,"我的简历",R.color.c1);
        contentText.setText(style);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        improveText = (TextView) findViewById(R.id.tv_to_improve);

        cancelText.setOnClickListener(this);
        improveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancel:
                // Cancel does not notify the listener at all, unlike TwoStepVerificationDialog,
                // whose cancel path calls onCancel.
                dismiss();
                break;
            case R.id.tv_to_improve:
                callback.onConfirm(null);
                dismiss();
                break;
        }
    }
}
