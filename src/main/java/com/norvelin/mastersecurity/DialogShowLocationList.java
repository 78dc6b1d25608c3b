/*
 * Lets the user pick a location from every one stored in the database. Choosing one loads that
 * location's ports, stores it as Constants.selectedLocation and saves its id through DataManager
 * as the last selection. It then calls changeLocation(true) on the shared ClassLocationListener,
 * which ActivityShowPorts registers with.
 */
package com.norvelin.mastersecurity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Location;

import java.util.ArrayList;

public class DialogShowLocationList extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatabaseHandler db = new DatabaseHandler(getActivity());
        final ArrayList<Location> locations = db.getAllLocations();
        // The names array is built in the same order as the locations list, so the clicked index
        // maps straight back to its Location.
        String[] names = new String[locations.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = locations.get(i).getName();

        return new AlertDialog.Builder(getActivity())
                .setTitle("انتخاب محل")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Location location = locations.get(which);
                        // Ports are fetched only for the chosen location, just before it becomes
                        // the shared selection that screens read.
                        location.setPorts(db.getPorts(location.getId()));
                        Constants.selectedLocation = location;
                        new DataManager(getActivity()).setLastLocationSelected(location.getId());
                        ClassLocationListener.getInstance().changeLocation(true);
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }
}
