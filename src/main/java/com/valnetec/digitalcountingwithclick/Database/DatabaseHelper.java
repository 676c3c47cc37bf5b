/*
 * Defines the SQLite schema for the counter data: column and table name constants, three CREATE
 * TABLE statements built from them, and an open helper that runs those statements. The constants
 * are public and are the exact names the tables are created with, so queries built elsewhere from
 * them match the schema. SQLiteOpenHelper calls onCreate when counter.DB does not exist yet, and
 * all three tables are created there in one pass.
 */
package com.valnetec.digitalcountingwithclick.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps no state of its own beyond what SQLiteOpenHelper holds; every field is a static constant.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    // Table columns
    public static final String _TID = "_tid";
    public static final String _MID = "_tid";
    public static final String _CID = "_cid";
    public static final String T_NAME = "t_name";
    public static final String RCID = "r_cid";
    public static final String RTID = "r_tid";
    public static final String C_NAME = "c_name";
    public static final String C_VALUE = "c_value";
    public static final String C_CURRENTDATE = "c_currentdate";
    public static final String C_CREATETDATE = "c_createdate";
    public static final String C_COLOR = "c_color";
    public static final String C_RESET =  "c_reset";
    public static final String C_INCRBY = "c_incrby";
    public static final String C_DICRBY = "c_dicreby";
    public static final String C_MINLIMIT = "c_minlimit";
    public static final String C_MAXLIMIT = "c_maxlimite";
    public static final String C_POSTION = "c_position";
    public static final String C_ACTION = "c_action";
    public static final String C_PRIV_VALU = "c_priv_value";
    public static final String C_PRIV_DATE = "c_priv_date";
    public static final String C_MINVALUE = "c_minvalue";
    public static final String C_MINDATE = "c_mindate";
    public static final String C_MAXVALUE = "c_maxvalue";
    public static final String C_MAXDATE = "c_maxdate";
    public static final String C_RESETCOUNT = "c_resetcount";
    public static final String C_RESETDATE = "c_resetdate";



    public static final String TABLE_TAGS  = "tags";
    public static final String TABLE_MASTER  = "master";
    public static final String TABLE_NAME_COUNTERS  = "counters";

    /**
     * Passing DB_NAME and DB_VERSION lets the framework open or create counter.DB and choose
     * between onCreate and onUpgrade by comparing DB_VERSION with the version stored in the file.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    static final String DB_NAME = "counter.DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate.
     */
    static final int DB_VERSION = 1;

    // Creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_TAGS + "("
            + _TID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + T_NAME + " TEXT NOT NULL);";


    /**
     * Counter rows. c_value, c_minlimit and c_maxlimit are declared TEXT, while the step sizes,
     * position, previous, min and max values and the reset count are INTEGER. Every date column
     * stores a TEXT string.
     */
    private static final String CREATE_TABLE_NOTES = "create table " + TABLE_NAME_COUNTERS + "("
            + _CID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + C_NAME + " TEXT NOT NULL, "
            + C_VALUE + " TEXT, "
            + C_CURRENTDATE + " TEXT, "
            + C_CREATETDATE + " TEXT, "
            + C_COLOR + " TEXT, "
            + C_RESET + " INTEGER, "
            + C_INCRBY + " INTEGER, "
            + C_DICRBY + " INTEGER, "
            + C_MINLIMIT + " TEXT, "
            + C_MAXLIMIT + " TEXT, "
            + C_POSTION + " INTEGER , "
            + C_ACTION + " TEXT , "
            + C_PRIV_VALU + " INTEGER, "
            + C_PRIV_DATE + " TEXT, "
            + C_MINVALUE + " INTEGER, "
            + C_MINDATE + " TEXT, "
            + C_MAXVALUE + " INTEGER, "
            + C_MAXDATE + " TEXT, "

            + C_RESETCOUNT + " INTEGER, "
            + C_RESETDATE + " TEXT);";


    /**
     * Link table with its own autoincrement key plus two plain INTEGER columns. There are no
     * foreign-key clauses, so SQLite does not check that r_cid and r_tid match existing rows, and
     * nothing here stops the same pair from being stored twice.
     */
    private static final String CREATE_MASTER = "create table " + TABLE_MASTER + "("
            + _MID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RCID + " INTEGER, "
            + RTID + " INTEGER);";
    /**
     * No table references another, so the order of these statements is free. An exception from any
     * execSQL propagates out, and because the helper runs onCreate inside a transaction, none of
     * the tables is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_MASTER);
        db.execSQL(CREATE_TABLE_NOTES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
