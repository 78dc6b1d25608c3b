/*
 * Lets the user edit the names of eight remotes for the selected location, save them to the local
 * database, and exchange them with the device by SMS in two groups of four: fields 1–4 and fields
 * 5–8. Field index i always stands for remote id i+1; the save, load and SMS-reply code all rely
 * on this. LocationChange reads the shared Constants.selectedLocation and loads the names. Each
 * button acts only once a location is set. Replies from the device come through smsReceived after
 * onResume registers this activity with the SMS and location listener singletons.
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
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Remote;

import java.util.ArrayList;

public class P5Activity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {


    private EditText edt_remote1, edt_remote2, edt_remote3, edt_remote4,
            edt_remote5, edt_remote6, edt_remote7, edt_remote8;
    /**
     * Holds the eight fields in order, so index i maps to remote id i+1 in saveRemotes1,
     * saveRemotes2, loadRemotes and smsReceived.
     */
    ArrayList<EditText> remoteEdtList;
    private Button btn_report1, btn_save_send_remotes1, btn_save_remote1,
            btn_report2, btn_save_send_remotes2, btn_save_remote2;
    /**
     * Stays null until a location is selected; every save and SMS path returns early while it is
     * null.
     */
    Location location;

    private TextView titleHeaderLocation;
    private ImageView img_help;
    private LinearLayout layout_btn2;

    DatabaseHandler db;
    private DataManager dm;

    /**
     * Starts empty so loadRemotes can check its size before any location has been loaded.
     */
    ArrayList<Remote> remoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p5);

        Toolbar mToolBar = findViewById(R.id.toolbar);
        titleHeaderLocation = mToolBar.findViewById(R.id.titleHeaderLocation);
        img_help = mToolBar.findViewById(R.id.img_help);

        edt_remote1 = findViewById(R.id.edt_remote1);
        edt_remote2 = findViewById(R.id.edt_remote2);
        edt_remote3 = findViewById(R.id.edt_remote3);
        edt_remote4 = findViewById(R.id.edt_remote4);

        edt_remote5 = findViewById(R.id.edt_remote5);
        edt_remote6 = findViewById(R.id.edt_remote6);
        edt_remote7 = findViewById(R.id.edt_remote7);
        edt_remote8 = findViewById(R.id.edt_remote8);

        remoteEdtList = new ArrayList<>();
        remoteEdtList.add(edt_remote1);
        remoteEdtList.add(edt_remote2);
        remoteEdtList.add(edt_remote3);
        remoteEdtList.add(edt_remote4);
        remoteEdtList.add(edt_remote5);
        remoteEdtList.add(edt_remote6);
        remoteEdtList.add(edt_remote7);
        remoteEdtList.add(edt_remote8);


        btn_save_remote1 = findViewById(R.id.btn_save_remote1);
        btn_report1 = findViewById(R.id.btn_report1);
        btn_save_send_remotes1 = findViewById(R.id.btn_save_send_remotes1);

        btn_save_remote2 = findViewById(R.id.btn_save_remote2);
        btn_report2 = findViewById(R.id.btn_report2);
        btn_save_send_remotes2 = findViewById(R.id.btn_save_send_remotes2);
        layout_btn2 = findViewById(R.id.layout_btn2);


        btn_save_remote1.setOnClickListener(this);
        btn_report1.setOnClickListener(this);
        btn_save_send_remotes1.setOnClickListener(this);

        btn_save_remote2.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_save_send_remotes2.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        db = new DatabaseHandler(this);
        dm = new DataManager(this);
        remoteList = new ArrayList<>();

        // Runs last because it needs the header view and db created above; with no selected
        // location it only sets the placeholder header text.
        this.LocationChange();

    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Report and send buttons do nothing while no location is set. Their format strings take
     * location.getPass() first, then, for the send buttons, the four field values of that group.
     */
    @Override
    public void onClick(View view) {
        Utils.iconAnim(view);
        String result_str;
        switch (view.getId()) {
            case R.id.btn_report1:
                if (location == null) break;
                result_str = String.format(Constants.codeRemoteReport1to4, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;
            case R.id.btn_report2:
                if (location == null) break;
                result_str = String.format(Constants.codeRemoteReport5to8, location.getPass());
                Log.v("result_str", result_str);
                sendReportSMS(result_str);
                break;
            case R.id.btn_save_send_remotes1:
                if (location == null) break;
                result_str = String.format(Constants.codeRemoteNameSend1to4, location.getPass(),
                        edt_remote1.getText(),
                        edt_remote2.getText(),
                        edt_remote3.getText(),
                        edt_remote4.getText()
                );
                Log.v("result_str", result_str);
                // Type 1 makes the confirmation handler save fields 1–4 after the dialog is
                // accepted.
                sendActivationSMS(result_str, 1);

                break;
            case R.id.btn_save_remote1:
                saveRemotes1();
                break;
            case R.id.btn_save_send_remotes2:
                if (location == null) break;
                result_str = String.format(Constants.codeRemoteNameSend5to8, location.getPass(),
                        edt_remote5.getText(),
                        edt_remote6.getText(),
                        edt_remote7.getText(),
                        edt_remote8.getText()
                );
                Log.v("result_str", result_str);
                sendActivationSMS(result_str, 2);
                break;
            case R.id.btn_save_remote2:
                saveRemotes2();
                break;


            case R.id.img_help:
                showHelpDialog();
                break;

            case R.id.titleHeaderLocation:
                showLocationListDialog();
                break;
        }
    }

    /**
     * The dialog reads its text and title from the "content" and "title" argument keys.
     */
    private void showHelpDialog(){
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help5));
        b.putString("title", "راهنمای نام کاربران");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }
    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }


    /**
     * Writes fields 0–3 as remote ids 1–4 of the current location, with text trimmed. For example,
     * field index 2 becomes Remote(3, locationId, name). Does nothing without a location.
     */
    private void saveRemotes1() {
        if (location != null) {
            for (int i = 0; i < 4; i++) {
                db.updateRemoteName(new Remote(i + 1, location.getId(), remoteEdtList.get(i).getText().toString().trim()));
            }
        }
    }
    /**
     * Same as saveRemotes1 for fields 4–7, stored as remote ids 5–8.
     */
    private void saveRemotes2() {
        if (location != null) {
            for (int i = 4; i < 8; i++) {
                db.updateRemoteName(new Remote(i + 1, location.getId(), remoteEdtList.get(i).getText().toString().trim()));
            }
        }
    }


    /**
     * Reloads remoteList only when a location is set. With at least eight rows, field i gets row
     * i's name. With zero rows, all fields are cleared. A count from 1 to 7 leaves the fields as
     * they were.
     */
    private void loadRemotes() {
        if (location != null) {
            remoteList = db.getRemotes(location.getId());
        }
        if (remoteList.size() >= 8) {
            for (int i = 0; i < remoteEdtList.size(); i++) {
                Log.v("saveRemotes2", remoteList.get(i).getName());
                remoteEdtList.get(i).setText(remoteList.get(i).getName());
            }
        } else if (remoteList.size() == 0) {
            for (int i = 0; i < remoteEdtList.size(); i++) {
                Log.v("saveRemotes3", "-----");
                remoteEdtList.get(i).setText("");
            }
        }

    }


    /**
     * Needs a location and a phone number, otherwise no dialog appears. Non-admins see a different
     * prompt. On confirmation, admins send the SMS, and in both cases the group chosen by type is
     * saved locally.
     */
    private void sendActivationSMS(final String code, final int type) {
        if (location != null)
            if (location.getPhoneNumber() != null) {

                int stringId = R.string.send_sms_confirm;
                if (!dm.isAdminUser())
                    stringId = R.string.send_sms_confirm_no_permission;

                Utils.showConfirmDialog(this, "بله", "خير", getResources().getString(stringId),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Admin status is checked again at click time, so a non-admin
                                // confirmation saves without sending.
                                if (dm.isAdminUser())
                                    Utils.sendSMSMessage(P5Activity.this, location.getPhoneNumber(), code);

                                if (type == 1)
                                    saveRemotes1();
                                else if (type == 2)
                                    saveRemotes2();
                            }
                        });
            }

    }

    /**
     * Unlike sendActivationSMS, this has no admin check: any confirmed request is sent to the
     * location's phone number.
     */
    private void sendReportSMS(final String code) {
        if (location != null)
            if (location.getPhoneNumber() != null) {
                Log.v("sendActivationSMS", location.getPhoneNumber());
                Utils.showConfirmDialog(this, "بله", "خير", getResources().getString(R.string.send_sms_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.sendSMSMessage(P5Activity.this, location.getPhoneNumber(), code);
                            }
                        });
            }

    }

    /**
     * Parses a device reply: one trailing "!" is removed and the rest is split on "!" with limit
     * -1, so empty parts are kept. At least four parts are required. Example with code "09":
     * "A!!B!C!" becomes ["A","","B","C"], so field 0 becomes A, field 1 is left as is, and fields
     * 2 and 3 become B and C; then saveRemotes1 stores fields 0–3.
     */
    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived", code + " " + codeNumber);
        // Posts the work to the UI thread because it calls setText on the fields.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] remotesNames = code.replaceFirst("!$", "").split("!", -1);
                if (remotesNames.length >= 4) {

                    if (codeNumber.equalsIgnoreCase("09")) {
                        for (int i = 0; i < remotesNames.length && i < remoteEdtList.size(); i++) {
                            if (!remotesNames[i].equalsIgnoreCase(""))
                                remoteEdtList.get(i).setText(remotesNames[i]);
                        }
                        saveRemotes1();
                    } else if (codeNumber.equalsIgnoreCase("10")) {
                        // With code "10", part i goes to field i+4, and saveRemotes2 then stores
                        // fields 4–7.
                        for (int i = 0; i < remotesNames.length && i + 4 < remoteEdtList.size(); i++) {
                            if (!remotesNames[i].equalsIgnoreCase(""))
                                remoteEdtList.get(i + 4).setText(remotesNames[i]);
                        }
                        saveRemotes2();
                    }
                }
            }
        });
    }


    /**
     * Registers again on every resume, before super.onResume, so SMS and location events reach
     * this screen while it is in front.
     */
    @Override
    protected void onResume() {
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    /**
     * Copies the shared selected location and reloads the names. With no selection, only the
     * header shows the placeholder, and location keeps its previous value.
     */
    @Override
    public void LocationChange() {
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());
            this.loadRemotes();
        } else {
            titleHeaderLocation.setText("انتخاب محل");
        }
    }
}
