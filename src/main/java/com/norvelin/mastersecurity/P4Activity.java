/*
 * Lets the user name zones 1 to 5 and 6 to 8 of the selected location, store the names in the
 * database, and send them to the location's phone number by SMS or request a report. The two
 * groups are handled separately: each has its own save, report and save-and-send buttons, its own
 * Constants format, and its own save method. The location comes from the shared
 * Constants.selectedLocation and is reapplied in LocationChange, which sets the header, shows the
 * second table only for more than five zones, and reloads the names. SMS replies with code "07" or
 * "08" fill the matching group and save it. The activity registers itself for SMS and location
 * events in onResume.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassDeliverListener;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Zone;

import java.util.ArrayList;

public class P4Activity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener, ClassDeliverListener.OnSMSDeliveredListener, ClassDeliverListener.OnSMSSentListener {

    private Button btn_save_zones1;
    private Button btn_report1;
    private Button btn_save_send_zones1;
    private Button btn_save_zones2;
    private Button btn_report2;
    private Button btn_save_send_zones2;
    private TextView titleHeaderLocation;
    private ImageView img_help;
    private EditText edt_zoon1;
    private EditText edt_zoon2;
    private EditText edt_zoon3;
    private EditText edt_zoon4;
    private EditText edt_zoon5;
    private EditText edt_zoon6;
    private EditText edt_zoon7;
    private EditText edt_zoon8;

    private TableRow trow_zoon6;
    private TableRow trow_zoon7;
    private TableRow trow_zoon8;
    private LinearLayout layout_btn2;
    private TableLayout tableLayout1;
    /**
     * Handler created in onCreate and used by every load and save method for zone rows.
     */
    DatabaseHandler db;
    /**
     * Current location, copied from Constants.selectedLocation. It may be null, and each action
     * checks for that before using it.
     */
    Location location;
    /**
     * Rows last read for the location. When no location is selected, the previous list is kept.
     */
    ArrayList<Zone> zoneList;
    private DataManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p4);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        img_help = toolbar.findViewById(R.id.img_help);
        trow_zoon6 = findViewById(R.id.trow_zoon6);
        trow_zoon7 = findViewById(R.id.trow_zoon7);
        trow_zoon8 = findViewById(R.id.trow_zoon8);
        edt_zoon1 = findViewById(R.id.edt_zoon1);
        edt_zoon2 = findViewById(R.id.edt_zoon2);
        edt_zoon3 = findViewById(R.id.edt_zoon3);
        edt_zoon4 = findViewById(R.id.edt_zoon4);
        edt_zoon5 = findViewById(R.id.edt_zoon5);
        edt_zoon6 = findViewById(R.id.edt_zoon6);
        edt_zoon7 = findViewById(R.id.edt_zoon7);
        edt_zoon8 = findViewById(R.id.edt_zoon8);
        tableLayout1=findViewById(R.id.tableLayout1);

        btn_save_zones1 = findViewById(R.id.btn_save_zones1);
        btn_report1 = findViewById(R.id.btn_report1);
        btn_save_send_zones1 = findViewById(R.id.btn_save_send_zones1);
        btn_save_zones2 = findViewById(R.id.btn_save_zones2);
        btn_report2 = findViewById(R.id.btn_report2);
        btn_save_send_zones2 = findViewById(R.id.btn_save_send_zones2);
        layout_btn2 = findViewById(R.id.layout_btn2);
        btn_save_zones1.setOnClickListener(this);
        btn_report1.setOnClickListener(this);
        btn_save_send_zones1.setOnClickListener(this);
        btn_save_zones2.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_save_send_zones2.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        db = new DatabaseHandler(P4Activity.this);
        dm=new DataManager(P4Activity.this);
        location = Constants.selectedLocation;
        zoneList = new ArrayList<>();
        // Applies the initial selection right away, so the header and fields are filled before the
        // first resume.
        LocationChange();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Filled only by the report and send branches, each of which formats its own command
        // string.
        String result_str = null;
        switch (v.getId()) {

            case R.id.img_help:
                showHelpDialog();
                break;
            case R.id.btn_save_zones1:
                Utils.iconAnim(v);
                saveZones1();
                break;
            case R.id.btn_report1:
                // Report and send actions need the location's password and phone number, so they
                // do nothing without a location.
                if (location == null) break;
                result_str = String.format(Constants.codeZonesReport1to5, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;
            case R.id.btn_save_send_zones1:
                if (location == null) break;
                // The command takes the password and the five names of zones 1 to 5, untrimmed,
                // unlike the saved copies.
                result_str = String.format(
                        Constants.codeZonesNameSend1to5,
                        location.getPass(),
                        edt_zoon1.getText(), edt_zoon2.getText(), edt_zoon3.getText(), edt_zoon4.getText(), edt_zoon5.getText());
                Log.v("result_str", result_str);
                // Type 1 tells the confirm handler to store zones 1 to 5 afterwards.
                sendActivationSMS(result_str, 1);
                break;
            case R.id.btn_save_zones2:
                Utils.iconAnim(v);
                saveZones2();
                break;
            case R.id.btn_report2:
                if (location == null) break;
                result_str = String.format(Constants.codeZonesReport6to8, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;
            case R.id.btn_save_send_zones2:
                if (location == null) break;
                // Same scheme as the first group, with only the three names of zones 6 to 8.
                result_str = String.format(
                        Constants.codeZonesNameSend6to8,
                        location.getPass(),
                        edt_zoon6.getText(), edt_zoon7.getText(), edt_zoon8.getText());
                Log.v("result_str", result_str);
                // Type 2 stores zones 6 to 8 after confirmation.
                sendActivationSMS(result_str, 2);
                break;
            case R.id.titleHeaderLocation:
                showLocationListDialog();
                break;
            default:
                break;
        }
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help4));
        b.putString("title", "راهنمای نام زون ها");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    /**
     * Only opens the picker. A new selection comes back through LocationChange once the picker
     * updates the shared location.
     */
    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }


    /**
     * Writes trimmed names for zones 1 to 5 through updateZone only, so it relies on rows for
     * those numbers already being in the database.
     */
    private void saveZones1() {
        if (location != null) {
            String zoneName1 = edt_zoon1.getText().toString().trim();
            db.updateZone(new Zone(1, location.getId(), zoneName1));
            String zoneName2 = edt_zoon2.getText().toString().trim();
            db.updateZone(new Zone(2, location.getId(), zoneName2));
            String zoneName3 = edt_zoon3.getText().toString().trim();
            db.updateZone(new Zone(3, location.getId(), zoneName3));
            String zoneName4 = edt_zoon4.getText().toString().trim();
            db.updateZone(new Zone(4, location.getId(), zoneName4));
            String zoneName5 = edt_zoon5.getText().toString().trim();
            db.updateZone(new Zone(5, location.getId(), zoneName5));
        }
    }

    /**
     * Same as saveZones1 for zone numbers 6 to 8, which the second table shows.
     */
    private void saveZones2() {
        if (location != null) {
            String zoneName6 = edt_zoon6.getText().toString().trim();
            db.updateZone(new Zone(6, location.getId(), zoneName6));
            String zoneName7 = edt_zoon7.getText().toString().trim();
            db.updateZone(new Zone(7, location.getId(), zoneName7));
            String zoneName8 = edt_zoon8.getText().toString().trim();
            db.updateZone(new Zone(8, location.getId(), zoneName8));
        }
    }

    /**
     * Reads the zone rows in list order and maps positions 0 to 7 onto fields 1 to 8.
     */
    private void loadZones() {
        if (location != null) {
            zoneList = db.getZones(location.getId());
        }
        // Fields are filled only when at least eight rows exist. With one to seven rows, the
        // fields keep whatever they showed before.
        if (zoneList.size() >= 8) {
            edt_zoon1.setText(zoneList.get(0).getName());
            edt_zoon2.setText(zoneList.get(1).getName());
            edt_zoon3.setText(zoneList.get(2).getName());
            edt_zoon4.setText(zoneList.get(3).getName());
            edt_zoon5.setText(zoneList.get(4).getName());
            edt_zoon6.setText(zoneList.get(5).getName());
            edt_zoon7.setText(zoneList.get(6).getName());
            edt_zoon8.setText(zoneList.get(7).getName());
        } else if (zoneList.size() == 0) {
            edt_zoon1.setText("");
            edt_zoon2.setText("");
            edt_zoon3.setText("");
            edt_zoon4.setText("");
            edt_zoon5.setText("");
            edt_zoon6.setText("");
            edt_zoon7.setText("");
            edt_zoon8.setText("");
        }
    }

    /**
     * Only counts of exactly 5 or 8 change visibility. Any other count leaves the rows and the
     * second button bar as they were.
     */
    private void setZonesCount() {
        if (location.getZoneCount() == 5) {
            trow_zoon6.setVisibility(View.GONE);
            trow_zoon7.setVisibility(View.GONE);
            trow_zoon8.setVisibility(View.GONE);
            layout_btn2.setVisibility(View.GONE);
        } else if (location.getZoneCount() == 8) {
            trow_zoon6.setVisibility(View.VISIBLE);
            trow_zoon7.setVisibility(View.VISIBLE);
            trow_zoon8.setVisibility(View.VISIBLE);
            layout_btn2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The confirmation dialog appears only when a location with a phone number is selected. The
     * SMS is sent only if the user confirms.
     */
    private void sendReportSMS(final String code) {
        if (location != null) {
            if (location.getPhoneNumber() != null) {
                Log.v("sendActivationSMS", location.getPhoneNumber());
                Utils.showConfirmDialog(P4Activity.this, "بله", "خیر", getResources().getString(R.string.send_sms_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.sendSMSMessage(P4Activity.this, location.getPhoneNumber(), code);
                    }
                });
            }
        }
    }

    private void sendActivationSMS(final String code, final int type) {
        if (location != null) {
            if (location.getPhoneNumber() != null) {
                int message = R.string.send_sms_confirm;
                // Users who are not admins see a different confirmation message.
                if (!dm.isAdminUser()) {
                    message = R.string.send_sms_confirm_no_permission;
                }
                Utils.showConfirmDialog(P4Activity.this, "بله", "خیر", getResources().getString(message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-admin who confirms sends no SMS, but the group is still saved
                        // locally below.
                        if (dm.isAdminUser()) {
                            Utils.sendSMSMessage(P4Activity.this, location.getPhoneNumber(), code);
                        }
                        // The type passed from onClick picks which group is stored: 1 for zones 1
                        // to 5, 2 for zones 6 to 8.
                        if (type == 1) {
                            saveZones1();
                        } else if (type == 2) {
                            saveZones2();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);
        // Field updates and database writes run on the UI thread, because views may only be
        // changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops one trailing "!" and keeps empty entries by splitting with limit -1. For
                // example, "a!!c!" becomes "a!!c" and splits to "a", "", "c", a length of 3 that
                // matches the "08" branch.
                String[] zonesNames = code.replaceFirst("!$", "").split("!", -1);
                // Code "07" carries names for zones 1 to 5. A reply whose entry count is not
                // exactly five is ignored entirely.
                if (codeNumber.equalsIgnoreCase("07")) {
                    if (zonesNames.length == 5) {
                        // An empty entry keeps the name already in the field instead of clearing
                        // it.
                        if (!zonesNames[0].equalsIgnoreCase("")) {
                            edt_zoon1.setText(zonesNames[0]);
                        }
                        if (!zonesNames[1].equalsIgnoreCase("")) {
                            edt_zoon2.setText(zonesNames[1]);
                        }
                        if (!zonesNames[2].equalsIgnoreCase("")) {
                            edt_zoon3.setText(zonesNames[2]);
                        }
                        if (!zonesNames[3].equalsIgnoreCase("")) {
                            edt_zoon4.setText(zonesNames[3]);
                        }
                        if (!zonesNames[4].equalsIgnoreCase("")) {
                            edt_zoon5.setText(zonesNames[4]);
                        }
                        // Stores the merged first group, including untouched fields, as if the
                        // user had saved it.
                        saveZones1();
                    }
                } else if (codeNumber.equalsIgnoreCase("08")) {
                    if (zonesNames.length == 3) {
                        if (!zonesNames[0].equalsIgnoreCase("")) {
                            edt_zoon6.setText(zonesNames[0]);
                        }
                        if (!zonesNames[1].equalsIgnoreCase("")) {
                            edt_zoon7.setText(zonesNames[1]);
                        }
                        if (!zonesNames[2].equalsIgnoreCase("")) {
                            edt_zoon8.setText(zonesNames[2]);
                        }
                        // Stores the merged second group.
                        saveZones2();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Registers on every resume so SMS replies and location changes reach this activity
        // whenever it returns to the foreground.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        // With no selection the header shows a prompt and the fields keep their previous contents.
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            if (location != null) {
                titleHeaderLocation.setText(location.getName());
                // Five or fewer zones hide the second table. For example, a count of 8 shows it
                // and a count of 5 hides it.
                if (location.getZoneCount() <= 5) {
                    tableLayout1.setVisibility(View.GONE);
                } else {
                    tableLayout1.setVisibility(View.VISIBLE);
                }

                loadZones();
            }
        } else {
            titleHeaderLocation.setText("انتخاب محل");
        }
    }


    @Override
    public void smsDelivered(int code) {
        // Delivery and sent reports are only logged. They do not change the screen or the
        // database.
        Log.v("smsDelivered", code+"");
    }

    @Override
    public void smsSent(int code) {
        Log.v("smsSent", code+"");
    }
}
