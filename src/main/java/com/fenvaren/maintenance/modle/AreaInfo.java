package com.fenvaren.maintenance.modle;

/**
 * An area, community or building level (BindingApi pickers): its id and name as the picker shows
 * them, its grade and the parent id the next level is asked for.
 */
public class AreaInfo {
    private int id;
    private String name;
    private int grade;
    private int parent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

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
