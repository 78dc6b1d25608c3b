package com.norvelin.model;

/**
 * Holds one report row as ShowReportAdapter shows it: a number, date, time and description. There
 * is no constructor with arguments, so each value is filled through setters. Unset strings stay
 * null and the number stays 0.
 */
public class Report {

    private int number;
    private String date;
    private String time;
    private String description;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
