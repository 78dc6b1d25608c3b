/*
 * Displays event reports for the selected location by parsing a '!'-separated digit string into
 * Report rows, which are shown through ShowReportAdapter. The string comes from DataManager (the
 * last stored report, loaded in onCreate) or from an incoming SMS delivered through
 * ClassSMSListener. Pressing the report button builds a request from Constants.codeGetDeviceReport
 * and the location password, and sends it by SMS after a confirmation dialog. The zone, remote and
 * port lists that LocationChange loads from DatabaseHandler supply the names substituted into
 * report texts. They must therefore be loaded before a report that refers to them is parsed.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelin.Adapter.ShowReportAdapter;
import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Port;
import com.norvelin.model.Remote;
import com.norvelin.model.Report;
import com.norvelin.model.Zone;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowReportActivity extends AppCompatActivity implements View.OnClickListener,
        ClassLocationListener.OnLocationStateListener, ClassSMSListener.OnSMSReceiverListener {

    private ListView listreport;
    private ShowReportAdapter listreportAdapter;
    private TextView titleHeaderLocation;
    private Location location;

    private DatabaseHandler db;
    private DataManager dm;

    /**
     * Backing list of the adapter; it is only cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<Report> reportArray;
    /**
     * Texts from the report_type_names array: report id n uses element n-1, and a "#" in the text
     * is replaced by a name or a number.
     */
    private ArrayList<String> reportMessagesList;

    /**
     * These lists start empty and are filled per location by LocationChange. Until then every name
     * lookup fails its size check, and such entries get no description.
     */
    private ArrayList<Zone> zoneList;
    private ArrayList<Port> portList;
    private ArrayList<Remote> remoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        ImageView img_help = toolbar.findViewById(R.id.img_help);
        img_help.setVisibility(View.GONE);
        listreport = findViewById(R.id.listreport);

        Button btnGetReport = findViewById(R.id.btn_get_report);

        reportArray = new ArrayList<>();

        reportMessagesList =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.report_type_names)));
        listreportAdapter = new ShowReportAdapter(this,
                R.layout.item_report,
                reportArray);
        listreport.setAdapter(listreportAdapter);

        btnGetReport.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);

        db = new DatabaseHandler(this);
        dm = new DataManager(this);

        remoteList = new ArrayList<>();
        zoneList = new ArrayList<>();
        portList = new ArrayList<>();

        // LocationChange runs before loadReports because it clears reportArray and loads the name
        // lists the parser needs.
        location = Constants.selectedLocation;
        if (location != null) LocationChange();

        // Redisplays the report string saved by the last loadReports call that parsed at least one
        // entry.
        loadReports(dm.getReport());

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);
        switch (v.getId()) {
            case R.id.btn_get_report:
                if (location != null) {
                    // Nothing is sent when no location is selected; the device password is filled
                    // into the codeGetDeviceReport format to build the SMS body.
                    final String result_str = String.format(Constants.codeGetDeviceReport, location.getPass());
                    Log.v("result_str", result_str) ;
                    sendActivationSMS(result_str);
                }

                break;

            case R.id.titleHeaderLocation:
                showLocationListDialog();
                break;
        }
    }

    private void sendActivationSMS(final String code) {
        // The SMS is sent only after the user confirms, and a location without a phone number gets
        // no dialog at all.
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            Utils.showConfirmDialog(this, "بله", "خير", "آيا پيامک ارسال شود؟", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                  Utils.sendSMSMessage(ShowReportActivity.this, location.getPhoneNumber(), code);
                }
            });
        }
    }

    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        // Both listeners are re-registered on every resume because SettingActivity also calls
        // setListener on the shared location listener instance.
        ClassLocationListener.getInstance().setListener(this);
        ClassSMSListener.getInstance().setListener(this);
        super.onResume();
    }


    @Override
    public void LocationChange() {
        // Switching location reloads the name lists and empties the displayed reports, so a new
        // report has to be requested or received.
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());
            remoteList = db.getRemotes(location.getId());
            zoneList = db.getZones(location.getId());
            portList = db.getPorts(location.getId());
            reportArray.clear();
            listreportAdapter.notifyDataSetChanged();
        } else
            titleHeaderLocation.setText("انتخاب محل");
    }

    /**
     * Parses code into reportArray. Spaces and newlines are removed before splitting, entries
     * shorter than 12 characters are skipped, and an entry whose digit fields fail to parse is
     * dropped by the catch. Example: entry "120314250810" gives date "12 / 03", time "14 : 25" and
     * report id 8; its zone digit 1 makes the first zone's name replace "#".
     */
    public void loadReports(String code) {

        reportArray.clear();
        listreportAdapter.notifyDataSetChanged();

        // Entries are separated by '!': 2+2 digits date, 2+2 digits time, 2 digits report id, then detail digits
        final String[] reportEntries = code.replace(" ", "").replace("\n", "").split("!");
        String reportDescription;
        for (int i = 0; i < reportEntries.length; i++) {

            if (reportEntries[i].length() >= 12) {

                try {
                    int reportID;
                    Report rep = new Report();
                    rep.setDate(reportEntries[i].substring(0, 2) + " / " + reportEntries[i].substring(2, 4));
                    rep.setTime(reportEntries[i].substring(4, 6) + " : " + reportEntries[i].substring(6, 8));
                    reportID = Integer.parseInt(reportEntries[i].substring(8, 10));
                    reportDescription = "";
                    // Ids outside 1..size leave reportDescription empty. Ids above 25 match none
                    // of the branches below and get no description, but such entries are still
                    // listed.
                    if (reportID >= 1 && reportID <= reportMessagesList.size()) {
                        reportDescription = reportMessagesList.get(reportID - 1);
                    }
                    // For ids of 7 and below, the last character picks the form. If it is '0', the
                    // 11th character is a 1-based remote number, so "120314250320" uses remote
                    // index 1. Otherwise the 12th character is a memory number, which replaces x
                    // in report_message_call_sms.
                    if (reportID <= 7) {
                        if (reportEntries[i].endsWith("0")) {
                            int remoteNumber = Integer.parseInt(reportEntries[i].substring(10, 11)) - 1;
                            // An out-of-range remote number leaves the description unset, while
                            // the entry is still added.
                            if (remoteNumber >= 0 && remoteList.size() > remoteNumber)
                                rep.setDescription(reportDescription.replace("#", remoteList.get(remoteNumber).getName()));
                        } else {
                            int memoryNumber = Integer.parseInt(reportEntries[i].substring(11, 12));
                            String temp = getResources().getString(R.string.report_message_call_sms);
                            rep.setDescription(reportDescription.replace("#", temp.replace("x", "" + memoryNumber)));
                        }

                    } else if (reportID == 8) {
                        int zoneNumber = Integer.parseInt(reportEntries[i].substring(10, 11)) - 1;
                        if (zoneNumber >= 0 && zoneList.size() > zoneNumber)
                            rep.setDescription(reportDescription.replace("#", zoneList.get(zoneNumber).getName()));


                    } else if (reportID >= 9 && reportID <= 17) {
                        // Ids 9 to 17 and 21 to 23 use the text unchanged.
                        rep.setDescription(reportDescription);
                    } else if (reportID >= 18 && reportID <= 20) {
                        if (reportEntries[i].endsWith("0")) {
                            // Timer numbers are inserted as written, with no shift to a 0-based
                            // index, since no list is looked up; ids 18 to 20 not ending in '0'
                            // get no description.
                            int timerNumber = Integer.parseInt(reportEntries[i].substring(10, 11));
                            rep.setDescription(reportDescription.replace("#", timerNumber + ""));
                        }
                    } else if (reportID >= 21 && reportID <= 23) {
                       rep.setDescription(reportDescription);
                    } else if (reportID >= 24 && reportID <= 25) {
                        if (reportEntries[i].endsWith("0")) {
                            // Port digits are 1-based like zone and remote digits, and ids 24 and
                            // 25 also need a trailing '0'.
                            int portNumber = Integer.parseInt(reportEntries[i].substring(10, 11)) - 1;
                            if (portNumber >= 0 && portList.size() > portNumber)
                                rep.setDescription(reportDescription.replace("#", portList.get(portNumber).getName()));
                        }
                    }
                    if (rep != null) {
                        // Numbering follows the position in the split string, so skipped entries
                        // leave gaps: with three entries where the second is too short, the rows
                        // are numbered 1 and 3.
                        rep.setNumber(i + 1);
                        reportArray.add(rep);
                    }
                } catch (NumberFormatException e) {
                    Log.v("loadReports", "skipped entry " + (i + 1));
                }
            }
        }
        // The raw code is saved only when at least one entry parsed, so an unparsable message does
        // not overwrite the stored report shown at the next onCreate.
        if (reportArray.size() > 0)
            dm.setReport(code);
        listreportAdapter.notifyDataSetChanged();
    }

    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code);
        // Parsing updates the adapter, so it is posted to the UI thread. Only messages whose
        // codeNumber equals "01", ignoring case, are treated as reports.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (codeNumber.equalsIgnoreCase("01"))
                    loadReports(code);
            }
        });
    }
}
