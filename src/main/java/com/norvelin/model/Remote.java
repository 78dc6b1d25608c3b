package com.norvelin.model;

/**
 * Holds one remote of a location: an id, an optional name and a selection flag. The selection flag
 * is exposed as 1/0. The shorter constructors pass defaults to the four-argument one.
 */
public class Remote {

    private int id;
    private int locationID;
    private String name;
    private boolean selected;

    public Remote() {
    }

    public Remote(int id, int locationID, String name, boolean selected) {
        this.id = id;
        this.locationID = locationID;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Used when only a name is known. The remote starts unselected.
     */
    public Remote(int id, int locationID, String name) {
        this(id, locationID, name, false);
    }

    /**
     * Used when only the selection matters. The name is left null.
     */
    public Remote(int id, int locationID, boolean selected) {
        this(id, locationID, null, selected);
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
     * Returns 1 when selected and 0 otherwise, which ActivityShowPorts-style checks compare
     * against 1.
     */
    public int isSelected() {
        return selected ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
