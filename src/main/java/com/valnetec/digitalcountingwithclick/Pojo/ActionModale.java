/*
 * Mutable holder pairing an int action code with a long value; both are zero until set.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

public class ActionModale {

    int action;
    long actvalue;

    public void setActvalue(long actvalue) { this.actvalue = actvalue; }

    public void setAction(int action) {
        this.action = action;
    }

    public long getActvalue() {
        return actvalue;
    }

    public int getAction() {
        return action;
    }
}
