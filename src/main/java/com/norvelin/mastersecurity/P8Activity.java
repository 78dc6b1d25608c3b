/*
 * Sends a trigger message text for one of four slots to the selected location's device by SMS,
 * after the user confirms. A spinner shows names from one resource array, and the parallel id
 * array at the same position gives the slot number that picks the command format. The location
 * comes from the shared Constants.selectedLocation, read at creation and again whenever
 * ClassLocationListener calls LocationChange after onResume registers this activity. Changing the
 * slot or the location clears the typed text.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;

import java.util.ArrayList;
import java.util.Arrays;

public class P8Activity extends AppCompatActivity implements View.OnClickListener,
        ClassLocationListener.OnLocationStateListener{

    private EditText edt_irritation;
    private Button btn_send;
    private TextView titleHeaderLocation;
    private Location location;
    private ImageView img_help;
    /**
     * Parallel to irritation_name: spinner position i maps to irritation_id.get(i), parsed as an
     * int.
     */
    private ArrayList<String> irritation_id;
    private ArrayList<String> irritation_name;
    private Spinner sp_irritation;
    /**
     * Holds 0 until onItemSelected first runs, which selects the first command format.
     */
    private int selectedIrritationId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p8);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation=toolbar.findViewById(R.id.titleHeaderLocation);
        img_help=toolbar.findViewById(R.id.img_help);
        edt_irritation= findViewById(R.id.edt_irritation);
        btn_send=findViewById(R.id.btn_send);
        sp_irritation=findViewById(R.id.sp_irritation);


        btn_send.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);


        irritation_id = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.irritation_id)));
        irritation_name = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.irritation_name)));

        ArrayAdapter<String> irritationAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, irritation_name);
        sp_irritation.setAdapter(irritationAdapter);
        sp_irritation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A non-numeric entry in the id array would throw NumberFormatException here. The
                // text is cleared on each selection, so text typed for one slot is not sent for
                // another.
                selectedIrritationId= Integer.parseInt(irritation_id.get(position));
                edt_irritation.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // LocationChange is called only with a selection here, so the header keeps its layout text
        // when none exists yet.
        location=Constants.selectedLocation;
        if(location!=null)
            LocationChange();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // The animation always plays on btn_send, whichever view was clicked.
        Utils.iconAnim(btn_send);

        switch (v.getId())
        {
            case R.id.btn_send:
                String result_str2="";
                String  irritationTxt=edt_irritation.getText().toString().trim();

                // Trimmed empty text or a missing location sends nothing.
                if(!irritationTxt.equalsIgnoreCase("") && location!=null)
                {
                    // Ids 0 to 3 choose one of four formats, e.g. id "2" uses codeSendIrritation3.
                    // Any other id leaves result_str2 as "", which is what gets logged and passed
                    // on.
                    if(selectedIrritationId==0)
                        result_str2= String.format(Constants.codeSendIrritation1, location.getPass(),irritationTxt);
                    else if(selectedIrritationId==1)
                        result_str2= String.format(Constants.codeSendIrritation2, location.getPass(),irritationTxt);
                    else if(selectedIrritationId==2)
                        result_str2= String.format(Constants.codeSendIrritation3, location.getPass(),irritationTxt);
                    else if(selectedIrritationId==3)
                        result_str2= String.format(Constants.codeSendIrritation4, location.getPass(),irritationTxt);
                    Log.v("result_str", result_str2);
                    sendActivationSMS(result_str2);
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
        b.putString("content", this.getResources().getString(R.string.help8));
        b.putString("title", "راهنمای متن تحریک ها");
        d.setArguments(b);
        d.show(this.getSupportFragmentManager(), "");
    }
    private void sendActivationSMS(String code)
    {
        // Without a known phone number nothing happens, and the SMS goes out only when the user
        // confirms the dialog.
        if(location!=null && location.getPhoneNumber()!=null)
        {
            Log.v("sendActivationSMS",location.getPhoneNumber());
            Utils.showConfirmDialog(P8Activity.this, "بله", "خير", "آيا پيامک ارسال شود؟", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(P8Activity.this, location.getPhoneNumber(), code);
                }
            });
        }
    }


    private void showLocationListDialog()
    {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(this.getSupportFragmentManager(), "");
    }


    @Override
    protected void onResume() {
        // Registering on each resume makes this screen receive location changes while it is in
        // front.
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
        }
        else
        {
            titleHeaderLocation.setText("انتخاب محل");

        }

        // The text is cleared on every location change, even when none is selected, so a message
        // typed for one location is not sent to another.
        edt_irritation.setText("");

    }
}
