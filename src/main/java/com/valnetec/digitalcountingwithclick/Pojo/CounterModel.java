/*
 * Mutable record of one counter: an int id, a name, a BigInteger value, long step sizes, string
 * and int limits, several date strings, a position and an in-memory selection flag. Callers fill
 * it through the 21-argument constructor, through setCounterModel with the same parameter order,
 * or field by field through setters, and read it back through getters. is_selected is the only
 * field that neither bulk initializer assigns, so it starts false and changes only through
 * setIs_selected.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

import java.math.BigInteger;

public class CounterModel {

    private int c_id;
    private String c_name;
    /**
     * BigInteger, so the value has no fixed upper bound, unlike the int and long fields beside it.
     * BigInteger is immutable, so a change means storing a new instance.
     */
    private BigInteger c_value;
    private String c_currentdate;
    private String c_createddate;
    private String c_colorcode;
    private int c_reset;
    /**
     * Step sizes are long. The constructor and setCounterModel take long directly, while the
     * individual setters accept only int.
     */
    private long c_increby;
    private long c_decridby;
    /**
     * The limits are kept as strings, so a numeric comparison has to parse them first; they stay
     * null after the no-argument constructor.
     */
    private String c_maxlimit;
    private String c_minlimit;
    private String c_action;
    private int c_position;
    /**
     * Left out of both bulk initializers, so it starts false and keeps its state when
     * setCounterModel reinitializes the object.
     */
    private boolean is_selected = false;
    private int c_priv_value;
    private String c_priv_date;
    /**
     * c_maxvalu and c_minvalue are int fields separate from the string limits c_maxlimit and
     * c_minlimit; each is set and read on its own.
     */
    private int c_maxvalu;
    private int c_minvalue;
    private int c_resetcounter;
    /**
     * All date fields are plain strings; this class never parses or checks their format.
     */
    private String c_maxdate;
    private String c_mindate;
    private String c_resetdate;

    /**
     * Leaves every reference field null and every number zero, so getC_value returns null until a
     * value is set.
     */
    public CounterModel() {
    }

    /**
     * Copies all 21 arguments into fields. c_minvalue is assigned before c_maxvalu, unlike the
     * parameter order, but each still lands in its own field.
     */
    public CounterModel(int c_id, String c_name, BigInteger c_value, String c_currentdate, String c_createddate, String c_colorcode, int c_reset, long c_increby, long  c_decridby, String c_maxlimit, String c_minlimit, String c_action, int c_position, int c_priv_value, String c_priv_date, int c_maxvalu, int c_minvalue, int c_resetcounter, String c_maxdate, String c_mindate, String c_resetdate) {
        this.c_id = c_id;
        this.c_name = c_name;
        this.c_value = c_value;
        this.c_currentdate = c_currentdate;
        this.c_createddate = c_createddate;
        this.c_colorcode = c_colorcode;
        this.c_reset = c_reset;
        this.c_increby = c_increby;
        this.c_decridby = c_decridby;
        this.c_maxlimit = c_maxlimit;
        this.c_minlimit = c_minlimit;
        this.c_action =c_action;
        this.c_position=c_position;
        this.c_priv_value = c_priv_value;
        this.c_priv_date = c_priv_date;
        this.c_minvalue = c_minvalue;
        this.c_maxvalu = c_maxvalu;
        this.c_resetcounter = c_resetcounter;
        this.c_maxdate = c_maxdate;
        this.c_mindate = c_mindate;
        this.c_resetdate = c_resetdate;
    }


    /**
     * Reinitializes an existing instance with the same 21 values in the same order as the
     * constructor, leaving is_selected as it was.
     */
    public void setCounterModel(int c_id, String c_name, BigInteger c_value, String c_currentdate, String c_createddate, String c_colorcode, int c_reset, long c_increby, long  c_decridby, String c_maxlimit, String c_minlimit, String c_action, int c_position, int c_priv_value, String c_priv_date, int c_maxvalu, int c_minvalue, int c_resetcounter,String c_maxdate, String c_mindate, String c_resetdate) {
        this.c_id = c_id;
        this.c_name = c_name;
        this.c_value = c_value;
        this.c_currentdate = c_currentdate;
        this.c_createddate = c_createddate;
        this.c_colorcode = c_colorcode;
        this.c_reset = c_reset;
        this.c_increby = c_increby;
        this.c_decridby = c_decridby;
        this.c_maxlimit = c_maxlimit;
        this.c_minlimit = c_minlimit;
        this.c_action =c_action;
        this.c_position=c_position;
        this.c_priv_value = c_priv_value;
        this.c_priv_date = c_priv_date;
        this.c_minvalue = c_minvalue;
        this.c_maxvalu = c_maxvalu;
        this.c_resetcounter = c_resetcounter;
        this.c_maxdate = c_maxdate;
        this.c_mindate = c_mindate;
        this.c_resetdate = c_resetdate;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_value(BigInteger c_value) {
        this.c_value = c_value;
    }

    public void setC_currentdate(String c_currentdate) {
        this.c_currentdate = c_currentdate;
    }

    public void setC_createddate(String c_createddate) {
        this.c_createddate = c_createddate;
    }

    public void setC_colorcode(String c_colorcode) {
        this.c_colorcode = c_colorcode;
    }

    public void setC_reset(int c_reset) {
        this.c_reset = c_reset;
    }

    /**
     * Takes an int and widens it to the long field, so a step beyond the int range can only come
     * through the constructor or setCounterModel.
     */
    public void setC_increby(int c_increby) {
        this.c_increby = c_increby;
    }

    /**
     * Same int-to-long widening as setC_increby.
     */
    public void setC_decridby(int c_decridby) {
        this.c_decridby = c_decridby;
    }

    public void setC_maxlimit(String c_maxlimit) {
        this.c_maxlimit = c_maxlimit;
    }

    public void setC_minlimit(String c_minlimit) {
        this.c_minlimit = c_minlimit;
    }

    public void setC_action(String c_action) {
        this.c_action = c_action;
    }

    public void setC_position(int c_position) {
        this.c_position = c_position;
    }

    public void setC_priv_value (int c_priv_value) {
        this.c_priv_value = c_priv_value;
    }

    public void setC_priv_date(String c_priv_date) {
        this.c_priv_date = c_priv_date;
    }

    public void setC_maxvalu(int c_maxvalu) {
        this.c_maxvalu = c_maxvalu;
    }

    public void setC_minvalue(int c_minvalue) {
        this.c_minvalue = c_minvalue;
    }

    public void setC_resetcounter(int c_resetcounter) {
        this.c_resetcounter = c_resetcounter;
    }

    public void setC_maxdate(String c_maxdate) {
        this.c_maxdate = c_maxdate;
    }

    public void setC_mindate(String c_mindate) {
        this.c_mindate = c_mindate;
    }

    public void setC_resetdate(String c_resetdate) {
        this.c_resetdate = c_resetdate;
    }

    /**
     * The only way to change the selection flag.
     */
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public int getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    /**
     * Returns the stored BigInteger itself; it is immutable, so callers cannot change the counter
     * through it.
     */
    public BigInteger getC_value() {
        return c_value;
    }

    public String getC_currentdate() {
        return c_currentdate;
    }

    public String getC_createddate() {
        return c_createddate;
    }

    public String getC_colorcode() {
        return c_colorcode;
    }

    public int getC_reset() {
        return c_reset;
    }

    public long getC_increby() {
        return c_increby;
    }

    public long getC_decridby() {
        return c_decridby;
    }

    public String getC_maxlimit() {
        return c_maxlimit;
    }

    public String getC_minlimit() {
        return c_minlimit;
    }

    public String getC_action() {
        return c_action;
    }

    public int getC_position() {
        return c_position;
    }

    public int getC_priv_value() {
        return c_priv_value;
    }

    public String getC_priv_date() {
        return c_priv_date;
    }

    public int getC_maxvalu() {
        return c_maxvalu;
    }

    public int getC_minvalue() {
        return c_minvalue;
    }

    public int getC_resetcounter() {
        return c_resetcounter;
    }

    public String getC_maxdate() {
        return c_maxdate;
    }

    public String getC_mindate() {
        return c_mindate;
    }

    public String getC_resetdate() {
        return c_resetdate;
    }

}
