package com.norvelin.model;

/**
 * Holds one zone of a location with an id, a name and a selection flag. Unlike Remote and Port,
 * the flag is read back as a plain boolean.
 */
public class Zone {

    private int id;
    private int locationID;
    private String name;
    private boolean selected;

    public Zone() {
    }

    /**
     * The selection flag is not set here and starts as false.
     */
    public Zone(int id, int locationID, String name) {
        this.id = id;
        this.locationID = locationID;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a boolean, so callers cannot compare it against 1 as they do for Remote.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
