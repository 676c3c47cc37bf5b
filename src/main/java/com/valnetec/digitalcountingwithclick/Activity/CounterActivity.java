/*
 * Shows one stored counter and lets the user step it up or down by taps, long-press repetition,
 * volume keys or preset action buttons, holding the count as a BigInteger and saving each single
 * step through DBManager. onCreate sets the theme, then defindid binds the views, init reads
 * settings and intent extras and starts ad loading, and clickhnadle wires the controls. onResume
 * then loads the counter through setdata, so values changed on other screens appear when the user
 * returns. addvalue and minvalue share the limit checks, the running high and low records and the
 * write in setvalue, while RptUpdater repeats them on a handler during a long press. Reset and
 * delete coordinate through flags with a delayed save, and leaving may first show a preloaded
 * interstitial ad.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Adapter.ActionAdapter;
import com.valnetec.digitalcountingwithclick.Adapter.SelecteTagAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.ActionModale;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.valnetec.digitalcountingwithclick.Utile.SingleClickListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CounterActivity extends AppCompatActivity {

    LinearLayout linadd, linmin,lincount;
    LinearLayout lin_back,lin_edit,lin_history,lin_delete,lin_reset,lin_categary,linmain;
    LinearLayout lin_fullscreen,lin_progra;
    TextView txt_title, txt_value;
    RecyclerView rv_action,rv_selectedtag;
    SelecteTagAdapter selecteTagAdapter;
    ArrayList<TagModel> selecteTags;
    ArrayList<ActionModale> actionList = new ArrayList<>();
    Gson gson = new Gson();
    DBManager dbManager;
    Snackbar mySnackbar;
    CounterModel counterModel;
    /**
     * Runs the RptUpdater steps; it is created while the activity is constructed, so it posts to
     * that thread's looper, which is the main thread.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Each flag is true while a long press on the plus or minus area is held. RptUpdater
     * reschedules itself only while one is set, and addvalue and minvalue skip the database write
     * while the matching flag is set.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;
    private AdView mAdView;
    /**
     * The live count, the count before the last reset (for Undo) and the stored reset target;
     * BigInteger lets the count pass the long range, though the records and the previous value use
     * intValue.
     */
    BigInteger value,undovalu,resetvalue;
    MediaPlayer mpD;
    MediaPlayer mpI;
    boolean flage = false, flageShow = false;
    InterstitialAd mInterstitialAd;
    Helper helper;
    /**
     * cid selects the counter row to load and tid is only forwarded to EditActivity; speed is the
     * delay in milliseconds between steps during a long press.
     */
    int cid, tid, speed;
    /**
     * When type is 1, every exit path in this class starts MainActivity before finishing; any
     * other value just finishes.
     */
    int type = 0;
    long decresby = 1L, increasby = 1L;
    /**
     * Limits held as decimal text; an empty string means no limit in that direction.
     */
    String minlimit = "", maxlimit = "";
    /**
     * Highest and lowest values reached, with their times in maxdate and mindate; they change in
     * memory on each step and are stored together with the value in setvalue.
     */
    int maxvalue = 0, minvalue = 0;
    String maxdate = "", mindate = "";
    int reset_counter = 0;
    String T_name = "";
    /**
     * undoflag is set by the snackbar's Undo and read by the delayed reset save; soundflag enables
     * the step sounds; deleteflage makes a reset save that is still pending skip its write once
     * the counter has been deleted.
     */
    boolean undoflag = false, soundflag = false, deleteflage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views take its colours;
        // the light status bar flag exists only from API 23.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_counter);
        // The empty completion listener means nothing waits for the ad SDK setup; the banner and
        // interstitial requests in init go out right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The order matters: init and clickhnadle use the views that defindid looks up.
        defindid();
        init();
        clickhnadle();
    }

    private void defindid() {
        linadd = findViewById(R.id.linadd);
        linmin = findViewById(R.id.linmin);
        txt_title = findViewById(R.id.txt_title);
        txt_value = findViewById(R.id.txt_value);
        lin_back = findViewById(R.id.lin_back);
        lin_categary = findViewById(R.id.lin_categary);
        lin_edit = findViewById(R.id.lin_edit);
        lin_reset = findViewById(R.id.lin_reset);
        // linmain is looked up by the same id as linmin, so it is the minus area; the undo
        // snackbar in init is anchored to it.
        linmain = findViewById(R.id.linmin);
        rv_action = findViewById(R.id.rv_action);
        lincount = findViewById(R.id.lin_count);
        lin_history = findViewById(R.id.lin_history);
        lin_delete = findViewById(R.id.lin_delete);
        lin_fullscreen = findViewById(R.id.lin_fullscreen);
        rv_selectedtag = findViewById(R.id.rv_selectedtag);
        mAdView = findViewById(R.id.adView);
        lin_progra = findViewById(R.id.lin_progress);
    }

    private void init() {
        helper = new Helper();
        // Starts loading the interstitial at creation so one can be ready when the user leaves
        // through onBackPressed.
        showadds();
        dbManager = new DBManager(this);
        mpD = MediaPlayer.create(this, R.raw.decrease);
        mpI = MediaPlayer.create(this, R.raw.increase);
        // Step sounds play only when the is_inapp preference is true.
        soundflag = SharedPreferenceClass.getBoolean(this, "is_inapp");
        int speed_of_counting = SharedPreferenceClass.getInt(this, "speed_of_counting", 50);
        // Turns the speed setting into a delay: the default 50 gives (100 - 50) * 5 = 250 ms, 89
        // gives 55 ms, and any setting of 90 or more is fixed at 50 ms, so a higher setting
        // repeats faster.
        if (speed_of_counting < 90) {
            speed = (100 - speed_of_counting) * 5;
        } else {
            speed = 50;
        }
        Log.e("speed", String.valueOf(speed));
        Intent intent = getIntent();
        selecteTags = new ArrayList<>();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            cid = intent.getIntExtra("c_id", 0);
            tid = intent.getIntExtra("t_id", 0);
            // T_name stays null if the extra is absent; it is only passed on to EditActivity.
            T_name = intent.getStringExtra("T_name");
            Log.e("type", String.valueOf(type));
        }
        if (SharedPreferenceClass.getBoolean(this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The snackbar lasts 3000 ms, the same as the delay before a reset is stored, so Undo is
        // offered while that save is pending.
        mySnackbar = Snackbar.make(linmain, "Undo your counter", 3000);
        mySnackbar.setAction("Undo", new MyUndoListener());
        mySnackbar.setActionTextColor(getResources().getColor(R.color.setting_text));
        rv_selectedtag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_selectedtag.setHasFixedSize(true);
        // The adapter starts with an empty list; onResume replaces its items with the tags stored
        // for this counter.
        selecteTagAdapter = new SelecteTagAdapter(this, selecteTags, 0);
        rv_selectedtag.setAdapter(selecteTagAdapter);
        // The banner is shown only when ads are not removed and a network is available; otherwise
        // it is hidden and no request is made.
        if (Helper.Removead) {
            mAdView.setVisibility(View.GONE);
        } else if (Helper.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    private void setdata() {
        // When no counter is found for cid, nothing below runs and all views and fields keep their
        // previous state.
        counterModel = dbManager.getcounter(cid);
        Log.e("counterModel", gson.toJson(counterModel));
        if (counterModel != null) {
            if (counterModel.getC_colorcode() != null) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so the
                // stored colour code must be a valid colour string.
                linmin.setBackgroundColor(Color.parseColor(counterModel.getC_colorcode()));
                linadd.setBackgroundColor(Color.parseColor(counterModel.getC_colorcode()));
                lincount.setBackground(Helper.drawbackground(Color.parseColor(counterModel.getC_colorcode())));
                txt_value.setTextColor(Color.parseColor(counterModel.getC_colorcode()));
            }
            lincount.setAlpha(0.09f);
            txt_title.setText(counterModel.getC_name());
            txt_value.setText(String.valueOf(counterModel.getC_value()));
            value=new BigInteger(String.valueOf(counterModel.getC_value()));
            increasby=counterModel.getC_increby();
            decresby=counterModel.getC_decridby();
            // A null limit becomes the empty string, which addvalue and minvalue read as no limit.
            if (counterModel.getC_minlimit() != null) {
                minlimit=counterModel.getC_minlimit();
                Log.e("minvalu",minlimit);
            }else {
                minlimit="";
            }
            if (counterModel.getC_maxlimit() != null) {
                maxlimit=counterModel.getC_maxlimit();
                Log.e("maxvalue",maxlimit);
            }else {
                maxlimit="";
            }
            // The stored records seed the in-memory ones, so a new step only replaces them when it
            // goes past the stored high or low.
            maxvalue=counterModel.getC_maxvalu();
            minvalue=counterModel.getC_minvalue();
            reset_counter=counterModel.getC_resetcounter();
            mindate=counterModel.getC_mindate();
            maxdate=counterModel.getC_maxdate();
            resetvalue=new BigInteger(String.valueOf(counterModel.getC_reset()));
            // An absent or empty action string leaves actionList as it was, which on the first
            // load is the empty list from the field.
            if (counterModel.getC_action() != null && !counterModel.getC_action().equals("")) {
                actionList=helper.getactionarray(counterModel.getC_action());
            }
            Log.e("action_list", gson.toJson(actionList));
            rv_action.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv_action.setHasFixedSize(true);
            ActionAdapter actionAdapter = new ActionAdapter(this, actionList, counterModel.getC_colorcode());
            rv_action.setAdapter(actionAdapter);
            // Action code 1 subtracts the preset amount and any other code adds it; both go
            // through the same limit checks, sounds and saving as the large buttons.
            actionAdapter.setOnActionitemclick(new ActionAdapter.OnActionitemclick() {
                @Override
                public void Onitemclik(ActionModale modale) {
                    if (modale.getAction()==1){
                        minvalue(modale.getActvalue());
                    }else {
                        addvalue(modale.getActvalue());
                    }

                }
            });
        }
    }
    private void clickhnadle(){

        linmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minvalue(decresby);
            }
        });

        // A long press sets the decrement flag and starts the repeat chain at once; the touch
        // listener below ends it.
        linmin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mAutoDecrement = true;
                repeatUpdateHandler .post( new RptUpdater() );
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        linmin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling the touch clears the flag, so the next RptUpdater run
                // stops rescheduling.
                if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && mAutoDecrement ){
                    mAutoDecrement = false;
                }
                // Returning false lets the view still detect clicks and long presses from the same
                // touches.
                return false;
            }
        });

        linadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addvalue(increasby);
            }
        });

        linadd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAutoIncrement = true;

                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });
        linadd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && mAutoIncrement ){
                    mAutoIncrement = false;
                }
                return false;
            }
        });

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lin_edit.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                Intent intent = new Intent(CounterActivity.this, EditActivity.class);
                // counterModel is loaded by onResume before the user can tap, and its id is what
                // the other screens receive.
                intent.putExtra("c_id", counterModel.getC_id());
                intent.putExtra("t_id", tid);
                intent.putExtra("T_name", T_name);
                startActivity(intent);
            }
        });

        lin_delete.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                dilogdelete();
            }
        });

        lin_history.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                Intent intent = new Intent(CounterActivity.this, HistoryActivity.class);
                intent.putExtra("c_id", counterModel.getC_id());
                startActivity(intent);
            }
        });

        lin_fullscreen.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                Intent intent = new Intent(CounterActivity.this, FullScreenActivity.class);
                intent.putExtra("c_id", counterModel.getC_id());
                startActivity(intent);
            }
        });

        lin_reset.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // The reset shows the new value at once but keeps the old one in undovalu for the
                // snackbar's Undo.
                mySnackbar.show();
                undovalu = value;
                value = resetvalue;
                txt_value.setText(String.valueOf(value));
                // the reset is saved only if it was not undone while the snackbar was visible
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: value 42 and reset value 0; the screen shows 0, and after 3 s
                        // with no Undo or delete the row is written with 0 and reset_counter goes
                        // up by one, while with Undo the screen and field go back to 42 and
                        // nothing is written.
                        if (!undoflag && !deleteflage) {
                            reset_counter++;
                            String currentDateTimeString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                            dbManager.open();
                            dbManager.update_reset(counterModel.getC_id(), value.toString(), currentDateTimeString, reset_counter);
                            dbManager.close();
                            deleteflage = false;
                            // setdata reloads the row so value, the limits and the records match
                            // what was stored.
                            setdata();
                        }
                        // Cleared on both paths so an Undo does not also cancel the next reset.
                        undoflag = false;
                    }
                }, 3000);
            }
        });
    }



    /**
     * Asks for confirmation before removing the counter; Cancel only closes the dialog.
     */
    private void dilogdelete(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);

        TextView txt_title = dialog.findViewById(R.id.txt_title);
        TextView txt_discr = dialog.findViewById(R.id.txt_discr);
        txt_title.setText(getResources().getString(R.string.delete));
        txt_discr.setText(getResources().getString(R.string.del_cou_msg));
        TextView btn_can = dialog.findViewById(R.id.btn_can);
        TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }

        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dbManager.open();
                // The row is deleted before leaving; the screen closes through the same type check
                // as a back press.
                dbManager.delete_count(counterModel.getC_id());
                dbManager.close();
                Log.e("delete_data", gson.toJson(dbManager.Defultgetuserdata_notes()));
                if (type == 1) {
                    startActivity(new Intent(CounterActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                // Setting the flag after the delete makes a reset still waiting on its 3 s delay
                // skip its write.
                deleteflage=true;
                dialog.cancel();

            }
        });
        dialog.show();

    }

    /**
     * Steps the count up by add_value1. With a max limit the step is taken only while the value
     * before it is strictly below the limit: value 8, max 10, step 1 gives 9, then 10, then no
     * change.
     */
    private void addvalue(long add_value1){
        BigInteger add_value=new BigInteger(String.valueOf(add_value1));
        if (!maxlimit.equals("")){
            // maxlimit must hold integer text, as the BigInteger constructor throws
            // NumberFormatException otherwise.
            BigInteger max=new BigInteger(maxlimit);
            if ( value.compareTo(max)==-1) {
                // intValue keeps only the low 32 bits, so for a count beyond the int range the
                // stored previous value wraps.
                int prevalu=value.intValue();
                value = value.add(add_value);
                soundInc();
                getmaxvalue();
                txt_value.setText(String.valueOf(value));
                // During auto-repeat only the field and the screen change; the running value is
                // written by the next step taken with the flag clear, or by a reset.
                if (!mAutoIncrement) {
                    setvalue(value.toString(),prevalu);
                }
            }
        }else {
            int prevalu=value.intValue();
            value = value.add(add_value);
            soundInc();
            getmaxvalue();
            txt_value.setText(String.valueOf(value));
            if (!mAutoIncrement) {
                setvalue(value.toString(),prevalu);
            }
        }
    }

    /**
     * Records a new high and its time; the comparison uses intValue, so for a count beyond the int
     * range it follows the wrapped number. Example: maxvalue 5, value 6 sets maxvalue to 6 and
     * maxdate to now.
     */
    private void getmaxvalue() {
        if (maxvalue<value.intValue()){
            maxvalue=value.intValue();
            maxdate=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        }
    }

    /**
     * Steps the count down by minuse1. With a min limit the step is taken only while the value
     * before it is strictly above the limit: value 2, min 0, step 1 gives 1, then 0, then no
     * change.
     */
    private void minvalue(long minuse1) {
        BigInteger minuse=new BigInteger(String.valueOf(minuse1));
        if (!minlimit.equals("")){
            BigInteger min=new BigInteger(minlimit);
            if ( value.compareTo(min)==1) {
                int prevalu=value.intValue();
                value = value.subtract(minuse);
                getminvalue();
                soundicr();
                txt_value.setText(String.valueOf(value));
                if (!mAutoDecrement) {
                    setvalue(value.toString(),prevalu);
                }
            }
        }else {
            int prevalu=value.intValue();
            value = value.subtract(minuse);
            getminvalue();
            soundicr();
            txt_value.setText(String.valueOf(value));
            if (!mAutoDecrement) {
                setvalue(value.toString(),prevalu);
            }
        }

    }

    /**
     * Records a new low and its time the same way: minvalue 0, value -1 sets minvalue to -1 and
     * mindate to now.
     */
    private void getminvalue() {
        if (minvalue>value.intValue()){
            minvalue=value.intValue();
            mindate=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        }
    }

    /**
     * Plays the decrease sound, and soundInc below the increase sound, only when sounds are
     * enabled.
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
     * Writes the new value with the time, the value before the step, the row's current date and
     * the high and low records, then reads the row back so counterModel and value match what was
     * stored.
     */
    private void setvalue(String valu,int previous) {
        String currentDateTimeString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        dbManager.open();
        dbManager.update_value(counterModel.getC_id(),valu,currentDateTimeString,previous,counterModel.getC_currentdate(),maxvalue,minvalue,maxdate,mindate);
        counterModel=dbManager.getcounter(counterModel.getC_id());
        value=new BigInteger(String.valueOf(counterModel.getC_value()));
        dbManager.close();
    }

    /**
     * Restores the count from before the last reset, on screen and in value; undovalu is set only
     * by the reset button, which is also the only place the snackbar is shown.
     */
    public class MyUndoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            undoflag = true;
            txt_value.setText(undovalu.toString());
            value = undovalu;
        }
    }

    /**
     * Each run takes one step and posts a fresh instance after speed ms; the chain ends on the
     * first run that finds both flags false, and the increment flag is checked first.
     */
    class RptUpdater implements Runnable {
        @Override
        public void run() {
            if( mAutoIncrement ){
                addvalue(increasby);
                repeatUpdateHandler.postDelayed( new RptUpdater(), speed);
            } else if( mAutoDecrement ){
                minvalue(decresby);
                repeatUpdateHandler.postDelayed( new RptUpdater(), speed);
            }
        }
    }
    /**
     * Every key that reaches this method is reported as handled, so volume keys never change the
     * volume on this screen and no key reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // volume keys count only when enabled in settings
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SharedPreferenceClass.getBoolean(this, "is_usevolume"))
                minvalue(decresby);
            else
                return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SharedPreferenceClass.getBoolean(this, "is_usevolume"))
                addvalue(increasby);
            else
                return true;
        }
        // Back is routed to onBackPressed so that the ad and type checks also apply to the
        // hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        }
        return true;
    }

    /**
     * Both players are released when the activity is destroyed; their sounds cannot be played
     * after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpI != null) {
            mpI.release();
        }
        if (mpD != null) {
            mpD.release();
        }
    }
    /**
     * When Helper.Adscount returns true the screen closes at once with no interstitial; otherwise
     * an ad may be shown first.
     */
    @Override
    public void onBackPressed() {
        if (Helper.Adscount(CounterActivity.this)){
            if (type == 1) {
                startActivity(new Intent(CounterActivity.this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }else {
            // Without a network or with ads removed, the screen closes as on the no-ad path.
            if (Helper.isNetworkAvailable(CounterActivity.this) && !Helper.Removead){
                lin_progra.setVisibility(View.VISIBLE);
                // The progress view covers the 500 ms wait for the interstitial. If none has
                // loaded by then, the activity closes as on the no-ad path. Otherwise the dismiss
                // callback, or a failure to show, handles closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd == null) {
                            if (type == 1) {
                                startActivity(new Intent(CounterActivity.this, MainActivity.class));
                            }
                            finish();
                        } else {
                            mInterstitialAd.show(CounterActivity.this);
                        }
                    }
                }, 500);
            }else {
                if (type == 1) {
                    startActivity(new Intent(CounterActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * setdata runs here, not in onCreate, so changes made in EditActivity show when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setdata();
        selecteTags = dbManager.getselectedTag(cid);
        // The tag row is shown only when the counter has at least one tag.
        if (selecteTags.size()>0){
            lin_categary.setVisibility(View.VISIBLE);
        }else {
            lin_categary.setVisibility(View.GONE);
        }

        // Each loaded tag is marked selected so the adapter shows it as chosen.
        for (int i=0;i<selecteTags.size();i++){
            selecteTags.get(i).setSelected(1);
        }
        selecteTagAdapter.updateItems(selecteTags);
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(CounterActivity.this);
    }

    /**
     * Loads one interstitial for the back flow; mInterstitialAd stays null until loading succeeds
     * and goes back to null on failure or once shown, which onBackPressed treats as no ad.
     */
    public void showadds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.Counter_FS_counter_Back), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                setFullScreenContentCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
            private void setFullScreenContentCallback() {
                // Dismissal and a failed show both end in the same exit as a back press without an
                // ad, so leaving never depends on the ad succeeding.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        if (type == 1) {
                            startActivity(new Intent(CounterActivity.this, MainActivity.class));
                            finish();
                        } else {
                            finish();
                        }
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        // The screen closes as it does after the ad.
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });

    }
}
