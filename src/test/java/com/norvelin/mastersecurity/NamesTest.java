/*
 * Covers the zone, remote, output, installer and trigger-text screens reached from settings.
 * Typing a name and saving stores it for the location, send buttons build one SMS from every name
 * in a group, report buttons send a bare request, and replies overwrite both the fields and the
 * stored names. Names that were never typed go out as the screen's default text. Tests also check
 * that nothing is sent without a chosen location and that a non-admin user can only store names.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.widget.Spinner;

import com.norvelin.DataManager.DataManager;
import com.norvelin.Utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NamesTest extends AppTest {

    /**
     * The generic return lets callers assign the opened screen to its own activity type without a
     * cast. icon is the button id on the settings screen.
     */
    static <T extends Activity> T settingsScreen(int icon) throws Exception {
        return open(open(withLocation("Home", 3), R.id.img_setting), icon);
    }

    /**
     * Returns what confirmAndSent gives after the click, which tests compare to the full SMS, or
     * to null when the click sent nothing.
     */
    static String press(Activity screen, int button) {
        click(screen, button);
        return confirmAndSent();
    }

    /**
     * Reads the shared Constants.selectedLocation, so it is called only in tests that began with
     * withLocation.
     */
    static int id() {
        return Constants.selectedLocation.getId();
    }

    @Test
    public void zoneNamesSaveSendReportAndAreFilledByTheReply() throws Exception {
        P4Activity p4 = settingsScreen(R.id.btn_name_zoon);
        type(p4, R.id.edt_zoon1, "Door");
        // The plain save button stores the name without sending anything.
        click(p4, R.id.btn_save_zones1);
        assertNull(sent());
        assertEquals("Door", db().getZones(id()).get(0).getName());
        // The first send covers zones 1 to 5 and the second covers zones 6 to 8. Every name that
        // was not typed goes out as its default.
        assertEquals("09120000000 *1234**31#Door!زون 2!زون 3!زون 4!زون 5!", press(p4, R.id.btn_save_send_zones1));
        assertEquals("09120000000 *1234**32#زون 6!زون 7!زون 8!", press(p4, R.id.btn_save_send_zones2));
        assertEquals("09120000000 *1234**41", press(p4, R.id.btn_report1));
        assertEquals("09120000000 *1234**42", press(p4, R.id.btn_report2));

        reply("*07#a!b!c!d!!"); // zone 5 unnamed
        assertEquals("a", db().getZones(id()).get(0).getName());
        // An empty name in the reply leaves that field as it was, while the other names still
        // replace the stored ones.
        assertEquals("زون 5", text(p4, R.id.edt_zoon5));
        reply("*07#a!b!c!d!e!");
        assertEquals("e", text(p4, R.id.edt_zoon5));
        assertEquals("a", db().getZones(id()).get(0).getName());
        // The second reply group starts at zone 6, so its third name lands in zone 8, at index 7.
        reply("*08#f!g!h!");
        assertEquals("h", db().getZones(id()).get(7).getName());
    }

    @Test
    public void remoteNamesSendReportAndAreFilledByTheReply() throws Exception {
        P5Activity p5 = settingsScreen(R.id.btn_name_rimot);
        type(p5, R.id.edt_remote5, "Ali");
        // The second save button stores the second group, which holds remote 5 at index 4.
        click(p5, R.id.btn_save_remote2);
        assertEquals("Ali", db().getRemotes(id()).get(4).getName());
        assertEquals("09120000000 *1234**33#کاربر 1!کاربر 2!کاربر 3!کاربر 4!", press(p5, R.id.btn_save_send_remotes1));
        assertEquals("09120000000 *1234**34#Ali!کاربر 6!کاربر 7!کاربر 8!", press(p5, R.id.btn_save_send_remotes2));
        assertEquals("09120000000 *1234**43", press(p5, R.id.btn_report1));
        assertEquals("09120000000 *1234**44", press(p5, R.id.btn_report2));

        reply("*09#a!b!c!!"); // remote 4 unnamed
        assertEquals("a", db().getRemotes(id()).get(0).getName());
        reply("*09#a!b!c!d!");
        assertEquals("d", db().getRemotes(id()).get(3).getName());
        // This group starts at remote 5, so e lands at index 4 and h in the eighth field. The
        // fifth name, i, is not checked.
        reply("*10#e!f!g!h!i!");
        assertEquals("h", text(p5, R.id.edt_remote8));
        assertEquals("e", db().getRemotes(id()).get(4).getName());
    }

    @Test
    public void outputNamesSaveSendReportAndAreFilledByTheReply() throws Exception {
        P6Activity p6 = settingsScreen(R.id.btn_name_khorojiha);
        type(p6, R.id.edt_port1, "Light");
        click(p6, R.id.btn_save);
        assertEquals("Light", db().getPorts(id()).get(0).getName());
        // A single send covers all five outputs.
        assertEquals("09120000000 *1234**35#Light!خروجی2!خروجی3!خروجی4!خروجی5!", press(p6, R.id.btn_submit));
        assertEquals("09120000000 *1234**45", press(p6, R.id.btn_report));

        reply("*11#a!b!c!d!!"); // output 5 unnamed
        assertEquals("a", db().getPorts(id()).get(0).getName());
        reply("*11#a!b!c!d!e!");
        assertEquals("e", text(p6, R.id.edt_port5));
        assertEquals("e", db().getPorts(id()).get(4).getName());
    }

    @Test
    public void installerNameSendsReportsAndIsFilledByTheReply() throws Exception {
        P7Activity p7 = settingsScreen(R.id.btn_name_nasab);
        assertEquals("مشخصات نصب کننده", text(p7, R.id.edt_installer));
        type(p7, R.id.edt_installer, "Ali");
        // Unlike the group sends, the installer text ends with '#', and this one button both
        // stores and sends.
        assertEquals("09120000000 *1234**36#Ali#", press(p7, R.id.btn_save));
        assertEquals("Ali", db().getInstaller(id()).getName());
        assertEquals("09120000000 *1234**46", press(p7, R.id.btn_report));

        reply("*12#Reza!");
        assertEquals("Reza", text(p7, R.id.edt_installer));
        assertEquals("Reza", db().getInstaller(id()).getName());
    }

    @Test
    public void triggerTextGoesWithTheChosenTrigger() throws Exception {
        P8Activity p8 = settingsScreen(R.id.btn_matn_tahrik);
        ((Spinner) p8.findViewById(R.id.sp_irritation)).setSelection(2);
        idle();
        type(p8, R.id.edt_irritation, "Fire");
        assertEquals("09120000000 *1234**53#Fire#", press(p8, R.id.btn_send));
    }

    @Test
    public void namesScreensSendNothingBeforeALocationIsChosen() throws Exception {
        // main() leaves no location chosen. All three screens are opened from the same settings
        // activity.
        Activity settings = open(main(), R.id.img_setting);
        Activity p4 = open(settings, R.id.btn_name_zoon);
        Activity p5 = open(settings, R.id.btn_name_rimot);
        Activity p6 = open(settings, R.id.btn_name_khorojiha);
        int[][] buttons = {{R.id.btn_report1, R.id.btn_save_send_zones1, R.id.btn_report2, R.id.btn_save_send_zones2},
                {R.id.btn_report1, R.id.btn_save_send_remotes1, R.id.btn_report2, R.id.btn_save_send_remotes2},
                {R.id.btn_report, R.id.btn_submit}};
        Activity[] screens = {p4, p5, p6};
        // Each screen is paired with its button ids by index, and every click must leave nothing
        // sent.
        for (int i = 0; i < screens.length; i++)
            for (int button : buttons[i]) {
                click(screens[i], button);
                assertNull(sent());
            }
    }

    @Test
    public void commonUserOnlyStoresNames() throws Exception {
        MainActivity main = withLocation("Home", 3);
        // The user is marked non-admin before settings opens. The send buttons then return null,
        // yet the typed names are still stored for the location.
        new DataManager(main).setIsAdminUser(false);
        Activity settings = open(main, R.id.img_setting);

        P4Activity p4 = open(settings, R.id.btn_name_zoon);
        type(p4, R.id.edt_zoon2, "Hall");
        P5Activity p5 = open(settings, R.id.btn_name_rimot);
        type(p5, R.id.edt_remote1, "Ali");
        P6Activity p6 = open(settings, R.id.btn_name_khorojiha);
        type(p6, R.id.edt_port2, "Pump");
        assertNull(press(p4, R.id.btn_save_send_zones1));
        assertNull(press(p5, R.id.btn_save_send_remotes1));
        assertNull(press(p6, R.id.btn_submit));

        assertEquals("Hall", db().getZones(id()).get(1).getName());
        assertEquals("Ali", db().getRemotes(id()).get(0).getName());
        assertEquals("Pump", db().getPorts(id()).get(1).getName());
    }
}
