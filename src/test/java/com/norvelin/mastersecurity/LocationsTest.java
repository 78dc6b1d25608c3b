/*
 * Drives the location setup screen and the settings reached from it through the UI. It covers
 * adding, editing and removing a location, refusing an empty field and hiding ports for the
 * two-port model. It also checks the SIM type, report and device-password SMS codes, and the app
 * password, user type and factory reset.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.view.View;

import com.norvelin.DataManager.DataManager;
import com.norvelin.Utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationsTest extends AppTest {

    /**
     * Opens the settings screen from the main screen, then the screen behind the given icon.
     */
    static <T extends android.app.Activity> T settingsScreen(MainActivity main, int icon) throws Exception {
        return open(open(main, R.id.img_setting), icon);
    }

    @Test
    public void addsEditsAndRemovesALocation() throws Exception {
        MainActivity main = withLocation("Home", 3);
        int id = Constants.selectedLocation.getId();
        assertEquals("Home", db().getLocation(id).getName());
        assertEquals("M300", db().getLocation(id).getDeviceModel());
        // Model 3 (M300) yields 5 ports, 8 zones and 8 remotes, and an installer row is created
        // along with them.
        assertEquals(5, db().getPorts(id).size());
        assertEquals(8, db().getZones(id).size());
        assertEquals(8, db().getRemotes(id).size());
        assertNotNull(db().getInstaller(id));

        P1Activity p1 = settingsScreen(main, R.id.btn_tanzimate_mahalnasb);
        // The setup screen opens filled with the selected location, so saving here edits it;
        // removal later leaves no locations, which shows no second one was added.
        assertEquals("1234", text(p1, R.id.edt_device_pass));
        type(p1, R.id.edt_loc_name, "Office");
        click(p1, R.id.btn_save);
        assertEquals("Office", db().getLocation(id).getName());

        click(p1, R.id.btn_remove);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db().getAllLocations().isEmpty());
        assertTrue(db().getPorts(id).isEmpty());
        assertNull(Constants.selectedLocation);
        // Removal also clears the saved last location, which reads back as -1.
        assertEquals(-1, new DataManager(main).getLastLocationSelected());
    }

    @Test
    public void refusesALocationWithAnEmptyField() throws Exception {
        P1Activity p1 = settingsScreen(main(), R.id.btn_tanzimate_mahalnasb);
        type(p1, R.id.edt_loc_name, "Home");
        type(p1, R.id.edt_device_number, "09120000000");
        ((android.widget.Spinner) p1.findViewById(R.id.sp_decive_model)).setSelection(3);
        idle();
        click(p1, R.id.btn_save);
        assertEquals("وارد کردن تمام فیلد ها اجباری است", toast());
        assertTrue(db().getAllLocations().isEmpty());
    }

    @Test
    public void twoPortModelHidesPorts3To5() throws Exception {
        P1Activity p1 = settingsScreen(main(), R.id.btn_tanzimate_mahalnasb);
        ((android.widget.Spinner) p1.findViewById(R.id.sp_decive_model)).setSelection(2);
        idle();
        assertEquals(View.VISIBLE, p1.findViewById(R.id.swiPort2).getVisibility());
        assertEquals(View.GONE, p1.findViewById(R.id.swiPort3).getVisibility());
        assertEquals(View.GONE, p1.findViewById(R.id.group5).getVisibility());
    }

    @Test
    public void moreSettingsSendSimTypeAndReportAndChangeTheDevicePassword() throws Exception {
        MainActivity main = withLocation("Home", 3);
        P1ExtraActivity extra = open(settingsScreen(main, R.id.btn_tanzimate_mahalnasb), R.id.btn_more_setting);
        click(extra, R.id.btn_save_send_simtype);
        assertEquals("09120000000 *1234**20*1!*140*#!*140*11#!", confirmAndSent());
        click(extra, R.id.rbtn_simtype_irancell);
        click(extra, R.id.rbtn_dontsend_report);
        click(extra, R.id.btn_save_send_simtype);
        // Compared with the default code, choosing the Irancell SIM and no reports turns the 1
        // after 20 into 0 and the 140 parts into 141 with different trailing digits.
        assertEquals("09120000000 *1234**20*0!*141*!*141*1#!", confirmAndSent());
        assertEquals(1, db().getLocation(Constants.selectedLocation.getId()).getSimType());

        type(extra, R.id.edt_device_pass, "");
        click(extra, R.id.btn_save_send_pass);
        assertEquals("لطفا رمز را وارد کنید", toast());

        type(extra, R.id.edt_device_pass, "9999");
        click(extra, R.id.btn_save_send_pass);
        // Declining keeps the old password, as the next code shows: it still authenticates with
        // 1234 while carrying 5678.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        type(extra, R.id.edt_device_pass, "5678");
        click(extra, R.id.btn_save_send_pass);
        assertEquals("09120000000 *1234**25*5678#", confirmAndSent());
        // Once the change is confirmed and sent, the new password is what the database holds.
        assertEquals("5678", db().getLocation(Constants.selectedLocation.getId()).getPass());
    }

    @Test
    public void appSettingsKeepPasswordAndUserTypeAndResetToFactory() throws Exception {
        MainActivity main = withLocation("Home", 3);
        P2Activity p2 = settingsScreen(main, R.id.btn_tanzimat);
        DataManager data = new DataManager(p2);
        type(p2, R.id.edt_pass, "123");
        click(p2, R.id.btn_save_pass);
        // Three digits are refused and the default 0000 stays.
        assertEquals("رمز نرم افزار باید حداقل چهار رقم باشد.", toast());
        assertEquals("0000", data.getPass());
        type(p2, R.id.edt_pass, "98765");
        click(p2, R.id.btn_save_pass);
        assertEquals("98765", data.getPass());

        click(p2, R.id.rbtn_common_use);
        click(p2, R.id.btn_save_user_type);
        assertFalse(data.isAdminUser());

        // Factory reset wipes the locations and the selection, restores the admin user and
        // password 0000, and starts the main screen again.
        click(p2, R.id.btn_restart_factory);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db().getAllLocations().isEmpty());
        assertNull(Constants.selectedLocation);
        assertTrue(data.isAdminUser());
        assertEquals("0000", data.getPass());
        assertEquals(MainActivity.class.getName(), shadowOf(p2).getNextStartedActivity().getComponent().getClassName());
    }
}
