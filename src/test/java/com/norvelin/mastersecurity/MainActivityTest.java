/*
 * Covers the main screen: its empty start and SMS permission request, restoring the last saved
 * location, and the SMS code each control button sends once confirmed, with sound on or muted.
 */
package com.norvelin.mastersecurity;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Location;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithoutLocationAndAsksForSmsPermissions() {
        MainActivity main = main();
        assertEquals("انتخاب محل", text(main, R.id.titleHeaderLocation));
        assertNull(Constants.selectedLocation);
        var requested = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains(Manifest.permission.SEND_SMS));

        // denied once: Android now wants a rationale, and the permission is asked for again
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        // A second, fresh main screen is launched, so the request runs again with the rationale
        // flag set.
        requested = Arrays.asList(shadowOf(main()).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains(Manifest.permission.SEND_SMS));
    }

    @Test
    public void startsWithTheLastSavedLocation() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Location location = new Location();
        location.setName("Home");
        location.setPortCount(5);
        location.setDeviceModel("M300");
        int id = db.addLocation(location);
        // Saved through DataManager, the store that the main screen reads when it starts.
        new DataManager(RuntimeEnvironment.getApplication()).setLastLocationSelected(id);

        MainActivity main = main();
        assertEquals("Home", text(main, R.id.titleHeaderLocation));
        assertEquals(id, Constants.selectedLocation.getId());
    }

    @Test
    public void armsDisarmsAndHalfArmsWithSoundOrMuted() throws Exception {
        MainActivity main = withLocation("Home", 3);
        // Arm, disarm and half-arm send 01, 02 and 03 after the password, and the last digit turns
        // from 1 to 0 once btn_sound has been clicked.
        main.findViewById(R.id.btn_active).performClick();
        assertEquals("09120000000 *1234**011", confirmAndSent());
        main.findViewById(R.id.btn_deactive).performClick();
        assertEquals("09120000000 *1234**021", confirmAndSent());
        click(main, R.id.btn_sound);
        main.findViewById(R.id.btn_half_active).performClick();
        assertEquals("09120000000 *1234**030", confirmAndSent());
    }

    @Test
    public void stopsAlarmReportsConditionAndControlsCharge() throws Exception {
        MainActivity main = withLocation("Home", 3);
        // Stop alarm, condition report and charge control send bare two-digit codes with no
        // trailing digit.
        click(main, R.id.btn_stop_alarm);
        assertEquals("09120000000 *1234**10", confirmAndSent());
        click(main, R.id.btn_report_condition);
        assertEquals("09120000000 *1234**11", confirmAndSent());
        click(main, R.id.btn_charge_control);
        assertEquals("09120000000 *1234**23", confirmAndSent());
        click(main, R.id.btn_charge);
        // The charge button opens a dialog with a text field; find locates its EditText, and the
        // typed code goes into the SMS after 24*.
        EditText code = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        code.setText("5555");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("09120000000 *1234**24*5555#", confirmAndSent());
    }
}
