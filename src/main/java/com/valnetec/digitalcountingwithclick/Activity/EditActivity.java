/*
 * Screen for creating or editing a counter: its name, value, reset value, step sizes, limits,
 * action text, colour and tags. onCreate picks the theme, then difindid binds the views, init
 * loads the counter, colours and tags, and clickhandle wires the listeners, in that order, since
 * each step uses fields set by the one before. The save button runs Checkvalidation, which calls
 * savedata only when every check passes. savedata writes the counter through DBManager, rewrites
 * its tag links when the static flag is 1, and redirect then decides where to go next. The intent
 * extra "type" decides between editing (0) and inserting (1 or 2).
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Adapter.ColorAdapter;
import com.valnetec.digitalcountingwithclick.Adapter.SelecteTagAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.ColorModle;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.MasterModale;
import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.valnetec.digitalcountingwithclick.Widget.CountAppWidgetConfigureActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    EditText edacton, edmin, edmax, edvalu, edreset, edincby, eddicreby, edname;
    LinearLayout linmain;
    /**
     * Copied from the "type" extra: 0 edits counter c_id, while 1 and 2 insert a new counter and
     * differ only in where redirect goes afterwards.
     */
    int type = 0;
    LinearLayout lin_close, lin_save;
    /**
     * Only read from the intent when type is 0; for a new counter it stays 0, so getselectedtag is
     * called with 0.
     */
    int c_id;
    int flage = 0;
    RecyclerView rv_color, rv_tags;
    CounterModel counterModel;
    Helper helper;
    String T_name;
    ArrayList<TagModel> Tag_list = new ArrayList<>();
    /**
     * Links loaded from the database for c_id; savedata compares the tags ticked now against this
     * list to find added and removed tags.
     */
    public static ArrayList<MasterModale> selectemast_list = new ArrayList<>();
    ArrayList<SelecteTagMaodle> Selected_TAg_list ;
    TextInputLayout input_action;
    DBManager dbManager;
    /**
     * Reset to 0 in onCreate; nothing in this class sets it to 1, and savedata rewrites tag links
     * only when it is 1. Being public static, other code can set it.
     */
    public static int flag = 0;
    TextView txthint, txttitle;
    /**
     * Forwarded unchanged to Updatemaster when an existing counter is saved.
     */
    int tid;
    SelecteTagAdapter selecteTagAdapter;
/**
 * One-element array so the anonymous colour-click listener can replace the value; it stays at this
 * default when a new counter is made or when the stored counter has no colour.
 */
