/*
 * Stores alarm-panel locations and each location's ports, zones, remotes, call and SMS numbers,
 * access flags, installer name, timers and panel settings in one local SQLite database. Each
 * location row gets its id from SQLite on insert, and every other table ties its rows to that id
 * through its own location column. The add, get, update and remove methods each open the writable
 * database, do one job and close it again, so no connection is held between calls. The read
 * methods fetch columns by position, so they depend on the column order fixed in onCreate. Raising
 * the schema version drops and rebuilds every table, which wipes all stored data.
 */
package com.norvelin.DBManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvelin.model.Installer;
import com.norvelin.model.Location;
import com.norvelin.model.Memory;
import com.norvelin.model.MemoryAccess;
import com.norvelin.model.PanelSetting;
import com.norvelin.model.Port;
import com.norvelin.model.Remote;
import com.norvelin.model.TimeSetting;
import com.norvelin.model.Zone;

import java.util.ArrayList;

/**
 * Single helper that owns the schema and all reads and writes; callers build one with a Context
 * and then call the public methods in any order.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * File name SQLiteOpenHelper uses for the database; changing it starts a new, empty database
     * file and leaves the old one unread.
     */
    private static final String DATABASE_NAME = "AddtoFav";

    /**
     * Any increase makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade drops and
     * recreates all ten tables, so every stored location is lost.
     */
    private static final int DATABASE_VERSION = 15;

    /**
     * Table name used as it stands in every query; renaming it leaves existing rows in a table the
     * code no longer reads.
     */
    private static final String TABLE_NAME_LOCATION = "locatoin";
    private static final String TABLE_NAME_PORTS = "ports";
    private static final String TABLE_NAME_ZONES = "zones";
    private static final String TABLE_NAME_REMOTES = "remotes";

    /**
     * Call and SMS numbers are kept in two tables with the same shape, each with its own column
     * names.
     */
    private static final String TABLE_NAME_MEMORY_CALL = "memory_call";
    private static final String TABLE_NAME_MEMORY_SMS = "memory_sms";

    private static final String TABLE_NAME_INSTALLER = "installer_name";
    private static final String TABLE_NAME_MEMORY_ACCESS = "memory_access";

    private static final String TABLE_NAME_TIME_SETTING = "time_setting";
    private static final String TABLE_NAME_PANEL_SETTING = "panel_setting";



    /**
     * Surrogate INTEGER PRIMARY KEY used by every table except the location table; readers skip it
     * at index 0 and start at index 1.
     */
    private static final String KEY_ID = "id";
    /**
     * Location primary key; as an INTEGER PRIMARY KEY it aliases SQLite's rowid, so db.insert's
     * return value in addLocation is this id.
     */
    private static final String KEY_LOC_ID = "loc_id";
    private static final String KEY_LOC_NAME = "loc_name";
    private static final String KEY_LOC_PHONE_NUMBER = "loc_phone_number";
    private static final String KEY_LOC_PASS = "loc_pass";
    private static final String KEY_LOC_DEVICE_MODEL = "loc_device_model";
    /**
     * The constant name says SIM type, but the SQL column is loc_sim_model; it holds the int from
     * getSimType.
     */
    private static final String KEY_LOC_SIM_TYPE = "loc_sim_model";
    private static final String KEY_LOC_REPORT = "loc_report";
    private static final String KEY_LOC_PORT_COUNT = "loc_port_count";
    private static final String KEY_LOC_ZONE_COUNT = "loc_zone_count";


    /**
     * Per-location port number from the Port model, separate from KEY_ID; updatePort finds a row
     * by this value together with the location id.
     */
    private static final String KEY_PORT_ID = "port_id";
    private static final String KEY_PORT_LOCATION_ID = "port_location_id";
    private static final String KEY_PORT_NAME = "port_name";
    private static final String KEY_PORT_SELECTED = "port_selected";
    private static final String KEY_PORT_STATUS = "port_status";


    /**
     * Per-location zone number; updateZone pairs it with the location id to pick a row.
     */
    private static final String KEY_ZONE_ID = "zone_id";
    private static final String KEY_ZONE_LOCATION_ID = "zone_location_id";
    private static final String KEY_ZONE_NAME = "zone_name";

    private static final String KEY_REMOTES_ID = "remotes_id";
    private static final String KEY_REMOTES_LOCATION_ID = "remotes_location_id";
    /**
     * Stores the remote's selected flag; getRemotes reads it back as selected only when the stored
     * value is exactly 1.
     */
    private static final String KEY_REMOTES_ACTIVE = "remotes_active";
    private static final String KEY_REMOTES_NAME = "remotes_name";

    private static final String KEY_MEMORY_CALL_ID = "memory_id";
    private static final String KEY_MEMORY_CALL_LOCATION_ID = "memory_location_id";
    /**
     * Despite the column name memory_name, this column holds the phone string from
     * Memory.getPhone.
     */
    private static final String KEY_MEMORY_CALL_PHONE = "memory_name";

    private static final String KEY_MEMORY_SMS_ID = "memory_sms_id";
    private static final String KEY_MEMORY_SMS_LOCATION_ID = "memory_sms_location_id";
    /**
     * Holds the SMS entry's phone string, matching how the call table uses its own phone column.
     */
    private static final String KEY_MEMORY_SMS_PHONE = "memory_sms_name";


    /**
     * Same SQL name as KEY_MEMORY_SMS_LOCATION_ID; the two live in different tables, so
     * removeLocation's per-table deletes still each hit the right column.
     */
    private static final String KEY_INSTALLER_LOCATION_ID = "memory_sms_location_id";
    private static final String KEY_INSTALLER_NAME = "installer_name";

    private static final String KEY_MEMORY_ACCESS_ID = "memory_access_id";
    private static final String KEY_MEMORY_ACCESS_LOCATION_ID = "memory_access_location_id";
    /**
     * Control and report flags are stored as integers and read back as true only when equal to 1.
     */
    private static final String KEY_MEMORY_ACCESS_CONTROL = "memory_control_id";
    private static final String KEY_MEMORY_ACCESS_REPORT = "memory_report_id";

    private static final String KEY_TIMER_SETTING_ID = "time_setting_id";
    private static final String KEY_TIMER_SETTING_LOCATION_ID ="time_setting_location_id";
    private static final String KEY_TIMER_SETTING_ACTION_TYPE = "timer_setting_action";
    private static final String KEY_TIMER_SETTING_ACTION_VALIDATION = "timer_setting_validation";
    /**
     * Time is kept as TEXT and passed through unparsed in both directions.
     */
    private static final String KEY_TIMER_SETTING_TIME = "timer_setting_time";


    /**
     * Same SQL name as KEY_TIMER_SETTING_LOCATION_ID but used in the panel_setting table, where it
     * is the only lookup key for that table.
     */
    private static final String KEY_PANEL_SETTING_LOCATION_ID ="time_setting_location_id";
    private static final String KEY_PANEL_SETTING_ALERT = "panel_setting_alert";
    private static final String KEY_PANEL_SETTING_SINGLE_ALERT = "panel_setting_single_alert";
    /**
     * Duration is stored as TEXT, while the two alert columns are INTEGER.
     */
    private static final String KEY_PANEL_SETTING_ALERT_DURATION = "panel_setting_duration";




    /**
     * The factory is null, so SQLite's default cursor is used. The database file is opened lazily
     * by the first getWritableDatabase call, which may trigger onCreate or onUpgrade.
     */
    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file does not yet exist, or after onUpgrade has dropped
     * everything. The column order written here sets the cursor index each getter reads, so new
     * columns must go at the end of a table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns 0 to 8 in this order match getAllLocations and getLocation, which read loc_id at
        // index 0 and zone count at index 8.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_NAME_LOCATION + "("
                + KEY_LOC_ID + " INTEGER PRIMARY KEY," + KEY_LOC_NAME + " TEXT,"
                + KEY_LOC_PHONE_NUMBER + " TEXT," + KEY_LOC_PASS + " TEXT,"
                + KEY_LOC_DEVICE_MODEL + " TEXT," + KEY_LOC_SIM_TYPE + " INTEGER,"
                + KEY_LOC_REPORT + " INTEGER," + KEY_LOC_PORT_COUNT + " INTEGER,"
                + KEY_LOC_ZONE_COUNT + " INTEGER" +")";

        // Cursor indexes are 0 KEY_ID, 1 port_id, 2 location, 3 name, 4 selected, 5 status;
        // getPorts reads 1 to 5.
        String CREATE_PORT_TABLE = "CREATE TABLE " + TABLE_NAME_PORTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PORT_ID + " INTEGER,"
                + KEY_PORT_LOCATION_ID + " INTEGER,"
                + KEY_PORT_NAME + " TEXT," + KEY_PORT_SELECTED + " INTEGER,"
                + KEY_PORT_STATUS + " INTEGER" +")";

        // Zones have no stored selected flag; getZones marks every loaded zone selected.
        String CREATE_ZONE_TABLE = "CREATE TABLE " + TABLE_NAME_ZONES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ZONE_ID + " INTEGER,"
                + KEY_ZONE_LOCATION_ID + " INTEGER,"
                + KEY_ZONE_NAME + " TEXT" + ")";

        // Index 3 is the active flag and index 4 the name, which is the order getRemotes reads
        // them in.
        String CREATE_REMOTES_TABLE = "CREATE TABLE " + TABLE_NAME_REMOTES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_REMOTES_ID + " INTEGER,"
                + KEY_REMOTES_LOCATION_ID + " INTEGER,"
                + KEY_REMOTES_ACTIVE + " INTEGER,"
                + KEY_REMOTES_NAME + " TEXT" +")";

        String CREATE_MEMORY_CALL = "CREATE TABLE " + TABLE_NAME_MEMORY_CALL + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_CALL_ID + " INTEGER,"
                + KEY_MEMORY_CALL_LOCATION_ID + " INTEGER,"
                + KEY_MEMORY_CALL_PHONE + " TEXT" + ")";

        String CREATE_MEMORY_SMS = "CREATE TABLE " + TABLE_NAME_MEMORY_SMS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_SMS_ID + " INTEGER,"
                + KEY_MEMORY_SMS_LOCATION_ID + " INTEGER,"
                + KEY_MEMORY_SMS_PHONE + " TEXT" +")";

        String CREATE_MEMORY_ACCESS = "CREATE TABLE " + TABLE_NAME_MEMORY_ACCESS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_ACCESS_ID + " INTEGER,"
                + KEY_MEMORY_ACCESS_LOCATION_ID + " INTEGER,"
                + KEY_MEMORY_ACCESS_CONTROL+ " INTEGER,"
                + KEY_MEMORY_ACCESS_REPORT+ " INTEGER" +")";

        // Only three columns: index 1 is the location id and index 2 the name; there is no per-row
        // installer number, so one location's rows are matched by location alone.
        String CREATE_INSTALLER_NAME_TABLE = "CREATE TABLE " + TABLE_NAME_INSTALLER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_INSTALLER_LOCATION_ID + " INTEGER,"
                + KEY_INSTALLER_NAME + " TEXT" +")";

        String CREATE_TIME_SETTING_TABLE = "CREATE TABLE " + TABLE_NAME_TIME_SETTING + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TIMER_SETTING_ID + " INTEGER,"
                + KEY_TIMER_SETTING_LOCATION_ID + " INTEGER,"
                + KEY_TIMER_SETTING_ACTION_TYPE+ " INTEGER,"
                + KEY_TIMER_SETTING_ACTION_VALIDATION + " INTEGER,"
                + KEY_TIMER_SETTING_TIME +  " TEXT"+")";

        // Index 1 location, 2 alert, 3 single alert, 4 duration; getPanelSetting reads them in
        // that order.
        String CREATE_PANEL_SETTING_TABLE = "CREATE TABLE " + TABLE_NAME_PANEL_SETTING + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PANEL_SETTING_LOCATION_ID + " INTEGER,"
                + KEY_PANEL_SETTING_ALERT + " INTEGER,"
                + KEY_PANEL_SETTING_SINGLE_ALERT + " INTEGER,"
                + KEY_PANEL_SETTING_ALERT_DURATION + " TEXT" + ")";




        // Creation order does not matter because no table declares a foreign key; the link to a
        // location exists only through the stored location id values.
        db.execSQL(CREATE_LOCATION_TABLE);
        db.execSQL(CREATE_PORT_TABLE);
        db.execSQL(CREATE_ZONE_TABLE);
        db.execSQL(CREATE_REMOTES_TABLE);
        db.execSQL(CREATE_MEMORY_CALL);
        db.execSQL(CREATE_MEMORY_SMS);
        db.execSQL(CREATE_INSTALLER_NAME_TABLE);
        db.execSQL(CREATE_MEMORY_ACCESS);
        db.execSQL(CREATE_TIME_SETTING_TABLE);
        db.execSQL(CREATE_PANEL_SETTING_TABLE);



    }

    /**
     * Ignores both version numbers and rebuilds the schema from scratch, so an upgrade from any
     * older version gives ten empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the drop succeed even when an older schema lacked one of these tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PORTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ZONES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_REMOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_CALL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_SMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_INSTALLER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_ACCESS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TIME_SETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PANEL_SETTING);


        // Recreates the tables inside the same upgrade transaction that SQLiteOpenHelper opened.
        onCreate(db);
    }

    /**
     * Inserts a location without its id, so SQLite assigns loc_id, and returns that id for linking
     * child rows. For example, if the table's largest loc_id is 4, the new row usually gets 5, and
     * callers then pass 5 as the location id to addPort, addZone and the other add methods.
     */
    public int addLocation(Location loc) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_LOC_NAME, loc.getName());
        values.put(KEY_LOC_PHONE_NUMBER, loc.getPhoneNumber());
        values.put(KEY_LOC_PASS, loc.getPass());
        values.put(KEY_LOC_DEVICE_MODEL, loc.getDeviceModel());
        values.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        values.put(KEY_LOC_REPORT, loc.getReport());
        values.put(KEY_LOC_PORT_COUNT, loc.getPortCount());
        values.put(KEY_LOC_ZONE_COUNT, loc.getZoneCount());


        // SQLiteDatabase.insert returns the new rowid, or -1 if the insert failed; the cast keeps
        // -1 as -1, so callers can test for it.
        long id = db.insert(TABLE_NAME_LOCATION, null, values);

        // Closing here means the next method call reopens the database through
        // getWritableDatabase.
        db.close();

        return (int)id;
    }

    /**
     * Adds one port row with no duplicate check; calling it twice with the same port and location
     * ids stores two rows, and getPorts will return both.
     */
    public void addPort(Port port) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_PORT_ID, port.getId());
        values.put(KEY_PORT_LOCATION_ID, port.getLocationID());
        values.put(KEY_PORT_NAME, port.getName());
        // The selected flag is written as a boolean value, which SQLite stores as 1 or 0; getPorts
        // turns it back into a boolean by comparing with 1.
        values.put(KEY_PORT_SELECTED, port.isSelected());
        values.put(KEY_PORT_STATUS, port.getStatus());

        // Verbose log of the location id and port name for each insert.
        Log.v("addPort", port.getLocationID()+" " + port.getName());


        // Inserting Row
        db.insert(TABLE_NAME_PORTS, null, values);

        db.close(); // Closing database connection

    }

    /**
     * Stores only id, location and name; any selected state on the Zone object is not saved.
     */
    public void addZone(Zone zone){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_ZONE_ID, zone.getId());
        values.put(KEY_ZONE_LOCATION_ID, zone.getLocationID());
        values.put(KEY_ZONE_NAME, zone.getName());

        // Inserting Row
        db.insert(TABLE_NAME_ZONES, null, values);

        db.close(); // Closing database connection
    }

    /**
     * Like addPort, this appends a row without checking for an existing remote with the same id at
     * this location.
     */
    public void addRemotes(Remote remote){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_REMOTES_ID, remote.getId());
        values.put(KEY_REMOTES_LOCATION_ID, remote.getLocationID());
        values.put(KEY_REMOTES_ACTIVE, remote.isSelected());
        values.put(KEY_REMOTES_NAME, remote.getName());

        Log.v("addRemotes",""+remote.isSelected());

        // Inserting Row
        db.insert(TABLE_NAME_REMOTES, null, values);

        db.close(); // Closing database connection
    }

    /**
     * Writes one call-list entry; the entry's id and location id together identify it for
     * updateMemoryCall.
     */
    public void addMemoryCall(Memory mem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MEMORY_CALL_ID, mem.getId());
        values.put(KEY_MEMORY_CALL_LOCATION_ID, mem.getLocationID());
        values.put(KEY_MEMORY_CALL_PHONE, mem.getPhone());

        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_CALL, null, values);

        db.close(); // Closing database connection

    }

    /**
     * Same shape as addMemoryCall but writes to the SMS table and its columns.
     */
    public void addMemorySMS(Memory mem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MEMORY_SMS_ID, mem.getId());
        values.put(KEY_MEMORY_SMS_LOCATION_ID, mem.getLocationID());
        values.put(KEY_MEMORY_SMS_PHONE, mem.getPhone());

        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_SMS, null, values);

        db.close(); // Closing database connection

    }


    /**
     * Both flags are written as booleans and later read back as true only for a stored 1.
     */
    public void addMemoryAccess(MemoryAccess mem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MEMORY_ACCESS_ID, mem.getId());
        values.put(KEY_MEMORY_ACCESS_LOCATION_ID, mem.getLocationID());
        values.put(KEY_MEMORY_ACCESS_CONTROL, mem.isControl());
        values.put(KEY_MEMORY_ACCESS_REPORT, mem.isReport());

        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_ACCESS, null, values);

        db.close(); // Closing database connection

    }

    /**
     * A second call for the same location adds another row; getInstaller returns only the first
     * row the query yields, while updateInstaller renames every row for that location.
     */
    public void addInstallerName(Installer insta){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_INSTALLER_LOCATION_ID, insta.getLocationID());
        values.put(KEY_INSTALLER_NAME, insta.getName());

        // Inserting Row
        db.insert(TABLE_NAME_INSTALLER, null, values);

        db.close(); // Closing database connection
    }

    /**
     * The time string is stored as given; updateTimerSetting and removeTimerSetting find this row
     * again by its location id and timer id.
     */
    public void addTimeSetting(TimeSetting tSetting){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIMER_SETTING_ID, tSetting.getId());
        values.put(KEY_TIMER_SETTING_LOCATION_ID, tSetting.getLocationID());
        values.put(KEY_TIMER_SETTING_ACTION_TYPE, tSetting.getActionType());
        values.put(KEY_TIMER_SETTING_ACTION_VALIDATION, tSetting.getValidation());
        values.put(KEY_TIMER_SETTING_TIME, tSetting.getTime());

        // Inserting Row
        db.insert(TABLE_NAME_TIME_SETTING, null, values);

        db.close(); // Closing database connection

    }

    /**
     * Inserts without checking for an existing row; getPanelSetting returns only the first match
     * and updatePanelSetting changes every row for the location.
     */
    public void addPanelSetting(PanelSetting pSetting){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PANEL_SETTING_LOCATION_ID, pSetting.getLocationID());
        values.put(KEY_PANEL_SETTING_ALERT, pSetting.isAlert());
        values.put(KEY_PANEL_SETTING_SINGLE_ALERT, pSetting.isSingleAlert());
        values.put(KEY_PANEL_SETTING_ALERT_DURATION, pSetting.getDuration());

        // Inserting Row
        db.insert(TABLE_NAME_PANEL_SETTING, null, values);

        db.close(); // Closing database connection

    }


    /**
     * Returns all locations, highest loc_id first, and an empty list when the table has no rows.
     */
    public ArrayList<Location> getAllLocations() {
        ArrayList<Location> dataList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME_LOCATION +" order by " +KEY_LOC_ID+ " desc";

        // The writable handle is used even for reads; it is closed at the end of the method along
        // with the cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, which skips the loop; the do-while form
        // then visits the first row before calling moveToNext.
        if (cursor.moveToFirst()) {
            do {
                Location loc = new Location();
                loc.setId(cursor.getInt(0));
                loc.setName(cursor.getString(1));
                loc.setPhoneNumber(cursor.getString(2));
                loc.setPass(cursor.getString(3));
                loc.setDeviceModel(cursor.getString(4));
                loc.setSimType(cursor.getInt(5));
                loc.setReport(cursor.getInt(6));
                loc.setPortCount(cursor.getInt(7));
                loc.setZoneCount(cursor.getInt(8));

                // Adding to the list
                dataList.add(loc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Returns the location with this id, or null when no row matches; callers must check for null
     * before use.
     */
    public Location getLocation(int id) {
        Location loc= null;

        // The int is concatenated straight into the SQL, which works because an int can only
        // produce digits and a leading minus sign.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_LOCATION +" WHERE "+ KEY_LOC_ID +"=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // loc_id is the primary key, so at most one row can match and no loop is needed.
        if (cursor.moveToFirst()) {

                loc = new Location();
                loc.setId(cursor.getInt(0));
                loc.setName(cursor.getString(1));
                loc.setPhoneNumber(cursor.getString(2));
                loc.setPass(cursor.getString(3));
                loc.setDeviceModel(cursor.getString(4));
                loc.setSimType(cursor.getInt(5));
                loc.setReport(cursor.getInt(6));
                loc.setPortCount(cursor.getInt(7));
                loc.setZoneCount(cursor.getInt(8));


        }

        cursor.close();
        db.close();

        return loc;
    }

    /**
     * Returns every port stored for the location, in whatever order SQLite yields, or an empty
     * list if none exist.
     */
    public ArrayList<Port> getPorts(int locationID){

        ArrayList<Port> dataList = new ArrayList<>();
        // The id is quoted as text, but because the column has INTEGER affinity SQLite converts
        // '3' to 3 before comparing, so rows stored with 3 match.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_PORTS + " WHERE "
                + KEY_PORT_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Port port = new Port();
                // Reading starts at index 1 because index 0 is the surrogate KEY_ID, which the
                // Port model does not keep.
                port.setId(cursor.getInt(1));
                port.setLocationID(cursor.getInt(2));
                port.setName(cursor.getString(3));
                // Any stored value other than 1, including 0 or NULL, becomes false.
                port.setSelected(cursor.getInt(4)==1);
                port.setStatus(cursor.getInt(5));

                // Adding to the list
                dataList.add(port);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;

    }

    /**
     * Same lookup as getPorts, but on the zone table; zones have no stored selected column.
     */
    public ArrayList<Zone> getZones(int locationID){
        ArrayList<Zone> dataList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME_ZONES + " WHERE "
                + KEY_ZONE_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Zone zone = new Zone();
                zone.setId(cursor.getInt(1));
                zone.setLocationID(cursor.getInt(2));
                zone.setName(cursor.getString(3));
                // Every loaded zone is marked selected regardless of what the caller set before
                // saving.
                zone.setSelected(true);

                // Adding to the list
                dataList.add(zone);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;

    }

    /**
     * Returns the location's remotes with their active flag and name, or an empty list.
     */
    public ArrayList<Remote> getRemotes(int locationID){
        ArrayList<Remote> dataList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_REMOTES + " WHERE "
                + KEY_REMOTES_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Remote remote = new Remote();
                remote.setId(cursor.getInt(1));
                remote.setLocationID(cursor.getInt(2));
                remote.setSelected(cursor.getInt(3)==1);

                // Logs each remote's selected flag as it is read, mirroring the log in addRemotes.
                Log.v("getRemotes",""+remote.isSelected());
                remote.setName(cursor.getString(4));

                // Adding to the list
                dataList.add(remote);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Returns only the first installer row for the location, or null if there is none.
     */
    public Installer getInstaller(int locationID){
        Installer insta = null;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_INSTALLER + " WHERE "
                + KEY_INSTALLER_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
                insta = new Installer();
                // Index 1 is the location id and index 2 the name, because the installer table has
                // no per-row number column between them.
                insta.setLocationID(cursor.getInt(1));
                insta.setName(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return insta;
    }

    /**
     * Loads the call list for a location; each entry comes back marked selected, since no selected
     * state is stored.
     */
    public ArrayList<Memory> getMemoryCall(int locationID){
        ArrayList<Memory> dataList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_CALL + " WHERE "
                + KEY_MEMORY_CALL_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Memory mem = new Memory();
                mem.setId(cursor.getInt(1));
                mem.setLocationID(cursor.getInt(2));
                mem.setPhone(cursor.getString(3));
                mem.setSelected(true);

                // Adding to the list
                dataList.add(mem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Mirror of getMemoryCall against the SMS table, with the same index layout and the same
     * forced selected flag.
     */
    public ArrayList<Memory> getMemorySMS(int locationID){
        ArrayList<Memory> dataList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_SMS + " WHERE "
                + KEY_MEMORY_SMS_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Memory mem = new Memory();
                mem.setId(cursor.getInt(1));
                mem.setLocationID(cursor.getInt(2));
                mem.setPhone(cursor.getString(3));
                mem.setSelected(true);

                // Adding to the list
                dataList.add(mem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Returns the location's access entries, converting both stored flags with an equality test
     * against 1.
     */
    public ArrayList<MemoryAccess> getMemoryAccess(int locationID){
        ArrayList<MemoryAccess> dataList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_ACCESS + " WHERE "
                + KEY_MEMORY_ACCESS_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MemoryAccess memAccess = new MemoryAccess();
                memAccess.setId(cursor.getInt(1));
                memAccess.setLocationID(cursor.getInt(2));
                memAccess.setControl(cursor.getInt(3)==1);
                memAccess.setReport(cursor.getInt(4)==1);

                // Adding to the list
                dataList.add(memAccess);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Returns the location's timers with their time text unchanged; an empty list means none are
     * stored.
     */
    public ArrayList<TimeSetting> getTimerSetting(int locationID) {
        ArrayList<TimeSetting> dataList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME_TIME_SETTING + " WHERE "
                + KEY_TIMER_SETTING_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TimeSetting tSetting = new TimeSetting();
                tSetting.setId(cursor.getInt(1));
                tSetting.setLocationID(cursor.getInt(2));
                tSetting.setActionType(cursor.getInt(3));
                tSetting.setValidation(cursor.getInt(4));
                tSetting.setTime(cursor.getString(5));

                // Adding to the list
                dataList.add(tSetting);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return data list
        return dataList;
    }

    /**
     * Returns the first panel-setting row for the location, or null if none has been added yet.
     */
    public PanelSetting getPanelSetting(int locationID){
        PanelSetting pSetting = null;
        String selectQuery = "SELECT * FROM " + TABLE_NAME_PANEL_SETTING + " WHERE "
                + KEY_PANEL_SETTING_LOCATION_ID + " = '" + locationID+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            pSetting = new PanelSetting();
            pSetting.setLocationID(cursor.getInt(1));
            pSetting.setAlert(cursor.getInt(2)==1);
            // The single-alert column is read as a string here, while the setter receives whatever
            // text form SQLite gives for the stored value.
            pSetting.setSingleAlert(cursor.getString(3));
            pSetting.setDuration(cursor.getString(4));

        }

        cursor.close();
        db.close();

        return pSetting;
    }

    /**
     * Overwrites every column except loc_id on the row whose id matches loc.getId(); no row
     * changes if the id is not found.
     */
    public void updateLocation(Location loc){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_NAME, loc.getName());
        cv.put(KEY_LOC_PHONE_NUMBER, loc.getPhoneNumber());
        cv.put(KEY_LOC_PASS, loc.getPass());
        cv.put(KEY_LOC_DEVICE_MODEL, loc.getDeviceModel());
        cv.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        cv.put(KEY_LOC_REPORT, loc.getReport());
        cv.put(KEY_LOC_PORT_COUNT, loc.getPortCount());
        cv.put(KEY_LOC_ZONE_COUNT, loc.getZoneCount());

        // SQLite's affinity rules let the quoted id match the integer key, as in the getters.
        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);

        db.close();

    }

    /**
     * Changes only the SIM and report columns and leaves the name, phone, password, model and
     * counts as stored.
     */
    public void updateExtraLocation(Location loc){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        cv.put(KEY_LOC_REPORT, loc.getReport());

        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);

        db.close();

    }

    /**
     * Updates just the password column for the given location id.
     */
    public void updateLocationPass(Location loc){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_PASS, loc.getPass());

        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);

        db.close();

    }

    /**
     * Finds the row by the pair of location id and port id, so the same port number at another
     * location is left untouched. Location and port id themselves are never changed by this
     * method.
     */
    public void updatePort(Port port){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_PORT_NAME, port.getName());
        cv.put(KEY_PORT_SELECTED, port.isSelected());
        cv.put(KEY_PORT_STATUS, port.getStatus());

        db.update(TABLE_NAME_PORTS, cv, KEY_PORT_LOCATION_ID + "='" + port.getLocationID() + "' and "+
                KEY_PORT_ID + "='" + port.getId() + "'", null);

        db.close();

    }

    /**
     * Only the zone name can be changed; location and zone id act as the lookup key.
     */
    public void updateZone(Zone zone){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_ZONE_NAME, zone.getName());

        db.update(TABLE_NAME_ZONES, cv, KEY_ZONE_LOCATION_ID + "='" + zone.getLocationID() + "' and "+
                KEY_ZONE_ID + "='" + zone.getId() + "'", null);

        db.close();

    }

    /**
     * Renames every installer row for the location, since that table has no other key to narrow
     * the match.
     */
    public void updateInstaller(Installer insta){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_INSTALLER_NAME, insta.getName());

        db.update(TABLE_NAME_INSTALLER, cv, KEY_INSTALLER_LOCATION_ID + "='" + insta.getLocationID() + "'", null);

        db.close();

    }

    /**
     * Changes only the name, so a remote's active flag is kept; updateRemoteActivation changes the
     * flag without touching the name.
     */
    public void updateRemoteName(Remote remote){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_REMOTES_NAME, remote.getName());

        db.update(TABLE_NAME_REMOTES, cv, KEY_REMOTES_LOCATION_ID + "='" + remote.getLocationID() + "' and "+
                KEY_REMOTES_ID + "='" + remote.getId() + "'", null);

        db.close();

    }

    /**
     * Writes the boolean flag that getRemotes later reads back as selected when the value is 1.
     */
    public void updateRemoteActivation(Remote remote){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_REMOTES_ACTIVE, remote.isSelected());

        db.update(TABLE_NAME_REMOTES, cv, KEY_REMOTES_LOCATION_ID + "='" + remote.getLocationID() + "' and "+
                KEY_REMOTES_ID + "='" + remote.getId() + "'", null);

        db.close();

    }

    /**
     * Replaces the phone string of the call entry matched by location id and entry id.
     */
    public void updateMemoryCall(Memory mem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_CALL_PHONE, mem.getPhone());

        db.update(TABLE_NAME_MEMORY_CALL, cv, KEY_MEMORY_CALL_LOCATION_ID + "='" + mem.getLocationID() + "' and "+
                KEY_MEMORY_CALL_ID + "='" + mem.getId() + "'", null);

        db.close();
    }

    /**
     * Same as updateMemoryCall but against the SMS table and its columns.
     */
    public void updateMemorySMS(Memory mem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_SMS_PHONE, mem.getPhone());

        db.update(TABLE_NAME_MEMORY_SMS, cv, KEY_MEMORY_SMS_LOCATION_ID + "='" + mem.getLocationID() + "' and "+
                KEY_MEMORY_SMS_ID + "='" + mem.getId() + "'", null);

        db.close();
    }

    /**
     * Writes both flags together, so the caller must pass the current value of the one that is not
     * being changed.
     */
    public void updateMemoryAccess(MemoryAccess memAccess){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_ACCESS_CONTROL, memAccess.isControl());
        cv.put(KEY_MEMORY_ACCESS_REPORT, memAccess.isReport());

        db.update(TABLE_NAME_MEMORY_ACCESS, cv, KEY_MEMORY_ACCESS_LOCATION_ID + "='" + memAccess.getLocationID() + "' and "+
                KEY_MEMORY_ACCESS_ID + "='" + memAccess.getId() + "'", null);

        db.close();

    }

    /**
     * Replaces action type, validation and time for the timer matched by location and timer id.
     */
    public void updateTimerSetting(TimeSetting tSetting){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_TIMER_SETTING_ACTION_TYPE, tSetting.getActionType());
        cv.put(KEY_TIMER_SETTING_ACTION_VALIDATION, tSetting.getValidation());
        cv.put(KEY_TIMER_SETTING_TIME, tSetting.getTime());

        db.update(TABLE_NAME_TIME_SETTING, cv, KEY_TIMER_SETTING_LOCATION_ID + "='" + tSetting.getLocationID() + "' and "+
                KEY_TIMER_SETTING_ID + "='" + tSetting.getId() + "'", null);

        db.close();

    }

    /**
     * Matches on location id only, so every panel-setting row for that location receives the same
     * values.
     */
    public void updatePanelSetting(PanelSetting pSetting){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PANEL_SETTING_ALERT, pSetting.isAlert());
        cv.put(KEY_PANEL_SETTING_SINGLE_ALERT, pSetting.isSingleAlert());
        cv.put(KEY_PANEL_SETTING_ALERT_DURATION, pSetting.getDuration());

        db.update(TABLE_NAME_PANEL_SETTING, cv, KEY_PANEL_SETTING_LOCATION_ID + "='" + pSetting.getLocationID() +"'", null);

        db.close();
    }

    /**
     * Deletes the location row and then every row in the nine other tables whose location column
     * equals locID; tables with no matching rows are unaffected.
     */
    public void removeLocation(int locID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Bound ? arguments are used here; the value is passed as text and SQLite converts it to
        // match the INTEGER column.
        db.delete(TABLE_NAME_LOCATION, KEY_LOC_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_PORTS, KEY_PORT_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_ZONES, KEY_ZONE_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_REMOTES, KEY_REMOTES_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_MEMORY_CALL, KEY_MEMORY_CALL_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_MEMORY_SMS, KEY_MEMORY_SMS_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_INSTALLER, KEY_INSTALLER_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_MEMORY_ACCESS, KEY_MEMORY_ACCESS_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_TIME_SETTING, KEY_TIMER_SETTING_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.delete(TABLE_NAME_PANEL_SETTING, KEY_PANEL_SETTING_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });

        db.close();
    }

    /**
     * Deletes only the timer matched by both location id and timer id, leaving other timers at the
     * same location in place.
     */
    public void removeTimerSetting(TimeSetting tSetting) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME_TIME_SETTING, KEY_TIMER_SETTING_LOCATION_ID +" = ? and "
                + KEY_TIMER_SETTING_ID + " = ?", new String[] {
                String.valueOf(tSetting.getLocationID()), String.valueOf(tSetting.getId())
        });

        db.close();
    }

    /**
     * Clears every port for the location without touching the location row itself, for example
     * before the port list is added again through addPort.
     */
    public void removePorts(int locID) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME_PORTS, KEY_PORT_LOCATION_ID + " = ?", new String[] {
                String.valueOf(locID)
        });
        db.close();
    }

    /**
     * Empties all ten tables but keeps their schema. The connection is left open afterwards,
     * unlike the other methods.
     */
    public void removeAllTables() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + TABLE_NAME_LOCATION);
        db.execSQL("delete from " + TABLE_NAME_PORTS);
        db.execSQL("delete from " + TABLE_NAME_ZONES);
        db.execSQL("delete from " + TABLE_NAME_REMOTES);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_CALL);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_SMS);
        db.execSQL("delete from " + TABLE_NAME_INSTALLER);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_ACCESS);
        db.execSQL("delete from " + TABLE_NAME_TIME_SETTING);
        db.execSQL("delete from " + TABLE_NAME_PANEL_SETTING);
    }

    /**
     * Gets the helper's database and closes it if it is open; a later method call opens it again.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

}
