/*
 * Lets the user set an installer name for the selected location, send it to that location's device
 * by SMS, and keep a copy in the local database. The location is read from the shared
 * Constants.selectedLocation in LocationChange, which runs at creation and whenever
 * ClassLocationListener calls back. Saving builds a command from the location's pass and the typed
 * name and asks for confirmation. On confirm it sends the SMS only for admin users, then stores
 * the name locally either way. The report button sends a query command, and a reply arriving
 * through ClassSMSListener with code number "12" fills the field and stores it.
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
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Installer;
import com.norvelin.model.Location;

public class P7Activity extends AppCompatActivity implements View.OnClickListener,
        ClassSMSListener.OnSMSReceiverListener,
        ClassLocationListener.OnLocationStateListener{


    private EditText edt_installer;
    private Button btn_save;
    private TextView titleHeaderLocation;
    private Location location;
    private ImageView img_help;
    private Button btn_report;
    /**
     * True when the database had no installer row for the current location at the last
     * LocationChange; saveInstallerName uses it to insert rather than update, then clears it so
     * later saves update that row.
     */
    private boolean isNewInstaller=false;


    DatabaseHandler db;
    private DataManager dm;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p7);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation=toolbar.findViewById(R.id.titleHeaderLocation);
        img_help=toolbar.findViewById(R.id.img_help);
        edt_installer= findViewById(R.id.edt_installer);
        btn_save=findViewById(R.id.btn_save);
        btn_report=findViewById(R.id.btn_report);

        btn_save.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        img_help.setOnClickListener(this);


        db = new DatabaseHandler(this);

        dm=new DataManager(this);
        LocationChange();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // The animation always plays on btn_save, whichever view was clicked.
        Utils.iconAnim(btn_save);


        switch (v.getId())
        {
            case R.id.btn_report:
            {
                // Only the location's pass goes into the report format, and nothing is sent while
                // no location is selected.
                if(location!=null)
                {
                    String result_str2= String.format(Constants.codeReportInstallerName, location.getPass());
                    Log.v("result_str", result_str2);
                    sendReportSMS(result_str2);
                }
            }
            break;
            case R.id.btn_save:
            {
                String  installerTxt=edt_installer.getText().toString().trim();

                // The text is trimmed first, so an input of "   " becomes "" and is ignored like
                // an empty field.
                if(!installerTxt.equalsIgnoreCase("") && location!=null)
                {
                    String result_str2= String.format(Constants.codeSendInstallerName, location.getPass(),installerTxt);
                    Log.v("result_str", result_str2);
                    sendActivationSMS(result_str2);
                }
            }
            break;

            case R.id.img_help:
                showHelpDialog();

            break;
            case R.id.titleHeaderLocation:
                showLocationListDialog();
            break;

        }
    }

    private void showHelpDialog()
    {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", this.getResources().getString(R.string.help7));
        b.putString("title", "راهنمای افزودن نام نصاب");
        d.setArguments(b);
        d.show(this.getSupportFragmentManager(), "");
    }

    private void sendReportSMS(String code)
    {
        // Without a known phone number nothing happens; the SMS is sent only after the user
        // confirms.
        if(location!=null && location.getPhoneNumber()!=null)
        {
            Log.v("sendActivationSMS",location.getPhoneNumber());

            Utils.showConfirmDialog(P7Activity.this, "بله", "خير", this.getResources().getString(R.string.send_sms_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(P7Activity.this, location.getPhoneNumber(), code);
                }
            });
        }
    }

    private void sendActivationSMS(String code)
    {
        if(location!=null && location.getPhoneNumber()!=null)
        {
            // Non-admin users see a different confirmation text, because for them confirming saves
            // the name locally without sending any SMS.
            int message=R.string.send_sms_confirm;
            if(!dm.isAdminUser())
                message=R.string.send_sms_confirm_no_permission;


            Utils.showConfirmDialog(P7Activity.this, "بله", "خير", this.getResources().getString(message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Admin status is checked again when the user confirms, not only when the
                    // dialog is built.
                    if(dm.isAdminUser())
                          Utils.sendSMSMessage(P7Activity.this, location.getPhoneNumber(), code);
                    // The local save runs for every confirm, whether or not an SMS was sent.
                    saveInstallerName();
                }
            });
        }
    }


    private void showLocationListDialog()
    {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(this.getSupportFragmentManager(), "");
    }
    private void saveInstallerName()
    {
        // Stores the trimmed field text under the current location's id, choosing insert or update
        // by isNewInstaller.
        if(isNewInstaller) {
            db.addInstallerName(new Installer(edt_installer.getText().toString().trim(), location.getId()));
            isNewInstaller = false;
        } else
            db.updateInstaller(new Installer(edt_installer.getText().toString().trim(), location.getId()));
    }
    @Override
    public void smsReceived(final String code, final String codeNumber) {
        Log.v("smsReceived",code);
        // The reply handling is posted to the UI thread because it writes to edt_installer.
        runOnUiThread(new Runnable(){
            public void run() {

                // Only replies tagged "12" are handled here; any other code number is ignored.
                if(codeNumber.equalsIgnoreCase("12"))
                {
                    // The reply is split on "!" and only the first part is used, e.g. "Ali!x"
                    // gives "Ali"; split always returns at least one element.
                    String [] installerNames=code.split("!");
                    if(installerNames.length>=1)
                    {
                    // An empty first part leaves the field as it was, but the current field text
                    // is still saved.
                    if(!installerNames[0].equalsIgnoreCase(""))
                        edt_installer.setText(installerNames[0]);

                        saveInstallerName();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Registering on each resume makes this screen receive SMS replies and location changes
        // while it is in front.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }


    @Override
    public void LocationChange() {
        // With no selection the header shows a prompt and the previously held location, if any, is
        // kept.
        if(Constants.selectedLocation!=null)
        {
            location=Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());


            Installer insta = db.getInstaller(location.getId());
            // The database lookup decides whether the next save inserts or updates, and an
            // existing name is shown in the field.
            isNewInstaller = insta == null;
            if(insta != null)
            {
                edt_installer.setText(insta.getName());
            }
        }
        else
        {
            titleHeaderLocation.setText("انتخاب محل");

        }
    }
}
