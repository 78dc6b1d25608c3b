/*
 * Main control screen that turns button taps into SMS commands for the selected location's phone
 * number. onCreate wires the views, then loadLast restores the last selected location through
 * DataManager and DatabaseHandler and publishes it in the shared Constants.selectedLocation.
 * onResume rereads that shared value and registers with the ClassLocationListener singleton, so a
 * location picked in the list dialog reaches this screen through LocationChange. Commands are
 * built by formatting Constants templates with the location password, some with a mute or unmute
 * suffix, and every send first passes a yes/no confirmation.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.MarshMallowPermission;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {

    private ImageView btn_active;
    private ImageView btn_deactive;
    private ImageView btn_sound;
    private ImageView btn_delete_zone;
    private ImageView btn_half_active;
    private ImageView img_setting;
    private ImageView img_help;
    private Button btn_stop_alarm;
    private Button btn_ports;
    private Button btn_report;
    private Button btn_report_condition;
    private Button btn_charge_control;
    private Button btn_charge;
    private TextView titleHeaderLocation;
    /**
     * Flipped only by the sound button and kept in memory only; it picks the suffix for the
     * activate, deactivate and half-activate commands and is handed to the zone dialog.
     */
    private boolean isMute = false;
    /**
     * Stays null until a location is loaded; while it is null, every device command in onClick is
     * skipped.
     */
    private Location location;
    DataManager data;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        btn_active = findViewById(R.id.btn_active);
        btn_deactive = findViewById(R.id.btn_deactive);
        btn_sound = findViewById(R.id.btn_sound);
        btn_delete_zone = findViewById(R.id.btn_delete_zone);
        btn_half_active = findViewById(R.id.btn_half_active);
        img_setting = findViewById(R.id.img_setting);
        img_setting.setVisibility(View.VISIBLE);
        img_help = toolbar.findViewById(R.id.img_help);
        img_help.setVisibility(View.GONE);
        btn_stop_alarm = findViewById(R.id.btn_stop_alarm);
        btn_ports = findViewById(R.id.btn_ports);
        btn_report = findViewById(R.id.btn_report);
        btn_report_condition = findViewById(R.id.btn_report_condition);
        btn_charge_control = findViewById(R.id.btn_charge_control);
        btn_charge = findViewById(R.id.btn_charge);

        btn_active.setOnClickListener(this);
        btn_deactive.setOnClickListener(this);
        btn_sound.setOnClickListener(this);
        btn_delete_zone.setOnClickListener(this);
        btn_half_active.setOnClickListener(this);
        btn_stop_alarm.setOnClickListener(this);
        btn_ports.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_report_condition.setOnClickListener(this);
        btn_charge_control.setOnClickListener(this);
        btn_charge.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);


        //init db
        db = new DatabaseHandler(this);
        //init data
        data = new DataManager(this);
        // Must run after db and data are created, since loadLast reads the saved id from data and
        // the location row from db.
        loadLast();

        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(MainActivity.this);
        // Each SMS permission is requested only when its own check fails, so the two requests are
        // independent of each other.
        if (!marshMallowPermission.checkPermissionForReadSMS())
        {
            marshMallowPermission.requestPermissionForReadSMS();
        }
        if (!marshMallowPermission.checkPermissionForSendSMS())
        {
            marshMallowPermission.requestPermissionForSendSMS();
        }
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);
        // Only device commands sit behind this guard; the header and settings taps below work even
        // with no location selected.
        if (location != null) {
            switch (v.getId()) {

                case R.id.btn_active:
                    // The sent text is the formatted template followed by Constants.muteID when
                    // isMute is true, otherwise by Constants.unmuteID.
                    sendActivationSMS(String.format(Constants.codeActivate, location.getPass()) + (isMute ? Constants.muteID : Constants.unmuteID));
                    break;
                case R.id.btn_sound:
                    if (isMute) {
                        btn_sound.setBackgroundResource(R.drawable.sound);
                        isMute = false;
                    } else {
                        btn_sound.setBackgroundResource(R.drawable.mute);
                        isMute = true;

                    }
                    break;
                case R.id.btn_deactive:
                    sendActivationSMS(String.format(Constants.codeDeactivate, location.getPass()) + (isMute ? Constants.muteID : Constants.unmuteID));
                    break;
                case R.id.btn_delete_zone:
                    // The zone dialog builds its own command, so it gets the current mute state
                    // through the "is_mute" argument.
                    DialogSelectZone d = new DialogSelectZone();
                    Bundle b = new Bundle();
                    b.putBoolean("is_mute", isMute);
                    d.setArguments(b);
                    d.show(getSupportFragmentManager(), "");
                    break;
                case R.id.btn_half_active:
                    sendActivationSMS(String.format(Constants.codeHalfActivate, location.getPass()) + (isMute ? Constants.muteID : Constants.unmuteID));
                    break;
                case R.id.btn_stop_alarm:
                    // Stop alarm, condition report and charge control carry no mute suffix, unlike
                    // the three arming commands.
                    sendActivationSMS(String.format(Constants.codeStopAlarm, location.getPass()));
                    break;
                case R.id.btn_ports:
                    Intent ui = new Intent(this, ActivityShowPorts.class);
                    startActivity(ui);
                    break;
                case R.id.btn_report:
                    // The report screen opens only when the model is not M100 (case ignored) and
                    // the user is an admin; in every other case a toast is shown instead.
                    if (!location.getDeviceModel().equalsIgnoreCase("M100") && data.isAdminUser()) {
                        Intent i = new Intent(this, ShowReportActivity.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(this, "این گزینه غیر فعال است!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_report_condition:
                    sendActivationSMS(String.format(Constants.codeReportCondition, location.getPass()));
                    break;

                case R.id.btn_charge_control:
                    sendActivationSMS(String.format(Constants.codeControlSharge, location.getPass()));
                    break;
                case R.id.btn_charge:
                    showChargeDialog();
                    break;
            }
        }
        // Handled outside the location check so a user with no selection can still pick a location
        // or open settings.
        if (v.getId() == R.id.titleHeaderLocation) {
            showLocationListDialog();
        } else if (v.getId() == R.id.img_setting) {
            Intent ii = new Intent(this, SettingActivity.class);
            startActivity(ii);
        }
    }

    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    /**
     * A saved id of -1 means no location was ever chosen. Ports are attached before the location
     * is published to Constants.selectedLocation, so other screens reading it see them; an id
     * whose row no longer exists falls back to the placeholder title.
     */
    private void loadLast() {
        int lastLocation = data.getLastLocationSelected();
        if (lastLocation != -1) {
            location = db.getLocation(lastLocation);
            if (location != null) {
                location.setPorts(db.getPorts(location.getId()));
                Constants.selectedLocation = location;
            }
            if (location != null)
                titleHeaderLocation.setText(location.getName());
            else
                titleHeaderLocation.setText("انتخاب محل");
        } else {
            titleHeaderLocation.setText("انتخاب محل");
        }
    }

    /**
     * Does nothing when there is no location or phone number. Otherwise only the positive button
     * of the confirm dialog sends, reading the location field at the moment of confirmation.
     */
    private void sendActivationSMS(final String code) {
        if(location != null && location.getPhoneNumber()!=null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            Utils.showConfirmDialog(MainActivity.this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(MainActivity.this, location.getPhoneNumber(), code);
                }
            });
        }
    }

    @Override
    public void LocationChange() {
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());
        }
        else
            titleHeaderLocation.setText("انتخاب محل");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering makes the screen show a selection made elsewhere while it
        // was paused.
        LocationChange();
        ClassLocationListener.getInstance().setListener(this);
    }

    /**
     * Asks for a numeric charge code, then sends it with the password through the codeSendSharge
     * template; the send still goes through the usual confirmation, so the user sees two dialogs.
     * An empty entry is formatted as an empty string.
     */
    private void showChargeDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("رمز شارژ را وارد کنید:");
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        final EditText et = new EditText(this);
        et.setHint("رمز شارژ");
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setEms(5);
        l.addView(et);
        alertDialogBuilder.setView(l);

        alertDialogBuilder.setPositiveButton("ارسال", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendActivationSMS(String.format(Constants.codeSendSharge, location.getPass(), et.getText().toString().trim()));
            }
        });
        alertDialogBuilder.setNegativeButton("انصراف", null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
