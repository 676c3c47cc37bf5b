/*
 * Stores counters, tags and the links between them in SQLite through a DatabaseHelper. It also
 * unbinds deleted counters from two widget lists kept as JSON in shared preferences. Each method
 * either wraps its work in open() and close(), or builds a fresh DatabaseHelper, reads through it
 * and closes it. Both paths overwrite the shared dbHelper and database fields, so closing the
 * helper also invalidates the handle that the database field holds. The "master" table links a
 * counter (r_cid) to a tag (r_tid), and readers follow it by first reading master rows and then
 * querying each counter or tag on its own. update_value, save_data and update_reset write through
 * the database field without opening it, so an earlier call must have left that handle open and
 * writable.
 */
package com.valnetec.digitalcountingwithclick.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.MasterModale;
import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBManager
{

    private Context context;
    /**
     * open() and every reader method replace this, and close() closes only the helper stored last.
     */
    private DatabaseHelper dbHelper;
    /**
     * Shared handle: open() sets it to a writable database and the readers set it to a readable
     * one. Methods that open nothing use whatever it holds at that moment.
     */
    private SQLiteDatabase database;
    Helper helper;
    /**
     * deleteWidget uses this to read and write the widget preference strings as
     * ArrayList<WidgetModel> JSON.
     */
    Gson gson = new Gson();

    public DBManager(Context c)
    {
        this.context = c;
        helper = new Helper();
    }

    /**
     * Builds a new DatabaseHelper on every call and takes a writable database from it. It returns
     * this so a call can be chained, and each write method pairs it with close().
     */
    public DBManager open() throws SQLException
    {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Once the helper is closed, the database field refers to a closed database until open() or a
     * reader method runs again.
     */
    public void close()
    {
        dbHelper.close();
    }

    /**
     * SQLite assigns the _tid and only the name is stored. Duplicate names are not rejected here;
     * check_same_category reports whether a name already exists.
     */
    public void insert_Tag(String tag_name)
    {
        ContentValues cv = new ContentValues();
        cv.put("t_name", tag_name);
        open();
        database.insert("tags", null, cv);
        close();
    }

    /**
     * Removes only the tags row, so master rows that point at this tag id stay in place.
     */
    public void deleteTag(int id)
    {
        open();
        String where = DatabaseHelper._TID + " = " + id;
        database.delete("tags", where, null);
        close();
    }

    public void updateTag(int id, String tag_name)
    {
        ContentValues cv = new ContentValues();
        cv.put("t_name", tag_name);
        open();
        String where = DatabaseHelper._TID + " = " + id;
        database.update("tags", cv, where, null);
        close();
    }

    /**
     * Reads every tag in table order into a TagModel, passing 0 as the third constructor argument.
     * With no tags it returns an empty list.
     */
    public ArrayList<TagModel> getuserdata_Tag()
    {
        ArrayList<TagModel> list = new ArrayList<TagModel>();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("tags", new String[]{"_tid", "t_name"}, null, null, null, null, null);
        int index = cursor.getColumnIndex("_tid");
        int index1 = cursor.getColumnIndex("t_name");
        // moveToFirst on an empty cursor leaves it after the last row, so the body runs zero
        // times.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            int t_id = cursor.getInt(index);
            String t_name = cursor.getString(index1);
            TagModel model = new TagModel(t_id, t_name, 0);
            list.add(model);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * True means the name is free and false means a tag with exactly this name exists. For
     * example, with "Work" stored, check_same_category("Work") returns false.
     */
    public boolean check_same_category(String tag)
    {
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("tags", new String[]{"_tid", "t_name"}, DatabaseHelper.T_NAME + "=?", new String[]{String.valueOf(tag)}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            cursor.close();
            dbHelper.close();
            return false;
        }
        cursor.close();
        dbHelper.close();
        return true;
    }

    /**
     * Stores a new counter row and returns the _cid read back after the insert. The current date
     * also becomes the starting date for the max and min records. The position is the last loaded
     * counter's c_id plus 1.
     */
    public int insert_counter(String name, String currentdate, String createdate, String c_value, int reset, int incrby, int dicreby, String color, int maxvalue, int minvalue, int c_resetcounter, String maxlimit, String minlimit, String click_action)
    {
        // Defultgetuserdata_notes opens and closes its own helper before open() below runs, so the
        // two connections never overlap. For example, if the last loaded counter has c_id 7, the
        // new counter gets position 8; with no counters the position stays 1.
        int i = 1;
        ArrayList<CounterModel> arrayList = Defultgetuserdata_notes();
        if (arrayList.size() > 0)
        {
            int a = arrayList.size();
            CounterModel counterModel = arrayList.get(a - 1);
            i = counterModel.getC_id();
            i++;
        }

        ContentValues values = new ContentValues();
        values.put("c_name", name);
        values.put("c_currentdate", currentdate);
        values.put("c_createdate", createdate);
        values.put("c_color", color);
        values.put("c_value", c_value);
        values.put("c_reset", reset);
        values.put("c_incrby", incrby);
        values.put("c_maxlimite", maxlimit);
        values.put("c_minlimit", minlimit);
        values.put("c_position", i);
        values.put("c_dicreby", dicreby);
        // Both the max and the min value are dated with currentdate, so a new counter's records
        // begin at its creation.
        values.put("c_maxvalue",maxvalue);
        values.put("c_maxdate",currentdate);
        values.put("c_minvalue",minvalue);
        values.put("c_mindate",currentdate);
        values.put("c_resetcount",c_resetcounter);
        values.put("c_action",click_action);
        open();
        database.insert("counters", null, values);

        // The id comes from the last row of an unordered query on counters, not from insert()'s
        // return value. It is the new row only while table order follows insertion.
        Cursor cursor = database.query("counters", new String[]{"_cid"}, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0)
            cursor.moveToLast();
        int id = cursor.getInt(0);
        cursor.close();
        close();
        return id;
    }


    // user is get data then used this function.
    public ArrayList<CounterModel> Defultgetuserdata_notes()
    {
        // Loads every counter row, all 21 columns, into CounterModel objects in table order.
        // insert_counter takes the last element to pick the next position.
        ArrayList<CounterModel> list = new ArrayList<CounterModel>();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("counters", new String[]{"_cid", "c_name", "c_createdate","c_currentdate", "c_value", "c_reset", "c_color", "c_incrby", "c_dicreby", "c_minlimit", "c_maxlimite", "c_action", "c_position","c_priv_value","c_priv_date","c_minvalue","c_mindate","c_maxvalue","c_maxdate","c_resetcount","c_resetdate"}, null, null, null, null, null);
        int index = cursor.getColumnIndex("_cid");
        int index1 = cursor.getColumnIndex("c_name");
        int index2 = cursor.getColumnIndex("c_createdate");
        int index3 = cursor.getColumnIndex("c_currentdate");
        int index4 = cursor.getColumnIndex("c_value");
        int index5 = cursor.getColumnIndex("c_color");
        int index6 = cursor.getColumnIndex("c_reset");
        int index7 = cursor.getColumnIndex("c_incrby");
        int index8 = cursor.getColumnIndex("c_dicreby");
        int index9 = cursor.getColumnIndex("c_minlimit");
        int index10 = cursor.getColumnIndex("c_maxlimite");
        int index11 = cursor.getColumnIndex("c_action");
        int index12 = cursor.getColumnIndex("c_priv_value");
        int index13 = cursor.getColumnIndex("c_priv_date");
        int index14 = cursor.getColumnIndex("c_position");
        int index15 = cursor.getColumnIndex("c_maxvalue");
        int index16 = cursor.getColumnIndex("c_maxdate");
        int index17 = cursor.getColumnIndex("c_minvalue");
        int index18 = cursor.getColumnIndex("c_mindate");
        int index19 = cursor.getColumnIndex("c_resetcount");
        int index20 = cursor.getColumnIndex("c_resetdate");



        if (cursor != null)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                int c_id = cursor.getInt(index);
                String name = cursor.getString(index1);
                String createDate = cursor.getString(index2);
                String current_date = cursor.getString(index3);
                String color = cursor.getString(index5);
                // c_value is stored as text and parsed into a BigInteger, so counts are not bound
                // to int range. A non-numeric or null value throws here and ends the whole load.
                BigInteger value = new BigInteger(cursor.getString(index4));
                int rest = cursor.getInt(index6);
                int inc_by = cursor.getInt(index7);
                int dic_by = cursor.getInt(index8);
                String min_limit = cursor.getString(index9);
                String max_limit = cursor.getString(index10);
                String action = cursor.getString(index11);
                // The previous, max and min values are read as int, unlike c_value, so they hold
                // only int-range numbers.
                int priv_value = cursor.getInt(index12);
                String priv_date = cursor.getString(index13);
                int c_positioon = cursor.getInt(index14);
                int c_maxvalue = cursor.getInt(index15);
                int c_minvalue = cursor.getInt(index17);
                int c_resetcounter = cursor.getInt(index19);
                String c_mindate = cursor.getString(index18);
                String c_maxdate = cursor.getString(index16);
                String c_resddate = cursor.getString(index20);
                CounterModel nm = new CounterModel(c_id, name, value, current_date, createDate, color, rest, inc_by, dic_by, max_limit, min_limit, action, c_positioon,priv_value,priv_date,c_maxvalue,c_minvalue,c_resetcounter,c_maxdate,c_mindate,c_resddate);
                list.add(nm);
            }
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * Follows the same contract as check_same_category, for counter names. It returns true when no
     * counter has this name and false when one does.
     */
    public boolean check_same_Counter(String name)
    {
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("counters", new String[]{"_cid", "c_name", "c_createdate","c_currentdate", "c_value", "c_reset", "c_color", "c_incrby", "c_dicreby", "c_minlimit", "c_maxlimite", "c_action", "c_position","c_priv_value","c_priv_date","c_minvalue","c_mindate","c_maxvalue","c_maxdate","c_resetcount","c_resetdate"},DatabaseHelper.C_NAME + "=?", new String[]{String.valueOf(name)}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            cursor.close();
            dbHelper.close();
            return false;
        }
        cursor.close();
        dbHelper.close();
        return true;
    }

    /**
     * The link is added only when the pair is not already in master and the tag id is not 1, so
     * tag 1 never gets master rows. Check_master must run inside this open()/close() pair because
     * it queries the database field.
     */
    public void insert_Master(int tagid, int cid)
    {
        ContentValues values = new ContentValues();
        values.put("r_cid", cid);
        values.put("r_tid", tagid);
        open();
        if (Check_master(tagid, cid))
        {
            if(tagid!=1)
            {
                database.insert("master", null, values);
            }
        }
        close();
    }

    /**
     * Links the counter to each selected entry whose action is 1; entries with any other action
     * are ignored here.
     */
    public void insert_counter_master(ArrayList<SelecteTagMaodle> list, int Counter_id)
    {
        for (int i = 0; i < list.size(); i++)
        {
            SelecteTagMaodle maodle = list.get(i);
            int action = maodle.getAction();
            if (action == 1)
            {
                insert_Master(maodle.getId(), Counter_id);
            }
        }
    }

    /**
     * Returns true when no master row joins this counter and tag, and false for a duplicate. It
     * queries the database field without opening it, so the caller must already have it open.
     */
    public boolean Check_master(int tag_id, int rcont_id)
    {
        String[] strings = {"_tid", "r_tid", "r_cid"};
        String where = DatabaseHelper.RCID + " = " + rcont_id + " and " + DatabaseHelper.RTID + " = " + tag_id;
        Cursor cursor = database.query("master", strings, where, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


    /**
     * Lists the counters under tag id in master row order, running one getcounter query per link.
     * A link to a missing counter adds an empty CounterModel instead of being skipped.
     */
    public ArrayList<CounterModel> getcounterdata(int id)
    {
        ArrayList<CounterModel> list = new ArrayList<CounterModel>();
        ArrayList<MasterModale> maodle = new ArrayList<MasterModale>();
        maodle = getmasterdata(id);
        for (int i = 0; i < maodle.size(); i++)
        {
            int c_id = maodle.get(i).getC_id();
            CounterModel counterModel = getcounter(c_id);
            list.add(counterModel);
        }
        return list;
    }

    /**
     * Returns the master rows whose r_tid equals id. The link row's own _tid is stored as the
     * first MasterModale field.
     */
    public ArrayList<MasterModale> getmasterdata(int id)
    {
        ArrayList<MasterModale> list = new ArrayList<MasterModale>();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("master", new String[]{"_tid", "r_tid", "r_cid"}, DatabaseHelper.RTID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        int index = cursor.getColumnIndex("_tid");
        int index1 = cursor.getColumnIndex("r_tid");
        int index2 = cursor.getColumnIndex("r_cid");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            int r_id = cursor.getInt(index);
            int t_id = cursor.getInt(index1);
            int c_id = cursor.getInt(index2);
            MasterModale maodle = new MasterModale(r_id, t_id, c_id);
            list.add(maodle);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * Fills one CounterModel from the row whose _cid equals id; when no row matches, the freshly
     * constructed model comes back unchanged. Only the cursor is closed here, so the readable
     * helper stays open in the shared fields, which update_reset depends on.
     */
    public CounterModel getcounter(int id)
    {
        CounterModel counterModel = new CounterModel();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("counters", new String[]{"_cid", "c_name", "c_createdate","c_currentdate", "c_value", "c_reset", "c_color", "c_incrby", "c_dicreby", "c_minlimit", "c_maxlimite", "c_action", "c_position","c_priv_value","c_priv_date","c_minvalue","c_mindate","c_maxvalue","c_maxdate","c_resetcount","c_resetdate"},DatabaseHelper._CID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        int index = cursor.getColumnIndex("_cid");
        int index1 = cursor.getColumnIndex("c_name");
        int index2 = cursor.getColumnIndex("c_createdate");
        int index3 = cursor.getColumnIndex("c_currentdate");
        int index4 = cursor.getColumnIndex("c_value");
        int index5 = cursor.getColumnIndex("c_color");
        int index6 = cursor.getColumnIndex("c_reset");
        int index7 = cursor.getColumnIndex("c_incrby");
        int index8 = cursor.getColumnIndex("c_dicreby");
        int index9 = cursor.getColumnIndex("c_minlimit");
        int index10 = cursor.getColumnIndex("c_maxlimite");
        int index11 = cursor.getColumnIndex("c_action");
        int index12 = cursor.getColumnIndex("c_priv_value");
        int index13 = cursor.getColumnIndex("c_priv_date");
        int index14 = cursor.getColumnIndex("c_position");
        int index15 = cursor.getColumnIndex("c_maxvalue");
        int index16 = cursor.getColumnIndex("c_maxdate");
        int index17 = cursor.getColumnIndex("c_minvalue");
        int index18 = cursor.getColumnIndex("c_mindate");
        int index19 = cursor.getColumnIndex("c_resetcount");
        int index20 = cursor.getColumnIndex("c_resetdate");
        // If more than one row matched, each setCounterModel call would overwrite the last, so the
        // final row would win.
        if (cursor != null && cursor.getCount() > 0)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                int c_id = cursor.getInt(index);
                String name = cursor.getString(index1);
                String createDate = cursor.getString(index2);
                String current_date = cursor.getString(index3);
                String color = cursor.getString(index5);

                BigInteger value = new BigInteger(cursor.getString(index4));

                int rest = cursor.getInt(index6);
                int inc_by = cursor.getInt(index7);
                int dic_by = cursor.getInt(index8);
                String min_limit = cursor.getString(index9);
                String max_limit = cursor.getString(index10);
                String action = cursor.getString(index11);
                int priv_value = cursor.getInt(index12);
                String priv_date = cursor.getString(index13);
                int c_positioon = cursor.getInt(index14);
                int c_maxvalue = cursor.getInt(index15);
                String c_maxdate = cursor.getString(index16);
                int c_minivalue = cursor.getInt(index17);
                String c_mindate = cursor.getString(index18);
                int c_resetcount = cursor.getInt(index19);
                String c_resetdate = cursor.getString(index20);

                counterModel.setCounterModel(c_id, name, value, current_date, createDate, color, rest, inc_by, dic_by, max_limit, min_limit,action,c_positioon,priv_value,priv_date,c_maxvalue,c_minivalue,c_resetcount,c_maxdate,c_mindate,c_resetdate);

            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return counterModel;
    }
    /**
     * Writes each model's c_position to the row keyed by its c_id, all under one open(). Models
     * whose id matches no row change nothing.
     */
    public void updatepostion(ArrayList<CounterModel> list){
        open();
        for (int i = 0; i < list.size() ; i++)
        {
            CounterModel model = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("c_position", model.getC_position());
            String where = DatabaseHelper._CID + " = " + model.getC_id();
            database.update("counters", cv, where, null);
        }
        close();
    }
    /**
     * For each counter id, this removes every master link, the counters row and any widget
     * binding. The deletes filter on counter id alone, so links to every tag go, not only those
     * for t_id.
     */
    public void Delete_selected_allitem(ArrayList<Integer> list, int t_id)
    {
        open();
        for (int i = 0; i < list.size(); i++)
        {
            int c_id = list.get(i);
            String wh = DatabaseHelper.RCID + " = " + c_id;
            database.delete("master", wh, null);

            String where = DatabaseHelper._CID + " = " + c_id;
            database.delete("counters", where, null);

            /**
             * delete Widget
             * */
            deleteWidget(list.get(i));
        }
        close();
    }

    /**
     * delete Widget
     * */
    public void deleteWidget(int id){
        // Sets c_id to 0 on each entry bound to this counter in both the widget_list and
        // widget_dark_list preferences, then saves each list back. The entries stay in the lists
        // and are only unbound.
        ArrayList<WidgetModel> arrayList = new ArrayList<WidgetModel>();
        ArrayList<WidgetModel> widgetDarkModels = new ArrayList<WidgetModel>();
        String string = SharedPreferenceClass.getString(context, "widget_list", "");
        Type type = new TypeToken<ArrayList<WidgetModel>>(){}.getType();
        // When nothing has been saved under the key, the default string gives a null list, which
        // the size checks below skip, so nothing is written.
        arrayList = gson.fromJson(string, type);

        String string1 = SharedPreferenceClass.getString(context, "widget_dark_list", "");
        Type type1 = new TypeToken<ArrayList<WidgetModel>>(){}.getType();
        widgetDarkModels = gson.fromJson(string1, type1);


        // For example, widget_list [{c_id 3}, {c_id 5}] with id 5 is saved as [{c_id 3}, {c_id
        // 0}].
        if (arrayList != null && arrayList.size() > 0)
        {
            for (int i = 0; i < arrayList.size(); i++)
            {
                int c_id = arrayList.get(i).getC_id();
                if (c_id == id)
                {
                    arrayList.get(i).setC_id(0);
                }
            }
            String toJson = gson.toJson(arrayList);
            SharedPreferenceClass.setString(context, "widget_list", toJson);
        }
        if (widgetDarkModels != null && widgetDarkModels.size() > 0)
        {
            for (int i = 0; i < widgetDarkModels.size(); i++)
            {
                int c_id = widgetDarkModels.get(i).getC_id();
                if (c_id == id)
                {
                    widgetDarkModels.get(i).setC_id(0);
                }
            }
            String toJson = gson.toJson(widgetDarkModels);
            SharedPreferenceClass.setString(context, "widget_dark_list", toJson);
        }

    }

    /**
     * Uses the handle that getselectedtag leaves open. With exactly one link, it deletes the
     * counter row and the Counter/TagID link. With no links, only the counter row goes. With two
     * or more links, it deletes just the Counter/TagID link and keeps the counter. For example, a
     * counter linked to tags 2 and 4 and deleted from tag 2 stays listed under tag 4.
     */
    public void delete_Counter(long Counter,long TagID)
    {
        ArrayList<MasterModale> list = getselectedtag((int) Counter);
        if(list.size()==1){

            String where = DatabaseHelper._CID + " = " + Counter;
            database.delete("counters", where, null);

            String wh = DatabaseHelper.RCID + " = "+Counter+" and "+DatabaseHelper.RTID +" = "+TagID;
            database.delete("master", wh, null);
        }
        if(list.size()==0){
            String where = DatabaseHelper._CID + " = " + Counter;
            database.delete("counters", where, null);
        }else{
            String wh = DatabaseHelper.RCID + " = "+Counter+" and "+DatabaseHelper.RTID +" = "+TagID;
            database.delete("master", wh, null);
        }

    }

    /**
     * Deletes the counter row, all its master links and its widget bindings within one
     * open()/close(), whatever number of tags the counter has.
     */
    public void delete_count(long id){
        open();
        String where0 = DatabaseHelper._CID + " = " + id;
        database.delete("counters", where0, null);

        String where1 = DatabaseHelper.RCID + " = " + id;
        database.delete("master", where1, null);

        /**
         * delete Widget
         * */
        deleteWidget((int) id);
        close();
    }

    /**
     * Returns the master rows whose r_cid equals id, that is, the counter's tag links.
     */
    public ArrayList<MasterModale> getselectedtag(int id)
    {
        ArrayList<MasterModale> list = new ArrayList<MasterModale>();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("master", new String[]{"_tid", "r_tid", "r_cid"}, DatabaseHelper.RCID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        int index = cursor.getColumnIndex("_tid");
        int index1 = cursor.getColumnIndex("r_tid");
        int index2 = cursor.getColumnIndex("r_cid");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            int r_id = cursor.getInt(index);
            int t_id = cursor.getInt(index1);
            int c_id = cursor.getInt(index2);
            MasterModale maodle = new MasterModale(r_id, t_id, c_id);
            list.add(maodle);
        }
        cursor.close();
        // The helper stays open: delete_Counter deletes through the database it opened.
        return list;
    }


    /**
     * Overwrites a counter's value and its previous, min and max fields in place, without calling
     * open(). value is stored as text, so it has to be a decimal integer for the BigInteger parse
     * on read. The result is the number of rows updated, 0 when id matches nothing.
     */
    public int update_value(long id, String value,String currentdate,int priv_value,String priv_date,int c_maxvalue,int c_minvalue,String c_maxdate,String c_mindate)
    {
            ContentValues cv = new ContentValues();
            cv.put("c_value", value);
            cv.put("c_currentdate",currentdate);
            cv.put("c_priv_value",priv_value);
            cv.put("c_priv_date",priv_date);
            cv.put("c_minvalue",c_minvalue);
            cv.put("c_mindate",c_mindate);
            cv.put("c_maxvalue",c_maxvalue);
            cv.put("c_maxdate",c_maxdate);

            String where = DatabaseHelper._CID + " = " + id;
            return database.update("counters", cv, where, null);
    }

    /**
     * Saves every model's value, history and reset fields under one open(). Name, color, limits
     * and position are left untouched.
     */
    public void update_all_value(ArrayList<CounterModel> list){
        open();
        // A single timestamp is taken before the loop, so every row updated in this call gets the
        // same c_currentdate. The pattern is day/month/year with 24-hour time, formatted in the
        // default locale and time zone.
        String currentdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        for (int i = 0; i < list.size(); i++){
            CounterModel counterModel = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("c_value", counterModel.getC_value().toString());
            cv.put("c_currentdate",currentdate);
            cv.put("c_priv_value",counterModel.getC_priv_value());
            cv.put("c_priv_date",counterModel.getC_priv_date());
            cv.put("c_minvalue",counterModel.getC_minvalue());
            cv.put("c_mindate",counterModel.getC_mindate());
            cv.put("c_maxvalue",counterModel.getC_maxvalu());
            cv.put("c_maxdate",counterModel.getC_maxdate());
            cv.put("c_resetcount",counterModel.getC_resetcounter());
            cv.put("c_resetdate",counterModel.getC_resetdate());

            String where = DatabaseHelper._CID + " = " + counterModel.getC_id();
            database.update("counters", cv, where, null);
        }
        close();
    }
    /**
     * Resolves a counter's tag links into TagModel objects with one tag query per link, in master
     * row order.
     */
    public ArrayList<TagModel> getselectedTag(int id)
    {
        ArrayList<TagModel> list = new ArrayList<TagModel>();
        ArrayList<MasterModale> masterList = getselectedtag(id);
        for (int i = 0; i < masterList.size(); i++)
        {
            int t_id = masterList.get(i).getT_id();
            TagModel model = gettagdetal(t_id);
            list.add(model);
        }
        return list;
    }

    /**
     * Returns the tag whose _tid equals id, or a freshly constructed TagModel when none matches.
     */
    public TagModel gettagdetal(int id)
    {
        TagModel tagModel = new TagModel();
        SQLiteDatabase db;
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        database = db;
        Cursor cursor = db.query("tags", new String[]{"_tid", "t_name"}, DatabaseHelper._TID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        int index = cursor.getColumnIndex("_tid");
        int index1 = cursor.getColumnIndex("t_name");
        if (cursor != null)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                int t_id = cursor.getInt(index);
                String name = cursor.getString(index1);
                tagModel.setId(t_id);
                tagModel.setTag_name(name);
            }
        }
        cursor.close();
        dbHelper.close();
        return tagModel;
    }

    /**
     * This runs on the database field without opening it. VALUE goes into c_value, so it must be a
     * decimal integer string for the later BigInteger parse. Position, dates and min/max values
     * are left as they are. The return is the number of rows updated, which is 0 when CID matches
     * nothing.
     */
    public int save_data(long CID, String CNEME, String VALUE, int reset, int inc_by, int dic_by, String min_limit, String max_limit,String action,String colorcode)
    {

        ContentValues cv = new ContentValues();
        cv.put("c_value", VALUE);
        cv.put("c_name", CNEME);
        cv.put("c_reset", reset);
        cv.put("c_incrby", inc_by);
        cv.put("c_dicreby", dic_by);
        cv.put("c_color",colorcode);
        cv.put("c_minlimit", min_limit);
        cv.put("c_maxlimite", max_limit);
        cv.put("c_action",action);

        String where = DatabaseHelper._CID + " = " + CID;
        return database.update("counters", cv, where, null);
    }

    /**
     * Applies a tag selection to counter CID: action 2 deletes the link, action 1 adds it through
     * insert_Master, and other actions are skipped. The result is true when TAGID is among the
     * removed tags. For example, with TAGID 3 and entries {3, action 2} and {5, action 1}, link 3
     * is deleted, link 5 is added and the method returns true.
     */
    public boolean Updatemaster(ArrayList<SelecteTagMaodle> list, int CID,int TAGID)
    {
        boolean check=false;
        for (int i = 0; i < list.size(); i++)
        {
            SelecteTagMaodle maodle = list.get(i);
            int action = maodle.getAction();
            if (action == 2)
            {
                int id = maodle.getId();
                if(TAGID == id){
                    check = true;
                }
                // Each removal opens and closes its own connection, so the database field is
                // closed once the loop moves on.
                open();
                String where = DatabaseHelper.RCID + " = " + CID + " and " + DatabaseHelper.RTID + " = " + id;
                database.delete("master", where, null);
                close();
            } else if (action == 1)
            {
                insert_Master(maodle.getId(), CID);
            }

        }
        return check;
    }

    /**
     * Stores the reset value, count and date without opening, then reloads the row through
     * getcounter so the caller gets the saved state. getcounter leaves its readable helper open in
     * the shared fields.
     */
    public CounterModel update_reset(long CID, String value,String date,int resetcount){
        ContentValues cv = new ContentValues();
        cv.put("c_value", value);
        cv.put("c_resetcount",resetcount);
        cv.put("c_resetdate",date);
        String where = DatabaseHelper._CID + " = " + CID;
        database.update("counters", cv, where, null);
        CounterModel counterModel = getcounter((int) CID);
        return counterModel;
    }

}
