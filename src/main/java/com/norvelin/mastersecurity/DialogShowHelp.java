/*
 * Shows a simple titled message with a single close button. It must be shown with an arguments
 * Bundle holding "title" and "content" strings.
 */
package com.norvelin.mastersecurity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class DialogShowHelp extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("content"))
                .setPositiveButton("بستن", null)
                .create();
    }
}
