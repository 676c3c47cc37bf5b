/*
 * Holder pairing an int C_id with an int postion, set together by the constructor or separately by
 * the setters.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

public class WidgetModel {

    int C_id;
    int postion;

    public WidgetModel(int c_id, int postion) {
        C_id = c_id;
        this.postion = postion;
    }

    public void setC_id(int c_id) {
        C_id = c_id;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getC_id() {
        return C_id;
    }

    public int getPostion() {
        return postion;
    }
}
