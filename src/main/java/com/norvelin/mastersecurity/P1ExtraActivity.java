/*
 * Shows and edits the extra settings of the currently selected location: whether it sends reports,
 * its SIM type and its device password. onCreate binds the views and, when
 * Constants.selectedLocation is set, fills them from that location. Each save button writes the
 * form into the location and formats an SMS command from a Constants template. A confirm dialog
 * then sends the SMS and saves the location through DatabaseHandler. The location object is shared
 * static state, so edits here are visible wherever the selection is read; with no selection both
 * save buttons do nothing and only the help icon works.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;

public class P1ExtraActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleHeaderLocation;
    private RadioGroup radioGroup, radioGroup2;
    private RadioButton rbtn_simtype_irancell, rbtn_simtype_hamrah;
    private RadioButton rbtn_dontsend_report, rbtn_send_report;
    private EditText edt_device_pass;
    /**
     * Holds the same object as Constants.selectedLocation, not a copy, so every setter called here
     * also changes the shared selection.
     */
    private Location location;
    DatabaseHandler db;
    private ImageView img_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p1_extra);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        img_help = toolbar.findViewById(R.id.img_help);

        Button btn_save_send_simtype = findViewById(R.id.btn_save_send_simtype);
        Button btn_save_send_pass = findViewById(R.id.btn_save_send_pass);

        rbtn_simtype_irancell = findViewById(R.id.rbtn_simtype_irancell);
        rbtn_simtype_hamrah = findViewById(R.id.rbtn_simtype_hamrah);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup2 = findViewById(R.id.radioGroup2);

        rbtn_dontsend_report = findViewById(R.id.rbtn_dontsend_report);
        rbtn_send_report = findViewById(R.id.rbtn_send_report);

        edt_device_pass = findViewById(R.id.edt_device_pass);

        btn_save_send_simtype.setOnClickListener(this);
        btn_save_send_pass.setOnClickListener(this);
        img_help.setOnClickListener(this);
        db = new DatabaseHandler(this);

        // May be null when no location has been picked, so the form is then left at its layout
        // defaults.
        location = Constants.selectedLocation;
        if (location != null) {
            loadExtraLocation();
        }
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);
        // Both save actions need a location for its password and phone number, so they are skipped
        // entirely when none is selected.
        if (location != null) {
            String result_str;
            switch (v.getId()) {
                case R.id.btn_save_send_simtype:
                    // Must run before the format below, because the SMS reads the report flag and
                    // SIM type back from the location this call has just updated.
                    setSimTypeAndReport();
                    // Empty defaults are kept when the SIM type matches neither constant, so the
                    // template then receives empty strings for both charge fields.
                    String chargeCode = "";
                    String chargeControl = "";
                    if (location.getSimType() == Constants.SIM_TYPE_HMRAH) {
                        chargeCode = Constants.HMRAH_CHARGE;
                        chargeControl = Constants.HMRAH_CHARGE_CONTROL;

                    } else if (location.getSimType() == Constants.SIM_TYPE_IRANCELL) {
                        chargeCode = Constants.IRANCELL_CHARGE;
                        chargeControl = Constants.IRANCELL_CHARGE_CONTROL;
                    }
                    // Template arguments in order: current device password, report flag (0 or 1),
                    // then the charge code and charge-control code picked for the SIM type.
                    result_str = String.format(Constants.codeLocSettingSimTypeAndReport, location.getPass(), location.getReport(), chargeCode, chargeControl);
                    sendSimTypeSMS(result_str);
                    break;
                case R.id.btn_save_send_pass:
                    // Trimmed, so input made only of spaces counts as empty and shows the toast
                    // instead of sending.
                    String newPass = edt_device_pass.getText().toString().trim();
                    if (!newPass.isEmpty()) {
                        // The template takes the old password, still held in location, then the
                        // new one; location is only updated after the user confirms.
                        result_str = String.format(Constants.codeLocSettingChangePass, location.getPass(), newPass);
                        sendActivationSMS(result_str);
                    } else {
                        Toast.makeText(this, "لطفا رمز را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        // Checked outside the location guard so help opens even when no location is selected.
        if (v.getId() == R.id.img_help) {
            showHelpDialog();
        }
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help1_2));
        b.putString("title", "راهنمای تنظیمات بیشتر");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    private void setSimTypeAndReport() {
        // Any state other than the "don't send" button, including no selection (-1), sets report
        // to 1.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbtn_dontsend_report) {
            location.setReport(0);
        } else {
            location.setReport(1);
        }
        // If neither SIM button is checked, the location keeps its previous SIM type.
        int selectedIdSimType = radioGroup2.getCheckedRadioButtonId();
        if (selectedIdSimType == R.id.rbtn_simtype_hamrah) {
            location.setSimType(Constants.SIM_TYPE_HMRAH);
        } else if (selectedIdSimType == R.id.rbtn_simtype_irancell) {
            location.setSimType(Constants.SIM_TYPE_IRANCELL);
        }
    }

    /**
     * Reads the edit text again at the moment it is called, so it stores whatever the field holds
     * then.
     */
    private void setPass() {
        location.setPass(edt_device_pass.getText().toString().trim());
    }

    private void loadExtraLocation() {
        titleHeaderLocation.setText(location.getName());
        edt_device_pass.setText(location.getPass());

        int locationReport = location.getReport();
        // Mirrors setSimTypeAndReport: 0 checks "don't send" and any other value checks "send".
        if (locationReport == 0) {
            rbtn_dontsend_report.setChecked(true);
        } else {
            rbtn_send_report.setChecked(true);
        }

        int simType = location.getSimType();
        if (simType == Constants.SIM_TYPE_HMRAH) {
            rbtn_simtype_hamrah.setChecked(true);
        } else if (simType == Constants.SIM_TYPE_IRANCELL) {
            rbtn_simtype_irancell.setChecked(true);
        }
    }

    private void sendActivationSMS(final String code) {
        // With no location or no phone number the method returns silently, with no dialog and no
        // message.
        if (location != null)
            if (location.getPhoneNumber() != null) {
                Utils.showConfirmDialog(this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.sendSMSMessage(P1ExtraActivity.this, location.getPhoneNumber(), code);
                        // The password is set on the location before the database call, so
                        // updateLocationPass stores the new value that was just sent.
                        setPass();
                        db.updateLocationPass(location);
                    }
                });
            }
    }

    private void sendSimTypeSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                Utils.showConfirmDialog(this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.sendSMSMessage(P1ExtraActivity.this, location.getPhoneNumber(), code);
                        // Saves the report flag and SIM type that setSimTypeAndReport wrote into
                        // the location before the dialog opened.
                        db.updateExtraLocation(location);
                    }
                });
            }
    }
}
