/*
 * Covers three dialogs: the header's location picker, the zone selection dialog's SMS, and a setup
 * screen's help dialog. Each is read through the latest-dialog shadow.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Location;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class DialogsTest extends AppTest {

    /**
     * Casts to the support AlertDialog, so only tests whose top dialog is of that kind can use it.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void titleOpensTheLocationListAndPickingOneSwitchesAndRemembersIt() throws Exception {
        MainActivity main = withLocation("Home", 3);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Location shop = new Location();
        shop.setName("Shop");
        // Added straight to the database with only a name, so it is the newest location and takes
        // list row 0.
        int shopId = db.addLocation(shop);

        click(main, R.id.titleHeaderLocation);
        latest().getListView().performItemClick(null, 0, 0); // newest first
        idle();

        assertEquals("Shop", text(main, R.id.titleHeaderLocation));
        assertEquals(shopId, Constants.selectedLocation.getId());
        // Also checks that the pick is stored through DataManager, not only in the static field.
        assertEquals(shopId, new DataManager(main).getLastLocationSelected());
    }

    @Test
    public void zoneDialogArmsTheTickedZones() throws Exception {
        // Because every row is sent as 1 unless unticked, all five rows here start ticked:
        // unticking 1, 3 and 4 leaves the flags 10100 in the expected code.
        MainActivity main = withLocation("Home", 2); // five zones
        click(main, R.id.btn_delete_zone);
        for (int untick : new int[]{1, 3, 4})
            latest().getListView().performItemClick(null, untick, 0);
        // Send opens a second confirm dialog, which confirmAndSent answers.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("09120000000 *1234**041*10100", confirmAndSent());
    }

    @Test
    public void helpIconShowsTheScreensHelp() throws Exception {
        P1Activity p1 = open(open(main(), R.id.img_setting), R.id.btn_tanzimate_mahalnasb);
        click(p1, R.id.img_help);
        assertEquals(p1.getString(R.string.help1), ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        assertEquals("راهنمای افزودن محل",
                ((TextView) latest().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
