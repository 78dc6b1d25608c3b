/*
 * Edits two timer slots, with ids 1 and 2, for the location held in Constants.selectedLocation,
 * and sends each change to that location's phone by SMS. LocationChange copies the selected
 * location, fills the form from the database through loadSettings, and records in
 * setDatabaseCondition which slots already have a stored row. A send or remove click rebuilds a
 * TimeSetting from the form and formats a command with the location password. After the user
 * confirms, the SMS is sent and the same change is written to the local database. onResume
 * registers this screen with the SMS and location listener singletons.
 */
package com.norvelin.mastersecurity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.TimeSetting;

import java.util.ArrayList;
import java.util.Calendar;

public class P9Activity extends AppCompatActivity implements View.OnClickListener, ClassSMSListener.OnSMSReceiverListener, ClassLocationListener.OnLocationStateListener {

    private TextView titleHeaderLocation ;
    private ImageView img_help  ;

    /**
     * Copied from Constants.selectedLocation in LocationChange and null until a location is
     * chosen; the send, remove and load paths all check it before use.
     */
    private Location location;
    private Button btn_remove1;
    private Button btn_send1;
    private Button btn_remove2;
    private Button btn_send2;
    private RadioButton rbtn_just_one1;
    private RadioButton rbtn_always1;
    private RadioButton rbtn_system_active1;
    private RadioButton rbtn_system_deactive1;
    private RadioButton rbtn_relay_on1;
    private RadioButton rbtn_relay_off1;
    private RadioButton rbtn_just_one2;
    private RadioButton rbtn_always2;
    private RadioButton rbtn_system_active2;
    private RadioButton rbtn_system_deactive2;
    private RadioButton rbtn_relay_on2;
    private RadioButton rbtn_relay_off2;
    private TextView time_active1;
    private TextView time_active2;

    /**
     * Rebuilt from the form by setSettings1 and setSettings2 on each send or remove click, so they
     * hold the last submitted form rather than what is stored.
     */
    private TimeSetting tSetting1;
    private TimeSetting tSetting2;

    /**
     * Groups 1 and 3 hold slot 1's validation and action choices, and groups 2 and 4 hold slot
     * 2's.
     */
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    private RadioGroup radioGroup4;
    private DatabaseHandler db;

    /**
     * Rows for the current location as last read by loadSettings; only that method reads this
     * list.
     */
    private ArrayList<TimeSetting> timerSetting;

