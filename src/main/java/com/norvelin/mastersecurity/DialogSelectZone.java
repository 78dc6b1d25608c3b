/*
 * Builds a multi-choice dialog of the selected location's zones, with each row starting from that
 * zone's selected state. Ticks go straight to the listed Zone objects through setSelected. Send
 * turns those states into a string of 1 and 0 flags, formats it with the location password and the
 * mute or unmute id, and asks for confirmation before the SMS goes to the location's phone. The
 * dialog needs Constants.selectedLocation to be set and an is_mute argument.
 */
package com.norvelin.mastersecurity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Zone;

import java.util.ArrayList;

public class DialogSelectZone extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Location location = Constants.selectedLocation;
        // The caller must pass arguments that hold is_mute; it picks muteID or unmuteID for the
        // code.
        final boolean isMute = getArguments().getBoolean("is_mute");
        ArrayList<Zone> allZones = new DatabaseHandler(context).getZones(location.getId());
        // Lists at most the location's zone count, in database order: with 8 stored zones and a
        // count of 5, only the first 5 appear, and a count above the stored number is cut to what
        // exists.
        final ArrayList<Zone> zones = new ArrayList<>(allZones.subList(0, Math.min(location.getZoneCount(), allZones.size())));
        String[] names = new String[zones.size()];
        boolean[] checked = new boolean[zones.size()];
        for (int i = 0; i < zones.size(); i++) {
            names[i] = zones.get(i).getName();
            checked[i] = zones.get(i).isSelected();
        }

        return new AlertDialog.Builder(context)
                .setTitle("انتخاب زون ها")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the row index, and it matches the index into zones because
                        // names and checked were built from that list in order.
                        zones.get(which).setSelected(isChecked);
                    }
                })
                .setPositiveButton("ارسال", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String flags = "";
                        // One character per listed zone, in list order; rows 0 and 2 ticked out of
                        // five give 10100.
                        for (Zone zone : zones)
                            flags += zone.isSelected() ? "1" : "0";
                        final String code = String.format(Constants.codeSelectZoneActive, location.getPass(), isMute ? Constants.muteID : Constants.unmuteID, flags);
                        // The SMS goes out only from the listener handed to showConfirmDialog, so
                        // this second step always stands between the Send tap and the message.
                        Utils.showConfirmDialog(context, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.sendSMSMessage(context, location.getPhoneNumber(), code);
                            }
                        });
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }
}
