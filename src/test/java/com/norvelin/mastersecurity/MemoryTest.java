/*
 * Drives the three tabs of the access-numbers screen through the UI and checks three things: the
 * SMS text each button sends, what DatabaseHandler stores for the selected location, and how a
 * panel reply rewrites both the fields and the stored rows. tab opens the screen and finds the
 * fragment of the chosen page. sendsStoresAndFillsMemory runs one full round of send, store,
 * report and reply for the call tab or the SMS memory tab. The access-rights tab is checked on its
 * own. Each click is followed by idle() so queued UI work finishes before results are read.
 */
package com.norvelin.mastersecurity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Memory;
import com.norvelin.model.MemoryAccess;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MemoryTest extends AppTest {

    /** Opens Settings > P3 and shows the tab, as a user's swipe does; returns the tab's view. */
    static View tab(int position) throws Exception {
        return tab(withLocation("Home", 3), position);
    }

    /**
     * Takes the starting activity so tests can pass one with or without a chosen location. The
     * array index maps positions 0, 1 and 2 to their fragment classes, so any other position
     * throws after the screens are already open. The method returns null when no attached fragment
     * has that class.
     */
    static View tab(MainActivity main, int position) throws Exception {
        P3Activity p3 = open(open(main, R.id.img_setting), R.id.btn_shomareha_dastresi);
        ((ViewPager) p3.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Lets the pager attach the selected page before the fragment list is searched.
        idle();
        Class<?> type = new Class<?>[]{P3tFragment.class, P3p1Fragment.class, P3p2Fragment.class}[position];
        for (Fragment fragment : p3.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        return null;
    }

    /**
     * Keeps list order and empty entries, so index i is memory i+1 and an unset slot shows as "".
     */
    static List<String> phones(ArrayList<Memory> memories) {
        List<String> phones = new ArrayList<>();
        for (Memory memory : memories)
            phones.add(memory.getPhone());
        return phones;
    }

    /**
     * position picks the tab, send and report are the expected command texts after the number
     * prefix, reply is the panel's answer, and call chooses which stored list is read back. Slots
     * 1 and 10 are filled so the sent text must cover all ten: "0911!", then eight bare "!" for
     * slots 2 to 9, then "0920!".
     */
    static void sendsStoresAndFillsMemory(int position, String send, String report, String reply, boolean call) throws Exception {
        View tab = tab(position);
        ((EditText) tab.findViewById(R.id.edt_memno1)).setText("0911");
        ((EditText) tab.findViewById(R.id.edt_memno10)).setText("0920");
        tab.findViewById(R.id.btn_save_send).performClick();
        idle();
        assertEquals("09120000000 " + send, confirmAndSent());
        DatabaseHandler db = new DatabaseHandler(tab.getContext());
        int id = Constants.selectedLocation.getId();
        assertEquals(List.of("0911", "", "", "", "", "", "", "", "", "0920"), phones(call ? db.getMemoryCall(id) : db.getMemorySMS(id)));

        tab.findViewById(R.id.btn_report).performClick();
        idle();
        assertEquals("09120000000 " + report, confirmAndSent());
        // The reply puts 0935 in slot 2 and nothing elsewhere. Afterwards only slot 2 is set in
        // the stored list, so a reply replaces all ten rows rather than merging with the saved
        // 0911 and 0920.
        reply(reply);
        assertEquals("0935", text(tab, R.id.edt_memno2));
        assertEquals(List.of("", "0935", "", "", "", "", "", "", "", ""), phones(call ? db.getMemoryCall(id) : db.getMemorySMS(id)));
    }

    @Test
    public void callMemorySendsStoresAndIsFilledByTheReply() throws Exception {
        sendsStoresAndFillsMemory(0, "*1234**65#0911!!!!!!!!!0920!", "*1234**62", "*04#!0935", true); // entries 3-10 left out
    }

    @Test
    public void smsMemorySendsStoresAndIsFilledByTheReply() throws Exception {
        sendsStoresAndFillsMemory(1, "*1234**64#0911!!!!!!!!!0920!", "*1234**61", "*03#!0935!", false);
    }

    @Test
    public void tabsSendNothingBeforeALocationIsChosen() throws Exception {
        // Uses main() rather than withLocation, so no location is chosen. The access-rights page
        // has its own save button id, which the loop picks by position.
        MainActivity main = main();
        for (int position = 0; position < 3; position++) {
            View tab = tab(main, position);
            for (int button : new int[]{R.id.btn_report, position == 2 ? R.id.btn_save_send_mem_access : R.id.btn_save_send}) {
                tab.findViewById(button).performClick();
                idle();
                assertNull(sent());
            }
        }
    }

    @Test
    public void accessRightsSendStoreAndAreFilledByTheReply() throws Exception {
        View tab = tab(2);
        ((CompoundButton) tab.findViewById(R.id.sw_mem1_control)).setChecked(true);
        ((CompoundButton) tab.findViewById(R.id.sw_mem2_report)).setChecked(true);
        tab.findViewById(R.id.btn_save_send_mem_access).performClick();
        idle();
        // Each memory adds two digits, control then report. Memory 1 with control on gives 10,
        // memory 2 with report on gives 01, and the other eight give 00, so the stored second row
        // has control 0 and report 1.
        assertEquals("09120000000 *1234**63#1001000000!", confirmAndSent());
        DatabaseHandler db = new DatabaseHandler(tab.getContext());
        MemoryAccess second = db.getMemoryAccess(Constants.selectedLocation.getId()).get(1);
        assertEquals(0, second.isControl());
        assertEquals(1, second.isReport());

        tab.findViewById(R.id.btn_report).performClick();
        idle();
        assertEquals("09120000000 *1234**60", confirmAndSent());
        // The reply uses the same pairs. The fifth pair, 11, turns on both switches of memory 5,
        // and the first pair, 00, clears the control switch set earlier.
        reply("*02#00!00!00!00!11!");
        assertEquals(true, ((CompoundButton) tab.findViewById(R.id.sw_mem5_report)).isChecked());
        assertEquals(false, ((CompoundButton) tab.findViewById(R.id.sw_mem1_control)).isChecked());
        MemoryAccess fifth = db.getMemoryAccess(Constants.selectedLocation.getId()).get(4);
        assertEquals(1, fifth.isControl());
    }
}
