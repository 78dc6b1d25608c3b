package com.norvelin.model;

/**
 * Records whether one slot of a location has report and control access. The two flags are stored
 * as booleans but read back as ints.
 */
public class MemoryAccess {

    private int id;
    private int locationID;
    private boolean report;
    private boolean control;

    public MemoryAccess() {
    }

    public MemoryAccess(int id, int locationID, boolean report, boolean control) {
        this.id = id;
        this.locationID = locationID;
        this.report = report;
        this.control = control;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    /**
     * Returns 1 when reports are allowed and 0 otherwise, not a boolean.
     */
    public int isReport() {
        return report ? 1 : 0;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    /**
     * Uses the same 1/0 encoding as isReport.
     */
    public int isControl() {
        return control ? 1 : 0;
    }

    public void setControl(boolean control) {
        this.control = control;
    }
}
