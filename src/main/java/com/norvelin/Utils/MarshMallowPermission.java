package com.norvelin.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the SMS runtime permissions through the support library compat classes, so
 * the same calls work below API 23.
 */
public class MarshMallowPermission {
    /**
     * These codes come back in the activity's onRequestPermissionsResult and must stay distinct to
     * tell the two requests apart.
     */
    public static final int SEND_SMS_PERMISSION_REQUEST_CODE = 2;
    public static final int READ_SMS_PERMISSION_REQUEST_CODE = 4;
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;

    }


    public boolean checkPermissionForReadSMS() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Check the permission is enabled or not.
     * @return It will return false if permission is not allowed. otherwise return true;
     */

    public boolean checkPermissionForSendSMS() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * function to ask read sms permission
     */

    public void requestPermissionForReadSMS() {
        // The request is asynchronous. Checking right afterwards still reports the old state until
        // the result callback arrives.
        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_SMS},READ_SMS_PERMISSION_REQUEST_CODE);
    }

    /**
     * function to ask send sms permission
     */
    public void requestPermissionForSendSMS() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, SEND_SMS_PERMISSION_REQUEST_CODE);
    }
}
