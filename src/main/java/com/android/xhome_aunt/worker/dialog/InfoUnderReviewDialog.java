/*
 * Non-cancelable dialog with a fixed under-review message and two buttons. One button only closes
 * the dialog, while the other calls the PickResultListener's onConfirm with null and then closes
 * it.
 */
package com.android.xhome_aunt.worker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;

/**
 *
 * 信息审核中
 */
public class InfoUnderReviewDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PickResultListener callback;

    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;

    public InfoUnderReviewDialog(Context context, PickResultListener callback){
        super(context, R.style.customerDialog);
        this.context = context;
        this.callback = callback;
        // With this set, neither the back key nor an outside touch closes the dialog; only the two
        // buttons do.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_dialog_infounder_review);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        String content = context.getResources().getString(R.string.worker_infoUnder_review);
        contentText.setText(content);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_Call_immediately);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancel:
                // The cancel path never calls the listener, so the caller hears only about a
                // confirm.
                dismiss();
                break;
            case R.id.tv_Call_immediately:
                callback.onConfirm(null);
                dismiss();
                break;
        }
    }
}
