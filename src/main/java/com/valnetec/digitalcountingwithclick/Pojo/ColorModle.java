package com.valnetec.digitalcountingwithclick.Pojo;

/**
 * Mutable holder for a color code string and an int selection marker; the code starts null and the
 * marker at zero until the setters run.
 */
public class ColorModle {
    private  String colorcode;
    private int selected;

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getColorcode() {
        return colorcode;
    }

    public int getSelected() {
        return selected;
    }

}
