/*
 * Runs the counter app's main screen: a three-page ViewPager of MainHomeFragmaent,
 * CategoryFragment and SettingFragment with a tab strip, a horizontal tag strip that picks whose
 * counters the home page shows, and a toolbar whose delete, reset, edit, statistics and share
 * buttons call into the home fragment. State is shared with other classes through public static
 * fields: the selected tag id Tid, the display and multips mode flags, undoflag, count_speed,
 * Title_name and the toolbar views. onCreate must call defindid, init and clickhande in that
 * order, because the later two use the views that defindid looks up. Each onResume refreshes
 * in-app purchase flags while online, shows update and transfer dialogs built from Firebase Remote
 * Config JSON, applies the keep-screen-on preference, and loads or hides the banner ad.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valnetec.digitalcountingwithclick.Adapter.TabAdapter;
import com.valnetec.digitalcountingwithclick.Adapter.TagListAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Fragment.CategoryBottomSheetFragment;
import com.valnetec.digitalcountingwithclick.Fragment.CategoryFragment;
import com.valnetec.digitalcountingwithclick.Fragment.MainHomeFragmaent;
import com.valnetec.digitalcountingwithclick.Fragment.Ratting_bottom_sheet_dialog;
import com.valnetec.digitalcountingwithclick.Fragment.SettingFragment;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.Pojo.Transfer;
import com.valnetec.digitalcountingwithclick.Pojo.Update;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.PurchaseHelper;
import com.valnetec.digitalcountingwithclick.Utile.SearchHelper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.valnetec.digitalcountingwithclick.Utile.SingleClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so btn_more and btn_close share the one onClick switch below;
 * every other toolbar button gets its own SingleClickListener in clickhande.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag rows from DBManager, each flagged 1 when its id equals Tid and 0 otherwise; several
     * callbacks reassign it from a fresh query and then pass the new list to the strip adapter
     * through notifytochange.
     */
    public static ArrayList<TagModel> category_list = new ArrayList<>();
    public static TextView title;
    /**
     * When true, the list button saves through the fragment, volume keys can reach the fragment,
     * and back, btn_close or a page scroll restore the toolbar and call noanychange(1) instead of
     * leaving.
     */
    public static boolean display = false;
    /**
     * Read together with display to pick one of the popup menus, and cleared together with display
     * after a confirmed delete.
     */
    public static boolean multips = false;
    /**
     * Set by the snackbar's undo action and read by the delayed task in the reset handler, which
     * always clears it again so each reset starts with the flag off.
     */
    public static boolean undoflag = false;
    /**
     * Keeps 500 until the home page is selected, then is recomputed from the speed_of_counting
     * preference on each selection of page 0.
     */
    public static int count_speed = 500;
    public static String Title_name;
    /**
     * Id of the tag whose counters the home page shows; it starts from the launch intent's tid
     * extra (default 1) and changes when a tag is picked in the strip, the bottom sheet, or when a
     * tag is added there.
     */
    public static int Tid = 1;
    /**
     * When true, the next onResume finishes this instance and starts a new one so onCreate can
     * apply the dark_mode theme; onResume clears it first so the restart happens once.
     */
    public static boolean nighflag = false;
    /**
     * These views are static so code outside this activity can reach them; defindid reassigns
     * them, so they refer to the views of the most recently created instance.
     */
    public static LinearLayout lin_option, btn_list, btn_more, btn_close, btn_delete, btn_reset, btn_edit, btn_stastic, btn_share;
    public static ImageView img_list, img_more;
    Snackbar mySnackbar;
    TagListAdapter tagListAdapter;
    RecyclerView rv_category;
    MainHomeFragmaent mainHomeFragmaent;
    CategoryFragment categoryFragment;
    SettingFragment settingFragment;
    DBManager dbManager;
    Helper helper;
    Gson gson = new Gson();
    String Title = "";
    Ratting_bottom_sheet_dialog ratting_bottom_sheet_dialog;
    //Inapp
    boolean isPurchaseQueryPending;
    /**
     * Latest list handed to onPurchasehistoryResponse; a null list leaves every purchase flag
     * unchanged.
     */
    List<Purchase> purchaseHistory;
    PurchaseHelper purchaseInAppHelper;
    CategoryBottomSheetFragment categoryBottomSheetFragment;
    public static ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter adapter;
    private AdView mAdView;

    //Update App
    private ArrayList<Update> update = new ArrayList<>();

    //Transfer
    private ArrayList<Transfer> transfers = new ArrayList<>();
    /**
     * Overwritten on every pass of checkTrancefer, so after the loop they hold the last entry's
     * values; each dialog keeps its own copy of the link.
     */
    private String enable, transfer_title, transfer_text, link;

    RelativeLayout relmain;

    /**
     * Armed by the first back press when display is false and cleared 2000 ms later, so leaving
     * needs a second press inside that window.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Stores the page chosen in onPageSelected.
     */
    int tabpos = 0;
    /**
     * Order must match the addFragment calls in init, because tabIcons[i] is registered with page
     * i.
     */
    private int[] tabIcons = {R.drawable.ic_home_b, R.drawable.ic_category_b, R.drawable.ic_setting_b};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views use it; the light
        // status bar flag exists only from API 23 (M) and is applied only with the light theme.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_main);
        // defindid has to run first: init builds the snackbar on relmain and touches img_list and
        // rv_category, and clickhande attaches listeners to the same views.
        defindid();
        init();
        clickhande();
        Log.e("::data:::", "Hello:: " + Helper.PRODUCT_ID_ALL);

    }

    private void defindid() {

        title = findViewById(R.id.txt_title);
        tabLayout = findViewById(R.id.home_tl);
        viewPager = findViewById(R.id.home_vp);
        btn_list = findViewById(R.id.btn_list);
        img_list = findViewById(R.id.icon_list);
        img_more = findViewById(R.id.icon_more);
        btn_more = findViewById(R.id.btn_more);
        relmain = findViewById(R.id.relmain);
        btn_close = findViewById(R.id.btn_close);
        lin_option = findViewById(R.id.lin_option);
        btn_delete = findViewById(R.id.btn_delete);
        btn_reset = findViewById(R.id.btn_reset);
        btn_edit = findViewById(R.id.btn_edit);
        btn_stastic = findViewById(R.id.btn_stastic);
        btn_share = findViewById(R.id.btn_share);
        rv_category = findViewById(R.id.rv_category);
        mAdView = findViewById(R.id.adView);

    }

    private void init() {
        dbManager = new DBManager(this);
        helper = new Helper();
        ratting_bottom_sheet_dialog = new Ratting_bottom_sheet_dialog();

        // Because Tid is static, a launch intent without a tid extra resets it to 1 even if
        // another tag was selected by an earlier instance.
        Intent intent = getIntent();
        if (intent != null) {
            Tid = intent.getIntExtra("tid", 1);
        }

        // The notification type is read from preferences, with "share" as the default. The share
        // and rate branches reset the flag here, the message dialog resets it itself, and an
        // unknown type matches no case.
        if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_from_notification")) {
            String type = SharedPreferenceClass.getString(MainActivity.this, "is_from_notification_type", "share");
            switch (type) {
                case "share":
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp_msg));
                        startActivity(Intent.createChooser(sendIntent, "Choose one"));
                    } catch (Exception e) {

                    }
                    SharedPreferenceClass.setBoolean(MainActivity.this, "is_from_notification", false);
                    break;
                case "rate":
                    // isAdded keeps the same dialog fragment instance from being shown a second
                    // time while it is already attached.
                    if (!ratting_bottom_sheet_dialog.isAdded()) {
                        if (ratting_bottom_sheet_dialog != null) {
                            ratting_bottom_sheet_dialog.show(getSupportFragmentManager(), "Ratting_bottom_sheet_dialog");
                        }
                    }
                    SharedPreferenceClass.setBoolean(MainActivity.this, "is_from_notification", false);
                    break;
                case "message":
                    helper.getmessage(this);
                    break;
            }
        }

        // An empty tag table is taken as a first launch: four default tags and one starter counter
        // are inserted, with one timestamp string in day/month/year and 24-hour time format used
        // for both date arguments.
        if (dbManager.getuserdata_Tag().size() == 0) {
            dbManager.insert_Tag(getResources().getString(R.string.all_counter));
            dbManager.insert_Tag(getResources().getString(R.string.games));
            dbManager.insert_Tag(getResources().getString(R.string.sport));
            dbManager.insert_Tag(getResources().getString(R.string.health));
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = df.format(new Date());
            dbManager.insert_counter(getResources().getString(R.string.counter_1), formattedDate, formattedDate, "0", 0, 1, 1, "#E87034", 0, 0, 0, "", "", "5 -5");
        }

        //Snackbar

        this.mySnackbar = Snackbar.make(relmain, getResources().getString(R.string.undo_count), 3000);
        // The snackbar lasts 3000 ms, the same delay the reset handler waits before committing, so
        // undo is offered only while the reset can still be reverted.
        mySnackbar.setAction(getResources().getString(R.string.undo), new MyUndoListener());
        mySnackbar.setActionTextColor(getResources().getColor(R.color.setting_text));

        categoryBottomSheetFragment = new CategoryBottomSheetFragment();

        // is_list_recycl true shows ic_list and false shows ic_gid; the same mapping is repeated
        // wherever the icon is restored.
        if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_list_recycl")) {
            img_list.setImageResource(R.drawable.ic_list);
        } else {
            img_list.setImageResource(R.drawable.ic_gid);
        }

        //configer tablayout
        adapter = new TabAdapter(getSupportFragmentManager(), this);

        mainHomeFragmaent = new MainHomeFragmaent();
        categoryFragment = new CategoryFragment();
        settingFragment = new SettingFragment();

        adapter.addFragment(mainHomeFragmaent, getResources().getString(R.string.home), tabIcons[0]);
        adapter.addFragment(categoryFragment, getResources().getString(R.string.category), tabIcons[1]);
        adapter.addFragment(settingFragment, getResources().getString(R.string.setting), tabIcons[2]);

        viewPager.setAdapter(adapter);
        tabLayout.setTabRippleColor(null);
        // setupWithViewPager builds the tabs from the adapter, so highLightCurrentTab(0) must come
        // after it to find tabs to dress with custom views.
        tabLayout.setupWithViewPager(viewPager);
        highLightCurrentTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("postion : ,", String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
                tabpos = position;
                // Hides the soft keyboard if any view has focus, so input opened on one page does
                // not stay open over the next.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                switch (position) {
                    case 0:
                        // Only the home page shows the tag strip and the list toggle; pages 1 and
                        // 2 hide both.
                        rv_category.setVisibility(View.VISIBLE);
                        btn_list.setVisibility(View.VISIBLE);
                        // Re-reads is_keepscreenOn on every return to page 0, with the same check
                        // onResume makes.
                        if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_keepscreenOn")) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        // sr defaults to 50; below 90 the speed is (100 - sr) * 5, so 50 gives
                        // 250, 0 gives 500 and 89 gives 55, while 90 and above are clamped to 50.
                        int sr = SharedPreferenceClass.getInt(MainActivity.this,"speed_of_counting",50);
                         if (sr< 90){
                              count_speed = (100-sr)*5;
                         }else {
                             count_speed = 50;
                         }
                        Log.e("counter_speed",String.valueOf(count_speed));
                        break;
                    case 1:
                        rv_category.setVisibility(View.GONE);
                        btn_list.setVisibility(View.GONE);
                        break;
                    case 2:
                        rv_category.setVisibility(View.GONE);
                        btn_list.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change while display is true runs the same restore as back and
                // btn_close, so swiping between pages leaves that mode; btn_more reappears only
                // when Helper.Include_all is false.
                if (display) {

                    if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_list_recycl")) {
                        img_list.setImageResource(R.drawable.ic_list);
                    } else {
                        img_list.setImageResource(R.drawable.ic_gid);

                    }
                    btn_close.setVisibility(View.GONE);
                    if (!Helper.Include_all) {
                        btn_more.setVisibility(View.VISIBLE);
                    }
                    mainHomeFragmaent.noanychange(1);
                    setdata();
                }
            }
        });

        // Each tag whose id equals Tid gets 1 and all others 0; if no id matches, nothing in the
        // strip is flagged.
        category_list = dbManager.getuserdata_Tag();
        for (int i = 0; i < category_list.size(); i++) {
            if (category_list.get(i).getId() == Tid) {
                category_list.get(i).setSelected(1);
            } else {
                category_list.get(i).setSelected(0);
            }
        }

        rv_category.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_category.setHasFixedSize(true);
        tagListAdapter = new TagListAdapter(this, category_list);
        rv_category.setAdapter(tagListAdapter);

        tagListAdapter.setOnTagselected(new TagListAdapter.OnTagselected() {
            @Override
            public void Onitemselect(TagModel tagModel) {

                // Picking a tag in the strip updates Tid, re-flags the shared list, notifies the
                // adapter, then reloads the home fragment and Title_name.
                Tid = tagModel.getId();
                for (int i = 0; i < category_list.size(); i++) {

                    if (category_list.get(i).getId() == tagModel.getId()) {
                        category_list.get(i).setSelected(1);

                    } else {

                        category_list.get(i).setSelected(0);

                    }
                }
                tagListAdapter.notifytochange(category_list);
                mainHomeFragmaent.setdata();
                setdata();
            }
        });

        categoryFragment.setSetOnAddandDeleteItem(new CategoryFragment.SetOnAddandDeleteItem() {
            @Override
            public void Item() {
                // Called after the category page adds or deletes a tag: the list is reloaded, Tid
                // is re-flagged and the strip scrolls to it; if Tid no longer exists, pos stays 0
                // and no tag is flagged.
                category_list = dbManager.getuserdata_Tag();
                int pos = 0;
                for (int i = 0; i < category_list.size(); i++) {
                    if (category_list.get(i).getId() == Tid) {
                        category_list.get(i).setSelected(1);
                        pos = i;
                    } else {
                        category_list.get(i).setSelected(0);

                    }
                }
                tagListAdapter.notifytochange(category_list);
                rv_category.scrollToPosition(pos);

                mainHomeFragmaent.setdata();

            }
        });

        categoryBottomSheetFragment.setOnBottomSheetItemselecte(new CategoryBottomSheetFragment.OnBottomSheetItemselecte() {
            @Override
            public void OnItemselect(TagModel tagModel) {
                // Updates Tid and the flags on the shared list like the strip callback, but calls
                // no notifytochange on the strip adapter.
                Tid = tagModel.getId();

                for (int i = 0; i < category_list.size(); i++) {

                    if (category_list.get(i).getId() == tagModel.getId()) {
                        category_list.get(i).setSelected(1);

                    } else {

                        category_list.get(i).setSelected(0);

                    }
                }
                mainHomeFragmaent.setdata();
                setdata();
            }

            @Override
            public void OnaddTsg() {

                category_list = dbManager.getuserdata_Tag();
                // The newly added tag is taken to be the last row getuserdata_Tag returns, and Tid
                // jumps to it; the list must be non-empty here or get(size - 1) throws.
                Tid = category_list.get(category_list.size() - 1).getId();

                setdata();
                mainHomeFragmaent.setdata();
            }
        });
    }

    /**
     * Two passes: every tab first gets its normal view from getTabView, then the tab at position
     * is replaced with getSelectedTabView, so exactly one tab shows as selected. Setting null
     * before each new view removes the tab's previous custom view first.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            assert tab != null;
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        assert tab != null;
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    /**
     * Reloads the tags and copies into the static Title_name the name of the tag whose id equals
     * Tid; with no match Title_name keeps its previous value, and with duplicate ids the last
     * match wins.
     */
    private void setdata() {

        category_list = dbManager.getuserdata_Tag();

        for (int i = 0; i < category_list.size(); i++) {
            if (category_list.get(i).getId() == Tid) {
                Title_name = category_list.get(i).getTag_name();
            }
        }
    }

    private void clickhande() {
        btn_list.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // While display is true this button saves through the fragment; otherwise it flips
                // is_list_recycl, swaps the icon and has fragment1 rebuild the layout. Example: a
                // stored true becomes false and the icon becomes ic_gid.
                if (display) {
                    mainHomeFragmaent.savedata();
                } else {
                    if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_list_recycl")) {
                        img_list.setImageResource(R.drawable.ic_gid);
                        SharedPreferenceClass.setBoolean(MainActivity.this, "is_list_recycl", false);
                        mainHomeFragmaent.fragment1();
                    } else {
                        img_list.setImageResource(R.drawable.ic_list);
                        SharedPreferenceClass.setBoolean(MainActivity.this, "is_list_recycl", true);
                        mainHomeFragmaent.fragment1();
                    }
                }
            }
        });
        btn_more.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_delete.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                dilogdelete();
            }
        });

        btn_reset.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // The reset reaches the fragment at once and is committed with resetarray only if
                // undo was not tapped within the 3000 ms snackbar window; undoflag is cleared
                // either way.
                mySnackbar.show();
                mainHomeFragmaent.reset();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!undoflag) {
                            mainHomeFragmaent.resetarray();
                        }
                        undoflag = false;
                    }
                }, 3000);
            }
        });

        btn_edit.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                mainHomeFragmaent.EditeCounter();
            }
        });

        btn_stastic.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                mainHomeFragmaent.StasticCounter();
            }
        });

        btn_share.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                shareapp();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                // PurchaseActivity opens only when Helper reports a network connection; offline, a
                // snackbar is shown instead.
                if (Helper.isNetworkAvailable(this)) {
                    startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
                } else {
                    Snackbar.make(relmain, getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_close:
                // Same restore as onBackPressed, except btn_more's visibility is left as it is.
                if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_list_recycl")) {
                    img_list.setImageResource(R.drawable.ic_list);
                } else {
                    img_list.setImageResource(R.drawable.ic_gid);

                }
                btn_close.setVisibility(View.GONE);
                mainHomeFragmaent.noanychange(1);
                setdata();
                break;

        }
    }

    /**
     * Chooses the menu from display and multips: both true gives pop_multipla, display alone gives
     * pop_singselect, and neither gives pop_sing_main or pop_main depending on is_all_include;
     * multips without display inflates nothing, so the popup has no items. Only txt_Settings has
     * an action, and returning true marks every click as handled.
     */
    private void POpup_dialog() {
        PopupMenu popup = new PopupMenu(MainActivity.this, btn_more);

        if (display && multips) {
            popup.getMenuInflater().inflate(R.menu.pop_multipla, popup.getMenu());

        } else if (display && !multips) {
            popup.getMenuInflater().inflate(R.menu.pop_singselect, popup.getMenu());
        } else if (!display && !multips) {
            if (SharedPreferenceClass.getBoolean(this, "is_all_include")) {
                popup.getMenuInflater().inflate(R.menu.pop_sing_main, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.pop_main, popup.getMenu());
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.txt_Settings) {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }

                return true;
            }
        });

        popup.show();
    }

    private void shareapp() {
        // Shares whatever text the home fragment's sharedata returns through a chooser; any
        // exception from starting it is swallowed.
        String data = mainHomeFragmaent.sharedata();
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, data);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_one)));
        } catch (Exception e) {

        }

    }

    /**
     * Confirmation dialog built from delete_dialog: only the confirm button deletes, passing the
     * current Tid, and then clears display and multips; cancel, back or an outside touch just
     * close it.
     */
    private void dilogdelete() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView btn_can, btn_sub, txt_title, txt_discr;
        txt_title = dialog.findViewById(R.id.txt_title);
        txt_discr = dialog.findViewById(R.id.txt_discr);
        txt_title.setText(getResources().getString(R.string.delete));
        txt_discr.setText(getResources().getString(R.string.del_cou_msg));
        btn_can = dialog.findViewById(R.id.btn_can);
        btn_sub = dialog.findViewById(R.id.btn_sub);

        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHomeFragmaent.Deleteselcteditem(Tid);
                display = false;
                multips = false;
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void checkVersion() {
        // installed stays 1 if the package lookup fails, so any listed version above 1 then counts
        // as newer; each entry is compared on its own, so several entries can open several
        // dialogs.
        int installed = 1;
        try {
            installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < update.size(); i++) {

            String versionCode = update.get(i).getVersion_code();
            String updateType = update.get(i).getUpdate_type();
            String updateTitle = update.get(i).getUpdate_title();
            String updateText = update.get(i).getUpdate_text();
            // version_code must be a decimal integer string; anything else throws
            // NumberFormatException, which is not caught here. Example: with installed 12,
            // version_code "15" opens a dialog and "12" opens none.
            int Versions = Integer.parseInt(versionCode);
            String APP_PNAME = getPackageName();

            Log.e("", "::Update type::" + updateType);

            // Type "1" opens a dismissable dialog with Update and cancel; type "2" opens an
            // AlertDialog whose only exits are Update and Exit; any other type shows nothing.
            if (updateType.equalsIgnoreCase("1")) {
                if (installed < Versions) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.firbase_dialog);

                    TextView btn_can, btn_sub, txt_title, txt_discription;
                    txt_title = dialog.findViewById(R.id.txt_title);
                    txt_discription = dialog.findViewById(R.id.txt_discr);

                    txt_title.setText(updateTitle);
                    txt_discription.setText(updateText);

                    btn_can = dialog.findViewById(R.id.btn_can);
                    btn_sub = dialog.findViewById(R.id.btn_sub);
                    btn_sub.setText(getResources().getString(R.string.update));

                    btn_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The market: scheme opens the store app; if no activity handles it,
                            // the ActivityNotFoundException branch opens the web store page for
                            // the same package id.
                            try {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + APP_PNAME));
                                startActivity(marketIntent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
                                startActivity(marketIntent);
                            }
                            dialog.dismiss();
                        }
                    });
                    btn_can.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void performClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else if (updateType.equalsIgnoreCase("2")) {
                if (installed < Versions) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(updateTitle);
                    builder.setMessage(updateText);
                    builder.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + APP_PNAME));
                                startActivity(marketIntent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
                                startActivity(marketIntent);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Exit sends the task to the background and finishes this activity
                            // rather than continuing on the installed version.
                            moveTaskToBack(true);
                            finish();
                        }
                    });
                    // This later setCancelable(false) overrides the earlier true, so back and
                    // outside touches cannot dismiss the type "2" dialog.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        }
    }

    private void callUpdateApiService() {

        update.clear();
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config is set up with a minimum fetch interval of 3600 seconds and XML defaults;
        // because the listener is registered with this activity, the Tasks API removes it when the
        // activity stops.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                // displayData runs whether or not the fetch succeeded, so it parses whatever value
                // update_1 then holds: fetched, previously activated or the default.
                displayData();
            }

            private void displayData() {
                if (mFirebaseRemoteConfig != null) {
                    String jsondata = mFirebaseRemoteConfig.getString("update_1");
                    if (update == null) {
                        update = new ArrayList<>();
                    }
                    if (update != null && update.size() > 0) {
                        update.clear();
                    }
                    try {
                        // Expected shape: an object with an update array whose items carry
                        // version_code, update_type, update_title and update_text as strings. A
                        // JSONException, such as a missing key, is only logged; entries parsed
                        // before it stay in the list, and checkVersion is skipped now but runs
                        // from that list on the next onResume.
                        JSONObject jsonObject = new JSONObject(jsondata);
                        JSONArray jsonArray = jsonObject.getJSONArray("update");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String versioncode = jsonObject1.getString("version_code");
                            String updaytype = jsonObject1.getString("update_type");
                            String updatetitle = jsonObject1.getString("update_title");
                            String updatetext = jsonObject1.getString("update_text");
                            Update model = new Update(versioncode, updaytype, updatetitle, updatetext);
                            update.add(model);
                        }
                        if (update != null && update.size() > 0) {
                            Log.e("Water_Reminder_Activity", "::::UpdateList:::" + update.size());
                            checkVersion();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void checkTrancefer() {

        for (int i = 0; i < transfers.size(); i++) {
            // Only an enable value of "1" opens a dialog; its cancel button is hidden, so it
            // closes through Install or, since it is cancelable, through back or an outside touch.
            enable = transfers.get(i).getEnable();
            if (!enable.equals(null)) {
                transfer_title = transfers.get(i).getTransfer_title();
                transfer_text = transfers.get(i).getTransfer_text();
                link = transfers.get(i).getTransfer_link();
                // entryLink is a final local copy, so each dialog opens its own entry's link even
                // though the link field is overwritten by later entries.
                final String entryLink = link;

                if (enable.equalsIgnoreCase("1")) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.firbase_dialog);

                    TextView btn_can, btn_sub, txt_title, txt_discription;
                    txt_title = dialog.findViewById(R.id.txt_title);
                    txt_discription = dialog.findViewById(R.id.txt_discr);

                    txt_title.setText(transfer_title);
                    txt_discription.setText(transfer_text);

                    btn_can = dialog.findViewById(R.id.btn_can);
                    btn_sub = dialog.findViewById(R.id.btn_sub);
                    btn_sub.setText(getResources().getString(R.string.install));

                    btn_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link string is parsed as given and opened with ACTION_VIEW;
                            // whatever app handles that URI receives it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(entryLink));
                            startActivity(browserIntent);
                            dialog.dismiss();
                        }
                    });
                    btn_can.setVisibility(View.GONE);
                    dialog.show();
                }
            }
        }
    }

    private void callTrensferApiService() {

        transfers.clear();
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Same Remote Config setup and completion behaviour as callUpdateApiService, but reading
        // the transfer_1 key.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                displayData();
            }

            private void displayData() {
                if (mFirebaseRemoteConfig != null) {
                    String jsondata = mFirebaseRemoteConfig.getString("transfer_1");
                    if (transfers == null) {
                        transfers = new ArrayList<>();
                    }
                    if (transfers != null && transfers.size() > 0) {
                        transfers.clear();
                    }
                    try {
                        // Expected shape: an object with a transfer array whose items carry
                        // enable, transfer_title, transfer_text and link strings; a JSONException
                        // is logged and skips checkTrancefer for this call.
                        JSONObject jsonObject = new JSONObject(jsondata);
                        JSONArray jsonArray = jsonObject.getJSONArray("transfer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String enables = jsonObject1.getString("enable");
                            String transfertitle = jsonObject1.getString("transfer_title");
                            String transfertext = jsonObject1.getString("transfer_text");
                            String transferlink = jsonObject1.getString("link");
                            Transfer model = new Transfer(enables, transfertitle, transfertext, transferlink);
                            transfers.add(model);
                        }
                        if (transfers != null && transfers.size() > 0) {
                            checkTrancefer();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setTheme at this point does not restyle views already inflated, so the activity finishes
        // and starts a fresh copy whose onCreate picks the theme; the rest of onResume still runs
        // on this finishing instance.
        if (nighflag) {
            if (SharedPreferenceClass.getBoolean(MainActivity.this, "dark_mode")) {
                setTheme(R.style.DarkThem);
            } else {
                setTheme(R.style.AppTheme);
            }
            nighflag = false;
            finish();
            startActivity(new Intent(this, getClass()));
        }
        setdata();
        if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Purchase flags are refreshed on every resume, but only while Helper reports a network
        // connection.
        checkInApp();

        // A non-empty list from an earlier fetch is re-checked without a new fetch, so an
        // applicable update dialog comes back on each resume; an empty list triggers a fetch. The
        // transfer list below follows the same rule.
        if (update != null && update.size() > 0) {
            checkVersion();
        } else {
            update.clear();
            callUpdateApiService();
        }
        if (transfers != null && transfers.size() > 0) {

            checkTrancefer();
        } else {
            transfers.clear();
            callTrensferApiService();
        }

        // Helper.Removead hides the ad; otherwise a new ad request is made on every resume while
        // online, and the view is hidden when offline.
        if (Helper.Removead) {
            mAdView.setVisibility(View.GONE);
        } else {
            if (Helper.isNetworkAvailable(this)) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys reach the fragment only when is_usevolume is on and display is true;
        // otherwise they are swallowed here, so they do not change the system volume while this
        // activity has focus.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_usevolume") && display) {
                mainHomeFragmaent.myOnKeyDown(keyCode);
            } else {
                return true;
            }

        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SharedPreferenceClass.getBoolean(MainActivity.this, "is_usevolume") && display) {
                mainHomeFragmaent.myOnKeyDown(keyCode);
            } else {
                return true;
            }

        }

        // Back is routed by hand to onBackPressed, and the method returns true for every key, so
        // super.onKeyDown is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // While display is true, back only restores the toolbar and the home fragment, the same
        // steps as a page scroll.
        if (display) {
            if (SharedPreferenceClass.getBoolean(this, "is_list_recycl")) {
                img_list.setImageResource(R.drawable.ic_list);
            } else {
                img_list.setImageResource(R.drawable.ic_gid);

            }
            btn_close.setVisibility(View.GONE);
            if (!Helper.Include_all) {
                btn_more.setVisibility(View.VISIBLE);
            }
            mainHomeFragmaent.noanychange(1);
            setdata();
        } else {
            // When display is false, the first press arms doubleBackToExitPressedOnce and shows a
            // hint; a second press within 2000 ms calls super and leaves.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(relmain, getResources().getString(R.string.press_again), Snackbar.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(this);
    }

    /**
     * Undo action of the reset snackbar: it sets undoflag so the delayed reset task skips
     * resetarray, and asks the fragment to restore its data.
     */
    public class MyUndoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            undoflag = true;
            mainHomeFragmaent.undodata();

        }
    }

    private void checkInApp() {
        // A new PurchaseHelper is made on each online resume; loadData then queries at once if its
        // billing service is already connected, or marks the query pending for onServiceConnected
        // to run once.
        if (Helper.isNetworkAvailable(this)) {
            purchaseInAppHelper = new PurchaseHelper(this, getInAppHelperListener());
            loadData();
        }
    }

    private void loadData() {
        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    /**
     * onServiceConnected runs a pending query and clears the flag, and onPurchasehistoryResponse
     * writes the purchase flags; the other two callbacks do nothing.
     */
    public PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchasehistoryList) {
                purchaseHistory = purchasehistoryList;
                if (purchaseHistory != null) {
                    List<String> allSkuList = new ArrayList<>();
                    for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                        allSkuList.add(Helper.PRODUCT_ID_ALL[i]);
                    }
                    // purchasedSkuList starts as a copy of all product ids; retainAll keeps those
                    // found in the history, and each of those is set true through its index in
                    // PRODUCT_ID_ALL.
                    List<String> purchasedSkuList = new ArrayList<>(allSkuList);
                    List<String> purchasedListing = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    purchasedSkuList.retainAll(purchasedListing);
                    Iterator iterator = purchasedSkuList.iterator();
                    while (iterator.hasNext()) {
                        String purchasedId = (String) iterator.next();
                        for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                            if (purchasedId.equals(Helper.PRODUCT_ID_ALL[i])) {
                                setSharedpr(i, true);
                            }
                        }
                    }
                    // removeAll leaves the ids with no purchase, each set false and then sent for
                    // SKU details. Example: if only PRODUCT_ID_ALL[0] is purchased, setSharedpr(0,
                    // true) turns Include_all on, and the later setSharedpr(1, false) still ends
                    // with Removead true, because the Include_all check runs after every call.
                    allSkuList.removeAll(purchasedListing);
                    Iterator it = allSkuList.iterator();
                    while (it.hasNext()) {
                        String purchasedId = (String) it.next();
                        for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                            if (purchasedId.equals(Helper.PRODUCT_ID_ALL[i])) {
                                setSharedpr(i, false);
                            }
                        }
                    }
                    if (allSkuList.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(allSkuList, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {

            }
        };
    }

    /**
     * The index into PRODUCT_ID_ALL picks the flag: 0 is_all_include, 1 is_remove_ad, 2
     * is_unlimited_count, 3 is_night_mode, each written both to preferences and to Helper; any
     * other index changes nothing but still reaches the Include_all check.
     */
    private void setSharedpr(int poaition, boolean flag) {
        switch (poaition) {
            case 0:
                SharedPreferenceClass.setBoolean(this, "is_all_include", flag);
                Helper.Include_all = flag;
                break;
            case 1:
                SharedPreferenceClass.setBoolean(this, "is_remove_ad", flag);
                Helper.Removead = flag;
                break;
            case 2:
                SharedPreferenceClass.setBoolean(this, "is_unlimited_count", flag);
                Helper.UniCounter = flag;
                break;
            case 3:
                SharedPreferenceClass.setBoolean(this, "is_night_mode", flag);
                Helper.Nightmode = flag;
                break;
        }
        // While Include_all is true, the other three Helper flags are forced on in memory only,
        // their preferences keep their last written values, and btn_more is hidden; when it is
        // false, nothing here turns them back off.
        if (Helper.Include_all) {
            Helper.Removead = true;
            Helper.UniCounter = true;
            Helper.Nightmode = true;
            btn_more.setVisibility(View.GONE);
        }
    }
}
