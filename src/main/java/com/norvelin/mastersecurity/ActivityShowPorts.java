/*
 * Lists the ports of the current location and sends port control commands by SMS. On resume, and
 * whenever the listener reports a location change, LocationChange rebuilds one row per selected
 * port from Constants.selectedLocation. Each row is tagged with its Port. A click on one of its
 * buttons reads that tag back and picks the command. The command is put into the port control
 * format with the location's password and the port id. After the user confirms, it is sent to the
 * location's phone number. Tapping the header title opens the location picker.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;
import com.norvelin.model.Port;

/**
 * The activity is both the click handler for every port button and the header, and the listener
 * for location changes.
 */
public class ActivityShowPorts extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {

    private TextView titleHeaderLocation;
    private LinearLayout layout_ports;
    /**
     * The location shown on screen. It is refreshed from Constants.selectedLocation on each
     * LocationChange and is null until a location is chosen.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ports);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        ImageView img_help = toolbar.findViewById(R.id.img_help);
        // The help icon is hidden on this screen.
        img_help.setVisibility(View.GONE);
        layout_ports = findViewById(R.id.layout_ports);
        titleHeaderLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleHeaderLocation) {
            DialogShowLocationList d = new DialogShowLocationList();
            d.show(getSupportFragmentManager(), "");
        } else {
            Utils.iconAnim(v);
            // The Port is read from the tag of the button's direct parent. The buttons must stay
            // direct children of the row view that LocationChange tags.
            Port port = (Port) ((View) v.getParent()).getTag();
            // The second command is the default, so btn_second sends it and btn_on and btn_off
            // override it.
            String command = Constants.codePortsSecond;
            if (v.getId() == R.id.btn_on)
                command = Constants.codePortsOn;
            else if (v.getId() == R.id.btn_off)
                command = Constants.codePortsOff;
            sendPortSMS(String.format(Constants.codePortControl, location.getPass(), port.getId(), command));
        }
    }

    private void sendPortSMS(final String code) {
        // Nothing is sent when no location or phone number is set. The SMS goes out only from the
        // positive button of the confirmation dialog.
        if (location != null && location.getPhoneNumber() != null) {
            Utils.showConfirmDialog(this, "بله", "خیر", "آیا پیامک ارسال شود؟", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.sendSMSMessage(ActivityShowPorts.this, location.getPhoneNumber(), code);
                }
            });
        }
    }

    @Override
    public void LocationChange() {
        // Old rows are cleared first, because this runs on every resume and every location change.
        // Without it, the rows would pile up.
        layout_ports.removeAllViews();
        location = Constants.selectedLocation;
        if (location == null) {
            // With no location, the title falls back to the select-location prompt and the list
            // stays empty.
            titleHeaderLocation.setText("انتخاب محل");
            return;
        }
        titleHeaderLocation.setText(location.getName());
        // The loop stops at the smaller of the configured port count and the number of stored
        // ports. With a count of 8 and 5 stored ports, it reads 5 and does not index past the
        // list. With a count of 4 and 6 stored ports, only the first 4 are considered.
        for (int i = 0; i < Math.min(location.getPortCount(), location.getPorts().size()); i++) {
            Port port = location.getPorts().get(i);
            // Only ports whose isSelected returns 1 get a row.
            if (port.isSelected() != 1)
                continue;
            View row = getLayoutInflater().inflate(R.layout.item_port, layout_ports, false);
            row.setTag(port);
            ((TextView) row.findViewById(R.id.txt_port_name)).setText(port.getName());
            Button btn_on = row.findViewById(R.id.btn_on);
            Button btn_off = row.findViewById(R.id.btn_off);
            Button btn_second = row.findViewById(R.id.btn_second);
            // The status decides which buttons show. Status 2 hides on and off and leaves only the
            // second button. Status 1 hides the second button. Any other status, such as 0, shows
            // all three.
            btn_on.setVisibility(port.getStatus() == 2 ? View.GONE : View.VISIBLE);
            btn_off.setVisibility(port.getStatus() == 2 ? View.GONE : View.VISIBLE);
            btn_second.setVisibility(port.getStatus() == 1 ? View.GONE : View.VISIBLE);
            btn_on.setOnClickListener(this);
            btn_off.setOnClickListener(this);
            btn_second.setOnClickListener(this);
            layout_ports.addView(row);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is rebuilt from the stored selection before the listener is registered. A
        // selection made while the screen was away is then shown at once.
        LocationChange();
        ClassLocationListener.getInstance().setListener(this);
    }
}
