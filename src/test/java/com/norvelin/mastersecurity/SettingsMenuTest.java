/*
 * Checks which settings icons are visible for each kind of user and location model. It also checks
 * that each icon opens its own screen and that the help button opens a dialog holding the help
 * text.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.view.View;

import com.norvelin.DataManager.DataManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsMenuTest extends AppTest {

    /**
     * ICONS and SCREENS are parallel arrays: the icon at index i must open the screen at index i.
     */
    static final int[] ICONS = {R.id.btn_tanzimate_mahalnasb, R.id.btn_tanzimat, R.id.btn_shomareha_dastresi,
            R.id.btn_name_zoon, R.id.btn_name_rimot, R.id.btn_name_khorojiha, R.id.btn_name_nasab,
            R.id.btn_matn_tahrik, R.id.btn_tanzimat_zamansang, R.id.btn_tanzimatpanel};
    static final Class<?>[] SCREENS = {P1Activity.class, P2Activity.class, P3Activity.class, P4Activity.class,
            P5Activity.class, P6Activity.class, P7Activity.class, P8Activity.class, P9Activity.class, P10Activity.class};

    /**
     * Builds one character per icon in ICONS order, 1 if visible and 0 if not. For example,
     * "1101110000" means icons 1, 2, 4, 5 and 6 are shown.
     */
    static String visible(Activity settings) {
        String shown = "";
        for (int icon : ICONS)
            shown += settings.findViewById(icon).getVisibility() == View.VISIBLE ? "1" : "0";
        return shown;
    }

    @Test
    public void eachIconOpensItsScreen() throws Exception {
        Activity settings = open(withLocation("Home", 3), R.id.img_setting);
        assertEquals("1111111111", visible(settings));
        for (int i = 0; i < ICONS.length; i++)
            assertEquals(SCREENS[i], open(settings, ICONS[i]).getClass());
        click(settings, R.id.btn_rahnama_estefade);
        assertEquals(settings.getString(R.string.help11), text(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void commonUsersAndM100SeeFewerScreens() throws Exception {
        MainActivity main = withLocation("Home", 3);
        new DataManager(main).setIsAdminUser(false);
        assertEquals("1101110000", visible(open(main, R.id.img_setting)));

        MainActivity m100 = withLocation("Small", 1);
        // Model 1 is checked as an admin, so its hidden icons come from the model and not from the
        // user kind. Icons 1, 2, 3, 6 and 8 show.
        new DataManager(m100).setIsAdminUser(true);
        assertEquals("1110010100", visible(open(m100, R.id.img_setting)));
    }
}
