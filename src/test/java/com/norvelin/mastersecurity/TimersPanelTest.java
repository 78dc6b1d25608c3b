/*
 * Checks the timer and panel-settings screens. Picked times and radio choices become SMS commands
 * and stored rows, removal clears both, and panel settings are kept in one row and shown again
 * when the screen reopens. It also checks the siren-seconds range and the location picker in the
 * title. The opening and pressing helpers come from NamesTest.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.CompoundButton;

import com.norvelin.model.Location;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.norvelin.mastersecurity.NamesTest.id;
import static com.norvelin.mastersecurity.NamesTest.press;
import static com.norvelin.mastersecurity.NamesTest.settingsScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TimersPanelTest extends AppTest {

    /**
     * Opens the time dialog for the field, sets the time on the latest dialog and confirms it, as
     * a user would.
     */
    static void pickTime(P9Activity p9, int field, int hour, int minute) {
        click(p9, field);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void timersAreSentStoredAndRemovedAndNeedATime() throws Exception {
        P9Activity p9 = settingsScreen(R.id.btn_tanzimat_zamansang);
        pickTime(p9, R.id.time_active1, 7, 30);
        click(p9, R.id.rbtn_always1);
        click(p9, R.id.rbtn_relay_on1);
        // 0730 is the picked 7:30, and the next two digits follow the two radio choices: 23 here,
        // 11 for the second timer. Commands for the first timer use 98 and those for the second
        // use 99.
        assertEquals("09120000000 *1234**98*073023#", press(p9, R.id.btn_send1));
        assertEquals("07 : 30", db().getTimerSetting(id()).get(0).getTime());
        // Removing sends the bare 98 command, deletes the stored row and resets the field to its
        // placeholder.
        assertEquals("09120000000 *1234**98#", press(p9, R.id.btn_remove1));
        assertTrue(db().getTimerSetting(id()).isEmpty());
        assertEquals("-- : --", text(p9, R.id.time_active1));

        // Without a picked time, the send button only shows a toast.
        click(p9, R.id.btn_send2);
        assertEquals("لطفا زمان را انتخاب کنید", toast());
        assertNull(sent());
        pickTime(p9, R.id.time_active2, 21, 5);
        click(p9, R.id.rbtn_just_one2);
        click(p9, R.id.rbtn_system_active2);
        assertEquals("09120000000 *1234**99*210511#", press(p9, R.id.btn_send2));
        // Since timer 1 was removed, the only stored row is timer 2's.
        assertEquals(2, db().getTimerSetting(id()).get(0).getId());
    }

    static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void panelSettingsSentOneByOneAreStoredOnceAndShownOnReopening() throws Exception {
        Activity settings = open(withLocation("Home", 3), R.id.img_setting);
        P10Activity p10 = open(settings, R.id.btn_tanzimatpanel);
        click(p10, R.id.rbtn_active_alert);
        assertEquals("09120000000 *1234**91*1#", press(p10, R.id.btn_send1));
        click(p10, R.id.rbtn_deactive_double);
        assertEquals("09120000000 *1234**92*1#", press(p10, R.id.btn_send2));
        type(p10, R.id.edt_second, "90");
        // 90 seconds is padded to three digits, giving 090.
        assertEquals("09120000000 *1234**93*090#", press(p10, R.id.btn_send3));
        ((CompoundButton) p10.findViewById(R.id.swiRemote2)).setChecked(false);
        assertEquals("09120000000 *1234**94*10111111#", press(p10, R.id.btn_send4));
        // The all-in-one command joins the four parts sent before it: 1, 1, 090, and the eight
        // remote switches 10111111, whose 0 is remote 2.
        assertEquals("09120000000 *1234**95*1109010111111#", press(p10, R.id.btn_send_all));
        // Five sends still leave one row, so each send updates the location's row rather than
        // adding a new one.
        assertEquals(1, DatabaseUtils.queryNumEntries(db().getReadableDatabase(), "panel_setting"));

        P10Activity again = open(settings, R.id.btn_tanzimatpanel);
        assertTrue(checked(again, R.id.rbtn_active_alert));
        assertTrue(checked(again, R.id.rbtn_deactive_double));
        assertEquals("090", text(again, R.id.edt_second));
        assertFalse(checked(again, R.id.swiRemote2));
        assertTrue(checked(again, R.id.swiRemote3));
    }

    @Test
    public void panelSettingsOpenWhenOnlyTheAlertWasSent() throws Exception {
        Activity settings = open(withLocation("Home", 3), R.id.img_setting);
        P10Activity p10 = open(settings, R.id.btn_tanzimatpanel);
        click(p10, R.id.rbtn_active_alert);
        // Only the first setting is sent, yet reopening must still read it from the stored row.
        press(p10, R.id.btn_send1);
        assertTrue(checked(open(settings, R.id.btn_tanzimatpanel), R.id.rbtn_active_alert));
    }

    @Test
    public void panelSettingsTitleChoosesTheFirstLocation() throws Exception {
        Location home = new Location();
        home.setName("Home");
        // The location is added straight to the database and then picked as the first item of the
        // title's dialog.
        db().addLocation(home);
        P10Activity p10 = open(open(main(), R.id.img_setting), R.id.btn_tanzimatpanel);
        click(p10, R.id.titleHeaderLocation);
        DialogsTest.latest().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("Home", text(p10, R.id.titleHeaderLocation));
    }

    @Test
    public void sirenSecondsStayWithin1To400() throws Exception {
        P10Activity p10 = settingsScreen(R.id.btn_tanzimatpanel);
        // 400 is kept, but 401 and 0 clear the field, so only values from 1 to 400 remain.
        type(p10, R.id.edt_second, "400");
        assertEquals("400", text(p10, R.id.edt_second));
        type(p10, R.id.edt_second, "401");
        assertEquals("", text(p10, R.id.edt_second));
        type(p10, R.id.edt_second, "0");
        assertEquals("", text(p10, R.id.edt_second));
    }
}
