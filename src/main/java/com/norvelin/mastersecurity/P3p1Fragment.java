/*
 * Lets the user edit ten phone-number slots for the currently selected Location, send them to the
 * device by SMS, and keep a copy in the local database. onViewCreated wires the fields and takes
 * the location from Constants.selectedLocation. LocationChange reloads the fields from the
 * database and decides whether the next store inserts or updates. The save-and-send button builds
 * one SMS from the location password and all ten field texts, asks for confirmation, then sends it
 * and stores the fields. An incoming SMS with code number "03" fills the fields from its
 * '!'-separated parts and stores them the same way; setUserVisibleHint registers this fragment
 * with the SMS and location singletons each time it becomes visible.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Interface.ClassTitleChangeListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Memory;

import java.util.ArrayList;

public class P3p1Fragment extends Fragment implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    /**
     * One field per slot; memoriesEdtList below holds them in this order.
     */
    private EditText edt_memno1, edt_memno2, edt_memno3, edt_memno4, edt_memno5, edt_memno6, edt_memno7, edt_memno8, edt_memno9, edt_memno10;
    private Button btn_report, btn_save_send;
    private Location location;
    private DatabaseHandler db;
    private ArrayList<Memory> memoriesList;
    /**
     * True when the database has no memory rows for the current location; it picks addMemorySMS
     * over updateMemorySMS on the next store.
     */
    private boolean isNewMemory;
    private ArrayList<EditText> memoriesEdtList;
    private DataManager dm;
    private ClassTitleChangeListener titleChangeListener;
    private Activity act;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_p3_p1, container, false);
        act = getActivity();
        // The host activity must implement ClassTitleChangeListener, or this cast throws
        // ClassCastException.
        titleChangeListener = (ClassTitleChangeListener) act;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edt_memno1 = view.findViewById(R.id.edt_memno1);
        edt_memno2 = view.findViewById(R.id.edt_memno2);
        edt_memno3 = view.findViewById(R.id.edt_memno3);
        edt_memno4 = view.findViewById(R.id.edt_memno4);
        edt_memno5 = view.findViewById(R.id.edt_memno5);
        edt_memno6 = view.findViewById(R.id.edt_memno6);
        edt_memno7 = view.findViewById(R.id.edt_memno7);
        edt_memno8 = view.findViewById(R.id.edt_memno8);
        edt_memno9 = view.findViewById(R.id.edt_memno9);
        edt_memno10 = view.findViewById(R.id.edt_memno10);

        // List order defines the slot numbers used on storage: index 0 becomes Memory id 1 and
        // index 9 becomes id 10.
        memoriesEdtList = new ArrayList<>();
        memoriesEdtList.add(edt_memno1);
        memoriesEdtList.add(edt_memno2);
        memoriesEdtList.add(edt_memno3);
        memoriesEdtList.add(edt_memno4);
        memoriesEdtList.add(edt_memno5);
        memoriesEdtList.add(edt_memno6);
        memoriesEdtList.add(edt_memno7);
        memoriesEdtList.add(edt_memno8);
        memoriesEdtList.add(edt_memno9);
        memoriesEdtList.add(edt_memno10);


        btn_report = view.findViewById(R.id.btn_report);
        btn_save_send = view.findViewById(R.id.btn_save_send);


        btn_save_send.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        db = new DatabaseHandler(getActivity());

        // Only a snapshot; LocationChange refreshes it. isNewMemory stays false until
        // LocationChange runs.
        location = Constants.selectedLocation;
        memoriesList = new ArrayList<>();
        dm = new DataManager(act);

    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);

        // Without a location, a click only plays the icon animation.
        if (location != null)
        switch (v.getId()) {

            case R.id.btn_save_send:
                // The ten field texts are passed in slot order; %s conversions in the format take
                // each Editable's toString().
                String result_str = String.format(Constants.codeMemorySMSSend,
                        location.getPass(),
                        edt_memno1.getText(),
                        edt_memno2.getText(),
                        edt_memno3.getText(),
                        edt_memno4.getText(),
                        edt_memno5.getText(),
                        edt_memno6.getText(),
                        edt_memno7.getText(),
                        edt_memno8.getText(),
                        edt_memno9.getText(),
                        edt_memno10.getText()
                );
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);
                break;

            case R.id.btn_report:
                // Reuses result_str declared in the previous case, which is legal because switch
                // cases share one scope.
                result_str = String.format(Constants.codeMemorySMSReport, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;

            default:
                break;
        }

    }

    /**
     * Writes one row per field with slot number i+1, then re-reads the table so a second store
     * goes through updateMemory instead of inserting duplicates.
     */
    private void saveMemory() {
        if (location != null)
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                db.addMemorySMS(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
            }
        isNewMemory = db.getMemorySMS(location.getId()).size() == 0;
    }

    private void updateMemory() {
        if (location != null)
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                db.updateMemorySMS(new Memory(i + 1, location.getId(), memoriesEdtList.get(i).getText().toString()));
            }
    }

    /**
     * If location is null, memoriesList keeps its previous content (the empty list from
     * onViewCreated or an earlier load).
     */
    private void loadMemory() {
        if (location != null)
            memoriesList = db.getMemorySMS(location.getId());

        // With no stored rows, every field is cleared, so values from a previous location do not
        // linger.
        if (memoriesList.size() == 0)
            for (int i = 0; i < memoriesEdtList.size(); i++) {
                memoriesEdtList.get(i).setText("");
            }
        else
            for (int i = 0; i < memoriesList.size(); i++) {
                // The modulo keeps the index inside the ten fields: with twelve stored rows, rows
                // 11 and 12 overwrite fields 1 and 2. Rows are applied in the order the database
                // returns them.
                memoriesEdtList.get(i % memoriesEdtList.size()).setText(memoriesList.get(i).getPhone());
            }

    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);
        // The SMS callback may arrive off the main thread, so all view changes run on the UI
        // thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (codeNumber.equalsIgnoreCase("03")) {
                    // Putting a space before each '!' keeps empty slots that precede a trailing
                    // '!'. For "a!b!!", a plain split gives two parts, but "a !b ! !" splits into
                    // "a ", "b ", " ", so three slots are filled after trimming.
                    String memoryNames[] = code.replace("!", " !").split("!");
                    Log.v("memoryNamessize", memoryNames.length + "");

                    for (int i = 0; i < memoriesEdtList.size(); i++) {
                        // Fields beyond the last received part are cleared.
                        memoriesEdtList.get(i).setText(i < memoryNames.length ? memoryNames[i].trim() : "");
                    }

                    // A received list is stored at once, without the confirmation dialog used for
                    // sending.
                    if (isNewMemory)
                        saveMemory();
                    else
                        updateMemory();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so a hint that arrives before then
        // does nothing; registration and the reload wait for a later visible hint.
        if (this.isVisible() && isVisibleToUser) {
            Log.v("p3p1Fragment", " is visible");

            ClassSMSListener.getInstance().setListener(this);
            ClassLocationListener.getInstance().setListener(this);
            LocationChange();
        }

    }

    /**
     * On confirmation, sends the code to the location's phone number; nothing is stored locally.
     */
    private void sendReportSMS(final String code) {


        if ((location != null) && (location.getPhoneNumber() != null)) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            // The two literal strings are the dialog's positive and negative button labels.
            Utils.showConfirmDialog(getActivity(), "بله", "خير", act.getResources().getString(R.string.send_sms_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(),
                                    code);
                        }
                    });
        }
    }

    private void sendActivationSMS(final String code) {


        if ((location != null) && (location.getPhoneNumber() != null)) {
            // Non-admin users see a different confirmation text.
            int message=R.string.send_sms_confirm;
            if(!dm.isAdminUser())
                message=R.string.send_sms_confirm_no_permission;
            Utils.showConfirmDialog(getActivity(), "بله", "خير", act.getResources().getString(message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a non-admin, no SMS is sent, but the fields are still stored
                            // locally below.
                            if(dm.isAdminUser())
                            Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(),
                                    code);
                            if (isNewMemory)
                                saveMemory();
                            else
                                updateMemory();
                        }
                    });

        }
    }

    @Override
    public void LocationChange() {
        // A null selection leaves the current location and fields unchanged.
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            loadMemory();
            // Computed after loadMemory, from a fresh database query for the new location.
            isNewMemory = (db.getMemorySMS(location.getId()).size() == 0);
            titleChangeListener.titleChanged(location);
        }

    }
}
