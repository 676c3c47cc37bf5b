/*
 * Holds one category row. The three-argument constructor fills all fields at once, while the empty
 * constructor leaves id and selected at 0 and the name null until the setters fill them.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

/**
 * One category (tag); selected is 1 for the picked category and 0 otherwise.
 */
public class TagModel {
    private int id;
    private String Tag_name;
    private int selected;

    public TagModel(int id, String tag_name, int selected) {
        this.id = id;
        this.Tag_name = tag_name;
        this.selected = selected;
    }

    public TagModel() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag_name(String tag_name) {
        Tag_name = tag_name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTag_name() {
        return Tag_name;
    }

    public int getSelected() {
        return selected;
    }
}
