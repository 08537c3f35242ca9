/*
 * Non-cancelable send-success dialog with a single confirm button. Each constructor stores either
 * an int orderId or a String target. On confirm, the target is passed to onConfirm when it is
 * non-empty; otherwise the orderId is passed. The dialog then closes.
 */
package com.android.xhome_aunt.worker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhomelibrary.common.FormUtils;

/**
 *
 * 发送成功
 */
public class SendMessageSuccessDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private PickResultListener callback;
    private int orderId;
    /**
     * Only one of these two fields is set. The int constructor leaves target null, and the String
     * constructor leaves orderId at 0.
     */
    private String target;

    public SendMessageSuccessDialog(Context context,int orderId, PickResultListener callback){
        super(context, R.style.customerDialog);
        this.callback = callback;
        this.context = context;
        this.orderId = orderId;
        setCancelable(false);
    }

    public SendMessageSuccessDialog(Context context,String target, PickResultListener callback){
        super(context, R.style.customerDialog);
        this.callback = callback;
        this.context = context;
        this.target = target;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_dialog_sendmessage_success);
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        Button confirmBtn = (Button) findViewById(R.id.btn_confirm);

        String content = context.getResources().getString(R.string.worker_send_success_hint);
        SpannableStringBuilder style = FormUtils.highlightKeyword(context,content,"继续查找",R.color.c1);
        contentText.setText(style);

        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_confirm:
                // The choice depends only on target. For example, new
                // SendMessageSuccessDialog(ctx, 42, cb) leaves target null, so the listener gets
                // 42. A target of "" counts as empty too, so the listener then gets orderId 0.
                if(TextUtils.isEmpty(target)) {
                    callback.onConfirm(orderId);
                }else{
                    callback.onConfirm(target);
                }
                dismiss();
                break;
        }
    }
}
