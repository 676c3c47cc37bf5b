/*
 * Collects the app's shared helpers: purchase flags and product data, colour lists and rounded
 * GradientDrawable backgrounds, parsing and applying counter actions, and the rating and message
 * dialogs. setFlag fills the static purchase flags from stored preferences, and Adscount reads
 * Removead, so setFlag has to run before Adscount gives a meaningful answer. Counter changes go
 * through checkactio, then getactionarray, then addvalue or minvalue, which return a fresh
 * CounterModel rather than changing the one passed in. ratingdialog stores its views in static
 * fields so the static chngeVal can reach them from the star listeners. callbrodcast asks both
 * home-screen widget providers to refresh.
 */
package com.valnetec.digitalcountingwithclick.Utile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.valnetec.digitalcountingwithclick.Pojo.ActionModale;
import com.valnetec.digitalcountingwithclick.Pojo.ColorModle;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.PurchaseModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Widget.CountAppWidget;
import com.valnetec.digitalcountingwithclick.Widget.CountAppWidgetdark;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Mixes static members, shared across the whole process, with instance members that need a Helper
 * object; an instance holds only colorsTxt and web_url, so creating one where needed is cheap.
 */
public class Helper {

    /**
     * Assigned each time ratingdialog builds its dialog and read by chngeVal, so they always point
     * at the views of the most recently built rating dialog.
     */
    public static ImageView rate_main;
    public static TextView txt_rate;
    public static TextView txt_rate_message;
    public static TextView txt_rate_title;

    /**
     * Purchase state held for the whole process; it stays false until setFlag copies the stored
     * values in.
     */
    public static boolean Include_all = false;
    public static boolean Removead = false;
    public static boolean UniCounter = false;
    public static boolean Nightmode = false;

    /**
     * Store product ids, listed in the same order as the entries of purchasename.
     */
    public static final String[] PRODUCT_ID_ALL = {"com.valnetec.digitalcountingwithclick.fullpurchase",
            "com.valnetec.digitalcountingwithclick.removeads",
            "com.valnetec.digitalcountingwithclick.unlimitedcounter",
            "com.valnetec.digitalcountingwithclick.nightmode"
    };

    /**
     * Builds a new list with one ColorModle per colorsTxt entry, in array order, each starting
     * unselected (0), so changing a returned item's selection never affects a later call.
     */
    public ArrayList<ColorModle> getcolorlist() {
        ArrayList<ColorModle> color = new ArrayList<>();
        color.clear();
        for (int i = 0; i < colorsTxt.length; i++) {
            ColorModle colorModle = new ColorModle();
            colorModle.setColorcode(colorsTxt[i]);
            colorModle.setSelected(0);
            color.add(colorModle);
        }
        return color;
    }

    /**
     * Each entry is a "#RRGGBB" string of the form that Color.parseColor accepts, so any entry can
     * be passed to drawCircle or the other drawables that take a String.
     */
    String[] colorsTxt = {
            "#E87034",
            "#F4B528",
            "#C2987D",
            "#f84c44",
            "#DD3E48",
            "#CE7777",
            "#BF89AE",
            "#8c47fb",
            "#9086BA",
            "#2062af",
            "#5C88BE",
            "#51C1EE",
            "#58AEB7",
            "#59BC10",
            "#8cc453",
            "#A2CC13",
            "#D3EF10",
            "#D5D5D5",
            "#848484",
            "#D5D5D5"
    };

