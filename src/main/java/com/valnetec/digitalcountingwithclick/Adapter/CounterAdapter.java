/*
 * RecyclerView adapter that shows one row per counter, each with minus and plus buttons, optional
 * quick-action chips and a tap area. A long press puts the adapter into selection mode. Later taps
 * toggle selection, and bulk methods (step, reset and undo, delete, share, save) act only on
 * selected counters. Drag-and-drop goes through the ItemMoveCallback contract in three steps:
 * onRowMoved records the start index, onRowSelected may highlight the row, and onRowClear rewrites
 * each counter's c_position and persists it through DBManager. Static flags are shared with other
 * classes, and every bind rewrites MainActivity.title with the selection count.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Activity.HistoryActivity;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.ActionModale;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CounterAdapter extends RecyclerView.Adapter<CounterAdapter.CounterViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * The constructor replaces this with the caller's list, so sorting and updateItems change the
     * caller's list object in place.
     */
    ArrayList<CounterModel> counter_list = new ArrayList<>();
    /**
     * While true, taps, long presses and drag reordering do nothing, and per-row steps stay in
     * memory instead of going through setvalue.
     */
    public static boolean flag_calculation;
    private OnCountitemclick onCountitemclick;
    /**
     * True means no selection mode. A long press sets it false, after which taps toggle selection
     * instead of opening the counter; noanychange and onRowClear set it back to true.
     */
    public static boolean selcet_single_long = true;
    TextView txt_value;
    /**
     * speed is the delay in milliseconds between RptUpdater1 ticks; updateItems sets it from the
     * speed preference.
     */
    int speed, post;
    private Handler repeatUpdateHandler = new Handler();
    /**
     * first_postion holds the adapter index where the current drag started. The two drawable ids
     * are chosen once in the constructor from the dark-mode preference.
     */
    int first_postion = 0, selected_drover, unselected_drover;
    /**
     * flage true means the next onRowMoved is the first of a drag. selectflag goes false once a
     * drag has moved a row, which tells onRowClear to rewrite positions.
     */
    boolean flage = true, selectflag = true, singleselectflag = false;
    /**
     * moveflag gates onRowMoved. select_move_flage is cleared once selection mode starts.
     * calculate is set by a long press so that onRowSelected highlights the dragged row.
     */
    boolean moveflag = true, select_move_flage = true,calculate =false;
    /**
     * Number of selected counters found by the latest onBindViewHolder; the long-press listener
     * reads it to allow a long press only when nothing is selected.
     */
    int  count=0;
    Helper helper;
    Context context;
    boolean soundflag = false;
    DBManager dbManager;
    /**
     * Values of the selected counters captured by reset, in list order, so that undodata can put
     * them back.
     */
    ArrayList<BigInteger> resetdata = new ArrayList<>();
    MediaPlayer mpD,mpI;
    static {
        // Runs once when the class loads and turns on vector drawable support process-wide.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public CounterAdapter(Context context, ArrayList<CounterModel> counter_list) {

        this.context = context;
        this.counter_list = counter_list;
        helper = new Helper();
        // Sorted before the first bind so that row order follows helper.sortdata rather than the
        // caller's order.
        helper.sortdata(this.counter_list);
        dbManager = new DBManager(context);
        // Sound plays only when the "is_inapp" preference is true; updateItems reads it again.
        soundflag = SharedPreferenceClass.getBoolean(context, "is_inapp");
        mpD = MediaPlayer.create(context, R.raw.decrease);
        mpI = MediaPlayer.create(context, R.raw.increase);
        if (SharedPreferenceClass.getBoolean(context, "dark_mode")) {
            selected_drover = R.drawable.bg_selctitem_dark;
            unselected_drover = R.drawable.bg_unselected_dark;
        } else {
            selected_drover = R.drawable.bg_selctitem;
            unselected_drover = R.drawable.bg_unselected;
        }
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        Log.e("change_position", "fromPosition : " + fromPosition + " , toPosition : " + toPosition);
        // Rows can be dragged only while no counter is selected and selection mode has not blocked
        // moving.
        if (moveflag) {
            // The first move of a drag that began with a long press cancels that single selection,
            // restoring the title and telling the listener.
            if (selectflag) {
                selectflag = false;
                singleselectflag = false;
                MainActivity.title.setText(MainActivity.Title_name);
                onCountitemclick.OnSingleitem(false);
            }
            if (!flag_calculation) {
                // Only the first move of a drag records its start index. For example, a drag from
                // 1 to 3 arrives as (1,2) then (2,3), and first_postion stays 1.
                if (flage) {

                    MainActivity.title.setText(MainActivity.Title_name);
                    counter_list.get(fromPosition).setIs_selected(false);
                    first_postion = fromPosition;
                    flage = false;
                }
                // Only the views move here. counter_list keeps its order until onRowClear rewrites
                // c_position and re-sorts.
                notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    @Override
    public void onRowSelected(final int pos, final CounterViewHolder myViewHolder) {
        int c_id = counter_list.get(pos).getC_id();

        // Any already-selected counter disables dragging for this gesture.
        int count = 0;
        for (int i = 0; i < counter_list.size(); i++) {
            if (counter_list.get(i).isIs_selected()) {
                count++;
            }
        }
        if (count > 0) {
            moveflag = false;
        }
        if (!select_move_flage){
            moveflag = false;
        }
        if (moveflag) {
            if (!flag_calculation) {
                // The dragged row is highlighted only when the gesture started from a long press,
                // which set calculate.
                if (calculate){
                    myViewHolder.lin_count.setBackgroundResource(selected_drover);
                    Log.e("selected", "select for move");
                }

            }
        }
        // Once selection mode is on, select_move_flage stays false and keeps moveflag off on later
        // drags until noanychange.
        if (!selcet_single_long) {
            select_move_flage = false;
        }
    }

    @Override
    public void onRowClear(CounterViewHolder myViewHolder) {
        // selectflag is false only if onRowMoved ran, so a press without movement skips the
        // position rewrite.
        if (!selectflag) {
            myViewHolder.lin_count.setBackgroundResource(unselected_drover);
            if (!flag_calculation) {
                myViewHolder.lin_count.setBackgroundResource(unselected_drover);
                // Drop index of the row. counter_list still holds the pre-drag order, so the
                // dragged counter is still at first_postion.
                int pos = myViewHolder.getPosition();
                Log.e("postion", String.valueOf(pos));
                Log.e("selected", String.valueOf(first_postion));
                // Swap stored positions step by step between the drop position and the start position
                if (pos < first_postion) {
                    // Example: start 1, drop 3, with stored positions p0 to p3. Swapping pairs
                    // (3,2) then (2,1) leaves index 1 holding p3 and indices 2 and 3 holding p1
                    // and p2. The dragged counter takes the drop slot's value and the rows between
                    // shift by one.
                    while (pos < first_postion) {
                        final int swap_position = counter_list.get(pos).getC_position();
                        final int swap_position2 = counter_list.get(pos + 1).getC_position();
                        counter_list.get(pos).setC_position(swap_position2);
                        counter_list.get(pos + 1).setC_position(swap_position);
                        pos++;
                    }
                } else {
                    while (pos > first_postion) {
                        final int swap_position = counter_list.get(pos).getC_position();
                        final int swap_position2 = counter_list.get(pos - 1).getC_position();
                        counter_list.get(pos).setC_position(swap_position2);
                        counter_list.get(pos - 1).setC_position(swap_position);
                        pos--;
                    }
                }
                // Re-sorting by the rewritten positions makes counter_list match the on-screen
                // order before it is saved.
                helper.sortdata(counter_list);

                dbManager.updatepostion(counter_list);

                // A drag ends any selection, and the full rebind also recounts the title.
                for (int i = 0; i < counter_list.size(); i++) {
                    counter_list.get(i).setIs_selected(false);
                }
                notifyDataSetChanged();
            }
            // Resets the drag state so the next gesture starts fresh, and leaves selection mode.
            flage = true;
            selectflag = true;
            selcet_single_long = true;
            calculate=false;
        } else {
            // No drag happened, so the press counts as a single selection.
            if (!flag_calculation) {
                singleselectflag = true;
            }
        }
    }
    public void EditeCounter(){
        // If several counters are selected, the last one in list order is edited. If none is
        // selected, the id of a new empty CounterModel is sent.
        CounterModel p = new CounterModel();
        for (int i = 0; i < counter_list.size(); i++) {
            if (counter_list.get(i).isIs_selected()){
                p = counter_list.get(i);
            }
        }
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("c_id", p.getC_id());
        intent.putExtra("t_id", 0);
        intent.putExtra("T_name", "");
        context.startActivity(intent);
    }
    public void StasticCounter(){
        // Same choice rule as EditeCounter: the last selected counter, or a new empty model when
        // nothing is selected.
        CounterModel p = new CounterModel();
        for (int i = 0; i < counter_list.size(); i++) {
            if (counter_list.get(i).isIs_selected()) {
                p = counter_list.get(i);
            }
        }
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("c_id", p.getC_id());
        context.startActivity(intent);
    }

    public void Deleteselcteditem(int t_id){
        // Collects the ids of the selected counters; an empty list is still passed to DBManager.
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < counter_list.size(); i++) {
            if (counter_list.get(i).isIs_selected()){
                list.add(counter_list.get(i).getC_id());
            }
        }
        // t_id is passed through to DBManager unchanged. The listener is told to reload before the
        // selection flags are cleared.
        dbManager.Delete_selected_allitem(list,t_id);
        onCountitemclick.Onresetdata();
        noanychange();
    }
    /**
     * Puts every selection and drag flag back to its initial value and unselects all counters. It
     * does not notify the view; savedata does that after calling it.
     */
    public void noanychange() {
        onCountitemclick.OnSingleitem(false);
        onCountitemclick.OnMultipItem(false);
        flage = true;
        selectflag = true;
        singleselectflag = false;
        moveflag = true;
        selcet_single_long = true;
        calculate=false;
        select_move_flage = true;
        for (int i = 0; i < counter_list.size(); i++) {
            counter_list.get(i).setIs_selected(false);
        }
    }
    /**
     * Read by RptUpdater1 on each tick. Increment wins when both are true, and the runnable stops
     * reposting once both are false.
     */
    public static boolean mAutoIncrement = false;
    public static boolean mAutoDecrement = false;
    /**
     * Counter that RptUpdater1 steps on each tick.
     */
    CounterModel count_data;
    public void setOnCountitemclick(OnCountitemclick onCountitemclick) {
        this.onCountitemclick = onCountitemclick;
    }

    @Override
    public CounterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem ;
        // A true "is_list_recycl" preference inflates the grid layout; otherwise the list layout
        // is used.
        if (SharedPreferenceClass.getBoolean(context, "is_list_recycl")) {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.counter_grid, parent, false);
        } else {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.counter_list, parent, false);
        }
        listItem.setHapticFeedbackEnabled(false);
        return new CounterViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(CounterViewHolder holder, final int position) {
        CounterModel data = counter_list.get(position);
        // Rows whose counter has no color code are left with whatever the recycled view showed.
        if (data.getC_colorcode() != null) {
            ArrayList<ActionModale> action_list = new ArrayList<>();
            holder.txt_name.setText(data.getC_name());
            holder.txt_value.setText(String.valueOf(data.getC_value()));
            holder.lin_min.setBackground(helper.drawblecornLeft(data.getC_colorcode()));
            holder.lin_add.setBackground(helper.drawblecornrght(data.getC_colorcode()));
            // Color.parseColor throws IllegalArgumentException if the stored color string is not a
            // valid color.
            holder.lin_text.setBackground(Helper.drawbackground(Color.parseColor(data.getC_colorcode())));
            holder.txt_value.setTextColor(Color.parseColor(data.getC_colorcode()));
            holder.lin_text.setAlpha(0.09f);
            // The field is recounted on each bind so that it reflects the selection state at the
            // latest bind.
            count=0;

            // The tooltip is built for the first row on each bind but shown only until the
            // "is_tooltip_display" preference is set. After the first showing, only the close
            // listener is attached.
            if (position == 0){
                final SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                        .anchorView(holder.linClick)
                        .gravity(Gravity.BOTTOM)
                        .dismissOnOutsideTouch(false)
                        .dismissOnInsideTouch(false)
                        .modal(true)
                        .animated(true)
                        .animationDuration(2000)
                        .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                        .contentView(R.layout.tooltip_custom)
                        .focusable(true)
                        .build();
                if (!SharedPreferenceClass.getBoolean(context,"is_tooltip_display")) {
                        tooltip.show();
                        SharedPreferenceClass.setBoolean(context,"is_tooltip_display",true);
                    }
                LinearLayout icon = (LinearLayout) tooltip.findViewById(R.id.btn_close);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tooltip.dismiss();
                    }
                });

            }
            for (int i = 0; i < counter_list.size(); i++) {
                if (counter_list.get(i).isIs_selected()) {
                    count++;
                }
            }
            // Example: two selected counters set the title to "2", report multi-selection and
            // block dragging. One selected counter shows "1". None restores the title and
            // re-enables dragging.
            if (count > 1) {
                singleselectflag = true;
                moveflag = false;
                onCountitemclick.OnMultipItem(true);
                MainActivity.title.setText(String.valueOf(count));
            } else {
                if (count > 0) {
                    onCountitemclick.OnMultipItem(false);
                    MainActivity.title.setText(String.valueOf(count));
                } else {
                    onCountitemclick.OnSingleitem(false);
                    MainActivity.title.setText(MainActivity.Title_name);
                    singleselectflag = false;
                    moveflag = true;
                }
            }

            if (data.isIs_selected()) {
                holder.lin_count.setBackgroundResource(selected_drover);
            } else {
                holder.lin_count.setBackgroundResource(unselected_drover);
            }

            // The listeners capture this bind's model and position. setvalue later uses that
            // position to find the row to refresh.
            holder.lin_min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minvalue(data, data.getC_decridby(), holder.txt_value, position);
                }
            });
            holder.lin_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addvalue(data, data.getC_increby(), holder.txt_value, position);
                }
            });
            // A null or empty action string leaves the list empty, which hides the chip row below.
            if (data.getC_action() != null && !data.getC_action().equals("")) {
                action_list = helper.getactionarray(data.getC_action());
            }

            holder.rv_action.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.rv_action.setHasFixedSize(true);
            if (action_list.size() > 0) {
                holder.rv_action.setVisibility(View.VISIBLE);
            } else {
                holder.rv_action.setVisibility(View.GONE);
            }
            final ActionAdapter action_adapter = new ActionAdapter(context, action_list, data.getC_colorcode());
            holder.rv_action.setAdapter(action_adapter);
            action_adapter.setOnActionitemclick(new ActionAdapter.OnActionitemclick() {
                @Override
                public void Onitemclik(ActionModale modale) {

                    // Action type 1 subtracts the chip's value; any other type adds it.
                    if (modale.getAction() == 1) {
                        minvalue(data, modale.getActvalue(), holder.txt_value, position);
                    } else {
                        addvalue(data, modale.getActvalue(), holder.txt_value, position);
                    }
                }
            });
            holder.linClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flag_calculation) {
                        Log.e("selected1", "select for move");
                        int count = 0;
                        for (int i = 0; i < counter_list.size(); i++) {
                            if (counter_list.get(i).isIs_selected()) {
                                count++;
                            }
                        }

                        // In selection mode a tap toggles this counter, except that the only
                        // selected counter cannot be unselected. With count 1 and this row
                        // selected, nothing changes. Outside selection mode the tap is forwarded
                        // to the listener.
                        if (!selcet_single_long) {
                            if (data.isIs_selected()) {
                                if (count != 1) {
                                    data.setIs_selected(false);
                                }
                            } else {
                                data.setIs_selected(true);
                            }
                            moveflag = false;
                            notifyItemChanged(position);
                        } else {
                            onCountitemclick.OnItemclick(data);
                            onCountitemclick.OnSingleitem(false);
                        }
                    }
                }
            });
            holder.linClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press starts selection mode only when selection mode is off,
                    // calculation is off and the last bind counted no selected counters. It
                    // selects this row and shows "1" as the title.
                    if (selcet_single_long) {
                        if (!flag_calculation) {
                            if (count == 0) {
                                calculate = true;
                                data.setIs_selected(true);
                                MainActivity.title.setText("1");
                                onCountitemclick.OnSingleitem(true);
                                holder.lin_count.setBackgroundResource(selected_drover);
                                selcet_single_long = false;
                            }
                        }
                    }
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
        }
    }

    private void minvalue(CounterModel model, final long inc_by, TextView txt_view, int position) {
        soundicr();
        // Helper computes the lowered value and the min, max and previous statistics on a separate
        // model. These are copied onto the list's model field by field.
        CounterModel data = helper.minvalue(model, txt_view, 1, inc_by);
        // A null result value is stored as zero.
        BigInteger value = new BigInteger("0");
        if (data.getC_value() != null) {
            value = data.getC_value();
        }
        model.setC_value(value);
        model.setC_maxdate(data.getC_maxdate());
        model.setC_maxvalu(data.getC_maxvalu());
        model.setC_mindate(data.getC_mindate());
        model.setC_minvalue(data.getC_minvalue());
        model.setC_priv_value(data.getC_priv_value());
        model.setC_priv_date(data.getC_priv_date());
        model.setC_currentdate(data.getC_currentdate());
        // In calculation mode the change stays on the model until savedata writes the whole list.
        if (!flag_calculation)
            setvalue(model, value.toString(), data.getC_maxdate(), data.getC_maxvalu(), data.getC_mindate(), data.getC_minvalue(), data.getC_priv_value(), position);
    }


    private void addvalue(CounterModel model, final long inc_by, TextView txt_view, int position) {
        soundInc();
        // Mirrors minvalue, but steps up through helper.addvalue.
        CounterModel data = helper.addvalue(model, txt_view, 1, inc_by);
        BigInteger value = new BigInteger("0");
        if (data.getC_value() != null) {
            value = data.getC_value();
        }
        model.setC_value(value);
        model.setC_maxdate(data.getC_maxdate());
        model.setC_maxvalu(data.getC_maxvalu());
        model.setC_mindate(data.getC_mindate());
        model.setC_minvalue(data.getC_minvalue());
        model.setC_priv_value(data.getC_priv_value());
        model.setC_priv_date(data.getC_priv_date());
        model.setC_currentdate(data.getC_currentdate());
        if (!flag_calculation)
            setvalue(model, value.toString(), data.getC_maxdate(), data.getC_maxvalu(), data.getC_mindate(), data.getC_minvalue(), data.getC_priv_value(), position);
    }

    /**
     * Steps each selected counter by its own increment. Values go into the models only, and no
     * database write happens here.
     */
    public void Mainaddvalue() {
        soundInc();
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel model = counter_list.get(i);
            if (model.isIs_selected()) {
                CounterModel data = helper.addvalue(model, txt_value, 0, model.getC_increby());

                model.setC_value(data.getC_value());
                model.setC_maxdate(data.getC_maxdate());
                model.setC_maxvalu(data.getC_maxvalu());
                model.setC_mindate(data.getC_mindate());
                model.setC_minvalue(data.getC_minvalue());
                model.setC_priv_value(data.getC_priv_value());
                model.setC_priv_date(data.getC_priv_date());
                model.setC_currentdate(data.getC_currentdate());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counterpart of Mainaddvalue that uses each selected counter's decrement.
     */
    public void Mainminvalue() {
        soundicr();
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel model = counter_list.get(i);
            if (model.isIs_selected()) {
                CounterModel data = helper.minvalue(model, txt_value, 0, model.getC_decridby());

                model.setC_value(data.getC_value());
                model.setC_maxdate(data.getC_maxdate());
                model.setC_maxvalu(data.getC_maxvalu());
                model.setC_mindate(data.getC_mindate());
                model.setC_minvalue(data.getC_minvalue());
                model.setC_priv_value(data.getC_priv_value());
                model.setC_priv_date(data.getC_priv_date());
                model.setC_currentdate(data.getC_currentdate());
            }
        }
        notifyDataSetChanged();
    }

    public void reset() {
        // Takes the snapshot first so that undodata can restore the values. Example: selected
        // values 5 and 9 with reset value 0 become 0 and 0, and resetdata holds [5, 9].
        resetdata.clear();
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel data = counter_list.get(i);
            if (data.isIs_selected()) {
                resetdata.add(data.getC_value());
            }
        }
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel data = counter_list.get(i);
            if (data.isIs_selected()) {
                // The reset value is converted through its string form into a BigInteger.
                data.setC_value(new BigInteger(String.valueOf(data.getC_reset())));
            }
        }
        notifyDataSetChanged();
    }

    public void resetarray() {
        // Counts one more reset and stamps the same time on every selected counter. This stays in
        // memory until it is saved.
        String current_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel data = counter_list.get(i);
            if (data.isIs_selected()) {
                data.setC_resetcounter(data.getC_resetcounter() + 1);
                data.setC_resetdate(current_date);
            }
        }

        notifyDataSetChanged();
    }


    public void undodata() {
        // Takes resetdata entries in selected-list order. The selection must match the one used by
        // reset, since more selected counters than saved values would index past the list.
        int count = 0;
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel data = counter_list.get(i);
            if (data.isIs_selected()) {
                data.setC_value(resetdata.get(count));
                count++;
            }
        }
        notifyDataSetChanged();
    }

    private void setvalue(CounterModel model, String value, String maxdate, int maxvalu, String mindate, int minvalue, int priv_value, int position) {
        // Date format is day/month/year with 24-hour time, the same format resetarray uses.
        String curentdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        // The database is opened for this single update-and-read and closed again below.
        dbManager.open();
        dbManager.update_value(model.getC_id(), value, curentdate, priv_value, model.getC_priv_date(), maxvalu, minvalue, maxdate, mindate);
        // Reads the counter back after writing it, so the row shows what was actually stored. Only
        // the model at the bound position gets these fields.
        CounterModel data = dbManager.getcounter(model.getC_id());
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel mymodel = counter_list.get(i);
            if (i == position) {
                mymodel.setC_value(data.getC_value());
                mymodel.setC_maxdate(data.getC_maxdate());
                mymodel.setC_maxvalu(data.getC_maxvalu());
                mymodel.setC_mindate(data.getC_mindate());
                mymodel.setC_minvalue(data.getC_minvalue());
                mymodel.setC_priv_value(data.getC_priv_value());
                mymodel.setC_currentdate(data.getC_currentdate());
            }
        }
        dbManager.close();

        notifyDataSetChanged();
    }

    /**
     * Each run applies one step to count_data and posts a new instance after speed milliseconds.
     * Clearing both static flags ends the chain on the next tick.
     */
    class RptUpdater1 implements Runnable {
        public void run() {
            if (mAutoIncrement) {
                addvalue(count_data, count_data.getC_increby(), txt_value, post);
                repeatUpdateHandler.postDelayed(new RptUpdater1(), speed);
            } else if (mAutoDecrement) {
                minvalue(count_data, count_data.getC_decridby(), txt_value, post);
                repeatUpdateHandler.postDelayed(new RptUpdater1(), speed);
            }
        }
    }

    @Override
    public int getItemCount() {
        return counter_list.size();
    }

    /**
     * Holds one row's views, looked up once when the row is created; linClick is the
     * R.id.linselect area used for tap and long press.
     */
    class CounterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_value, txt_name;
        LinearLayout lin_add, lin_min, lin_text, lin_count, linClick;
        RecyclerView rv_action;

        public CounterViewHolder(View itemView) {
            super(itemView);
            lin_count = itemView.findViewById(R.id.lin_count);
            txt_value = itemView.findViewById(R.id.txt_valu);
            txt_name = itemView.findViewById(R.id.txt_name);
            lin_min = itemView.findViewById(R.id.lin_min);
            lin_add = itemView.findViewById(R.id.lin_add);
            lin_text = itemView.findViewById(R.id.lin_txt);
            rv_action = itemView.findViewById(R.id.rv_action);
            linClick = itemView.findViewById(R.id.linselect);
        }
    }

    /**
     * Callbacks to the host: open a counter, switch the single and multi selection menus on or
     * off, and reload data after a delete.
     */
    public interface OnCountitemclick {
        public void OnItemclick(CounterModel model);

        public void OnMultipItem(boolean value);

        public void OnSingleitem(boolean value);

        public void Onresetdata();
    }

    /**
     * Plays the decrease sound only when soundflag is true; soundInc does the same with the
     * increase sound.
     */
    private void soundicr() {
        if (soundflag) {
            mpD.start();
        }
    }

    private void soundInc() {
        if (soundflag) {
            mpI.start();
        }
    }

    /**
     * Writes every counter, selected or not, through update_all_value, then leaves selection mode
     * and rebinds.
     */
    public void savedata() {
        dbManager.update_all_value(counter_list);
        for (int i = 0; i < counter_list.size(); i++) {
            counter_list.get(i).setIs_selected(false);
        }
        noanychange();
        notifyDataSetChanged();
    }

    /**
     * Serializes only the selected counters through Helper; with no selection an empty list is
     * passed.
     */
    public String Sharecounter() {
        ArrayList<CounterModel> listcounter = new ArrayList<>();
        for (int i = 0; i < counter_list.size(); i++) {
            CounterModel model = counter_list.get(i);
            if (model.isIs_selected()) {
                listcounter.add(model);
            }
        }
        return helper.ConvertarrayToString(listcounter);
    }

    public void updateItems(ArrayList<CounterModel> item_list) {
        // item_list must be a different object from counter_list, because clearing counter_list
        // first would empty it too.
        counter_list.clear();
        counter_list.addAll(item_list);
        helper.sortdata(counter_list);
        soundflag = SharedPreferenceClass.getBoolean(context, "is_inapp");
        notifyDataSetChanged();
        int speed_count = SharedPreferenceClass.getInt(context, "speed_of_counting", 50);

        // Maps the speed preference, default 50, to a tick delay. For example, 50 gives (100-50)*5
        // = 250 ms and 89 gives 55 ms, while 90 or more is fixed at 50 ms.
        if (speed_count < 90) {
            speed = (100 - speed_count) * 5;
        } else {
            speed = 50;
        }
        Log.e("speed", String.valueOf(speed));
    }
}
