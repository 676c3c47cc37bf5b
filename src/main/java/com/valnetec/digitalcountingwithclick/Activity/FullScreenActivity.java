/*
 * Shows one stored counter full-screen and lets the user change it by tapping to add,
 * long-pressing to subtract, or using the volume keys when the "is_usevolume" preference is set.
 * onCreate picks the theme and the two icon tint colours, binds the views, and then calls init,
 * which reads preferences, starts text-to-speech, loads the two sound clips and loads the counter
 * row through setdata; only after that are the listeners wired. Every change goes through addvalue
 * or minvalue. These check the optional limit, update the running highest or lowest value with its
 * timestamp, and write the row through setvalue. They then speak, vibrate and play a sound
 * according to three toggles. The toggles live only in activity fields, and setchngcolor shows
 * their state on the icons.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FullScreenActivity extends AppCompatActivity {

    TextView txtvalue;
    LinearLayout linmain, lin_back, lin_sound, lin_speak, lin_vibrate;
    CounterModel counterModel;
    DBManager dbManager;
    Helper helper;
    /**
     * Current count. setvalue reloads it from the database after each write, so it follows the
     * stored value rather than only the local arithmetic.
     */
    BigInteger value;
    /**
     * Step sizes. setdata replaces them with the counter's own steps, so 1 only applies before the
     * row is loaded.
     */
    long decresby = 1, increasby = 1;
    MediaPlayer mpD, mpI;
    private TextToSpeech textToSpeech;
    /**
     * Optional limits kept as decimal strings. An empty string means no limit, and a non-empty one
     * is parsed into a BigInteger on every press.
     */
    String minlimit = "", maxlimit = "";
    /**
     * maxvalue and minvalue are the running extremes, and each setvalue call writes them back.
     * blackid and grayid are colour resource ids for enabled and disabled toggle icons, chosen in
     * onCreate.
     */
    int maxvalue = 0, minvalue = 0, reset_counter = 0, cid, blackid, grayid;
    String maxdate = "", mindate = "";
    Gson gson = new Gson();
    /**
     * Speech starts on and vibration starts off. init overwrites sound from the "is_inapp"
     * preference. None of the three is saved when toggled.
     */
    boolean speck = true, sound = false, vibrate = false;
    ImageView img_sound, img_speak, img_vibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses its attributes. In
        // dark mode the accent colour marks an active toggle.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);

            blackid = R.color.colorAccentD;
            grayid = R.color.small_text;
        } else {
            setTheme(R.style.AppTheme);
            // On API 23 and later the light theme asks for dark status-bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            blackid = R.color.text;
            grayid = R.color.small_text;

        }
        setContentView(R.layout.activity_full_screen);
        // The order matters. Views must be bound before init, because init calls setchngcolor and
        // setdata, which use the image and text views.
        defindbyid();
        init();
        clickhnadle();

    }


    private void defindbyid() {
        txtvalue = findViewById(R.id.txtvalu);
        linmain = findViewById(R.id.linmain);
        lin_back = findViewById(R.id.lin_back);
        lin_sound = findViewById(R.id.lin_sound);
        lin_speak = findViewById(R.id.lin_speak);
        lin_vibrate = findViewById(R.id.lin_vibrate);
        img_sound = findViewById(R.id.img_sound);
        img_speak = findViewById(R.id.imge_speak);
        img_vibrate = findViewById(R.id.img_vibrate);
    }

    private void init() {
        helper = new Helper();
        dbManager = new DBManager(this);
        sound = SharedPreferenceClass.getBoolean(this, "is_inapp");
        // The engine initialises asynchronously. A press that arrives before onInit goes through
        // the same speak call, and an ERROR result there is only logged.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    // Speech is fixed to US English. An unsupported language is only logged, and
                    // the speak toggle stays on.
                    int result = textToSpeech.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.e("TTS", "Language Supported.");
                    }
                    Log.e("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tts_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Intent intent = getIntent();
        // The decrease clip plays on subtract and the increase clip on add. Both players are
        // released in onDestroy.
        mpD = MediaPlayer.create(this, R.raw.decrease);
        mpI = MediaPlayer.create(this, R.raw.increase);
        setchngcolor();
        if (SharedPreferenceClass.getBoolean(this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (intent != null) {
            // The caller passes the counter id in the "c_id" extra, defaulting to 0. setdata then
            // loads the row with that id.
            cid = intent.getIntExtra("c_id", 0);
            Log.e("counterModel", gson.toJson(counterModel));
        }
        setdata();
    }

    private void clickhnadle() {
        linmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addvalue();
            }
        });
        // Returning true consumes the long press, so the same gesture does not also trigger the
        // tap that adds.
        linmain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                minvalue();
                return true;
            }
        });

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lin_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips its flag and re-tints all three icons. The change lasts only
                // while this activity lives.
                if (vibrate) {
                    vibrate = false;
                } else {
                    vibrate = true;
                }
                setchngcolor();
            }
        });

        lin_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speck) {
                    speck = false;
                } else {
                    speck = true;
                }
                setchngcolor();

            }
        });

        lin_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sound) {
                    sound = false;
                } else {
                    sound = true;
                }
                setchngcolor();
            }
        });

    }

    /**
     * Each icon is tinted with blackid when its feature is on and with grayid when it is off.
     */
    private void setchngcolor() {
        if (vibrate) {
            img_vibrate.setColorFilter(getResources().getColor(blackid));
        } else {
            img_vibrate.setColorFilter(getResources().getColor(grayid));
        }

        if (sound) {
            img_sound.setColorFilter(getResources().getColor(blackid));
        } else {
            img_sound.setColorFilter(getResources().getColor(grayid));
        }

        if (speck) {
            img_speak.setColorFilter(getResources().getColor(blackid));
        } else {
            img_speak.setColorFilter(getResources().getColor(grayid));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With "is_usevolume" set, volume down subtracts and volume up adds. Without it, the
        // method returns true, so the key is consumed and the system volume does not change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SharedPreferenceClass.getBoolean(this, "is_usevolume")) {
                minvalue();
            } else {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SharedPreferenceClass.getBoolean(this, "is_usevolume")) {
                addvalue();
            } else {
                return true;
            }
        }

        // The final return true consumes every key-down event, so the back key is routed to
        // onBackPressed here explicitly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    /**
     * With a max limit, the add happens only while the value is below it. For example, with limit
     * "10" and step 1, 9 becomes 10, and further taps at 10 do nothing: no save, speech, vibration
     * or sound.
     */
    private void addvalue() {
        BigInteger increasby1 = new BigInteger(String.valueOf(increasby));
        if (!maxlimit.equals("")) {
            BigInteger max = new BigInteger(maxlimit);
            if (value.compareTo(max) == -1) {
                // The previous value is passed to setvalue and stored as the counter's previous
                // value.
                int preval = value.intValue();
                value = value.add(increasby1);
                // Called after the add so it sees the new value, and before setvalue because
                // setvalue writes maxvalue and maxdate.
                getmaxvalue();
                txtvalue.setText(String.valueOf(value));
                setvalue(value.toString(), preval);

                if (speck) {
                    // QUEUE_FLUSH drops any number still being spoken, so rapid taps announce only
                    // the latest value.
                    if (textToSpeech.speak(String.valueOf(value), TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                        Log.e("TTS", "Error in converting Text to Speech!");
                    }
                }
                vibra();
                soundInc();
            }
        } else {
            int preval = value.intValue();
            value = value.add(increasby1);
            getmaxvalue();
            txtvalue.setText(String.valueOf(value));
            setvalue(value.toString(), preval);
            if (speck) {
                if (textToSpeech.speak(String.valueOf(value), TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                    Log.e("TTS", "Error in converting Text to Speech!");
                }
            }
            vibra();
            soundInc();
        }
    }

    /**
     * Records a new high and its time in "dd/MM/yyyy HH:mm:ss". Reaching an equal value does not
     * move the date.
     */
    private void getmaxvalue() {
        if (maxvalue < value.intValue()) {
            maxvalue = value.intValue();
            maxdate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        }
    }

    /**
     * Mirrors addvalue downward, and is distinct from the int field of the same name. For example,
     * with min "0" and step 1, 1 becomes 0, and long presses at 0 are ignored.
     */
    private void minvalue() {
        BigInteger decresby1 = new BigInteger(String.valueOf(decresby));
        if (!minlimit.equals("")) {
            BigInteger min = new BigInteger(minlimit);
            if (value.compareTo(min) == 1) {
                int preval = value.intValue();
                value = value.subtract(decresby1);
                getminvalue();
                txtvalue.setText(String.valueOf(value));
                setvalue(value.toString(), preval);
                if (speck) {
                    if (textToSpeech.speak(String.valueOf(value), TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                        Log.e("TTS", "Error in converting Text to Speech!");
                    }
                }
                vibra();
                soundicr();
            }
        } else {
            int preval = value.intValue();
            value = value.subtract(decresby1);
            getminvalue();
            txtvalue.setText(String.valueOf(value));
            setvalue(value.toString(), preval);
            if (speck) {
                if (textToSpeech.speak(String.valueOf(value), TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                    Log.e("TTS", "Error in converting Text to Speech!");
                }
            }
            vibra();
            soundicr();
        }
    }

    /**
     * Records a new low and its time. An equal value leaves the stored date unchanged.
     */
    private void getminvalue() {
        if (minvalue > value.intValue()) {
            minvalue = value.intValue();
            mindate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        }
    }

    private void soundicr() {
        if (sound) {
            mpD.start();
        }
    }

    private void soundInc() {
        if (sound) {
            mpI.start();
        }
    }

    private void vibra() {
        if (vibrate) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 100 milliseconds, and only when the vibrate toggle is on.
            v.vibrate(100);
        }
    }

    /**
     * The parameter value shadows the BigInteger field, which is why the field is written as
     * this.value below.
     */
    private void setvalue(String value, int prev_value) {
        String changedate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        dbManager.open();
        // Writes the new value, the change time, the previous value and the counter's existing
        // current date. It also writes the running extremes and their dates, so getmaxvalue or
        // getminvalue must run first.
        dbManager.update_value(counterModel.getC_id(), value, changedate, prev_value, counterModel.getC_currentdate(), maxvalue, minvalue, maxdate, mindate);
        // Re-reading the row makes the in-memory model and count match what was stored before the
        // database is closed.
        counterModel = dbManager.getcounter(counterModel.getC_id());
        this.value = new BigInteger(String.valueOf(counterModel.getC_value()));
        dbManager.close();
    }

    private void setdata() {
        // Loads the row chosen by cid. The display, steps, text colour, limits, extremes and reset
        // count all come from it.
        counterModel = dbManager.getcounter(cid);
        txtvalue.setText(String.valueOf(counterModel.getC_value()));
        value = new BigInteger(String.valueOf(counterModel.getC_value()));
        increasby = counterModel.getC_increby();
        decresby = counterModel.getC_decridby();
        // The stored colour code must be a format Color.parseColor accepts, for example "#FF0000",
        // or it throws.
        txtvalue.setTextColor(Color.parseColor(counterModel.getC_colorcode()));


        // A null limit becomes "", which addvalue and minvalue treat as unlimited.
        if (counterModel.getC_minlimit() != null) {
            minlimit = counterModel.getC_minlimit();
            Log.e("minvalu", minlimit);
        } else {
            minlimit = "";
        }
        if (counterModel.getC_maxlimit() != null) {
            maxlimit = counterModel.getC_maxlimit();
            Log.e("maxvalue", maxlimit);
        } else {
            maxlimit = "";
        }

        // The stored extremes and dates are restored so later presses compare against the saved
        // highest and lowest values.
        maxvalue = counterModel.getC_maxvalu();
        minvalue = counterModel.getC_minvalue();
        reset_counter = counterModel.getC_resetcounter();
        mindate = counterModel.getC_mindate();
        maxdate = counterModel.getC_maxdate();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech and releases the text-to-speech engine and the two sound players.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (mpI != null) {
            mpI.release();
        }
        if (mpD != null) {
            mpD.release();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(this);

    }

}
