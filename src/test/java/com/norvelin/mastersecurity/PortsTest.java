/*
 * Checks the ports screen, which builds one row per switched-on port of the location, each with
 * buttons that send a switch command. It also checks how the port setup saved on the settings
 * screen changes which rows and buttons appear.
 */
package com.norvelin.mastersecurity;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PortsTest extends AppTest {

    @Test
    public void switchesAPortOfTheLocation() throws Exception {
        MainActivity main = withLocation("Home", 3);
        ActivityShowPorts ports = open(main, R.id.btn_ports);
        LinearLayout rows = ports.findViewById(R.id.layout_ports);
        assertEquals(5, rows.getChildCount());
        assertEquals("Home", text(ports, R.id.titleHeaderLocation));

        // Row index 2 sends 053 and row 0 sends 051. The on button ends the command with *1 and
        // the second button ends it with *2.
        rows.getChildAt(2).findViewById(R.id.btn_on).performClick();
        idle();
        assertEquals("09120000000 *1234**053*1", confirmAndSent());
        rows.getChildAt(0).findViewById(R.id.btn_second).performClick();
        idle();
        assertEquals("09120000000 *1234**051*2", confirmAndSent());
    }

    @Test
    public void showsOnlyTheSwitchedOnPortsOfTheModelWithTheirModesButtons() throws Exception {
        MainActivity main = withLocation("Home", 2); // two ports
        P1Activity p1 = open(open(main, R.id.img_setting), R.id.btn_tanzimate_mahalnasb);
        click(p1, R.id.che_1_2); // port 1 momentary
        click(p1, R.id.swiPort2); // port 2 off
        click(p1, R.id.btn_save);

        // Only port 1 is still on, so one row is built. Because that port is momentary, the row
        // shows the second button and hides the on button.
        LinearLayout rows = ((ActivityShowPorts) open(main, R.id.btn_ports)).findViewById(R.id.layout_ports);
        assertEquals(1, rows.getChildCount());
        assertEquals("خروجی1", text(rows.getChildAt(0), R.id.txt_port_name));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_on).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.btn_second).getVisibility());
    }
}
