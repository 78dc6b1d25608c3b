/*
 * Small UI and messaging helpers: a press-style scale animation for views, an SMS send wrapped in
 * toasts, and a two-button confirm dialog that is shown at once.
 */
package com.norvelin.Utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

public class Utils {

    public static void iconAnim(View icon) {
        // Scales both axes together from 1 to 0.8 and back to 1 over 150 ms, so the view ends at
        // its original size.
        Animator iconAnim = ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f));
        iconAnim.setStartDelay(0);
        iconAnim.setDuration(150);
        iconAnim.start();
    }

    public static void sendSMSMessage(Context context, String number, String SMS) {
        Toast.makeText(context, "درحال ارسال پیام", Toast.LENGTH_LONG).show();
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // With null sent and delivery PendingIntents no result comes back, so the next toast
            // only means the call returned without throwing.
            smsManager.sendTextMessage(number, null, SMS, null, null);
            Toast.makeText(context, "پیام ارسال شد.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "ارسال پیام با مشکل مواجه شد.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static AlertDialog.Builder showConfirmDialog(Context context, String okStr, String cancelStr, String msg,
                                                        DialogInterface.OnClickListener okButtonListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(okStr, okButtonListener);
        // A null listener still lets the negative button dismiss the dialog.
        alertDialogBuilder.setNegativeButton(cancelStr, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The dialog is already showing, so calling create or show on the returned builder makes a
        // second dialog.
        return alertDialogBuilder;
    }
}
