/*
 * Mutable pair of an ActionBtn kind and a long amount, reachable through the public fields or the
 * accessors.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

public class ActionModel {

    public ActionBtn action;
    public long actvalue;

    public ActionBtn getAction() {
        return action;
    }

    public long getActvalue() {
        return actvalue;
    }


    public void setAction(ActionBtn action) {
        this.action = action;
    }

    public void setActvalue(long actvalue) {
        this.actvalue = actvalue;
    }
}
