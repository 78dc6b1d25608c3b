/*
 * Keeps four app settings (last selected location id, device report text, device password, admin
 * flag) in one private SharedPreferences file. Each setter writes through one shared Editor and
 * calls apply(), so getters see the value at once while the disk write runs in the background.
 * Each getter returns a default when its key was never written.
 */
package com.norvelin.DataManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvelin.Utils.Constants;

public class DataManager {

    Context _context;

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    public static final String PREF_NAME = "master_data";

    public static final String PREF_LAST_LOCATION = "last_location";

    public static final String PREF_DEVICE_REPORT = "device_report";

    public static final String PREF_DEVICE_PASS = "device_pass";

    public static final String PREF_USER_TYPE = "user_type";

    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    public static int PRIVATE_MODE = 0;


    public DataManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor is created per instance and reused by every setter, and each setter calls
        // apply right after its put.
        editor = pref.edit();
    }

    public void setLastLocationSelected(int id) {
        editor.putInt(PREF_LAST_LOCATION, id);
        editor.apply();
    }

    public int getLastLocationSelected() {
        // -1 means no location has been saved yet.
        return pref.getInt(PREF_LAST_LOCATION, -1);
    }

    public void setReport(String report) {
        editor.putString(PREF_DEVICE_REPORT, report);
        editor.apply();
    }

    public String getReport() {
        return pref.getString(PREF_DEVICE_REPORT, "");
    }

    public void setPass(String pass) {
        editor.putString(PREF_DEVICE_PASS, pass);
        editor.apply();
    }

    public String getPass() {
        return pref.getString(PREF_DEVICE_PASS, Constants.DEFAULT_PASS);
    }

    public void setIsAdminUser(boolean users) {
        editor.putBoolean(PREF_USER_TYPE, users);
        editor.apply();
    }

    public boolean isAdminUser() {
        // Returns true when the flag was never stored, so a fresh install reads as admin.
        return pref.getBoolean(PREF_USER_TYPE, true);
    }

}