final String[] Colorcode = {"#E87034"};
    ArrayList<ColorModle> color = new ArrayList<>();
    private AdView mAdView;
    /**
     * Built by savedata from the ticked tags plus the stored links; it is never cleared, so it
     * only holds the entries from the latest save.
     */
    ArrayList<SelecteTagMaodle>  Select_tag = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the layout inflates with it; dark
        // status-bar icons are only requested in the light theme, on API 23 and above where that
        // flag exists.
        if (SharedPreferenceClass.getBoolean(EditActivity.this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_edit);

        // The completion callback is empty, so the banner request in init does not wait for
        // initialisation.
        MobileAds.initialize(EditActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        difindid();
        init();
        clickhandle();
        flag=0;
    }

    private void difindid() {
        edmin = findViewById(R.id.ed_minval);
        edmax = findViewById(R.id.ed_maxvalu);
        edname = findViewById(R.id.ed_name);
        edincby = findViewById(R.id.ed_incrsby);
        eddicreby = findViewById(R.id.ed_dicrsby);
        edacton = findViewById(R.id.ed_action);
        edreset = findViewById(R.id.ed_reset);
        edvalu = findViewById(R.id.value);
        rv_color = findViewById(R.id.rv_color);
        lin_close = findViewById(R.id.lin_back);
        lin_save = findViewById(R.id.lin_save);
        rv_tags = findViewById(R.id.rv_tags);
        txthint = findViewById(R.id.txt_hint);
        txttitle = findViewById(R.id.txttitle);
        input_action = findViewById(R.id.input_action);
        linmain = findViewById(R.id.linmain);
        mAdView = findViewById(R.id.adView);
    }

    private void init() {
        helper = new Helper();
        dbManager = new DBManager(EditActivity.this);
        Selected_TAg_list = new ArrayList<>();

        // Focuses the name field and asks for the keyboard so typing can begin at once.
        edname.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edname, InputMethodManager.SHOW_IMPLICIT);

        // No banner when Helper.Removead is set or there is no network; otherwise the AdView is
        // shown and a request is loaded.
        if (Helper.Removead) {
            mAdView.setVisibility(View.GONE);
        } else {
            if (Helper.isNetworkAvailable(EditActivity.this)) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }


        edacton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text starting with a space-separated last token of 8 characters gets trimmed
                // again on each further keystroke. Example: "5 12345678" plus "9" gives "5
                // 123456789"; checklenth sees 9 characters and the last one is cut. A '-' is kept
                // only after a space or as the very first character, so "5-" becomes "5" but "5 -"
                // stays. setText fires this watcher again, but the shortened text fails both
                // checks, so it stops there.
                String vacd = s.toString();
                if (vacd.length() > 1) {
                    if (vacd.charAt(vacd.length() - 1) == '-') {
                        if (vacd.charAt(vacd.length() - 2) != ' ') {
                            String neww = vacd.substring(0, vacd.length() - 1);
                            edacton.setText(neww);
                            edacton.setSelection(neww.length());
                        }
                    } else {
                        if (checklenth(vacd)) {
                            String neww = vacd.substring(0, vacd.length() - 1);
                            edacton.setText(neww);
                            edacton.setSelection(neww.length());
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly 45 characters the keyboard is hidden and a snackbar is shown; the
                // text itself is not cut here. getCurrentFocus can be null, and the catch swallows
                // that failure.
                if (s.length() == 45) {

                    try {
                        imm.hideSoftInputFromWindow(edname.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(EditActivity.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception w) {
                    }
                    Snackbar.make(linmain, getResources().getString(R.string.max_char), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the screen awake only while the "is_keepscreenOn" preference is set; clearing the
        // flag covers the case where it is off.
        if (SharedPreferenceClass.getBoolean(this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        ArrayList<ColorModle> colorlist = helper.getcolorlist();
        Intent in = getIntent();
        if (in != null) {
            type = in.getIntExtra("type", 0);
            tid = in.getIntExtra("t_id", 0);
            // Edit mode loads the stored counter and names the screen "edit". Create mode only
            // pre-fills the name from the "c_name" extra when that extra is not empty.
            if (type == 0) {
                txttitle.setText(getResources().getString(R.string.edit_counter));
                c_id = in.getIntExtra("c_id", 0);

                T_name = in.getStringExtra("T_name");
                dbManager.open();
                counterModel = dbManager.getcounter(c_id);
                dbManager.close();
            } else {
                String s_name = in.getStringExtra("c_name");
                if (!s_name.matches("")) {
                    edname.setText(s_name);
                    edname.setSelection(s_name.length());
                }
            }
        }
        // Numbers are shown as text so the fields can be edited; limits, action and name are only
        // filled when stored, so those fields stay empty otherwise.
        if (counterModel != null) {
            if (counterModel.getC_minlimit() != null) {
                edmin.setText(counterModel.getC_minlimit());
            }
            if (counterModel.getC_maxlimit() != null) {
                edmax.setText(counterModel.getC_maxlimit());
            }
            if (counterModel.getC_action() != null) {
                edacton.setText(counterModel.getC_action());
            }

            edvalu.setText(String.valueOf(counterModel.getC_value()));
            edreset.setText(String.valueOf(counterModel.getC_reset()));
            edincby.setText(String.valueOf(counterModel.getC_increby()));
            eddicreby.setText(String.valueOf(counterModel.getC_decridby()));
            if (counterModel.getC_name() != null) {
                edname.setText(counterModel.getC_name());
                edname.setSelection(counterModel.getC_name().length());
            }

            if (counterModel.getC_colorcode() != null) {
                Colorcode[0] = counterModel.getC_colorcode();
            }
        }


        // Marks as selected the one colour whose code equals Colorcode[0], using an exact string
        // match, and clears every other one. If nothing matches, no swatch starts selected.
        for (int i = 0; i < colorlist.size(); i++) {
            ColorModle colorModle = colorlist.get(i);

            if (colorModle.getColorcode().equals( Colorcode[0])) {
                colorModle.setSelected(1);
            } else {
                colorModle.setSelected(0);
            }
            color.add(colorModle);
        }


        rv_color.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_color.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(this, color);
        rv_color.setAdapter(colorAdapter);
        // Tapping a swatch only records its code; nothing is written until savedata.
        colorAdapter.setOnColorclick(new ColorAdapter.OnColorclick() {
            @Override
            public void Oncoloselect(ColorModle colorModle) {
                Colorcode[0] = colorModle.getColorcode();
            }
        });


        // Both queries run inside one open/close pair of the database.
        dbManager.open();
        selectemast_list = dbManager.getselectedtag(c_id);
        Tag_list = dbManager.getuserdata_Tag();
        dbManager.close();

        // The first entry from getuserdata_Tag is dropped before display, then every remaining tag
        // is cleared and re-ticked when its id appears among the stored links for c_id.
        Tag_list.remove(0);
        for (int i = 0; i < Tag_list.size(); i++) {

            TagModel tagModel = Tag_list.get(i);
            tagModel.setSelected(0);
        }

        for (int i = 0; i < Tag_list.size(); i++) {

            TagModel tagModel = Tag_list.get(i);
            for (int j = 0; j < selectemast_list.size(); j++) {
                if (tagModel.getId() == selectemast_list.get(j).getT_id()) {
                    tagModel.setSelected(1);
                }
            }
        }

        rv_tags.setVisibility(View.VISIBLE);
        txthint.setVisibility(View.VISIBLE);
        rv_tags.setLayoutManager(new LinearLayoutManager(EditActivity.this, RecyclerView.HORIZONTAL, false));
        rv_tags.setHasFixedSize(true);
        selecteTagAdapter = new SelecteTagAdapter(EditActivity.this, Tag_list, 1);
        rv_tags.setAdapter(selecteTagAdapter);

    }


    /**
     * Looks only at the text after the last run of whitespace. It returns true when that token
     * reaches 10 characters and contains '-', or reaches 9 characters without one. Example: "3
     * -12345678" gives "-12345678" (9 characters, has '-'), so it is false and the text is kept.
     */
    private boolean checklenth(String vacd) {
        boolean isvalu = false;
        String[] strs = vacd.split("\\s+");
        String alltext = strs[strs.length - 1];
        if (alltext.contains("-")) {
            if (alltext.length() == 10) {
                isvalu = true;
            }
        } else {
            if (alltext.length() == 9) {
                isvalu = true;
            }
        }
        return isvalu;
    }

    private void clickhandle() {
        // Every listed field shares onFocusChange, so moving focus anywhere refills empty numeric
        // fields with defaults.
        edname.setOnFocusChangeListener(this);
        eddicreby.setOnFocusChangeListener(this);
        edincby.setOnFocusChangeListener(this);
        edreset.setOnFocusChangeListener(this);
        edvalu.setOnFocusChangeListener(this);
        edacton.setOnFocusChangeListener(this);
        edmax.setOnFocusChangeListener(this);
        edmin.setOnFocusChangeListener(this);
        edname.setOnFocusChangeListener(this);

        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Checkvalidation();
            }
        });
    }

    /**
     * The keyboard is hidden first so the error markers and snackbar can be seen. Each failing
     * check sets its own field error, so several fields can be flagged at once; valid turns true
     * on any failure, and saving goes ahead only while it stays false.
     */
    private void Checkvalidation() {
        Helper.hideSoftKeyboard(EditActivity.this, linmain);

        boolean valid = false;
        if (edvalu.getText().toString().equals("")) {
            valid = true;
            edvalu.setError(getResources().getString(R.string.Please_enter_value));
        }

        // The action text is optional; it is checked with helper.checkactio only when something
        // was typed.
        if (edacton.getText().toString().length() > 0) {
            if (!helper.checkactio(edacton.getText().toString())) {
                edacton.setError(getResources().getString(R.string.enter_proper_action));
                valid = true;
            }
        }


        if (eddicreby.getText().toString().equals("")) {
            valid = true;
            eddicreby.setError(getResources().getString(R.string.Please_enter_value));
        }

        if (edincby.getText().toString().equals("")) {
            valid = true;
            edincby.setError(getResources().getString(R.string.Please_enter_value));
        }

        if (edreset.getText().toString().equals("")) {
            valid = true;
            edreset.setError(getResources().getString(R.string.Please_enter_value));
        }


        if (edname.getText().toString().trim().equals("")) {
            valid = true;

            edname.setError(getResources().getString(R.string.count_name_not_empty));

        }


        if (!valid) {
            // New counters always go through check_same_Counter. An edited counter whose trimmed
            // name is unchanged skips that check, so keeping its own name does not block the save.
            // When the check returns false, the exit_msg snackbar is shown and nothing is written.
            if (type == 1 || type == 2) {
                if (dbManager.check_same_Counter(edname.getText().toString().trim())) {
                    savedata();
                } else {
                    Snackbar.make(linmain, getResources().getString(R.string.exit_msg), Snackbar.LENGTH_LONG).show();
                }
            } else {


                if (counterModel.getC_name().equals(edname.getText().toString().trim())) {
                    savedata();
                } else {

                    if (dbManager.check_same_Counter(edname.getText().toString().trim())) {
                        savedata();
                    } else {
                        Snackbar.make(linmain, getResources().getString(R.string.exit_msg), Snackbar.LENGTH_LONG).show();
                    }
                }

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reset and step values are parsed as ints, while the value is stored as trimmed text.
     */
    private void savedata() {
        String value = edvalu.getText().toString().trim();
        int reset = Integer.parseInt(edreset.getText().toString());
        int incrb = Integer.parseInt(edincby.getText().toString());
        int dicrb = Integer.parseInt(eddicreby.getText().toString());
        // One timestamp string is passed twice to insert_counter for a new counter; the edit path
        // does not use it.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String date = format.format(new Date());

        // Stays 0 when editing, because only insert_counter returns an id.
        int cid=0;
        dbManager.open();
        if (type == 1 || type == 2) {

            cid=  dbManager.insert_counter(edname.getText().toString().trim(), date, date, value, reset, incrb, dicrb,
                    Colorcode[0], 0, 0, 0, edmax.getText().toString(), edmin.getText().toString(), edacton.getText().toString());
        } else {
            dbManager.save_data(c_id, edname.getText().toString().trim(), value, reset, incrb, dicrb, edmin.getText().toString(), edmax.getText().toString(), edacton.getText().toString(), Colorcode[0]);

        }
        dbManager.close();

        if(flag==1)
        {
            // First pass: every tag ticked now goes in with the constructor arguments (id, 1,
            // name, 0).
            for (int i = 0; i < Tag_list.size() ; i++) {
                TagModel tagModel =  Tag_list.get(i);

                if(tagModel.getSelected()==1)
                {
                    SelecteTagMaodle c_master =new SelecteTagMaodle(tagModel.getId(),1,tagModel.getTag_name(),0);
                    Select_tag.add(c_master);
                }
            }

            // Second pass: a stored link whose tag is not already in Select_tag (that is, it was
            // unticked) is added with the last argument set to 2.
            for (int j = 0; j < selectemast_list.size(); j++) {
                MasterModale masterModale =selectemast_list.get(j);

               if(checkselectedtag(masterModale.getT_id()))
               {
                   SelecteTagMaodle c_master =new SelecteTagMaodle(masterModale.getT_id(),1,"data.get",2);
                   Select_tag.add(c_master);
               }
            }


            // Third pass: an entry whose id is not among the stored links is new, so setAction(1)
            // is called on it. Example: stored {3}, ticked {5} gives 5 with action 1 and 3 added
            // by the second pass with 2.
            for (int k = 0; k <Select_tag.size() ; k++) {
                SelecteTagMaodle selecteTagMaodle=Select_tag.get(k);

                if(!checktage(selecteTagMaodle.getId()))
                {
                    selecteTagMaodle.setAction(1);
                }
            }

            // Edit mode replaces the links for c_id and tid; create mode attaches them to the id
            // returned by insert_counter.
            if(type==0)
            {
                dbManager.Updatemaster(Select_tag,c_id,tid);
            }
            else
            {
                dbManager.insert_counter_master(Select_tag,cid);
            }

            redirect(cid);
        }
        else {
            redirect(cid);
        }



    }


    /**
     * Returns true when no entry of Select_tag has id a, so a stored link is added only once.
     */
    private boolean checkselectedtag(int a) {

        boolean isV=true;

        for (int k = 0; k <Select_tag.size() ; k++) {
            SelecteTagMaodle selecteTagMaodle=Select_tag.get(k);

            if(selecteTagMaodle.getId()==a)
            {
                isV=false;
            }

        }
        return isV;
    }

    /**
     * Returns true when id is already linked to the counter in selectemast_list.
     */
    private boolean checktage(int id) {
        boolean linked =false ;
        for (int i = 0; i < selectemast_list.size(); i++) {
            if(id==selectemast_list.get(i).getT_id())
            {
                linked=true;
            }
        }
        return linked;
    }

    /**
     * type 1 opens CounterActivity on the new counter (id from insert_counter) and finishes; type
     * 2 opens widget configuration and finishes; edit mode just goes back, so id is unused there.
     */
    private void redirect(int id) {
        if (type == 1) {
            Intent intent = new Intent(EditActivity.this, CounterActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("c_id", id);
            startActivity(intent);
            finish();
        } else if (type == 2) {
            startActivity(new Intent(EditActivity.this, CountAppWidgetConfigureActivity.class));
            finish();
        } else {
            onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when this screen closes after a save.
        helper.callbrodcast(this);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fills empty fields with defaults: value and reset become 0, the step sizes become 1. Min,
     * max and action may stay empty. Checkvalidation reports empty fields only when this has not
     * run since they were cleared.
     */
    public void resetvalue() {
        if (edvalu.getText().toString().trim().matches("")) {

            edvalu.setText("0");
        }

        if (edreset.getText().toString().trim().matches("")) {

            edreset.setText("0");
        }

        if (edincby.getText().toString().trim().matches("")) {

            edincby.setText("1");



        }

        if (eddicreby.getText().toString().trim().matches("")) {

            eddicreby.setText("1");

        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is ignored, so the defaults are applied both when a listed field gains focus
        // and when it loses it.
        int wid = v.getId();

        switch (wid) {
            case R.id.ed_action:
                resetvalue();
                break;
            case R.id.ed_dicrsby:
                resetvalue();
                break;
            case R.id.ed_incrsby:
                resetvalue();
                break;
            case R.id.ed_maxvalu:
                resetvalue();
                break;
            case R.id.ed_minval:
                resetvalue();
                break;
            case R.id.ed_name:
                resetvalue();
                break;
            case R.id.ed_reset:
                resetvalue();
                break;
            case R.id.value:
                resetvalue();
                break;
        }
    }


}
