/*
 * Edits the names of up to five output ports of the selected location. Ports are loaded from the
 * database in LocationChange, shown by initialPorts, and written back by updatePorts, which also
 * stores them on the shared Constants.selectedLocation. The submit button sends the password and
 * all five names by SMS. A reply with code "11" and exactly five parts fills the fields and saves
 * them. onResume registers this activity with the location and SMS listener singletons.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Port;

import java.util.ArrayList;

public class P6Activity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener, ClassSMSListener.OnSMSReceiverListener {

    DatabaseHandler db;
    private TextView titleHeaderLocation;
    private ImageView img_help;
    private EditText edt_port1, edt_port2, edt_port3, edt_port4, edt_port5;
    private Button btn_submit, btn_report, btn_save;
    /**
     * Rows for ports 3–5, hidden when the location has two ports.
     */
    private TableRow tblr_port3, tblr_port4, tblr_port5;
    /**
     * Loaded by LocationChange; initialPorts and updatePorts read indexes 0–4, so it must hold at
     * least five entries.
     */
    private ArrayList<Port> ports;
    private Location location;

    private DataManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p6);

        Toolbar mToolBar = findViewById(R.id.toolbar);
        titleHeaderLocation = mToolBar.findViewById(R.id.titleHeaderLocation);
        img_help = mToolBar.findViewById(R.id.img_help);

        edt_port1 = findViewById(R.id.edt_port1);
        edt_port2 = findViewById(R.id.edt_port2);
        edt_port3 = findViewById(R.id.edt_port3);
        edt_port4 = findViewById(R.id.edt_port4);
        edt_port5 = findViewById(R.id.edt_port5);
        btn_submit = findViewById(R.id.btn_submit);
        btn_save = findViewById(R.id.btn_save);
        btn_report = findViewById(R.id.btn_report);

        tblr_port3 = findViewById(R.id.tblr_port3);
        tblr_port4 = findViewById(R.id.tblr_port4);
        tblr_port5 = findViewById(R.id.tblr_port5);

        // onClick has no case for these ids, so tapping a field only runs Utils.iconAnim.
        edt_port1.setOnClickListener(this);
        edt_port2.setOnClickListener(this);
        edt_port3.setOnClickListener(this);
        edt_port4.setOnClickListener(this);
        edt_port5.setOnClickListener(this);
        img_help.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);

        db = new DatabaseHandler(this);
        dm = new DataManager(this);
        this.LocationChange();

    }

    /**
     * Port count 2 hides rows 3–5 and count 5 shows them; any other count leaves visibility
     * unchanged. All five fields are filled either way, so hidden fields still hold names used by
     * submit and updatePorts.
     */
    private void initialPorts() {
        if (location.getPortCount() == 2) {
            tblr_port3.setVisibility(View.GONE);
            tblr_port4.setVisibility(View.GONE);
            tblr_port5.setVisibility(View.GONE);
        } else if (location.getPortCount() == 5) {
            tblr_port3.setVisibility(View.VISIBLE);
            tblr_port4.setVisibility(View.VISIBLE);
            tblr_port5.setVisibility(View.VISIBLE);
        }
        edt_port1.setText(ports.get(0).getName());
        edt_port2.setText(ports.get(1).getName());
        edt_port3.setText(ports.get(2).getName());
        edt_port4.setText(ports.get(3).getName());
        edt_port5.setText(ports.get(4).getName());
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Utils.iconAnim(view);
        String result_str;
        switch (view.getId()) {
            case R.id.btn_report:
                if (location == null) break;
                result_str = String.format(Constants.codeReportPort, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;
            case R.id.btn_save:
                updatePorts();
                break;
            // All five trimmed names go into the message, including those in hidden rows.
            case R.id.btn_submit:
                if (location == null) break;
                result_str = String.format(Constants.codeSendPort, location.getPass(),
                        edt_port1.getText().toString().trim(),
                        edt_port2.getText().toString().trim(),
                        edt_port3.getText().toString().trim(),
                        edt_port4.getText().toString().trim(),
                        edt_port5.getText().toString().trim()
                );
                Log.v("result_str", result_str);
                sendActivationSMS(result_str);

                break;

            case R.id.img_help:
                showHelpDialog();
                break;

            case R.id.titleHeaderLocation:
                showLocationListDialog();
                break;
        }
    }

    private void showHelpDialog(){
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help6));
        b.putString("title", "راهنمای نام خروجی ها");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }
    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }


    /**
     * Reloads ports and refreshes the fields only when a location is selected; otherwise only the
     * placeholder header is set.
     */
    @Override
    public void LocationChange() {
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;

            ports = db.getPorts(location.getId());// رله ها
            titleHeaderLocation.setText(location.getName());

            initialPorts();
        } else {
            titleHeaderLocation.setText("انتخاب محل");
        }
    }

    /**
     * Unlike P5Activity, listeners are registered after super.onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
    }

    /**
     * Copies the five trimmed field values into the first five Port objects, writes every port in
     * the list to the database, then attaches the list to the shared selected location so other
     * code reading it sees the new names.
     */
    private void updatePorts() {
        if (location != null) {
            ports.get(0).setName(edt_port1.getText().toString().trim());
            ports.get(1).setName(edt_port2.getText().toString().trim());
            ports.get(2).setName(edt_port3.getText().toString().trim());
            ports.get(3).setName(edt_port4.getText().toString().trim());
            ports.get(4).setName(edt_port5.getText().toString().trim());
            for (int i = 0; i < ports.size(); i++) {
                Log.v("btn_submit_portname", ports.get(i).getName() + " " + ports.get(i).getLocationID() + " " + ports.get(i).getId());

                db.updatePort(ports.get(i));
            }
            Constants.selectedLocation.setPorts(ports);
        }
    }

    /**
     * Uses the same parsing as P5Activity but accepts only code "11" with exactly five parts, and
     * an empty part keeps that field's current text. Example: "A!!C!D!E!" becomes
     * ["A","","C","D","E"], so port 2 keeps its name; then updatePorts saves all five.
     */
    @Override
    public void smsReceived(final String code, final String code_number) {
        Log.v("smsReceived", code);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] portsNames = code.replaceFirst("!$", "").split("!", -1);

                if (code_number.equalsIgnoreCase("11") && portsNames.length == 5) {
                    if (!portsNames[0].equalsIgnoreCase(""))
                        edt_port1.setText(portsNames[0]);
                    if (!portsNames[1].equalsIgnoreCase(""))
                        edt_port2.setText(portsNames[1]);
                    if (!portsNames[2].equalsIgnoreCase(""))
                        edt_port3.setText(portsNames[2]);
                    if (!portsNames[3].equalsIgnoreCase(""))
                        edt_port4.setText(portsNames[3]);
                    if (!portsNames[4].equalsIgnoreCase(""))
                        edt_port5.setText(portsNames[4]);

                    updatePorts();
                }
            }
        });

    }

    /**
     * Has no admin check, so any confirmed report request is sent.
     */
    private void sendReportSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                Log.v("sendActivationSMS", location.getPhoneNumber());
                Utils.showConfirmDialog(this, "بله", "خير",getResources().getString(R.string.send_sms_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.sendSMSMessage(P6Activity.this, location.getPhoneNumber(), code);
                            }
                        });
            }

    }

    /**
     * Non-admins see a different prompt, and confirming only saves locally; admins send the SMS
     * and also save.
     */
    private void sendActivationSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {

                int stringId = R.string.send_sms_confirm;
                if (!dm.isAdminUser()) stringId = R.string.send_sms_confirm_no_permission;

                Utils.showConfirmDialog(this, "بله", "خير", getResources().getString(stringId),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dm.isAdminUser())
                                    Utils.sendSMSMessage(P6Activity.this, location.getPhoneNumber(), code);
                                updatePorts();
                            }
                        });
            }
    }


}
