package com.renbeno.randomnumberen.dao;

/**
 * One number of the range as the History grid shows it, and whether it is drawn in this round.
 */
public class HistoryItem {
    private String resultNumber;
    private boolean selected;

    public String getResultNumber() {
        return resultNumber;
    }

    public void setResultNumber(String resultNumber) {
        this.resultNumber = resultNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
