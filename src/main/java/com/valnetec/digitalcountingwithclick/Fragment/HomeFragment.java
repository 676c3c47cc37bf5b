/*
 * The home screen shows the counters of the current category, MainActivity.Tid, and lets the user
 * count by tap, by hold or with the volume keys. setdata reloads counter_list from DBManager and
 * switches between the list and an empty-state layout. It runs at creation, on every resume and
 * whenever the adapter asks. Adapter callbacks toggle MainActivity's static toolbar views and its
 * display and multips flags. When display is set, the plus button increments; otherwise it opens
 * the add-counter sheet. Holding a button chains RptUpdater runs on repeatUpdateHandler at
 * MainActivity.count_speed until release. The public methods let the activity forward menu actions
 * to the static counterAdapter.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valnetec.digitalcountingwithclick.Activity.CounterActivity;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Activity.PurchaseActivity;
import com.valnetec.digitalcountingwithclick.Adapter.CounterAdapter;
import com.valnetec.digitalcountingwithclick.Adapter.ItemMoveCallback;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_counter;
    View subview;
    ArrayList<CounterModel> counter_list = new ArrayList<>();
    /**
     * Static, so the field is shared by every HomeFragment instance. Each init replaces it with a
     * new adapter bound to that instance's list.
     */
    static CounterAdapter counterAdapter;
    DBManager dbManager;
    ImageButton fab;
    ImageButton fab_min;
    LinearLayout lin_emty_list;
    ItemTouchHelper touchHelper;
    Helper helper;
    ItemTouchHelper.Callback callback;
    RelativeLayout min_rel;
    /**
     * mAutoIncrement and mAutoDecrement drive RptUpdater. A long press sets one of them, and
     * ACTION_UP or ACTION_CANCEL on the same button clears it.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment, and the repeat steps run on that thread.
     */
    private Handler repeatUpdateHandler = new Handler();
    Gson gson = new Gson();

    AddNewCounterBottomSheet addNewCounterBottomSheet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subview = inflater.inflate(R.layout.fragemet_homescreen, container, false);
        rv_counter = subview.findViewById(R.id.rv_count);
        min_rel = subview.findViewById(R.id.min_rel);
        fab = subview.findViewById(R.id.flating);
        fab_min = subview.findViewById(R.id.flating_min);
        lin_emty_list = subview.findViewById(R.id.lin_empty_list);
        // The completion listener is empty, so nothing here waits for ad initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        init();
        Clickhandle();
        return subview;
    }

    private void init() {
        dbManager = new DBManager(getActivity());
        helper = new Helper();
        addNewCounterBottomSheet = new AddNewCounterBottomSheet();
        // When the preference is_list_recycl is true, the counters appear in a two-column
        // staggered grid; otherwise in a single column. OnSingleitem reads the same preference to
        // pick the toolbar icon.
        if (SharedPreferenceClass.getBoolean(getActivity(), "is_list_recycl")) {
            rv_counter.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            rv_counter.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        }
        counterAdapter = new CounterAdapter(getActivity(), counter_list);
        // ItemMoveCallback wraps the adapter so that drag gestures detected by ItemTouchHelper are
        // delivered to it.
        callback = new ItemMoveCallback(counterAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv_counter);
        rv_counter.setAdapter(counterAdapter);
        counterAdapter.setOnCountitemclick(new CounterAdapter.OnCountitemclick() {
            @Override
            public void OnItemclick(CounterModel data) {
                Intent it = new Intent(getActivity(), CounterActivity.class);
                it.putExtra("type", 0);
                it.putExtra("c_id", data.getC_id());
                // Type 0 is sent with the counter id and the current category's id and title, so
                // CounterActivity can open that counter within its category.
                it.putExtra("t_id", MainActivity.Tid);
                it.putExtra("T_name", MainActivity.Title_name);
                startActivity(it);
            }

            @Override
            public void OnSingleitem(boolean display) {
                // When display is true, the minus button and the selection toolbar appear and the
                // more button is hidden. When false, this is reversed.
                if (display) {
                    fab_min.setVisibility(View.VISIBLE);
                    MainActivity.img_list.setImageResource(R.drawable.ic_select);
                    MainActivity.lin_option.setVisibility(View.VISIBLE);
                    MainActivity.btn_close.setVisibility(View.VISIBLE);
                    MainActivity.btn_edit.setVisibility(View.VISIBLE);
                    MainActivity.btn_stastic.setVisibility(View.VISIBLE);
                    MainActivity.btn_more.setVisibility(View.GONE);
                } else {
                    fab_min.setVisibility(View.GONE);
                    // The more button comes back only while Helper.Include_all is false.
                    if (!Helper.Include_all) {
                        MainActivity.btn_more.setVisibility(View.VISIBLE);
                    }
                    if (SharedPreferenceClass.getBoolean(getContext(), "is_list_recycl")) {
                        MainActivity.img_list.setImageResource(R.drawable.ic_list);
                    } else {
                        MainActivity.img_list.setImageResource(R.drawable.ic_gid);
                    }
                    MainActivity.btn_close.setVisibility(View.GONE);
                    MainActivity.lin_option.setVisibility(View.GONE);
                }
                // MainActivity.display is read later by onClick and by the plus button's
                // long-press handler to decide between counting and adding a counter.
                MainActivity.display = display;
            }

            @Override
            public void OnMultipItem(boolean multips) {
                MainActivity.multips = multips;
                // While several items are selected, the edit and statistics buttons are hidden,
                // since both act on a single counter.
                if (multips) {
                    MainActivity.btn_edit.setVisibility(View.GONE);
                    MainActivity.btn_stastic.setVisibility(View.GONE);
                } else {
                    MainActivity.btn_edit.setVisibility(View.VISIBLE);
                    MainActivity.btn_stastic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void Onresetdata() {
                setdata();
            }
        });
        // Runs after the adapter and its listener exist, because setdata pushes the loaded list
        // into the adapter.
        setdata();
    }

    private void Clickhandle() {
        fab.setOnClickListener(this);
        fab_min.setOnClickListener(this);
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The plus button repeats only while display is set. The minus button's handler
                // has no such check.
                if (MainActivity.display) {
                    mAutoIncrement = true;
                    repeatUpdateHandler.post(new RptUpdater());
                }
                // Returning false leaves the long press unconsumed, so the framework can still
                // deliver onClick when the finger lifts.
                return false;
            }
        });

        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the normal click and long-click handling continue. The
                // listener only stops the repeat chain on release or cancel.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mAutoIncrement) {
                        mAutoIncrement = false;
                    }
                }
                return false;
            }
        });

        fab_min.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAutoDecrement = true;
                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });

        fab_min.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mAutoDecrement) {
                        mAutoDecrement = false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the screen returns, then lets the adapter reset its
        // transient state through noanychange.
        setdata();
        counterAdapter.noanychange();
    }

    public void setdata() {
        counter_list.clear();
        // dbManager is null until init has run, and setdata does nothing in that case.
        if (dbManager != null) {
            dbManager.open();
            // The default category, id 1, uses its own query. Any other id loads the counters
            // tagged with that id.
            if (MainActivity.Tid == 1) {
                counter_list = dbManager.Defultgetuserdata_notes();
            } else {
                counter_list = dbManager.getcounterdata(MainActivity.Tid);
            }
            Log.e("counter_list", gson.toJson(counter_list));
            dbManager.close();
            counterAdapter.updateItems(counter_list);
            // An empty result hides the list and shows the empty-state layout, and a non-empty one
            // does the reverse.
            if (counter_list.size() > 0) {
                lin_emty_list.setVisibility(View.GONE);
                rv_counter.setVisibility(View.VISIBLE);
            } else {
                lin_emty_list.setVisibility(View.VISIBLE);
                rv_counter.setVisibility(View.GONE);
            }
        }
    }

    public void noanychange(int tagid) {
        counterAdapter.noanychange();
        // For the default category, tagid 1, the minus button is hidden before the reload.
        if (tagid == 1) {
            fab_min.setVisibility(View.GONE);
        }
        setdata();
    }

    public void EditeCounter() {
        MainActivity.btn_close.setVisibility(View.GONE);
        counterAdapter.EditeCounter();

    }

    public void StasticCounter() {
        MainActivity.btn_close.setVisibility(View.GONE);
        counterAdapter.StasticCounter();
    }


    public void Deleteselcteditem(int t_id) {
        counterAdapter.Deleteselcteditem(t_id);
    }

    public void savedata() {
        counterAdapter.savedata();
    }

    public void reset() {
        counterAdapter.reset();

    }

    public String sharedata() {
        return counterAdapter.Sharecounter();
    }

    public void resetarray() {
        counterAdapter.resetarray();
    }

    public void undodata() {
        counterAdapter.undodata();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flating_min:
                counterAdapter.Mainminvalue();
                break;
            case R.id.flating:
                if (MainActivity.display) {
                    counterAdapter.Mainaddvalue();
                } else {
                    if (!Helper.UniCounter) {
                        // Without Helper.UniCounter, at most 10 counters may be added per list.
                        // For example, at 9 counters the add sheet opens. At 10, PurchaseActivity
                        // opens if the network is available; otherwise a snackbar is shown.
                        if (counter_list.size() < 10) {
                            if (!addNewCounterBottomSheet.isAdded() && addNewCounterBottomSheet != null) {
                                Bundle bundle = new Bundle();
                                // The sheet receives the current category id and type 1 in both
                                // branches, so a new counter is created in the category being
                                // viewed.
                                bundle.putInt("T_id", MainActivity.Tid);
                                bundle.putInt("type", 1);
                                addNewCounterBottomSheet.setArguments(bundle);
                                addNewCounterBottomSheet.show(getActivity().getSupportFragmentManager(), "AddNewCounterBottomSheet");
                            }
                        } else {
                            if (Helper.isNetworkAvailable(getActivity())) {
                                startActivity(new Intent(getActivity(), PurchaseActivity.class));
                            } else {
                                Snackbar.make(min_rel, getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (!addNewCounterBottomSheet.isAdded() && addNewCounterBottomSheet != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("T_id", MainActivity.Tid);
                            bundle.putInt("type", 1);
                            addNewCounterBottomSheet.setArguments(bundle);
                            addNewCounterBottomSheet.show(getActivity().getSupportFragmentManager(), "AddNewCounterBottomSheet");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called by the host with a key code. Volume down decrements, volume up increments, and any
     * other code is ignored.
     */
    public void myOnKeyDown(int keycode) {
        if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            counterAdapter.Mainminvalue();
        }
        if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            counterAdapter.Mainaddvalue();
        }
    }

    /**
     * Each run performs one step and posts a fresh instance after MainActivity.count_speed
     * milliseconds. The chain stops at the first run where both flags are false. Increment is
     * checked first, so if both flags were set, only increments would happen.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (mAutoIncrement) {
                counterAdapter.Mainaddvalue();
                repeatUpdateHandler.postDelayed(new RptUpdater(), MainActivity.count_speed);
            } else if (mAutoDecrement) {
                counterAdapter.Mainminvalue();
                repeatUpdateHandler.postDelayed(new RptUpdater(), MainActivity.count_speed);
            }
        }
    }
}
