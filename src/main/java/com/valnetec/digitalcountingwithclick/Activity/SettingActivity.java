/*
 * Settings screen that shows and toggles boolean preferences kept through SharedPreferenceClass:
 * dark mode, keep screen on, volume use, in-app and widgets. onCreate picks the theme from the
 * stored dark_mode flag before inflating the layout, then binds views, loads state and registers
 * clicks, in that order, since each step needs the one before it. A single onClick routes every
 * row tap by view id, either flipping a stored flag and its switch or opening another screen, a
 * bottom sheet, a share chooser or the rating dialogs. The rating flow goes from a star picker to
 * either a thank-you message or a store prompt, and onPause hands off to Helper.callbrodcast.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.valnetec.digitalcountingwithclick.Fragment.SpeedBottomSheet;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

/**
 * Implements View.OnClickListener so the one onClick method below handles every row, choosing the
 * action from the tapped view's id.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tappable row containers; clickhnadle registers a listener on all twelve of them, and it is
     * these rows, not the switches, that onClick reacts to.
     */
    LinearLayout btnback,btn_nightm,btn_keepscreenOn,btn_usevolume,btn_inapp,btn_Inwidgets,btn_Category,btn_speedcounter
            ,btn_Rateapp,btn_Moreapps,btn_Shareapp,btn_Privacypolicy;
    /**
     * Switches that show stored state; init and onClick set them to match the preference after it
     * is read or written.
     */
    SwitchCompat sw_nightM,sw_keepscreenOn,sw_usevolume,sw_inapp,sw_Inwidgets;
    /**
     * Created in init and used in onPause, so onPause relies on onCreate having run to completion.
     */
    Helper helper;
    private AdView mAdView;
    /**
     * One instance kept for the life of the activity, which lets the isAdded check in onClick stop
     * a second show while it is already on screen.
     */
    SpeedBottomSheet speedBottomSheet;

    public ImageView rate_main;
    public TextView txt_rate,txt_rate_title,txt_rate_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick up its
        // attributes; changing it later has no effect on views already built.
        if (SharedPreferenceClass.getBoolean(this,"dark_mode")) {
            setTheme(R.style.DarkThem);
        }
        else {
            setTheme(R.style.AppTheme);
            // Dark status bar icons suit the light theme, and this flag exists only from API 23
            // (M), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_setting);

        // The completion listener is empty, so the ad request in init does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Order matters: init and clickhnadle dereference views that defindid binds, so calling
        // them first would throw a NullPointerException.
        defindid();
        init();
        clickhnadle();

    }

    /**
     * Binds every view from activity_setting; an id missing from that layout gives null and fails
     * later in init or clickhnadle.
     */
    private void defindid() {
        btnback=findViewById(R.id.btnback);
        btn_nightm=findViewById(R.id.btn_nightMode);
        sw_nightM=findViewById(R.id.sw_nightM);
        btn_keepscreenOn=findViewById(R.id.btn_keepscreenOn);
        sw_keepscreenOn=findViewById(R.id.sw_keepscreenOn);
        btn_usevolume=findViewById(R.id.btn_usevolume);
        sw_usevolume=findViewById(R.id.sw_usevolume);
        btn_inapp=findViewById(R.id.btn_inapp);
        sw_inapp=findViewById(R.id.sw_inapp);
        btn_Inwidgets=findViewById(R.id.btn_Inwidgets);
        sw_Inwidgets=findViewById(R.id.sw_Inwidgets);
        btn_Category=findViewById(R.id.btn_Category);
        btn_speedcounter=findViewById(R.id.btn_speedcounter);
        btn_Moreapps=findViewById(R.id.btn_Moreapps);
        btn_Rateapp=findViewById(R.id.btn_Rateapp);
        btn_Shareapp=findViewById(R.id.btn_Shareapp);
        btn_Privacypolicy=findViewById(R.id.btn_Privacypolicy);
        mAdView = findViewById(R.id.adView);
    }

    private void init() {
        helper = new Helper();
        speedBottomSheet = new SpeedBottomSheet();
        // When Helper.Removead is set the banner stays hidden whatever the network state;
        // otherwise it is shown and loaded only when a network is available, and hidden if not.
        if (Helper.Removead){
            mAdView.setVisibility(View.GONE);
        }else {
            if (Helper.isNetworkAvailable(this)){
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
            else {
                mAdView.setVisibility(View.GONE);
            }
        }
        // Mirrors each stored flag into its switch so the screen opens showing the saved state.
        if (SharedPreferenceClass.getBoolean(this,"dark_mode")) {
            sw_nightM.setChecked(true);
        }else {
            sw_nightM.setChecked(false);
        }
        // Keep-screen-on is applied to this window too, so the setting already holds while the
        // settings screen itself is showing.
        if (SharedPreferenceClass.getBoolean(this,"is_keepscreenOn")) {
            sw_keepscreenOn.setChecked(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            sw_keepscreenOn.setChecked(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (SharedPreferenceClass.getBoolean(this,"is_usevolume")) {
            sw_usevolume.setChecked(true);
        }else {
            sw_usevolume.setChecked(false);
        }
        if (SharedPreferenceClass.getBoolean(this,"is_inapp")) {
            sw_inapp.setChecked(true);
        }else {
            sw_inapp.setChecked(false);
        }
        if (SharedPreferenceClass.getBoolean(this,"is_Inwidgets")) {
            sw_Inwidgets.setChecked(true);
        }else {
            sw_Inwidgets.setChecked(false);
        }
    }

    /**
     * All twelve rows share this activity as their listener, so adding a row means binding it here
     * and adding a case to onClick.
     */
    private void clickhnadle() {
        btnback.setOnClickListener(this);
        btn_nightm.setOnClickListener(this);
        btn_keepscreenOn.setOnClickListener(this);
        btn_usevolume.setOnClickListener(this);
        btn_Inwidgets.setOnClickListener(this);
        btn_inapp.setOnClickListener(this);
        btn_Category.setOnClickListener(this);
        btn_speedcounter.setOnClickListener(this);
        btn_Moreapps.setOnClickListener(this);
        btn_Shareapp.setOnClickListener(this);
        btn_Privacypolicy.setOnClickListener(this);
        btn_Rateapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnback:onBackPressed();
                break;
            // Night mode works only when Helper.Nightmode is true; otherwise the tap opens
            // PurchaseActivity instead of changing the theme.
            case R.id.btn_nightMode:
                if (Helper.Nightmode) {
                    if (SharedPreferenceClass.getBoolean(this,"dark_mode")) {
                        // setTheme alone does not restyle views already inflated; starting this
                        // activity again and finishing the current one makes onCreate read the new
                        // dark_mode value and inflate with the new theme.
                        setTheme(R.style.AppTheme);
                        SharedPreferenceClass.setBoolean(this,"dark_mode",false);
                        sw_nightM.setChecked(false);
                    }else {
                        setTheme(R.style.DarkThem);
                        SharedPreferenceClass.setBoolean(this,"dark_mode",true);
                        sw_nightM.setChecked(true);
                    }
                    // Sets a static flag on MainActivity before the restart so that screen can see
                    // the theme was changed here.
                    MainActivity.nighflag=true;
                    startActivity(new Intent(this, getClass()));
                    finish();
                }else {
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    // REORDER_TO_FRONT brings an existing PurchaseActivity forward instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                break;
            // Each toggle reads the stored flag, writes its inverse and syncs the switch: a stored
            // true becomes false, the switch turns off and the window flag is cleared.
            case R.id.btn_keepscreenOn:
                if (SharedPreferenceClass.getBoolean(this,"is_keepscreenOn")) {
                    SharedPreferenceClass.setBoolean(this,"is_keepscreenOn",false);
                    sw_keepscreenOn.setChecked(false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else {
                    SharedPreferenceClass.setBoolean(this,"is_keepscreenOn",true);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    sw_keepscreenOn.setChecked(true);
                }
                break;
            // Same read-invert-write pattern; only the stored value and the switch change here,
            // with no immediate effect on this screen.
            case R.id.btn_usevolume:
                if (SharedPreferenceClass.getBoolean(this,"is_usevolume")) {
                    SharedPreferenceClass.setBoolean(this,"is_usevolume",false);
                    sw_usevolume.setChecked(false);
                }else {
                    SharedPreferenceClass.setBoolean(this,"is_usevolume",true);
                    sw_usevolume.setChecked(true);
                }
                break;
            case R.id.btn_inapp:
                if (SharedPreferenceClass.getBoolean(this,"is_inapp")) {
                    SharedPreferenceClass.setBoolean(this,"is_inapp",false);
                    sw_inapp.setChecked(false);
                }else {
                    SharedPreferenceClass.setBoolean(this,"is_inapp",true);
                    sw_inapp.setChecked(true);
                }
                break;
            case R.id.btn_Inwidgets:
                if (SharedPreferenceClass.getBoolean(this,"is_Inwidgets")) {
                    SharedPreferenceClass.setBoolean(this,"is_Inwidgets",false);
                    sw_Inwidgets.setChecked(false);
                }else {
                    SharedPreferenceClass.setBoolean(this,"is_Inwidgets",true);
                    sw_Inwidgets.setChecked(true);
                }
                break;
            case R.id.btn_Category:startActivity(new Intent(this,CategoryActivity.class));
                break;
            // Showing a fragment that is already added throws IllegalStateException, so a quick
            // double tap is ignored while the sheet is open.
            case R.id.btn_speedcounter:
                if (!speedBottomSheet.isAdded() && speedBottomSheet != null)
                    speedBottomSheet.show(getSupportFragmentManager(), "SpeedBottomSheet");
                break;
            case R.id.btn_Moreapps:startActivity(new Intent(this,MoreappActivity.class));
                break;
            case R.id.btn_Shareapp:shareapp();
                break;
            case R.id.btn_Privacypolicy:
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.btn_Rateapp:
                ratingdialog();
                break;
        }
    }

    /**
     * Sends the share message as plain text through a chooser; any exception is caught, so a
     * failure just leaves the user on this screen.
     */
    private void shareapp() {
        try {
            Intent intShare = new Intent(Intent.ACTION_SEND);
            intShare.setType("text/plain");
            intShare.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp_msg));
            startActivity(Intent.createChooser(intShare, getResources().getString(R.string.choose_one)));
        } catch (Exception e) {

        }
    }

    /**
     * val[0] records the choice: 0 for no star, 1 for one to four stars, 2 for five. One-element
     * arrays are used because the anonymous listeners may capture only effectively final locals
     * yet must change them. For example, tapping star 3 fills stars 1 to 3, sets val 1 and rate 3
     * and shows the "ok" text; Rate now then closes this dialog and shows the thanks message.
     */
    private void ratingdialog() {
        try {
            final int[] val = {0};
            final int[] rate = {0};
            View promptView = View.inflate(this, R.layout.dialog_say_thanks, null);

            // Cancelable, so back or an outside tap closes it with no rating recorded.
            final AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                    .setView(promptView)
                    .setCancelable(true)
                    .create();

            Button btn_sub = promptView.findViewById(R.id.btn_rate_now);
            Button btn_can = promptView.findViewById(R.id.btn_later);
            final ImageView star1 = promptView.findViewById(R.id.star1);
            final ImageView star2 = promptView.findViewById(R.id.star2);
            final ImageView star3 = promptView.findViewById(R.id.star3);
            final ImageView star4 = promptView.findViewById(R.id.star4);
            final ImageView star5 = promptView.findViewById(R.id.star5);
            // These fields always point at the most recently opened rating dialog, whose views
            // chngeVal updates.
            rate_main = promptView.findViewById(R.id.img_gif);
            txt_rate = promptView.findViewById(R.id.txt_rate);
            txt_rate_title = promptView.findViewById(R.id.txt_rate_title);
            txt_rate_message = promptView.findViewById(R.id.txt_rate_message);

            // Plays the hand animation as a GIF in the image view; chngeVal hides it once a star
            // is picked.
            Glide.with(this).asGif().load(R.drawable.hand).into(rate_main);

            // Each star handler fills itself and every star before it and empties the ones after,
            // so the row always shows a contiguous rating.
            star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0]=1;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.hated_it));
                }
            });

            star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0]=2;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.dislike_it));
                }
            });

            star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0]=3;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.its_ok));
                }
            });

            star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0]=4;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.liked_it));
                }
            });

            star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_fill_star);
                    // Only five stars sets val to 2, which sends Rate now to the store prompt
                    // rather than the thank-you message.
                    val[0] = 2;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.loved_it));
                }
            });

            btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Branches on val[0]: 2 opens the store dialog, 1 thanks the user, and 0 keeps
                    // the dialog open with an error hint.
                    if (val[0] == 2) {
                        showRateDialog();
                        mAlertDialog.dismiss();
                    } else if (val[0] == 1) {
                        mAlertDialog.dismiss();
                        // This local builder shadows the outer dialog name; the dismiss call above
                        // still refers to the outer dialog because it comes before this
                        // declaration.
                        final androidx.appcompat.app.AlertDialog.Builder mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(SettingActivity.this);
                        mAlertDialog.setMessage(getString(R.string.thanks_for_rate));
                        mAlertDialog.setPositiveButton(getResources()
                                        .getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        mAlertDialog.show();
                    } else {
                        // The Snackbar is anchored to the dialog's view so it shows over the
                        // dialog that is still open.
                        Snackbar.make(promptView, getString(R.string.rate_app_zero_star_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

            btn_can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            // Any exception while building or showing is caught, in which case no rating dialog
            // appears.
            mAlertDialog.show();
        } catch (Exception kk) {

        }
    }

    /**
     * Turns the dialog from prompt mode to result mode: the animation and title go away, the
     * rating text shows, and the message keeps its space while invisible. It works on the fields,
     * so it always acts on the latest rating dialog.
     */
    private void chngeVal() {
        rate_main.setVisibility(View.GONE);
        txt_rate_title.setVisibility(View.GONE);
        txt_rate.setVisibility(View.VISIBLE);
        txt_rate_message.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes itself, then tries the market scheme so an installed store app opens; if none handles
     * it, ActivityNotFoundException makes it fall back to the store web page.
     */
    public void showRateDialog() {

        View promptView = View.inflate(this, R.layout.play_store_dialog, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setView(promptView)
                .setCancelable(true)
                .create();

        Button btn_sub = promptView.findViewById(R.id.btn_rate_now);
        Button btn_can = promptView.findViewById(R.id.btn_later);
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Plain untitled Dialog over rate_ans_dialog, filled with store and cancel labels.
     */
    private void ratingansdialog() {

        final Dialog dialog = new Dialog(SettingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);

        TextView btn_can = dialog.findViewById(R.id.btn_can);
        TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.rate_title_masg));
        btn_sub.setText(getResources().getString(R.string.play_store));
        btn_can.setText(getResources().getString(R.string.cancel));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as a separate task document and keep it out of
                // the history, so leaving the store does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Fallback web page when no app handles the market scheme; the dialog is
                    // closed after either path.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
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
     * Reuses rate_ans_dialog as a one-button message: cancel is hidden and the single button just
     * closes it.
     */
    private void noratedialog() {

        final Dialog dialog = new Dialog(SettingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);

        TextView btn_can = dialog.findViewById(R.id.btn_can);
        TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        btn_can.setVisibility(View.GONE);
        txt_title.setText(getResources().getString(R.string.rate_ans_masg));
        btn_sub.setText(getResources().getString(R.string.ok));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs every time the screen leaves the foreground, including the restart after a theme
        // change, and needs helper from init.
        helper.callbrodcast(this);
    }

}