    /**
     * Builds the purchase cards from the parallel arrays purchasename, discr and color at the same
     * index, with ids starting at 1; for example index 1 gives id 2, "Remove Ads" and "#EF525A".
     * The loop length comes from purchasename, so a shorter discr or color array throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList<PurchaseModel> getpurch_list() {
        ArrayList<PurchaseModel> list = new ArrayList<>();
        for (int i = 0; i < purchasename.length; i++) {
            // Only the "All inclusive" entry gets a last argument of 1; every other entry gets 0.
            // The check matches the exact text, so renaming that entry changes which card gets the
            // 1.
            if (purchasename[i].equals("All inclusive")) {
                list.add(new PurchaseModel(i + 1, discr[i], color[i], purchasename[i], 1));
            } else {
                list.add(new PurchaseModel(i + 1, discr[i], color[i], purchasename[i], 0));
            }
        }
        return list;
    }

    public static String[] purchasename = {"All inclusive", "Remove Ads", "Unlimited Counters", "Night Mode"};


    public static String[] discr = {"Premium features, no ads and limits!",
            "Don't like ads? Support us by removing it!",
            "Need more counters? Remove limits!",
            "Want dark theme? Unlock it now!"};

    public static String[] color = {"#318AF7", "#EF525A", "#F7BD42", "#8C4AEF"};

    /**
     * Loads the four stored purchase booleans into the static flags; a missing key comes back as
     * whatever SharedPreferenceClass.getBoolean returns for it.
     */
    public void setFlag(Context context) {
        Include_all = SharedPreferenceClass.getBoolean(context, "is_all_include");
        Removead = SharedPreferenceClass.getBoolean(context, "is_remove_ad");
        Nightmode = SharedPreferenceClass.getBoolean(context, "is_night_mode");
        UniCounter = SharedPreferenceClass.getBoolean(context, "is_unlimited_count");
        // Buying the bundle unlocks every feature, so the three single flags are forced on. For
        // example, with is_all_include true and is_remove_ad false, Removead still ends up true
        // and Adscount stops counting.
        if (Include_all) {
            Removead = true;
            Nightmode = true;
            UniCounter = true;
        }
    }

