/*
 * Panel settings screen for the selected location: it collects alert mode, single-alert mode, a
 * duration in seconds and eight remote switches, and sends them as SMS commands. LocationChange
 * loads the stored PanelSetting and remotes into the views, and onClick rebuilds pSettings from
 * the views before every command, so the sent values always match what is on screen. Only after
 * the user confirms a send are the remote states and panel setting written back to the database,
 * with isSettingExist choosing between update and insert.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.InputFilterMinMax;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.PanelSetting;
import com.norvelin.model.Remote;

import java.util.ArrayList;

public class P10Activity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {
    private ImageView img_help;
    private Button btn_send1;
    private Button btn_send2;
    private Button btn_send3;
    private Button btn_send4;
    private Button btn_send_all;
    private TextView titleHeaderLocation;

    private SwitchCompat swiRemote1;
    private SwitchCompat swiRemote2;
    private SwitchCompat swiRemote3;
    private SwitchCompat swiRemote4;
    private SwitchCompat swiRemote5;
    private SwitchCompat swiRemote6;
    private SwitchCompat swiRemote7;
    private SwitchCompat swiRemote8;

    private RadioButton rbtn_active_alert;
    private RadioButton rbtn_deactive_alert;
    private RadioButton rbtn_active_single_alert;
    private RadioButton rbtn_deactive_single_alert;
    private RadioButton rbtn_deactive_double;
    private RadioGroup radioGAlert;
    private RadioGroup radioGSingleAlert;
    private EditText edt_second;

    /**
     * List position i stands for remote number i + 1 in database updates and for character i of
     * the remote condition string.
     */
    private ArrayList<SwitchCompat> swiRemoteList;
    private ArrayList<Remote> remoteList;
    private Location location;
    private DatabaseHandler db;
    /**
     * True once a PanelSetting row exists for the current location; set by LocationChange and
     * after the first insert, so later saves update instead of adding again.
     */
    private boolean isSettingExist = false;
    private PanelSetting pSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p10);

        View include = findViewById(R.id.include2);
        titleHeaderLocation = include.findViewById(R.id.titleHeaderLocation);
        img_help = include.findViewById(R.id.img_help);

        swiRemote1 = findViewById(R.id.swiRemote1);
        swiRemote2 = findViewById(R.id.swiRemote2);
        swiRemote3 = findViewById(R.id.swiRemote3);
        swiRemote4 = findViewById(R.id.swiRemote4);
        swiRemote5 = findViewById(R.id.swiRemote5);
        swiRemote6 = findViewById(R.id.swiRemote6);
        swiRemote7 = findViewById(R.id.swiRemote7);
        swiRemote8 = findViewById(R.id.swiRemote8);
        btn_send1 = findViewById(R.id.btn_send1);
        btn_send2 = findViewById(R.id.btn_send2);
        btn_send3 = findViewById(R.id.btn_send3);
        btn_send4 = findViewById(R.id.btn_send4);
        btn_send_all = findViewById(R.id.btn_send_all);
        rbtn_active_alert = findViewById(R.id.rbtn_active_alert);
        rbtn_deactive_alert = findViewById(R.id.rbtn_deactive_alert);
        rbtn_active_single_alert = findViewById(R.id.rbtn_active_single_alert);
        rbtn_deactive_single_alert = findViewById(R.id.rbtn_deactive_single_alert);
        rbtn_deactive_double = findViewById(R.id.rbtn_deactive_double);
        radioGAlert = findViewById(R.id.radioG_alert);
        radioGSingleAlert = findViewById(R.id.radioG_single_alert);
        edt_second = findViewById(R.id.edt_second);
        // Typed input is passed through InputFilterMinMax with the bounds 1 and 400.
        edt_second.setFilters(new InputFilter[]{new InputFilterMinMax("1", "400")});

        btn_send1.setOnClickListener(this);
        btn_send2.setOnClickListener(this);
        btn_send3.setOnClickListener(this);
        btn_send4.setOnClickListener(this);
        btn_send_all.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        swiRemoteList = new ArrayList<>();
        swiRemoteList.add(swiRemote1);
        swiRemoteList.add(swiRemote2);
        swiRemoteList.add(swiRemote3);
        swiRemoteList.add(swiRemote4);
        swiRemoteList.add(swiRemote5);
        swiRemoteList.add(swiRemote6);
        swiRemoteList.add(swiRemote7);
        swiRemoteList.add(swiRemote8);

        remoteList = new ArrayList<>();
        db = new DatabaseHandler(this);

        // Runs last because it needs db and all the views above to be in place.
        LocationChange();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);
        // Rebuilds pSettings from the views on every click; with no location it leaves pSettings
        // as it was, which is null until a location has been loaded.
        setPanelSettings();
        // The header tap passes even without settings so a location can be chosen first.
        if (pSettings != null || v.getId() == R.id.titleHeaderLocation) {
            switch (v.getId()) {

                case R.id.btn_send1:
                    sendActivationSMS(String.format(Constants.codePanelSettingSend1, location.getPass(), String.valueOf(pSettings.isAlert())));
                    break;

                case R.id.btn_send2:
                    sendActivationSMS(String.format(Constants.codePanelSettingSend2, location.getPass(), String.valueOf(pSettings.isSingleAlert())));
                    break;

                case R.id.btn_send3:
                    sendActivationSMS(String.format(Constants.codePanelSettingSend3, location.getPass(), pSettings.getDuration()));
                    break;
                case R.id.btn_send4:
                    sendActivationSMS(String.format(Constants.codePanelSettingSend4, location.getPass(), pSettings.getRemoteConditionStr()));
                    break;
                case R.id.btn_send_all:
                    // Fields are joined with no separator in the order alert, single alert,
                    // duration, remotes; for example, with the texts "1", "2", "045" and
                    // "10100000" the argument becomes "1204510100000".
                    sendActivationSMS(String.format(Constants.codePanelSettingSendAll, location.getPass(), String.valueOf(pSettings.isAlert()) + pSettings.isSingleAlert() + pSettings.getDuration() + pSettings.getRemoteConditionStr()));
                    break;
                case R.id.titleHeaderLocation:
                    showLocationListDialog();
                    break;
            }
        }
        // Help is outside the settings guard, so it opens with or without a location.
        if(v.getId() == R.id.img_help) {
            showHelpDialog();
        }
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help10));
        b.putString("title", "راهنمای نتظیمات پنل");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    /**
     * A radio group with nothing checked leaves that field at the PanelSetting default. The
     * single-alert codes are "0" for active, "2" for deactive and "1" for double.
     */
    private void setPanelSettings() {
        if(location!=null) {
            pSettings = new PanelSetting();
            int selectedId = radioGAlert.getCheckedRadioButtonId();
            if (selectedId == R.id.rbtn_active_alert) {
                pSettings.setAlert(true);
            } else if (selectedId == R.id.rbtn_deactive_alert) {
                pSettings.setAlert(false);
            }

            selectedId = radioGSingleAlert.getCheckedRadioButtonId();
            if (selectedId == R.id.rbtn_active_single_alert) {
                pSettings.setSingleAlert("0");
            } else if (selectedId == R.id.rbtn_deactive_single_alert) {
                pSettings.setSingleAlert("2");
            } else if (selectedId == R.id.rbtn_deactive_double) {
                pSettings.setSingleAlert("1");
            }

            // Left-pads to three digits: "7" becomes "007" and "45" becomes "045"; three digits
            // stay as they are, and an empty field is stored as empty.
            String temp = edt_second.getText().toString();
            if (temp != null) {
                if (temp.length() == 1) {
                    temp = "00" + temp;
                } else if (temp.length() == 2) {
                    temp = "0" + temp;
                }
                pSettings.setDuration(temp);
            }

            // One character per switch in list order, "1" for checked; with switches 1 and 3 on,
            // the result is "10100000".
            String remotes = "";
            for (int i = 0; i < swiRemoteList.size(); i++) {
                remotes += swiRemoteList.get(i).isChecked() ? "1" : "0";
            }
            if (!remotes.equalsIgnoreCase(""))
                pSettings.setRemoteConditionStr(remotes);
        }
    }

    /**
     * Switch labels and states come from the stored remotes by index, so the database must hold no
     * more than eight remotes for this location; with fewer, the remaining switches keep their
     * current text and state.
     */
    private void loadData () {
        if (location != null) {
            remoteList = db.getRemotes(location.getId());
            for (int i = 0; i < remoteList.size(); i++) {
                swiRemoteList.get(i).setText(remoteList.get(i).getName());
                swiRemoteList.get(i).setChecked(remoteList.get(i).isSelected()==1);
            }

            if (pSettings != null) {
                if (pSettings.isAlert() == 1) {
                    rbtn_active_alert.setChecked(true);
                } else {
                    rbtn_deactive_alert.setChecked(true);
                }
                if ("0".equals(pSettings.isSingleAlert())) {
                    rbtn_active_single_alert.setChecked(true);
                } else if ("2".equals(pSettings.isSingleAlert())) {
                    rbtn_deactive_single_alert.setChecked(true);
                } else
                    rbtn_deactive_double.setChecked(true);
                edt_second.setText(pSettings.getDuration());
            } else {
                // Clearing here keeps the values of a previously shown location from carrying over
                // when the new one has no stored setting.
                edt_second.setText("");
                radioGSingleAlert.clearCheck();
                radioGAlert.clearCheck();
            }
        }
    }

    /**
     * Nothing touches the database until the user confirms. Then each switch state is saved under
     * remote number i + 1, and pSettings, as it is at that moment, is saved by update or insert.
     */
    private void sendActivationSMS(final String code) {
        if(location != null && location.getPhoneNumber()!=null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            Utils.showConfirmDialog(P10Activity.this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(P10Activity.this, location.getPhoneNumber(), code);
                    for (int i = 0; i < swiRemoteList.size(); i++) {
                        db.updateRemoteActivation(new Remote(i + 1, location.getId(), swiRemoteList.get(i).isChecked()));
                    }

                    if (isSettingExist) {
                        db.updatePanelSetting(new PanelSetting(location.getId(), pSettings.isAlert() == 1, pSettings.isSingleAlert(), pSettings.getDuration()));
                    } else {
                        db.addPanelSetting(new PanelSetting(location.getId(), pSettings.isAlert() == 1, pSettings.isSingleAlert(), pSettings.getDuration()));
                        isSettingExist = true;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Unlike MainActivity, this does not call LocationChange here, so a selection changed
        // while this screen was not registered is not reloaded on resume.
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());
            pSettings = db.getPanelSetting(location.getId());
            if (pSettings != null) {
                isSettingExist = true;
            } else {
                isSettingExist = false;
            }
            loadData();
        }
        else
            titleHeaderLocation.setText("انتخاب محل");
    }

}
