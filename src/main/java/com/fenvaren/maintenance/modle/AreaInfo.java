package com.fenvaren.maintenance.modle;

/**
 * An area, community or building level (BindingApi pickers): its grade and the parent id the next
 * level is asked for.
 */
public class AreaInfo {
    private int grade;
    private int parent;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }
}
