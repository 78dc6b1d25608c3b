package com.norvelin.mastersecurity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.norvelin.model.PanelSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.norvelin.mastersecurity.NamesTest.id;
import static com.norvelin.mastersecurity.NamesTest.press;
import static com.norvelin.mastersecurity.NamesTest.settingsScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TimersPanelTest extends AppTest {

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
        assertEquals("09120000000 *1234**98*073023#", press(p9, R.id.btn_send1));
        assertEquals("07 : 30", db().getTimerSetting(id()).get(0).getTime());
        assertEquals("09120000000 *1234**98#", press(p9, R.id.btn_remove1));
        assertTrue(db().getTimerSetting(id()).isEmpty());
        assertEquals("-- : --", text(p9, R.id.time_active1));

        click(p9, R.id.btn_send2);
        assertEquals("لطفا زمان را انتخاب کنید", toast());
        assertNull(sent());
        pickTime(p9, R.id.time_active2, 21, 5);
        click(p9, R.id.rbtn_just_one2);
        click(p9, R.id.rbtn_system_active2);
        assertEquals("09120000000 *1234**99*210511#", press(p9, R.id.btn_send2));
        assertEquals(2, db().getTimerSetting(id()).get(0).getId());
    }

    @Test
    public void panelSettingsAreSentAndStored() throws Exception {
        P10Activity p10 = settingsScreen(R.id.btn_tanzimatpanel);
        click(p10, R.id.rbtn_active_alert);
        click(p10, R.id.rbtn_active_single_alert);
        type(p10, R.id.edt_second, "30");
        ((CompoundButton) p10.findViewById(R.id.swiRemote2)).setChecked(false);
        assertEquals("09120000000 *1234**91*1#", press(p10, R.id.btn_send1));
        assertEquals("09120000000 *1234**92*0#", press(p10, R.id.btn_send2));
        assertEquals("09120000000 *1234**93*030#", press(p10, R.id.btn_send3));
        assertEquals("09120000000 *1234**94*10111111#", press(p10, R.id.btn_send4));
        assertEquals("09120000000 *1234**95*1003010111111#", press(p10, R.id.btn_send_all));

        PanelSetting stored = db().getPanelSetting(id());
        assertEquals(1, stored.isAlert());
        assertEquals("0", stored.isSingleAlert());
        assertEquals("030", stored.getDuration());
        assertEquals(0, db().getRemotes(id()).get(1).isSelected());
        assertEquals(1, db().getRemotes(id()).get(2).isSelected());
    }

    @Test
    public void sirenSecondsStayWithin1To400() throws Exception {
        P10Activity p10 = settingsScreen(R.id.btn_tanzimatpanel);
        type(p10, R.id.edt_second, "400");
        assertEquals("400", text(p10, R.id.edt_second));
        type(p10, R.id.edt_second, "401");
        assertEquals("", text(p10, R.id.edt_second));
        type(p10, R.id.edt_second, "0");
        assertEquals("", text(p10, R.id.edt_second));
    }
}