    /**
     * Solid rounded rectangle; the eight radii are the x/y pairs of the four corners, and the
     * radius of 250 px rounds the ends into a pill shape on any view up to about 500 px tall.
     */
    public static GradientDrawable drawbackground(int mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{250, 250, 250, 250, 250, 250, 250, 250});
        gradientDrawable.setColor(mColor);
        return gradientDrawable;
    }


    /**
     * Outlined variant: a 4 px stroke in StrokeColor, filled with the same colour made almost
     * transparent through addAlpha. The fill comes from StrokeColor, not from mColor.
     */
    public static GradientDrawable drawbackgroundwithborder(int mColor, int StrokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{100, 100, 100, 100, 100, 100, 100, 100});
        gradientDrawable.setStroke(4, StrokeColor);
        gradientDrawable.setColor(addAlpha(StrokeColor, 15));
        return gradientDrawable;
    }

    /* add alpha to color */
    public static int addAlpha(int color, int alpha) {
        int alphaColor = ColorUtils.setAlphaComponent(color, alpha);
        return alphaColor;
    }

    /**
     * Returns false both when there is no active network (null info) and when the active one is
     * not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A null activity returns at once, so every step below can use activity safely.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        if (activity == null)
            return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus when there is one; otherwise
        // it falls back to the passed view, which must then be non-null.
        if (activity != null && activity.getCurrentFocus() != null && manager != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            manager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The oval shape ignores the zero corner radii. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and the same holds for every
     * String-taking drawable below.
     */
    public GradientDrawable drawCircle(String mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(mColor));
        return gradientDrawable;
    }

    public GradientDrawable drawblepurchase(String mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{18, 18, 18, 18, 18, 18, 18, 18});
        gradientDrawable.setColor(Color.parseColor(mColor));
        return gradientDrawable;
    }

    public GradientDrawable drawblecornLeft(String mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radii go clockwise from top-left as x/y pairs, so {18,18,0,0,0,0,18,18} rounds only the
        // top-left and bottom-left corners, mirroring drawblecornrght.
        gradientDrawable.setCornerRadii(new float[]{18, 18, 0, 0, 0, 0, 18, 18});
        gradientDrawable.setColor(Color.parseColor(mColor));
        return gradientDrawable;
    }

    /* 140x140 bitmap of a rounded rectangle in the given color */
    public Bitmap getbackground(String mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        gradientDrawable.setColor(Color.parseColor(mColor));
        // ARGB_8888 keeps an alpha channel, so the areas outside the rounded corners stay
        // transparent instead of being filled.
        final Bitmap bitmap = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // A GradientDrawable draws nothing until it has bounds; setting them to the whole canvas
        // makes the shape fill the bitmap.
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);
        return bitmap;
    }

    /* rectangle rounded on the right side */
    public GradientDrawable drawblecornrght(String mColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{0, 0, 18, 18, 18, 18, 0, 0});
        gradientDrawable.setColor(Color.parseColor(mColor));
        return gradientDrawable;
    }

    /**
     * Writes one "name : value" line per counter, in list order, with a newline after every line.
     * For example, counters A=5 and B=12 give "A : 5\nB : 12\n"; an empty list gives an empty
     * string.
     */
    public String ConvertarrayToString(ArrayList<CounterModel> counterModels) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < counterModels.size(); i++) {
            CounterModel counterModel = counterModels.get(i);
            stringBuffer.append(counterModel.getC_name());
            stringBuffer.append(" : ");
            stringBuffer.append(counterModel.getC_value());
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }

    /**
     * Sends two explicit broadcasts, one to each widget provider class, so both the light and the
     * dark widget get the update action even though neither is named in a system-driven update.
     */
    public void callbrodcast(Context mContext) {
        /* call  widget CountAppWidget update */
        Intent intent = new Intent(mContext, CountAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The ids extra carries a single entry of 0, not ids taken from AppWidgetManager.
        int ids[] = new int[1];
        ids[0] = 0;
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        mContext.sendBroadcast(intent);

        /* call  widget CountAppWidgetdark  update */
        Intent intent1 = new Intent(mContext, CountAppWidgetdark.class);
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids1[] = new int[1];
        ids1[0] = 0;
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1);
        mContext.sendBroadcast(intent1);
    }

    /**
     * Sorts the caller's list in place using TweetComparator's ordering; nothing is returned, so
     * the caller sees the new order through its own reference.
     */
    public void sortdata(ArrayList<CounterModel> counterModelList) {
        Collections.sort(counterModelList, new TweetComparator());
    }

    /**
     * Turns an action string into a list of signed steps. First it puts a space before every '-'
     * except a leading one, then splits on whitespace. Each word that starts with '-' becomes
     * action 1 (subtract) and any other word becomes action 0 (add). For example, "+7-2" becomes
     * "+7 -2", which gives (add 7) and (subtract 2).
     */
    public ArrayList<ActionModale> getactionarray(String txtaction) {
        char action[] = txtaction.toCharArray();
        ArrayList<ActionModale> arrayList = new ArrayList<>();
        String sb = "";
        for (int i = 0; i < action.length; i++) {
            // '+' gets no space before it, so it never starts a new word; a '-' at index 0 is kept
            // with no space so that it becomes the sign of the first word.
            if (action[i] == '-') {
                if (i != 0) {
                    sb = sb + " " + action[i];
                } else {
                    sb = sb + action[i];
                }
            } else {
                sb = sb + action[i];
            }
        }
        Log.e("sb1", sb);
        // Splitting "" or a string of only spaces produces only empty or no words; empty words are
        // skipped below, so such input returns an empty list.
        String[] word = sb.split("\\s+");
        Log.e("word", String.valueOf(word));
        if (word.length > 0) {
            for (int i = 0; i < word.length; i++) {
                ActionModale actionModale = new ActionModale();
                if (word[i].length() > 0) {
                    if (word[i].charAt(0) == '-') {
                        // Stripping every non-word character removes the sign, leaving only digits
                        // for Long.valueOf. A word that is left empty, such as a lone "-", or that
                        // still holds letters or underscores, makes Long.valueOf throw
                        // NumberFormatException; checkactio rejects the doubled and trailing
                        // operators that produce such lone signs.
                        word[i] = word[i].replaceAll("[^\\w]", "");
                        actionModale.setActvalue(Long.valueOf(word[i]));
                        actionModale.setAction(1);
                        arrayList.add(actionModale);
                    } else {
                        word[i] = word[i].replaceAll("[^\\w]", "");
                        actionModale.setActvalue(Long.valueOf(word[i]));
                        actionModale.setAction(0);
                        arrayList.add(actionModale);
                    }
                }
            }
        }

        return arrayList;
    }

    /**
     * Builds the number from the rightmost character leftwards, multiplying the place value by 10
     * at each step. For example, "305" gives 5*1 + 0*10 + 3*100 = 305, and "" gives 0. No
     * character is rejected, so each non-digit adds its offset from '0' times its place. Strings
     * longer than about ten digits wrap around in int arithmetic.
     */
    public static int myStringToInteger(String str) {
        int n = str.length();
        int num = 0, digit = 1;

        for (int i = n - 1; i >= 0; i--) {
            num += (str.charAt(i) - '0') * digit;

            digit *= 10;
        }
        return num;
    }

    /**
     * Accepts an action string only if it is non-empty, never has two operators in a row and does
     * not end in an operator. For example, "5+3" and "+5" pass, while "5++3", "5-" and "" fail.
     * Any character other than '+' or '-' counts as an operand.
     */
    public boolean checkactio(String txtaction) {
        char action[] = txtaction.toCharArray();
        boolean finall = false;
        boolean operator = false;
        for (int i = 0; i < action.length; i++) {
            /*Checking For Operator*/
            if (action[i] == '+' || action[i] == '-') {
                if (operator) {
                    finall = false;
                    break;
                }
                /*Incase last character is Operator */
                if (i == action.length - 1) {
                    finall = false;
                    break;
                }
                operator = true;
            } else {
                operator = false;
                finall = true;
            }

        }

        return finall;
    }


    /**
     * Subtracts actionvalue and returns a new CounterModel that holds the new value, a timestamp,
     * the previous value and date, and the running minimum. The input model is never modified.
     * Only the eight fields set here are filled, so the name and limits are not copied onto the
     * result.
     */
    public CounterModel minvalue(CounterModel counterModels, TextView textView, int update, long actionvalue) {
        CounterModel counterModel = new CounterModel();
        BigInteger cvalue = counterModels.getC_value();
        int maxValue = counterModels.getC_maxvalu();
        int minValue = counterModels.getC_minvalue();
        String maxdate = counterModels.getC_maxdate();
        String mindate = counterModels.getC_mindate();
        BigInteger val;
        BigInteger minval = new BigInteger(String.valueOf(actionvalue));
        // Timestamps use the "dd/MM/yyyy HH:mm:ss" pattern, the same one Bothtimeformate parses.
        String getcurrntdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        String prvdate = "";
        int prvvalue = 0;
        // An empty minimum limit means no limit. Otherwise new BigInteger throws
        // NumberFormatException if the stored limit is not an integer.
        if (!counterModels.getC_minlimit().equals("")) {
            // The test is on the value before subtracting and requires it to be strictly above the
            // limit. For example, with limit 0, value 3 and action 1 the result is 2, while value
            // 0 is left unchanged. A step larger than the gap can still end below the limit.
            if (cvalue.compareTo(new BigInteger(counterModels.getC_minlimit())) == 1) {
                /* Store CounterModel current Value in Prvious Value*/
                prvvalue = cvalue.intValue();
                // current date store in prviousDate Variable
                prvdate = counterModels.getC_currentdate();
                /* minus tap value in current*/
                val = cvalue.subtract(minval);
                // Minimum tracking uses intValue(), which keeps only the low 32 bits of a
                // BigInteger, so the recorded minimum is reliable only while values fit in an int.
                if (minValue > val.intValue()) {
                    minValue = val.intValue();
                    mindate = getcurrntdate;
                }
                // The TextView is touched only when update is 1, so callers that only want the
                // computed model can pass 1 to skip that or pass a null view with another update
                // value.
                if (update == 1)
                    textView.setText(String.valueOf(val));
                counterModel.setC_value(val);
                counterModel.setC_currentdate(getcurrntdate);
                counterModel.setC_maxdate(maxdate);
                counterModel.setC_maxvalu(maxValue);
                counterModel.setC_mindate(mindate);
                counterModel.setC_minvalue(minValue);
                counterModel.setC_priv_value(prvvalue);
                counterModel.setC_priv_date(prvdate);
            } else {
                counterModel.setC_value(counterModels.getC_value());
                counterModel.setC_currentdate(counterModels.getC_currentdate());
                counterModel.setC_maxdate(counterModels.getC_maxdate());
                counterModel.setC_maxvalu(counterModels.getC_maxvalu());
                counterModel.setC_mindate(counterModels.getC_mindate());
                counterModel.setC_minvalue(counterModels.getC_minvalue());
                counterModel.setC_priv_value(counterModels.getC_priv_value());
                counterModel.setC_priv_date(counterModels.getC_priv_date());
            }

        } else {
            /* Store CounterModel current Value in Prvious Value*/
            prvvalue = cvalue.intValue();
            // current date store in prviousDate Variable
            prvdate = counterModels.getC_currentdate();
            /* minus tap value in current*/
            val = cvalue.subtract(minval);
            if (minValue > val.intValue()) {
                minValue = val.intValue();
                mindate = getcurrntdate;
            }
            if (update == 1)
                textView.setText(String.valueOf(val));
            counterModel.setC_value(val);
            counterModel.setC_currentdate(getcurrntdate);
            counterModel.setC_maxdate(maxdate);
            counterModel.setC_maxvalu(maxValue);
            counterModel.setC_mindate(mindate);
            counterModel.setC_minvalue(minValue);
            counterModel.setC_priv_value(prvvalue);
            counterModel.setC_priv_date(prvdate);
        }


        return counterModel;
    }

    /**
     * Mirror of minvalue for adding: it returns a new model with the increased value, a timestamp,
     * the previous value and date, and the running maximum, and it leaves the input untouched.
     */
    public CounterModel addvalue(CounterModel counterModels, TextView textView, int update, long actionvalue) {
        CounterModel counterModel = new CounterModel();
        BigInteger val;
        BigInteger addval;
        BigInteger cvalue = counterModels.getC_value();
        int maxValue = counterModels.getC_maxvalu();
        int minValue = counterModels.getC_minvalue();
        String getcurrntdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        String maxdate = counterModels.getC_maxdate();
        String mindate = counterModels.getC_mindate();
        String prvdate;
        int prvvalue;
        addval = new BigInteger(String.valueOf(actionvalue));
        if (!counterModels.getC_maxlimit().equals("")) {
            // Adds only while the current value is strictly below the maximum limit (compareTo
            // returns -1). For example, with limit 10, value 9 and action 5 the result is 14,
            // because only the starting value is checked.
            if (cvalue.compareTo(new BigInteger(counterModels.getC_maxlimit())) == -1) {
                /* Store CounterModel current Value in Prvious Value*/
                prvvalue = cvalue.intValue();
                // current date store in prviousDate Variable
                prvdate = counterModels.getC_currentdate();
                /* tap value Add in current*/
                val = cvalue.add(addval);
                // The maximum is compared after intValue() truncation, the same 32-bit restriction
                // as the minimum in minvalue.
                if (maxValue < val.intValue()) {
                    maxValue = val.intValue();
                    maxdate = getcurrntdate;
                }
                if (update == 1)
                    textView.setText(String.valueOf(val));
                counterModel.setC_value(val);
                counterModel.setC_currentdate(getcurrntdate);
                counterModel.setC_maxdate(maxdate);
                counterModel.setC_maxvalu(maxValue);
                counterModel.setC_mindate(mindate);
                counterModel.setC_minvalue(minValue);
                counterModel.setC_priv_value(prvvalue);
                counterModel.setC_priv_date(prvdate);
            } else {
                counterModel.setC_value(counterModels.getC_value());
                counterModel.setC_currentdate(counterModels.getC_currentdate());
                counterModel.setC_maxdate(counterModels.getC_maxdate());
                counterModel.setC_maxvalu(counterModels.getC_maxvalu());
                counterModel.setC_mindate(counterModels.getC_mindate());
                counterModel.setC_minvalue(counterModels.getC_minvalue());
                counterModel.setC_priv_value(counterModels.getC_priv_value());
                counterModel.setC_priv_date(counterModels.getC_priv_date());
            }
        } else {
            /* Store CounterModel current Value in Prvious Value*/
            prvvalue = cvalue.intValue();
            // current date store in prviousDate Variable
            prvdate = counterModels.getC_currentdate();
            /* tap value Add in current*/
            val = cvalue.add(addval);
            if (maxValue < val.intValue()) {
                maxValue = val.intValue();
                maxdate = getcurrntdate;
            }
            if (update == 1)
                textView.setText(String.valueOf(val));
            counterModel.setC_value(val);
            counterModel.setC_currentdate(getcurrntdate);
            counterModel.setC_maxdate(maxdate);
            counterModel.setC_maxvalu(maxValue);
            counterModel.setC_mindate(mindate);
            counterModel.setC_minvalue(minValue);
            counterModel.setC_priv_value(prvvalue);
            counterModel.setC_priv_date(prvdate);
        }


        return counterModel;
    }

    /**
     * Always returns true once ads are removed. Otherwise the stored counter cycles 0, 1, 2: the
     * first two calls return true and increment it, and the third resets it to 0 and returns
     * false. So false comes back on every third call.
     */
    public static boolean Adscount(Context mContext) {
        boolean returnnval = true;
        if (!Removead) {
            /*For showing ads after two tap*/
            int count = SharedPreferenceClass.getInt(mContext, "add_count", 0);
            if (count == 2) {
                SharedPreferenceClass.setInt(mContext, "add_count", 0);
                returnnval = false;
            } else {
                returnnval = true;
                SharedPreferenceClass.setInt(mContext, "add_count", ++count);
            }
        }
        return returnnval;
    }

    /**
     * Converts a stored "dd/MM/yyyy HH:mm:ss" timestamp into a short display form: day without a
     * leading zero, abbreviated month, a comma, then 12-hour time with an AM/PM marker, in the
     * device's default locale.
     */
    public String Bothtimeformate(String bothtime) {
        // Set the date/time field by formatting the date
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // A null argument makes parse throw NullPointerException, which the general catch absorbs.
        // Date stays null and the null argument is then returned as is.
        try {
            date = sdf.parse(bothtime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Text that does not parse is shown as stored.
        if (date == null) {
            return bothtime;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM,h:mm aa");
        return sdf1.format(date).toString();
    }

    /**
     * Builds the five-star rating dialog. Its state lives in one-element arrays because the
     * anonymous listeners can only capture effectively final locals but still need to change the
     * values. Any exception during setup is caught and ignored, in which case no dialog appears.
     */
    public void ratingdialog(final Activity context) {

        try {

            /* Make instance of dialog*/

            final int state[] = {0};
            final int rate[] = {0};
            final View view = View.inflate(context, R.layout.dialog_say_thanks, null);
            final AlertDialog mAlertDialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();

            /* Intialize views*/
            final Button btn_rate_now = view.findViewById(R.id.btn_rate_now);
            final Button btn_later = view.findViewById(R.id.btn_later);
            final ImageView star1 = view.findViewById(R.id.star1);
            final ImageView star2 = view.findViewById(R.id.star2);
            final ImageView star3 = view.findViewById(R.id.star3);
            final ImageView star4 = view.findViewById(R.id.star4);
            final ImageView star5 = view.findViewById(R.id.star5);
            // These go into the static fields rather than locals so that the static chngeVal can
            // hide and show them.
            rate_main = view.findViewById(R.id.img_gif);
            txt_rate = view.findViewById(R.id.txt_rate);

            txt_rate_title = view.findViewById(R.id.txt_rate_title);
            txt_rate_message = view.findViewById(R.id.txt_rate_message);

            // Glide plays the hand animation into the header image until the first star tap hides
            // it.
            Glide.with(context).asGif().load(R.drawable.hand).into(rate_main);

            /*Star1 Click*/
            star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);

                    state[0] = 1;
                    rate[0] = 1;
                    // Each star tap also switches the dialog from its prompt to the rating label,
                    // through the shared static views.
                    chngeVal();
                    txt_rate.setText(context.getResources().getString(R.string.hated_it));

                }
            });

            /*Star2 Click*/
            star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);

                    state[0] = 1;
                    rate[0] = 2;
                    chngeVal();
                    txt_rate.setText(context.getResources().getString(R.string.dislike_it));

                }
            });

            /*Star3 Click*/
            star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);

                    state[0] = 1;
                    rate[0] = 3;
                    chngeVal();
                    txt_rate.setText(context.getResources().getString(R.string.its_ok));

                }
            });

            /*Star4 Click*/
            star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_star);

                    state[0] = 1;
                    rate[0] = 4;
                    chngeVal();
                    txt_rate.setText(context.getResources().getString(R.string.liked_it));

                }
            });

            /*Star5 Click*/
            star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_fill_star);
                    // Five stars is the only choice that sets state 2, which sends the user to the
                    // store prompt instead of the thank-you message.
                    state[0] = 2;
                    chngeVal();
                    txt_rate.setText(context.getResources().getString(R.string.loved_it));

                }
            });


            /* If click on rate now layout*/
            btn_rate_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the store prompt before dismissing this dialog, so the context is
                    // still the live activity when the new dialog is built.
                    if (state[0] == 2) {
                        //Show play_store_dialog
                        showRateDialog(context);
                        mAlertDialog.dismiss();
                    } else if (state[0] == 1) {
                        mAlertDialog.dismiss();
                        // The thank-you message uses the AndroidX AlertDialog, unlike the
                        // framework AlertDialog used for the rating dialog itself.
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setMessage(context.getString(R.string.thanks_for_rate));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        // No star selected
                        Snackbar.make(view, context.getString(R.string.rate_app_zero_star_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

            /*If click On Later*/
            btn_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.dismiss();
                }
            });

            //Show dialog
            mAlertDialog.show();

        } catch (Exception e) {

        }


    }


    /* hide the gif and title, show the rating text */
    private static void chngeVal() {
        rate_main.setVisibility(View.GONE);
        txt_rate_title.setVisibility(View.GONE);
        txt_rate.setVisibility(View.VISIBLE);
        txt_rate_message.setVisibility(View.INVISIBLE);
    }

    /**
     * Offers to open this app's store page. It uses the package name from the given context, so
     * the page always matches the installed app.
     */
    public static void showRateDialog(final Context mContext) {
        View view = View.inflate(mContext, R.layout.play_store_dialog, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(true).create();
                /* Intialize views*/
        Button btn_rate_now = view.findViewById(R.id.btn_rate_now);
        Button btn_later = view.findViewById(R.id.btn_later);

        btn_rate_now.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mAlertDialog.dismiss();
                                                // Tries the store app's market scheme first; if no
                                                // activity can handle it, it falls back to the
                                                // store's web page in a browser.
                                                try {
                                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                                                }
                                            }
                                        }
        );
        btn_later.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             mAlertDialog.dismiss();
                                         }
                                     }
        );
        mAlertDialog.show();

    }


    public String web_url = "https://developer-site.example/home";


    /**
     * Asks the user to rate on the store. The shared rate_ans_dialog layout is filled with the
     * title and both button labels here, because the other dialogs reuse it with different text.
     */
    public void ratingansdialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);
        TextView btn_can = dialog.findViewById(R.id.btn_can);
        final TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(activity.getResources().getString(R.string.rate_title_masg));
        btn_sub.setText(activity.getResources().getString(R.string.play_store));
        btn_can.setText(activity.getResources().getString(R.string.cancel));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task each time
                // instead of inside this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                dialog.dismiss();
            }
        });
        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Same layout as ratingansdialog with the cancel button hidden, so the only action is an OK
     * that just closes the dialog.
     */
    public void noratedialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);
        TextView btn_can = dialog.findViewById(R.id.btn_can);
        final TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        btn_can.setVisibility(View.GONE);
        txt_title.setText(activity.getResources().getString(R.string.rate_ans_masg));
        btn_sub.setText(activity.getResources().getString(R.string.ok));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows the stored notification message in the description line, with a single OK button.
     */
    public void getmessage(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The flag is cleared before the dialog is shown, so the message counts as handled even if
        // the dialog is cancelled or never appears.
        SharedPreferenceClass.setBoolean(activity, "is_from_notification", false);
        dialog.setContentView(R.layout.rate_ans_dialog);
        TextView btn_can = dialog.findViewById(R.id.btn_can);
        final TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        final TextView txt_disc = dialog.findViewById(R.id.txt_disc);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_disc.setVisibility(View.VISIBLE);
        // A missing stored message shows as empty text instead of failing.
        txt_disc.setText(SharedPreferenceClass.getString(activity, "is_from_notification_message", ""));
        btn_can.setVisibility(View.GONE);
        btn_sub.setText(activity.getResources().getString(R.string.ok));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Scans installed applications and returns true at the first exact package-name match;
     * comparisons are case-sensitive. On newer Android versions the returned list only includes
     * packages visible to this app, so an installed but hidden package reports false.
     */
    public Boolean checkpackgename(Context context, String packgnae) {
        boolean flag = false;
        List<ApplicationInfo> packList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for (int i = 0; i < packList.size(); i++) {
            ApplicationInfo packInfo = packList.get(i);
            if (packgnae.equals(packInfo.packageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


}
