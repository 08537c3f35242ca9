/*
 * Non-cancelable dialog asking the user to confirm a send before it happens. Each constructor
 * stores either an int index or a String target. Cancel calls onCancel, and confirm passes the
 * target to onConfirm when it is non-empty, otherwise the index. Either button closes the dialog
 * after the callback returns.
 */
package com.android.xhome_aunt.worker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhomelibrary.common.FormUtils;

/**
 * 两步验证：确认是否发送
 *
 */
public class TwoStepVerificationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PickResultListener callback;
    /**
     * Only one of index and target is set, depending on the constructor. The other stays 0 or
     * null.
     */
    private int index;
    private String target;

    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;

    public TwoStepVerificationDialog(Context context,int index,PickResultListener callback){
        super(context, R.style.customerDialog);
        this.context = context;
        this.callback = callback;
        this.index = index;
        setCancelable(false);
    }

    public TwoStepVerificationDialog(Context context,String target,PickResultListener callback){
        super(context, R.style.customerDialog);
        this.context = context;
        this.callback = callback;
        this.target = target;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_dialog_twostep_verification);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        String content = context.getResources().getString(R.string.worker_isSend);
        SpannableStringBuilder style = FormUtils.highlightKeyword(context,content,"确定",R.color.c1);
        contentText.setText(style);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancel:
                // Unlike the other dialogs here, cancel notifies the listener, so the caller can
                // react to a declined send.
                callback.onCancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                // The choice is made by target alone. For example, new
                // TwoStepVerificationDialog(ctx, 3, cb) leaves target null, so confirming passes
                // 3. Building it with an empty string also falls through, and confirming then
                // passes index 0.
                if(TextUtils.isEmpty(target)) {
                    callback.onConfirm(index);
                }else{
                    callback.onConfirm(target);
                }
                dismiss();
                break;
        }
    }
}
