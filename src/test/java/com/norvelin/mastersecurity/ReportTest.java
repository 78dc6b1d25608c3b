/*
 * Checks the report screen: requesting the report, parsing a reply into rows of number, date, time
 * and description, and keeping those rows for the next opening. It also checks that the screen
 * stays closed for a non-admin user and for the M100 case.
 */
package com.norvelin.mastersecurity;

import android.widget.ListView;

import com.norvelin.DataManager.DataManager;
import com.norvelin.model.Report;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTest {

    /**
     * Joins each adapter row's number, date, time and description with spaces, matching the shape
     * of the expected strings.
     */
    static List<String> descriptions(ShowReportActivity screen) {
        ListView list = screen.findViewById(R.id.listreport);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Report report = (Report) list.getAdapter().getItem(i);
            texts.add(report.getNumber() + " " + report.getDate() + " " + report.getTime() + " " + report.getDescription());
        }
        return texts;
    }

    @Test
    public void requestsTheReportAndTheReplyFillsAndKeepsIt() throws Exception {
        MainActivity main = withLocation("Home", 3);
        ShowReportActivity report = open(main, R.id.btn_report);
        click(report, R.id.btn_get_report);
        assertEquals("09120000000 *1234**12", confirmAndSent());

        reply("hello");
        // Neither a text without the reply prefix nor a reply from another sender adds any rows.
        reply("1234", "*01#031215300110!"); // not the panel's number
        assertEquals(0, descriptions(report).size());

        // In each entry the first eight digits are shown in pairs, so 03121530 becomes "03 / 12 15
        // : 30".
        reply("*01#031215300110!031215310203!");
        List<String> expected = List.of("1 03 / 12 15 : 30 فعال شدن سیستم توسط کاربر 1",
                "2 03 / 12 15 : 31 غیرفعال شدن سیستم توسط حافظه 3");
        assertEquals(expected, descriptions(report));
        // Opening the screen a second time shows the same rows, so they were kept.
        assertEquals(expected, descriptions(open(main, R.id.btn_report)));
    }

    @Test
    public void reportIsOffForCommonUsersAndM100() throws Exception {
        MainActivity m100 = withLocation("Home", 1);
        // Model 1 shows a toast and starts no new activity.
        click(m100, R.id.btn_report);
        assertEquals("این گزینه غیر فعال است!", toast());
        assertNull(shadowOf(m100).getNextStartedActivity());

        MainActivity main = withLocation("Shop", 3);
        new DataManager(main).setIsAdminUser(false);
        click(main, R.id.btn_report);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readsEachKindOfReportEntry() throws Exception {
        ShowReportActivity report = open(withLocation("Home", 3), R.id.btn_report);
        // Eight '!'-separated chunks give six rows. Two chunks add no row, and one row has no
        // description text.
        report.loadReports("0101080008 20!010108000900!010108001700!0101080018 30!0101080024 10!010108009900!01010800x100!0101");
        assertEquals(List.of("1 01 / 01 08 : 00 تحریک زون 2",
                "2 01 / 01 08 : 00 قطع برق شهر",
                "3 01 / 01 08 : 00 روشن شدن دستگاه",
                "4 01 / 01 08 : 00 فعال شدن سیستم توسط زمان سنج 3",
                "5 01 / 01 08 : 00 روشن شدن خروجی1",
                "6 01 / 01 08 : 00 null"), descriptions(report));
    }
}
