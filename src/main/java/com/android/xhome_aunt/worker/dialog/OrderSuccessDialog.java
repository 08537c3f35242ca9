/*
 * Non-cancelable dialog showing the contact name and phone number given to the constructor. The
 * call button closes the dialog and passes the phone number to onConfirm. The continue button
 * closes it and calls onCancel.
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
 * 抢单成功
 *
 */
public class OrderSuccessDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PickResultListener callback;
    private String contactName;
    private String phoneNumber;

    public OrderSuccessDialog(Context context, String contactName, String phoneNumber, PickResultListener callback){
        super(context, R.style.customerDialog);
        this.callback = callback;
        this.context = context;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_dialog_scrambleorder_success);
        TextView contactNameText = (TextView) findViewById(R.id.tv_contacts);
        TextView phoneNumberText = (TextView) findViewById(R.id.tv_phoneNum);
        // Each value gets a fixed label prefix; by Java string concatenation, a null name or
        // number is shown as the text "null".
        contactNameText.setText("联系人：" + contactName);
        phoneNumberText.setText("电话：" + phoneNumber);

        TextView continueText = (TextView) findViewById(R.id.tv_continue);
        TextView callImmediateText = (TextView) findViewById(R.id.tv_Call_immediately);
        continueText.setOnClickListener(this);
        callImmediateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_Call_immediately:
                // This dialog is dismissed before the listener runs, which is the reverse of the
                // confirm order in the other dialogs here.
                dismiss();
                callback.onConfirm(phoneNumber);
                break;
            case R.id.tv_continue:
                dismiss();
                callback.onCancel();
                break;
        }
    }
}