    /**
     * Start false and are recomputed from the database by setDatabaseCondition; sendAddSMS reads
     * them to choose between insert and update.
     */
    private boolean isTimerSetting1Stored = false;
    private boolean isTimerSetting2Stored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p9);

        View include = findViewById(R.id.include);
        titleHeaderLocation = include.findViewById(R.id.titleHeaderLocation) ;
        img_help = include.findViewById(R.id.img_help) ;

        btn_remove1 = findViewById(R.id.btn_remove1);
        btn_send1 = findViewById(R.id.btn_send1);
        btn_remove2 = findViewById(R.id.btn_remove2);
        btn_send2 = findViewById(R.id.btn_send2);
        rbtn_just_one1 = findViewById(R.id.rbtn_just_one1);
        rbtn_always1 = findViewById(R.id.rbtn_always1);
        rbtn_system_active1 = findViewById(R.id.rbtn_system_active1);
        rbtn_system_deactive1 = findViewById(R.id.rbtn_system_deactive1);
        rbtn_relay_on1 = findViewById(R.id.rbtn_relay_on1);
        rbtn_relay_off1 = findViewById(R.id.rbtn_relay_off1);
        rbtn_just_one2 = findViewById(R.id.rbtn_just_one2);
        rbtn_always2 = findViewById(R.id.rbtn_always2);
        rbtn_system_active2 = findViewById(R.id.rbtn_system_active2);
        rbtn_system_deactive2 = findViewById(R.id.rbtn_system_deactive2);
        rbtn_relay_on2 = findViewById(R.id.rbtn_relay_on2);
        rbtn_relay_off2 = findViewById(R.id.rbtn_relay_off2);

        time_active1 = findViewById(R.id.time_active1);
        time_active2 = findViewById(R.id.time_active2);

        radioGroup1 = findViewById(R.id.radioGroup1);
        radioGroup2 = findViewById(R.id.radioGroup2);
        radioGroup3 = findViewById(R.id.radioGroup3);
        radioGroup4 = findViewById(R.id.radioGroup4);

        btn_remove1.setOnClickListener(this);
        btn_send1.setOnClickListener(this);
        btn_remove2.setOnClickListener(this);
        btn_send2.setOnClickListener(this);

        time_active1.setOnClickListener(this);
        time_active2.setOnClickListener(this);

        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        db = new DatabaseHandler(this);
        timerSetting = new ArrayList<>();

        // Runs once here, before onResume registers the listener, so the form opens filled for the
        // location that is already selected.
        LocationChange();

    }

    @Override
    public void onBackPressed() {
        // finish() is called before super, which also ends the activity, so back always closes
        // this screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // "----" is also what an unpicked time becomes: the "-- : --" placeholder with " : "
        // removed, which the check below blocks.
        String time = "----";
        String result_str = "";
        switch (v.getId()) {
            case R.id.btn_send1:
                Utils.iconAnim(v);
                this.setSettings1();

                if (tSetting1 != null) {
                    // The picker writes "HH : MM", so "07 : 05" becomes "0705" here.
                    time = tSetting1.getTime().replace(" : ", "");
                    // Arguments in order: location password, four-digit time, validation code (1
                    // or 2) and action code (1 to 4) from setSettings1.
                    result_str = String.format(Constants.codeAddTimerSetting1Send, location.getPass(), time, tSetting1.getValidation(), tSetting1.getActionType());
                    if (!time.equalsIgnoreCase("----")) {
                        this.sendAddSMS(result_str, 1);
                    } else {
                        Toast.makeText(this, "لطفا زمان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_send2:
                Utils.iconAnim(v);
                this.setSettings2();

                if (tSetting2 != null) {
                    time = tSetting2.getTime().replace(" : ", "");
                    result_str = String.format(Constants.codeAddTimerSetting2Send, location.getPass(), time, tSetting2.getValidation(), tSetting2.getActionType());

                    if (!time.equalsIgnoreCase("----")) {
                        this.sendAddSMS(result_str, 2);
                    } else {
                        Toast.makeText(this, "لطفا زمان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_remove1:

                Utils.iconAnim(v);
                // Rebuilt even for removal so tSetting1 carries slot id 1 and the location id
                // passed to db.removeTimerSetting; it stays null only when no location is
                // selected.
                this.setSettings1();
                if (tSetting1 != null) {
                    result_str = String.format(Constants.codeRemoveTimerSetting1Send, location.getPass());

                    this.sendRemoveSMS(result_str, 1);
                }
                break;
            case R.id.btn_remove2:

                Utils.iconAnim(v);
                this.setSettings2();
                if (tSetting2 != null) {
                    result_str = String.format(Constants.codeRemoveTimerSetting2Send, location.getPass());

                    this.sendRemoveSMS(result_str, 2);
                }
                break;
            case R.id.time_active1:
                timePicker(1);
                break;
            case R.id.time_active2:
                timePicker(2);
                break;
            case R.id.img_help:
                this.showHelpDialog() ;
                break;
            case R.id.titleHeaderLocation:
                this.showLocationListDialog() ;
                break;
            default:
                break;

        }

    }

    /**
     * Passes the help text and title to the dialog through the "content" and "title" bundle keys.
     */
    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp() ;
        Bundle b = new Bundle() ;
        b.putString("content",this.getResources().getString(R.string.help9)) ;
        b.putString("title","راهنمای زمان سنج") ;
        d.setArguments(b) ;
        d.show(getSupportFragmentManager(),"");

    }

    /**
     * Does nothing without a location or a phone number. The SMS and the database write both run
     * in the listener given to Utils.showConfirmDialog, so the database changes only along with a
     * sent message. A first send inserts the row, and saveSettings then recomputes the flags so a
     * later send for the same slot updates the row instead of adding another.
     */
    private void sendAddSMS(final String code, final int type) {
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            Utils.showConfirmDialog(this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(P9Activity.this, location.getPhoneNumber(), code);

                    // type selects the slot: 1 uses tSetting1 and its flag, 2 uses tSetting2 and
                    // its flag.
                    if (type == 2) {
                        if (!isTimerSetting2Stored) {
                            saveSettings2();
                        } else {
                            updateSettings2();
                        }
                    } else if (type == 1) {
                        if (!isTimerSetting1Stored) {
                            saveSettings1();
                        } else {
                            updateSettings1();
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same confirm-then-send path as sendAddSMS, but deletes the slot's row instead of
     * writing it.
     */
    private void sendRemoveSMS(final String code, final int type) {
        if (location != null && location.getPhoneNumber() != null) {
            Log.v("sendActivationSMS", location.getPhoneNumber());
            Utils.showConfirmDialog(this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(P9Activity.this, location.getPhoneNumber(), code);

                    if (type == 2) {
                        if (tSetting2 != null) {
                            db.removeTimerSetting(tSetting2);
                        }
                    } else if (type == 1) {
                        if (tSetting1 != null) {
                            db.removeTimerSetting(tSetting1);
                        }
                    }

                    // Flags are recomputed so the next send for this slot inserts again, and the
                    // reload resets the removed slot to "-- : --" with no checked buttons.
                    setDatabaseCondition();
                    loadSettings();
                }
            });
        }
    }


    /**
     * Every field is reset before the rows are applied, so values left over from a previous
     * location do not remain when the new one lacks a slot. If two rows share a slot id, the later
     * one in the list wins. A validation outside 1–2 or an action outside 1–4 leaves that group
     * unchecked.
     */
    private void loadSettings() {
        if (location != null) {

            timerSetting = db.getTimerSetting(location.getId());

            time_active1.setText("-- : --");
            radioGroup1.clearCheck();
            radioGroup3.clearCheck();
            time_active2.setText("-- : --");
            radioGroup2.clearCheck();
            radioGroup4.clearCheck();

            Log.v("timerSetting", "" + timerSetting.size());
            for (int i = 0; i < timerSetting.size(); i++) {
                if (timerSetting.get(i) != null && timerSetting.get(i).getId() == 1) {
                    time_active1.setText(timerSetting.get(i).getTime());
                    if (timerSetting.get(i).getValidation() == 1) {
                        rbtn_just_one1.setChecked(true);
                    } else if (timerSetting.get(i).getValidation() == 2) {
                        rbtn_always1.setChecked(true);
                    }

                    if (timerSetting.get(i).getActionType() == 1) {
                        rbtn_system_active1.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 2) {
                        rbtn_system_deactive1.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 3) {
                        rbtn_relay_on1.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 4) {
                        rbtn_relay_off1.setChecked(true);
                    }

                }

                if (timerSetting.get(i) != null && timerSetting.get(i).getId() == 2) {
                    time_active2.setText(timerSetting.get(i).getTime());

                    if (timerSetting.get(i).getValidation() == 1) {
                        rbtn_just_one2.setChecked(true);
                    } else if (timerSetting.get(i).getValidation() == 2) {
                        rbtn_always2.setChecked(true);
                    }

                    if (timerSetting.get(i).getActionType() == 1) {
                        rbtn_system_active2.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 2) {
                        rbtn_system_deactive2.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 3) {
                        rbtn_relay_on2.setChecked(true);
                    } else if (timerSetting.get(i).getActionType() == 4) {
                        rbtn_relay_off2.setChecked(true);
                    }
                }
            }

        }

    }

    /**
     * Reads slot 1 from the form: "just once" maps to validation 1 and "always" to 2; system
     * active, system deactive, relay on and relay off map to actions 1 to 4, matching how
     * loadSettings checks the buttons. If a group has no selection its setter is not called, so
     * the value is whatever a new TimeSetting starts with.
     */
    private void setSettings1() {
        if (location != null) {
            tSetting1 = new TimeSetting();
            tSetting1.setLocationID(location.getId());
            tSetting1.setId(1);
            tSetting1.setTime(time_active1.getText().toString());

            int selectedId1 = radioGroup1.getCheckedRadioButtonId();
            if (selectedId1 == R.id.rbtn_just_one1) {
                tSetting1.setValidation(1);
            } else if (selectedId1 == R.id.rbtn_always1) {
                tSetting1.setValidation(2);
            }

            int selectedId2 = radioGroup3.getCheckedRadioButtonId();
            if (selectedId2 == R.id.rbtn_system_active1) {
                tSetting1.setActionType(1);
            } else if (selectedId2 == R.id.rbtn_system_deactive1) {
                tSetting1.setActionType(2);
            } else if (selectedId2 == R.id.rbtn_relay_on1) {
                tSetting1.setActionType(3);
            } else if (selectedId2 == R.id.rbtn_relay_off1) {
                tSetting1.setActionType(4);
            }

        }
    }

    /**
     * Inserts the slot, then recomputes the flags so isTimerSetting1Stored turns true and later
     * sends take the update path.
     */
    private void saveSettings1() {
        if (tSetting1 != null) {
            db.addTimeSetting(tSetting1);
            setDatabaseCondition();
        }
    }


    /**
     * Same mapping as setSettings1, but it reads groups 2 and 4 and builds slot id 2.
     */
    private void setSettings2() {
        if(location != null){
            tSetting2 = new TimeSetting();

            tSetting2.setId(2);
            tSetting2.setTime(time_active2.getText().toString());
            tSetting2.setLocationID(location.getId());

            int selectedId3 = radioGroup2.getCheckedRadioButtonId();
            if (selectedId3 == R.id.rbtn_just_one2) {
                tSetting2.setValidation(1);
            } else if (selectedId3 == R.id.rbtn_always2) {
                tSetting2.setValidation(2);
            }

            int selectedId4 = radioGroup4.getCheckedRadioButtonId();
            if (selectedId4 == R.id.rbtn_system_active2) {
                tSetting2.setActionType(1);
            } else if (selectedId4 == R.id.rbtn_system_deactive2) {
                tSetting2.setActionType(2);
            } else if (selectedId4 == R.id.rbtn_relay_on2) {
                tSetting2.setActionType(3);
            } else if (selectedId4 == R.id.rbtn_relay_off2) {
                tSetting2.setActionType(4);
            }
        }
    }

    private void saveSettings2() {
        if(tSetting2 != null){
            Log.v("saveSettings2",tSetting2.getTime()) ;
            db.addTimeSetting(tSetting2);
            setDatabaseCondition();
        }
    }

    /**
     * The flags are left alone here because the row already exists and stays stored after an
     * update.
     */
    private void updateSettings1() {
        if (tSetting1 != null) {
            db.updateTimerSetting(tSetting1);
        }
    }

    private void updateSettings2() {
        if (tSetting2 != null) {
            db.updateTimerSetting(tSetting2);
        }
    }

    @Override
    protected void onResume() {
        // Points the shared listeners at this activity each time it returns to the foreground.
        ClassSMSListener.getInstance().setListener(this);
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    /**
     * Incoming SMS replies are ignored on this screen.
     */
    @Override
    public void smsReceived(String code, String codeNumber) {

    }

    /**
     * Called from onCreate and through the location listener registered in onResume. When no
     * location is selected, the title shows the prompt and the field keeps its previous value.
     * loadSettings fills the form before setDatabaseCondition sets the insert-or-update flags.
     */
    @Override
    public void LocationChange() {

        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation ;
            if (location != null) {
                titleHeaderLocation.setText(location.getName());
                loadSettings();
                setDatabaseCondition();
            }
        } else {
            titleHeaderLocation.setText("انتخاب محل");
        }
    }

    // Flags are true when a stored timer with that id exists (update instead of insert)
    private void setDatabaseCondition() {
        isTimerSetting1Stored = false;
        isTimerSetting2Stored = false;
        // Dereferences location without a check; each caller reaches here only after location has
        // been set.
        ArrayList<TimeSetting> temp = db.getTimerSetting(location.getId());
        for(int i = 0 ; i < temp.size() ; i++){
            if (temp.get(i) != null && temp.get(i).getId() == 1) {
                isTimerSetting1Stored = true;
            }
            if (temp.get(i) != null && temp.get(i).getId() == 2) {
                isTimerSetting2Stored = true;
            }
        }

    }

    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList() ;
        d.show(getSupportFragmentManager(),"");
    }


    /**
     * Opens a 24-hour picker that starts at the current time. The result is not returned; the
     * listener writes it to the slot's TextView, and the "" return value has no use. Hours and
     * minutes under 10 get a leading zero, so 9:05 shows as "09 : 05" and 14:30 as "14 : 30", the
     * format that onClick strips down to four digits.
     */
    private String timePicker(final int type) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Any type other than 1 writes to slot 2's field.
                if (type == 1) {
                    time_active1.setText(new StringBuilder().append(selectedHour < 10 ? "0" + selectedHour : selectedHour).append(" : ").append(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute));
                } else {
                    time_active2.setText(new StringBuilder().append(selectedHour < 10 ? "0" + selectedHour : selectedHour).append(" : ").append(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute));
                }
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("انتخاب زمان");
        mTimePicker.show();
        return "";
    }

}
