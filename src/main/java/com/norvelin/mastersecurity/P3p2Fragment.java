/*
 * Edits, for the selected Location, five slots that each carry a control flag and a report flag,
 * shown as pairs of switches. The save button encodes each slot as two digits, control then
 * report, and formats them with the location password into an SMS that is sent after confirmation.
 * The switch states are also written to the local database, inserting when no rows exist and
 * updating otherwise. An incoming SMS with code number "02" sets the switches from its
 * '!'-separated two-digit entries and stores them. This fragment registers with the SMS and
 * location singletons both in onCreateView and when it becomes visible, and it loads the stored
 * flags at the end of onViewCreated.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Interface.ClassTitleChangeListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.MemoryAccess;

import java.util.ArrayList;

public class P3p2Fragment extends Fragment implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener, CompoundButton.OnCheckedChangeListener {

    private Button btn_save_send_mem_access, btn_report;
    private SwitchCompat sw_mem1_report, sw_mem1_control, sw_mem2_report, sw_mem2_control,
            sw_mem3_report, sw_mem3_control, sw_mem4_report, sw_mem4_control,
            sw_mem5_report, sw_mem5_control;
    private Location location;
    private DatabaseHandler db;
    /**
     * True when the database holds no access rows for the current location; it selects
     * addMemoryAccess over updateMemoryAccess.
     */
    private boolean isNewMemoryAccess;
    private DataManager dm;
    private ClassTitleChangeListener titleChangeListener;
    private Activity act;
    /**
     * In both lists, index i is slot i+1; the encoder and loader walk them in parallel and rely on
     * equal sizes.
     */
    ArrayList<SwitchCompat> memReportList, memControlList;
    ArrayList<MemoryAccess> memAccessList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_p3_p2, container, false);
        act = getActivity();
        titleChangeListener = (ClassTitleChangeListener) act;
        // Registers as soon as the view is created, and again from setUserVisibleHint.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        memReportList = new ArrayList<>();
        memControlList = new ArrayList<>();
        memAccessList = new ArrayList<>();


        sw_mem1_control = view.findViewById(R.id.sw_mem1_control);
        memControlList.add(sw_mem1_control);
        sw_mem2_control = view.findViewById(R.id.sw_mem2_control);
        memControlList.add(sw_mem2_control);
        sw_mem3_control = view.findViewById(R.id.sw_mem3_control);
        memControlList.add(sw_mem3_control);
        sw_mem4_control = view.findViewById(R.id.sw_mem4_control);
        memControlList.add(sw_mem4_control);
        sw_mem5_control = view.findViewById(R.id.sw_mem5_control);
        memControlList.add(sw_mem5_control);
        sw_mem1_report = view.findViewById(R.id.sw_mem1_report);
        memReportList.add(sw_mem1_report);
        sw_mem2_report = view.findViewById(R.id.sw_mem2_report);
        memReportList.add(sw_mem2_report);
        sw_mem3_report = view.findViewById(R.id.sw_mem3_report);
        memReportList.add(sw_mem3_report);
        sw_mem4_report = view.findViewById(R.id.sw_mem4_report);
        memReportList.add(sw_mem4_report);
        sw_mem5_report = view.findViewById(R.id.sw_mem5_report);
        memReportList.add(sw_mem5_report);


        // sw_mem1_control gets no listener, so its changes never reach onCheckedChanged.
        sw_mem2_control.setOnCheckedChangeListener(this);

        sw_mem3_control.setOnCheckedChangeListener(this);
        sw_mem4_control.setOnCheckedChangeListener(this);

        sw_mem5_control.setOnCheckedChangeListener(this);

        sw_mem1_report.setOnCheckedChangeListener(this);
        sw_mem2_report.setOnCheckedChangeListener(this);
        sw_mem3_report.setOnCheckedChangeListener(this);
        sw_mem4_report.setOnCheckedChangeListener(this);
        sw_mem5_report.setOnCheckedChangeListener(this);


        btn_save_send_mem_access = view.findViewById(R.id.btn_save_send_mem_access);
        btn_report = view.findViewById(R.id.btn_report);

        btn_report.setOnClickListener(this);
        btn_save_send_mem_access.setOnClickListener(this);
        dm=new DataManager(act);
        db = new DatabaseHandler(act);

        // Loads the stored flags immediately, if a location is already selected.
        LocationChange();
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);

        if (location != null)
        switch (v.getId()) {

            case R.id.btn_report:
                String result_str = String.format(Constants.codeMemoryAccessReport, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;

            case R.id.btn_save_send_mem_access:
                // Two digits per slot, control first: slot 1 with control on and report off, and
                // the other four fully on, gives "1011111111".
                String access = "";
                for (int i = 0; i < memReportList.size(); i++) {
                    if (memControlList.get(i).isChecked())
                        access += "1";
                    else
                        access += "0";

                    if (memReportList.get(i).isChecked())
                        access += "1";
                    else
                        access += "0";
                }
                // result_str is the variable declared in the btn_report case above.
                result_str = String.format(Constants.codeMemoryAccessSend, location.getPass(),
                        access
                );
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);
                break;


            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each handled switch is set to the state carried by its own change event.
        switch (buttonView.getId()) {
            case R.id.sw_mem1_report:
                sw_mem1_report.setChecked(isChecked);
                break;
            case R.id.sw_mem2_report:
                sw_mem2_report.setChecked(isChecked);
                break;
            case R.id.sw_mem2_control:
                sw_mem2_control.setChecked(isChecked);
                break;
            case R.id.sw_mem3_report:
                sw_mem3_report.setChecked(isChecked);
                break;
            case R.id.sw_mem3_control:
                sw_mem3_control.setChecked(isChecked);
                break;
            case R.id.sw_mem4_report:
                sw_mem4_report.setChecked(isChecked);
                break;
            case R.id.sw_mem4_control:
                sw_mem4_control.setChecked(isChecked);
                break;
            case R.id.sw_mem5_report:
                sw_mem5_report.setChecked(isChecked);
                break;
            case R.id.sw_mem5_control:
                sw_mem5_control.setChecked(isChecked);
                break;
        }

    }

    /**
     * One row per slot numbered i+1; the constructor takes the report flag before the control
     * flag, the reverse of the SMS digit order. The table is re-read so later stores update
     * instead of inserting again.
     */
    private void saveMemoryAccess() {
        for (int i = 0; i < memReportList.size(); i++) {
            db.addMemoryAccess(new MemoryAccess(i + 1, location.getId(), memReportList.get(i).isChecked(), memControlList.get(i).isChecked()));
        }
        isNewMemoryAccess = db.getMemoryAccess(location.getId()).size() == 0;

    }

    private void updateMemoryAccess() {
        for (int i = 0; i < memReportList.size(); i++) {
            db.updateMemoryAccess(new MemoryAccess(i + 1, location.getId(), memReportList.get(i).isChecked(), memControlList.get(i).isChecked()));
        }
    }

    /**
     * If location is null, memAccessList keeps its previous content.
     */
    private void loadMemoryAccess() {
        if (location != null) {
            memAccessList = db.getMemoryAccess(location.getId());
        }

        for (int i = 0; i < memReportList.size(); i++) {
            // Flags are stored as ints, and 1 means on. Slots without a row are switched off: with
            // three stored rows, slots 4 and 5 end up unchecked.
            memReportList.get(i).setChecked(i < memAccessList.size() && memAccessList.get(i).isReport() == 1);
            memControlList.get(i).setChecked(i < memAccessList.size() && memAccessList.get(i).isControl() == 1);
        }

    }

    private void sendReportSMS(final String code) {


        if ((location != null) && (location.getPhoneNumber() != null)) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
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
            int message=R.string.send_sms_confirm;
            if(!dm.isAdminUser())
                message=R.string.send_sms_confirm_no_permission;
            // Unlike P3p1Fragment, this dialog text comes from the fragment's own getResources().
            Utils.showConfirmDialog(getActivity(), "بله", "خير", getResources().getString(message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Non-admins skip the SMS, but the switch states are still stored
                            // below.
                            if(dm.isAdminUser())
                             Utils.sendSMSMessage(getActivity(), location.getPhoneNumber(),
                                    code);
                            if (isNewMemoryAccess)
                                saveMemoryAccess();
                            else
                                updateMemoryAccess();
                        }
                    });

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible() && isVisibleToUser) {
            ClassSMSListener.getInstance().setListener(this);
            ClassLocationListener.getInstance().setListener(this);
            LocationChange();
        }

    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (codeNumber.equalsIgnoreCase("02")) {
                    // Each entry's first digit sets control and its second digit sets report. For
                    // "10!01!1", slot 1 gets control on and report off, slot 2 gets control off
                    // and report on, and slot 3 stays unchanged.
                    String memoryNames[] = code.split("!");
                    for (int i = 0; i < memoryNames.length && i < memControlList.size() && i < memReportList.size(); i++) {
                        String entry = memoryNames[i].trim();
                        // Entries shorter than two characters leave that slot's switches
                        // untouched; entries past the fifth are ignored by the loop bounds.
                        if (entry.length() < 2)
                            continue;
                        memControlList.get(i).setChecked(entry.charAt(0)=='1');
                        memReportList.get(i).setChecked(entry.charAt(1)=='1');
                    }
                    // Received flags are stored without asking for confirmation.
                    if (isNewMemoryAccess)
                        saveMemoryAccess();
                    else
                        updateMemoryAccess();

                }
            }
        });
    }

    @Override
    public void LocationChange() {
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            loadMemoryAccess();
            // Evaluated after loading, against the newly selected location's rows.
            isNewMemoryAccess = db.getMemoryAccess(location.getId()).size() == 0;
            titleChangeListener.titleChanged(location);
        }

    }
}
