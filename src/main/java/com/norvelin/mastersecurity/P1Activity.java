/*
 * Lets the user create, edit or delete a device location with its name, phone number, password,
 * device model and five output ports, and stores it through DatabaseHandler. The chosen location
 * is shared through Constants.selectedLocation and recorded by DataManager as the last-selected
 * id. LocationChange reads that shared location, fills the form and loads its ports; onCreate
 * calls it directly, and ClassLocationListener calls it once onResume has registered this
 * activity. The form's state lives in fields: the model picked in the spinner, the ports list, and
 * the checkbox array that the radio groups write into. Save branches on isNewLocation: a new
 * location is inserted with its ports, eight zones, eight remotes and an installer row, while an
 * existing one is updated in place.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Installer;
import com.norvelin.model.Location;
import com.norvelin.model.Port;
import com.norvelin.model.Remote;
import com.norvelin.model.Zone;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the click listener for the buttons and header title, the change listener for the five
 * port switches, and the receiver of location-change events.
 */
public class P1Activity extends AppCompatActivity implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener
    , ClassLocationListener.OnLocationStateListener {

    private ImageView img_help;
    private TextView titleHeaderLocation;
    private Spinner sp_decive_model;
    private SwitchCompat
            swiPort1 ,swiPort2 , swiPort3 , swiPort4 , swiPort5;
    /**
     * Empty while the spinner sits on position 0; saveLocation and updateLocation refuse to write
     * until a model is chosen.
     */
    private String selectedDeviceModelName ="";
    /**
     * The counts come from the spinner's parallel arrays or from the loaded location. locationID
     * starts at 1 and stays a placeholder for an unsaved location until addLocation returns the
     * real id.
     */
    private int     selectedDeviceModelPortCount
                ,   selectedDeviceModelZoneCount
                ,   locationID = 1;

    private EditText edt_loc_name , edt_device_number , edt_device_pass;

    /**
     * Three parallel lists read from resources, where index i in each describes the model shown at
     * spinner position i. The counts are parsed with Integer.valueOf, so every entry past position
     * 0 must be a whole number.
     */
    private ArrayList<String>   deviceModelNames,
            deviceModelPortCount,
            deviceModelZoneCount;


    DatabaseHandler db;
    private Location location;
    /**
     * Decides whether Save inserts (saveLocation) or updates (updateLocation). It is set by the
     * new-location flow and cleared once a location is loaded or saved.
     */
    private boolean isNewLocation = false;
    /**
     * Holds the ports in order: index i drives swiPort(i+1), radio group (i+1) and checkbox[i].
     */
    private ArrayList<Port> ports;
    DataManager data;

    RadioGroup group1,group2,group3,group4,group5;
    RadioButton che_1_1,che_1_2,che_1_3,che_2_1,che_2_2,che_2_3
            ,che_3_1,che_3_2,che_3_3,che_4_1,che_4_2,che_4_3
            ,che_5_1,che_5_2,che_5_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p1);
        Toolbar toolbar = findViewById(R.id.toolbar);

        titleHeaderLocation =toolbar.findViewById(R.id.titleHeaderLocation) ;
        img_help            = toolbar.findViewById(R.id.img_help);

        Button btn_save  = findViewById(R.id.btn_save);
        Button btn_new_location  = findViewById(R.id.btn_new_location);
        Button btn_remove = findViewById(R.id.btn_remove) ;
        Button btn_more_setting  = findViewById(R.id.btn_more_setting);

        sp_decive_model = findViewById(R.id.sp_decive_model) ;

        che_1_3 = findViewById(R.id.che_1_3);
        che_1_2 = findViewById(R.id.che_1_2);
        che_1_1 = findViewById(R.id.che_1_1);

        che_2_3 = findViewById(R.id.che_2_3);
        che_2_2 = findViewById(R.id.che_2_2);
        che_2_1 = findViewById(R.id.che_2_1);

        che_3_3 = findViewById(R.id.che_3_3);
        che_3_2 = findViewById(R.id.che_3_2);
        che_3_1 = findViewById(R.id.che_3_1);

        che_4_3 = findViewById(R.id.che_4_3);
        che_4_2 = findViewById(R.id.che_4_2);
        che_4_1 = findViewById(R.id.che_4_1);

        che_5_3 = findViewById(R.id.che_5_3);
        che_5_2 = findViewById(R.id.che_5_2);
        che_5_1 = findViewById(R.id.che_5_1);

        swiPort1 = findViewById(R.id.swiPort1);
        swiPort2 = findViewById(R.id.swiPort2);
        swiPort3 = findViewById(R.id.swiPort3);
        swiPort4 = findViewById(R.id.swiPort4);
        swiPort5 = findViewById(R.id.swiPort5);


        group1 = findViewById(R.id.group1);
        group2 = findViewById(R.id.group2);
        group3 = findViewById(R.id.group3);
        group4 = findViewById(R.id.group4);
        group5 = findViewById(R.id.group5);

        // Each radio group writes its choice as 1, 2 or 3 into checkbox at that port's index, and
        // this value becomes the port's status on save. setChecked calls on these buttons in
        // initialDBPorts and clearDatas also reach these listeners.
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_1_1)
                    checkbox[0] = 1;
                if(checkedId == R.id.che_1_2)
                    checkbox[0] = 2;
                if(checkedId == R.id.che_1_3)
                    checkbox[0] = 3;
            }
        });
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_2_1)
                    checkbox[1] = 1;
                if(checkedId == R.id.che_2_2)
                    checkbox[1] = 2;
                if(checkedId == R.id.che_2_3)
                    checkbox[1] = 3;
            }
        });
        group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_3_1)
                    checkbox[2] = 1;
                if(checkedId == R.id.che_3_2)
                    checkbox[2] = 2;
                if(checkedId == R.id.che_3_3)
                    checkbox[2] = 3;
            }
        });
        group4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_4_1)
                    checkbox[3] = 1;
                if(checkedId == R.id.che_4_2)
                    checkbox[3] = 2;
                if(checkedId == R.id.che_4_3)
                    checkbox[3] = 3;
            }
        });
        group5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.che_5_1)
                    checkbox[4] = 1;
                if(checkedId == R.id.che_5_2)
                    checkbox[4] = 2;
                if(checkedId == R.id.che_5_3)
                    checkbox[4] = 3;
            }
        });

        edt_loc_name      = findViewById(R.id.edt_loc_name);
        edt_device_number = findViewById(R.id.edt_device_number);
        edt_device_pass   = findViewById(R.id.edt_device_pass);


        btn_save.setOnClickListener(this);
        btn_new_location.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btn_more_setting.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        deviceModelNames     = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.device_models_name)));
        deviceModelPortCount = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.device_models_port_number)));
        deviceModelZoneCount = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.device_models_zone_number)));

        ArrayAdapter<String> deviceModelAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,deviceModelNames);
        sp_decive_model.setAdapter(deviceModelAdapter);
        sp_decive_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stands for no model, so it clears only the name and keeps the
                // previous counts. Any other position copies that model's name and its port and
                // zone counts, then adjusts which port rows are shown.
                if(position > 0) {
                    selectedDeviceModelName = deviceModelNames.get(position);
                    selectedDeviceModelPortCount = Integer.valueOf(deviceModelPortCount.get(position));
                    selectedDeviceModelZoneCount = Integer.valueOf(deviceModelZoneCount.get(position));
                    setPortNumber();
                }else
                {
                    selectedDeviceModelName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        swiPort1.setOnCheckedChangeListener(this);
        swiPort2.setOnCheckedChangeListener(this);
        swiPort3.setOnCheckedChangeListener(this);
        swiPort4.setOnCheckedChangeListener(this);
        swiPort5.setOnCheckedChangeListener(this);

        // These objects must exist before LocationChange, which reads location, ports and db while
        // it fills the form.
        db   = new DatabaseHandler(this);
        location = new Location();
        ports    = new ArrayList<>();
        data     = new DataManager(this);
        // Fills the form from the shared selected location, or sets up a blank new one when none
        // is selected.
        LocationChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Switches the form to a fresh, unsaved location; nothing is written until Save is
            // pressed.
            case R.id.btn_new_location:
                    Utils.iconAnim(v);
                    isNewLocation = true;
                    clearDatas();
                break;
            case R.id.btn_save:
                    Utils.iconAnim(v);
                    if(isNewLocation)
                        saveLocation();
                    else
                        updateLocation();
                break;
            case R.id.btn_more_setting:
                    Utils.iconAnim(v);
                    Intent i = new Intent(this,P1ExtraActivity.class);
                    startActivity(i);
                break;
            case R.id.btn_remove:
                Utils.iconAnim(v);
                // Deletion needs both a local and a shared selected location; with nothing
                // selected the button only animates.
                if(location != null && Constants.selectedLocation != null)
                    confirmDeleteLocation();
                break;
            case R.id.img_help:
                    showHelpDialog();
                break;
            case R.id.titleHeaderLocation:
                    DialogShowLocationList d = new DialogShowLocationList();
                    d.show(getSupportFragmentManager(), "");
                break;
        }
    }

    private void confirmDeleteLocation() {
        Utils.showConfirmDialog(this,
                "بله","خير",
            "آیا می خواهید " + location.getName() + " را حذف کنید؟ ",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the location row and its ports by id, clears the shared selection,
                    // stores -1 as the last selected id so no location is restored, then closes
                    // the screen.
                    db.removeLocation(location.getId());
                    db.removePorts(location.getId());
                    Constants.selectedLocation = null;
                    data.setLastLocationSelected(-1);
                    finish();
                }
            });
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help1));
        b.putString("title", "راهنمای افزودن محل");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    private void saveLocation()
    {
        String loc_name      = edt_loc_name.getText().toString().trim();
        String device_number = edt_device_number.getText().toString().trim();
        String device_pass   = edt_device_pass.getText().toString().trim();

        // All three text fields must be non-empty after trimming, and a model must be chosen.
        // Otherwise nothing is written and a toast asks for every field.
        if(!loc_name.equalsIgnoreCase("")  &&
           !device_number.equalsIgnoreCase("") &&
           !device_pass.equalsIgnoreCase("")   &&
           !selectedDeviceModelName.equalsIgnoreCase(""))
        {
            location.setName(loc_name);
            location.setPhoneNumber(device_number);
            location.setPass(device_pass);
            location.setDeviceModel(selectedDeviceModelName);
            location.setPortCount(selectedDeviceModelPortCount);
            location.setZoneCount(selectedDeviceModelZoneCount);
            // Report and SIM type are fixed defaults for a new location; updateLocation leaves
            // them as they were loaded.
            location.setReport(1);
            location.setSimType(Constants.SIM_TYPE_HMRAH);

            // The id returned by the insert becomes the location id for the ports, zones, remotes
            // and installer below, so it must be fetched before any of them are written.
            locationID = db.addLocation(location);

            location.setId(locationID);
            if(ports.size() > 0) {
                for (int i = 0; i < ports.size(); i++)
                {
                    ports.get(i).setLocationID(locationID);
                    // checkbox[i] holds the radio choice for port i+1. The loop relies on ports
                    // having no more entries than checkbox's five slots.
                    ports.get(i).setStatus(checkbox[i]);
                    db.addPort(ports.get(i));
                }
            }

            // Every new location gets eight zones and eight remotes, numbered 1 to 8 with default
            // labels, whatever the model's zone count.
            for (int i = 1;i <= 8;i++) {
                Zone zone = new Zone(i, locationID, "زون " + i);
                db.addZone(zone);
            }

            for (int i = 1;i <= 8;i++) {
                Remote remote = new Remote(i, locationID, "کاربر " + i,true);
                db.addRemotes(remote);
            }

            db.addInstallerName(new Installer("مشخصات نصب کننده",locationID));

            location.setPorts(ports);
            titleHeaderLocation.setText(location.getName());
            // Makes the new location the shared selection and stores its id as the last selected.
            // Clearing isNewLocation means the next Save updates this row instead of inserting
            // another.
            Constants.selectedLocation = location;
            data.setLastLocationSelected(location.getId());
            isNewLocation = false;

            Toast.makeText(this, "محل جدید ذخیره شد.", Toast.LENGTH_LONG).show();
        }else
        {
            Toast.makeText(this, "وارد کردن تمام فیلد ها اجباری است", Toast.LENGTH_LONG).show();
        }
    }

    private void updateLocation()
    {
        String loc_name      = edt_loc_name.getText().toString().trim();
        String device_number = edt_device_number.getText().toString().trim();
        String device_pass   = edt_device_pass.getText().toString().trim();

        if(!loc_name.equalsIgnoreCase("")  &&
                !device_number.equalsIgnoreCase("") &&
                !device_pass.equalsIgnoreCase("")   &&
                !selectedDeviceModelName.equalsIgnoreCase(""))
        {
            location.setName(loc_name);
            location.setPhoneNumber(device_number);
            location.setPass(device_pass);
            location.setDeviceModel(selectedDeviceModelName);
            location.setPortCount(selectedDeviceModelPortCount);
            location.setZoneCount(selectedDeviceModelZoneCount);
            // locationID was set from the stored row by LocationChange or saveLocation, so the
            // update targets that row.
            location.setId(locationID);
            db.updateLocation(location);
            if(ports.size() > 0) {
                for (int i = 0; i < ports.size(); i++)
                {
                    // Each port is written with updatePort, taking its status from checkbox[i], as
                    // in saveLocation.
                    ports.get(i).setLocationID(locationID);
                    ports.get(i).setStatus(checkbox[i]);
                    db.updatePort(ports.get(i));
                }
            }

            location.setPorts(ports);
            titleHeaderLocation.setText(location.getName());
            // Unlike saveLocation, this does not write the last-selected id again, because the id
            // has not changed.
            Constants.selectedLocation = location;

            Toast.makeText(this, "محل شما به روز رسانی شد.", Toast.LENGTH_LONG).show();
        }else
        {
            Toast.makeText(this, "وارد کردن تمام فیلد ها اجباری است", Toast.LENGTH_LONG).show();
        }
    }

    private void loadLocation()
    {
        edt_loc_name.setText(location.getName());
        edt_device_number.setText(location.getPhoneNumber());
        edt_device_pass.setText(location.getPass());
        // The name is set directly, so Save works even if the spinner listener does not fire.
        selectedDeviceModelName = location.getDeviceModel();
        // Scans every model without stopping, so if names repeat, the last match is selected; the
        // comparison ignores case and surrounding spaces. When the selection changes, the spinner
        // listener refreshes the counts and the visible port rows.
        for (int i = 0; i < deviceModelNames.size(); i++) {
            Log.v("loadLocation",deviceModelNames.get(i) + " "  +location.getDeviceModel());
            if (deviceModelNames.get(i).trim().equalsIgnoreCase(location.getDeviceModel().trim()))
                sp_decive_model.setSelection(i);
        }
    }

    /**
     * One status per port, 1 to 3, matching the radio buttons numbered _1 to _3, with every port
     * defaulting to 3. As a field initializer it is set before onCreate registers the listeners
     * that write to it.
     */
    int[] checkbox = {3,3,3,3,3};
    private void initialForFirstLocation()
    {
        // Defaults for an unsaved location: all five ports shown, and a placeholder id of 1 that
        // saveLocation later replaces with the inserted id.
        selectedDeviceModelPortCount = 5;
        locationID = 1;
        isNewLocation = true;
        titleHeaderLocation.setText("محل جدید");
    }

    private void initialDBPorts() {

        // location is assigned in onCreate before this runs, so the ports are read from the
        // database for its id.
        if (location != null)
            ports = db.getPorts(location.getId());

        // When no ports are stored, five defaults are created with ids 1 to 5, marked selected,
        // each taking its status from the current checkbox value.
        if(ports.size() == 0)
        {
            for (int i = 1; i <= 5; i++) {
                Port p = new Port(i, locationID, "خروجی" + i, true,checkbox[i - 1]);
                ports.add(p);
            }
        }

        // From here on the list must hold at least five ports; with fewer, get throws.
        swiPort1.setText(ports.get(0).getName());
        swiPort2.setText(ports.get(1).getName());
        swiPort3.setText(ports.get(2).getName());
        swiPort4.setText(ports.get(3).getName());
        swiPort5.setText(ports.get(4).getName());

        // Setting each switch also runs onCheckedChanged below, which writes the same state back
        // into the port with that id.
        swiPort1.setChecked(ports.get(0).isSelected() == 1);
        swiPort2.setChecked(ports.get(1).isSelected() == 1);
        swiPort3.setChecked(ports.get(2).isSelected() == 1);
        swiPort4.setChecked(ports.get(3).isSelected() == 1);
        swiPort5.setChecked(ports.get(4).isSelected() == 1);

        // Only the button whose number equals the port's status is checked. These calls also pass
        // through the group listeners set in onCreate, which write into checkbox.
        che_1_3.setChecked(ports.get(0).getStatus() == 3);
        che_1_2.setChecked(ports.get(0).getStatus() == 2);
        che_1_1.setChecked(ports.get(0).getStatus() == 1);

        che_2_3.setChecked(ports.get(1).getStatus() == 3);
        che_2_2.setChecked(ports.get(1).getStatus() == 2);
        che_2_1.setChecked(ports.get(1).getStatus() == 1);

        che_3_3.setChecked(ports.get(2).getStatus() == 3);
        che_3_2.setChecked(ports.get(2).getStatus() == 2);
        che_3_1.setChecked(ports.get(2).getStatus() == 1);

        che_4_3.setChecked(ports.get(3).getStatus() == 3);
        che_4_2.setChecked(ports.get(3).getStatus() == 2);
        che_4_1.setChecked(ports.get(3).getStatus() == 1);

        che_5_3.setChecked(ports.get(4).getStatus() == 3);
        che_5_2.setChecked(ports.get(4).getStatus() == 2);
        che_5_1.setChecked(ports.get(4).getStatus() == 1);

    }

    /**
     * Only port counts 2 and 5 change anything: 2 hides rows 3 to 5, 5 shows them, and any other
     * count leaves visibility as it was. Hidden ports stay in the ports list, and save and update
     * still write them.
     */
    private void setPortNumber()
    {
        if(selectedDeviceModelPortCount == 2)
        {
            swiPort3.setVisibility(View.GONE);
            swiPort4.setVisibility(View.GONE);
            swiPort5.setVisibility(View.GONE);

            group3.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);
            group5.setVisibility(View.GONE);

        }else if(selectedDeviceModelPortCount == 5)
        {
            swiPort3.setVisibility(View.VISIBLE);
            swiPort4.setVisibility(View.VISIBLE);
            swiPort5.setVisibility(View.VISIBLE);

            group3.setVisibility(View.VISIBLE);
            group4.setVisibility(View.VISIBLE);
            group5.setVisibility(View.VISIBLE);
        }
    }

    private void clearDatas()
    {
        edt_loc_name.setText("");
        edt_device_number.setText("");
        edt_device_pass.setText("");
        // Moving the spinner to position 0 clears selectedDeviceModelName through its listener
        // when the selection changes, so a model must be picked again before Save.
        sp_decive_model.setSelection(0);

        // Replaces the port list with five defaults: ids 1 to 5, selected, status 3. They carry
        // the current locationID until saveLocation sets the real one.
        ports.clear();
        for (int i = 1; i <= 5; i++) {
            Port p = new Port(i, locationID, "خروجی" + i, true,3);
            ports.add(p);
        }
        swiPort1.setText(ports.get(0).getName());
        swiPort2.setText(ports.get(1).getName());
        swiPort3.setText(ports.get(2).getName());
        swiPort4.setText(ports.get(3).getName());
        swiPort5.setText(ports.get(4).getName());

        swiPort1.setChecked(true);
        swiPort2.setChecked(true);
        swiPort3.setChecked(true);
        swiPort4.setChecked(true);
        swiPort5.setChecked(true);

        // Checking the third button of each group sends a value of 3 for every port through the
        // group listeners.
        che_1_3.setChecked(true);
        che_2_3.setChecked(true);
        che_3_3.setChecked(true);
        che_4_3.setChecked(true);
        che_5_3.setChecked(true);

        // Runs after the defaults above: it marks the form as new and sets the port count to five,
        // so setPortNumber then shows all five rows.
        initialForFirstLocation();
        setPortNumber();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId())
        {
            // Each switch maps to the port with the same id, not the same index. Every port with
            // that id gets the new state, and an empty list does nothing.
            case R.id.swiPort1 :
                for (int i = 0;i < ports.size();i++)
                    if(ports.get(i).getId() == 1)
                        ports.get(i).setSelected(isChecked);
                break;
            case R.id.swiPort2 :
                for (int i = 0;i < ports.size();i++)
                    if(ports.get(i).getId() == 2)
                        ports.get(i).setSelected(isChecked);
                break;
            case R.id.swiPort3 :
                for(int i = 0;i < ports.size();i++)
                    if(ports.get(i).getId() == 3)
                        ports.get(i).setSelected(isChecked);
                break;
            case R.id.swiPort4 :

                for (int i = 0; i < ports.size();i++)
                    if(ports.get(i).getId() == 4)
                        ports.get(i).setSelected(isChecked);
                break;
            case R.id.swiPort5 :

                for (int i = 0; i < ports.size();i++)
                    if(ports.get(i).getId() == 5)
                        ports.get(i).setSelected(isChecked);
                break;
        }
    }

    @Override
    public void LocationChange() {
        // The shared selection takes priority; its port count and id are copied so that
        // setPortNumber and later updates use them. With no selection, the form starts as a new
        // location.
        if(Constants.selectedLocation != null )
        {
            location = Constants.selectedLocation;
            selectedDeviceModelPortCount = location.getPortCount();
            locationID = location.getId();
            titleHeaderLocation.setText(location.getName());
            isNewLocation = false;
            loadLocation();
        }else
            initialForFirstLocation();

        // Runs after either branch, so visibility follows the port count and the port rows show
        // either stored or default ports.
        setPortNumber();
        initialDBPorts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the shared listener each time it comes to the front, so
        // location changes made while it is showing call LocationChange here.
        ClassLocationListener.getInstance().setListener(this);
        // Refreshes only the password field from the current location object when the screen
        // resumes.
        if(location != null)
            edt_device_pass.setText(location.getPass());
    }
}
