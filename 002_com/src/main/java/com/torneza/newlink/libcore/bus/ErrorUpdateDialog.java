package com.torneza.newlink.libcore.bus;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torneza.newlink.libbase.view.MyAlertDialog;

/**
 * The local://dialog/error screen: an alert over the screen below showing the "message" it is
 * given; closing the alert closes the screen.
 */
public class ErrorUpdateDialog extends Activity {

    public static final String MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent() != null ? getIntent().getStringExtra(MESSAGE) : null;
        MyAlertDialog dialog = new MyAlertDialog(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
