/*
 * Checks the database layer directly on the test application context. A helper stores a location
 * plus one row in each related table. The test reads every row back, updates several, then removes
 * the location and checks that its rows are gone while a second location's rows remain.
 */
package com.norvelin.DBManager;

import com.norvelin.model.Installer;
import com.norvelin.model.Location;
import com.norvelin.model.Memory;
import com.norvelin.model.MemoryAccess;
import com.norvelin.model.PanelSetting;
import com.norvelin.model.Port;
import com.norvelin.model.Remote;
import com.norvelin.model.TimeSetting;
import com.norvelin.model.Zone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Built for each test instance, since JUnit creates a new test object for every test method.
     */
    final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Takes the id that addLocation returns and uses it as locationID for every child row, so the
     * rows can be checked per location; the name is the only field that varies between calls.
     */
    int store(String name) {
        Location location = new Location();
        location.setName(name);
        location.setPass("1234");
        location.setDeviceModel("M300");
        location.setSimType(1);
        location.setPortCount(5);
        int id = db.addLocation(location);
        db.addPort(new Port(1, id, "Light", true, 2));
        db.addZone(new Zone(1, id, "Door"));
        db.addRemotes(new Remote(1, id, "Ali", false));
        db.addMemoryCall(new Memory(1, id, "0911"));
        db.addMemorySMS(new Memory(1, id, "0912"));
        db.addMemoryAccess(new MemoryAccess(1, id, true, false));
        db.addInstallerName(new Installer("Reza", id));
        TimeSetting timer = new TimeSetting();
        timer.setId(1);
        timer.setLocationID(id);
        timer.setTime("07 : 30");
        timer.setValidation(2);
        timer.setActionType(3);
        db.addTimeSetting(timer);
        db.addPanelSetting(new PanelSetting(id, true, "2", "030"));
        return id;
    }

    @Test
    public void storesReadsBackUpdatesAndRemovesALocationsRows() {
        // Stored first so that the checks after update and remove can show that each change
        // touches only the id passed.
        int other = store("Shop");
        int id = store("Home");
        // Home was stored last yet sits at index 0, so getAllLocations returns the newest location
        // first.
        assertEquals("Home", db.getAllLocations().get(0).getName());
        Location home = db.getLocation(id);
        assertEquals(1, home.getSimType());
        assertEquals(5, home.getPortCount());
        Port port = db.getPorts(id).get(0);
        assertEquals(0, db.getRemotes(id).get(0).isSelected());
        assertEquals("Door", db.getZones(id).get(0).getName());
        assertEquals("0911", db.getMemoryCall(id).get(0).getPhone());
        assertEquals("0912", db.getMemorySMS(id).get(0).getPhone());
        // MemoryAccess(1, id, true, false) reads back as report 1 and control 0.
        assertEquals(1, db.getMemoryAccess(id).get(0).isReport());
        assertEquals(0, db.getMemoryAccess(id).get(0).isControl());
        assertEquals("Reza", db.getInstaller(id).getName());
        assertEquals(3, db.getTimerSetting(id).get(0).getActionType());
        assertEquals("2", db.getPanelSetting(id).isSingleAlert());

        port.setSelected(false);
        port.setStatus(1);
        db.updatePort(port);
        db.updateRemoteActivation(new Remote(1, id, true));
        db.updateMemoryAccess(new MemoryAccess(1, id, false, true));
        db.updatePanelSetting(new PanelSetting(id, false, "0", "120"));
        assertEquals(0, db.getPorts(id).get(0).isSelected());
        assertEquals(1, db.getPorts(id).get(0).getStatus());
        assertEquals(1, db.getRemotes(id).get(0).isSelected());
        assertEquals(1, db.getMemoryAccess(id).get(0).isControl());
        assertEquals(0, db.getPanelSetting(id).isAlert());
        assertEquals("120", db.getPanelSetting(id).getDuration());
        // The other location's port still reads selected 1, so updatePort changed only this
        // location's row even though both ports have id 1.
        assertEquals(1, db.getPorts(other).get(0).isSelected());

        // The checks below expect removeLocation to clear every child table, the installer and the
        // panel setting for this id, and nothing that belongs to the other location.
        db.removeLocation(id);
        assertNull(db.getLocation(id));
        assertTrue(db.getPorts(id).isEmpty() && db.getZones(id).isEmpty() && db.getRemotes(id).isEmpty()
                && db.getMemoryCall(id).isEmpty() && db.getMemorySMS(id).isEmpty() && db.getMemoryAccess(id).isEmpty()
                && db.getTimerSetting(id).isEmpty());
        assertNull(db.getInstaller(id));
        assertNull(db.getPanelSetting(id));
        assertEquals("Shop", db.getLocation(other).getName());
        assertEquals("Reza", db.getInstaller(other).getName());
    }
}
