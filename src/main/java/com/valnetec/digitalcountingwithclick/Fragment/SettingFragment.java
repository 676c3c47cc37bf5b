/*
 * Runs the settings screen: each row either flips a stored on/off preference and mirrors it in its
 * switch, or opens another screen, sheet or dialog. onCreateView inflates the layout, then finds
 * the views, loads the saved preferences into the switches, and attaches the click handlers. The
 * preference keys read in init are the same ones that onClick flips, so the switches always show
 * the stored values. The keep-screen-on flag is applied to the host activity's window both when
 * the screen is built and on each toggle. Night mode is applied by restarting MainActivity, and
 * Helper.callbrodcast runs each time the fragment pauses.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Activity.MoreappActivity;
import com.valnetec.digitalcountingwithclick.Activity.PrivacyPolicyActivity;
import com.valnetec.digitalcountingwithclick.Activity.PurchaseActivity;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.valnetec.digitalcountingwithclick.Utile.SingleClickListener;
import com.google.android.material.snackbar.Snackbar;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Clickable rows. Each row's click handler flips the matching switch below, so the switches
     * only show state and carry no listeners of their own.
     */
    LinearLayout btn_nightm, btn_keepscreenOn, btn_usevolume, btn_Inwidgets, btn_inapp, btn_speedcounter, btn_Moreapps, btn_Shareapp, btn_Privacypolicy, btn_Rateapp;
    LinearLayout lin_main;
    SwitchCompat sw_nightM, sw_keepscreenOn, sw_usevolume, sw_Inwidgets, sw_inapp;
    SpeedBottomSheet speedBottomSheet;
    /**
     * These are static so that the static chngeVal can reach them. They hold the views of the
     * rating dialog that ratingdialog inflated most recently.
     */
    public static ImageView rate_main;
    public static TextView txt_rate,txt_rate_title,txt_rate_message;
    Ratting_bottom_sheet_dialog ratting_bottom_sheet_dialog;
    Helper helper;
    /**
     * Root of the inflated layout. defindid looks up every view from it.
     */
    View SubView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        SubView = inflater.inflate(R.layout.setting_fragment, container, false);
        // The order matters: defindid fills the view fields that init and clickhnadle then
        // dereference, so calling either of them first would throw a NullPointerException.
        defindid();
        init();
        clickhnadle();
        return SubView;
    }

    private void defindid() {
        btn_nightm = SubView.findViewById(R.id.btn_nightMode);
        lin_main = SubView.findViewById(R.id.lin_main);
        sw_nightM = SubView.findViewById(R.id.sw_nightM);
        btn_keepscreenOn = SubView.findViewById(R.id.btn_keepscreenOn);
        sw_keepscreenOn = SubView.findViewById(R.id.sw_keepscreenOn);
        btn_usevolume = SubView.findViewById(R.id.btn_usevolume);
        sw_usevolume = SubView.findViewById(R.id.sw_usevolume);
        btn_inapp = SubView.findViewById(R.id.btn_inapp);
        sw_inapp = SubView.findViewById(R.id.sw_inapp);
        btn_Inwidgets = SubView.findViewById(R.id.btn_Inwidgets);
        sw_Inwidgets = SubView.findViewById(R.id.sw_Inwidgets);
        btn_speedcounter = SubView.findViewById(R.id.btn_speedcounter);
        btn_Moreapps = SubView.findViewById(R.id.btn_Moreapps);
        btn_Rateapp = SubView.findViewById(R.id.btn_Rateapp);
        btn_Shareapp = SubView.findViewById(R.id.btn_Shareapp);
        btn_Privacypolicy = SubView.findViewById(R.id.btn_Privacypolicy);
    }


    private void init() {
        // The sheets are built once and reused, so the isAdded checks in onClick always test the
        // same instance that was shown.
        helper = new Helper();
        speedBottomSheet = new SpeedBottomSheet();
        ratting_bottom_sheet_dialog = new Ratting_bottom_sheet_dialog();
        if (SharedPreferenceClass.getBoolean(getActivity(),"dark_mode")) {
            sw_nightM.setChecked(true);
        } else {
            sw_nightM.setChecked(false);
        }
        // The window flag is set or cleared here, as well as on toggle, so the host activity
        // matches the saved choice whenever this screen is created.
        if (SharedPreferenceClass.getBoolean(getActivity(),"is_keepscreenOn")) {
            sw_keepscreenOn.setChecked(true);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            sw_keepscreenOn.setChecked(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (SharedPreferenceClass.getBoolean(getActivity(), "is_usevolume")) {
            sw_usevolume.setChecked(true);
        } else {
            sw_usevolume.setChecked(false);
        }
        if (SharedPreferenceClass.getBoolean(getActivity(), "is_inapp")) {
            sw_inapp.setChecked(true);
        } else {
            sw_inapp.setChecked(false);
        }
        if (SharedPreferenceClass.getBoolean(getActivity(), "is_Inwidgets")) {
            sw_Inwidgets.setChecked(true);
        } else {
            sw_Inwidgets.setChecked(false);
        }

    }


    /**
     * Every row except Share is routed through this fragment's onClick. Share gets its own
     * SingleClickListener, whose performClick calls shareapp.
     */
    private void clickhnadle() {
        btn_nightm.setOnClickListener(this);
        btn_keepscreenOn.setOnClickListener(this);
        btn_usevolume.setOnClickListener(this);
        btn_Inwidgets.setOnClickListener(this);
        btn_inapp.setOnClickListener(this);
        btn_speedcounter.setOnClickListener(this);
        btn_Moreapps.setOnClickListener(this);
        btn_Shareapp.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View view) {
                shareapp();
            }
        });
        btn_Privacypolicy.setOnClickListener(this);
        btn_Rateapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {


        // Dispatches on the clicked view's id. btn_Shareapp has no case here because it uses its
        // own listener.
        switch (view.getId()) {

            case R.id.btn_nightMode:
                // Helper.Nightmode decides whether the theme may be switched at all. When it is
                // false, the purchase screen opens instead, but only if a network is available.
                if (Helper.Nightmode) {
                    if (SharedPreferenceClass.getBoolean(getActivity(),"dark_mode")) {
                        // The theme follows the stored value: if dark_mode is true it switches to
                        // AppTheme and stores false, otherwise it switches to DarkThem and stores
                        // true.
                        getActivity().setTheme(R.style.AppTheme);
                        SharedPreferenceClass.setBoolean(getActivity(),"dark_mode", false);
                        sw_nightM.setChecked(false);
                    } else {
                        getActivity().setTheme(R.style.DarkThem);
                        SharedPreferenceClass.setBoolean(getActivity(),"dark_mode", true);
                        sw_nightM.setChecked(true);
                    }
                    // setTheme does not restyle views that are already inflated. The activity is
                    // therefore relaunched and this instance finished, with MainActivity.nighflag
                    // set before the launch.
                    MainActivity.nighflag = true;
                    Intent intent1 = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent1);
                    getActivity().finish();
                } else {
                    if (Helper.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                        // REORDER_TO_FRONT brings an existing PurchaseActivity in the task to the
                        // front instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);

                    } else {
                        // The snackbar is anchored to lin_main, the root layout of this screen.
                        Snackbar.make(lin_main, getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.btn_speedcounter:
                // Calling show on a fragment that is already added throws, so a second tap while
                // the sheet is open does nothing.
                if (!speedBottomSheet.isAdded()) {
                    if (speedBottomSheet != null) {
                        speedBottomSheet.show(getActivity().getSupportFragmentManager(), SpeedBottomSheet.TAG);
                    }
                }
                break;
            case R.id.btn_inapp:
                // Same toggle pattern as the other switch rows: read the stored value, write its
                // opposite, and set the switch to match. For example, a stored true becomes false
                // and the switch is unchecked.
                if (SharedPreferenceClass.getBoolean(getActivity(), "is_inapp")) {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_inapp", false);
                    sw_inapp.setChecked(false);
                } else {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_inapp", true);
                    sw_inapp.setChecked(true);
                }
                break;
            case R.id.btn_Inwidgets:


                if (SharedPreferenceClass.getBoolean(getActivity(), "is_Inwidgets")) {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_Inwidgets", false);
                    sw_Inwidgets.setChecked(false);
                } else {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_Inwidgets", true);
                    sw_Inwidgets.setChecked(true);
                }


                break;
            case R.id.btn_keepscreenOn:

                // Besides the preference, this row changes the window flag at once, so the
                // screen's keep-on behaviour updates without a restart.
                if (SharedPreferenceClass.getBoolean(getActivity(), "is_keepscreenOn")) {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_keepscreenOn", false);
                    sw_keepscreenOn.setChecked(false);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_keepscreenOn", true);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    sw_keepscreenOn.setChecked(true);
                }


                break;
            case R.id.btn_usevolume:
                if (SharedPreferenceClass.getBoolean(getActivity(), "is_usevolume")) {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_usevolume", false);
                    sw_usevolume.setChecked(false);
                } else {
                    SharedPreferenceClass.setBoolean(getActivity(), "is_usevolume", true);
                    sw_usevolume.setChecked(true);

                }


                break;

            case R.id.btn_Rateapp:
                // The dialog is shown with a fixed tag, and the isAdded check prevents it from
                // opening twice.
                if (!ratting_bottom_sheet_dialog.isAdded()) {
                    if (ratting_bottom_sheet_dialog != null) {
                        ratting_bottom_sheet_dialog.show(getActivity().getSupportFragmentManager(),
                                "Ratting_bottom_sheet_dialog");
                    }
                }
                break;
            case R.id.btn_Moreapps:
                // More apps and Privacy policy both require a network; without one they show the
                // same no-internet snackbar.
                if (Helper.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), MoreappActivity.class));
                } else {
                    Snackbar.make(lin_main, getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_Privacypolicy:
                if (Helper.isNetworkAvailable(getActivity())) {
                    Intent intent1 = new Intent(getActivity(), PrivacyPolicyActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent1);
                } else {
                    Snackbar.make(lin_main, getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                }

                break;


        }
    }




    /**
     * Sends a plain-text ACTION_SEND carrying the shareapp_msg string through a system chooser
     * titled "Choose one". Any exception is caught and ignored, so a failed share does nothing
     * visible.
     */
    private void shareapp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp_msg));
            startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
        }
    }


    /**
     * Builds the star-rating dialog. val[0] records the choice: 0 means no star tapped, 1 means
     * one to four stars, and 2 means five stars. Submit branches on this value. The counters are
     * one-element arrays because the anonymous listeners can only capture effectively final
     * locals, yet they need to write to them.
     */
    private void ratingdialog() {
        try {

            final int[] val = {0};
            final int[] rate = {0};

            final View dialogView = View.inflate(getActivity(), R.layout.dialog_say_thanks, null);

            final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(true).create();

            final Button submit = dialogView.findViewById(R.id.btn_rate_now);
            final Button cancel = dialogView.findViewById(R.id.btn_later);

            final ImageView star1 = dialogView.findViewById(R.id.star1);
            final ImageView star2 = dialogView.findViewById(R.id.star2);
            final ImageView star3 = dialogView.findViewById(R.id.star3);
            final ImageView star4 = dialogView.findViewById(R.id.star4);
            final ImageView star5 = dialogView.findViewById(R.id.star5);
            // These views are stored in the static fields so that chngeVal can hide and show them
            // once a star is tapped.
            rate_main = dialogView.findViewById(R.id.img_gif);
            txt_rate = dialogView.findViewById(R.id.txt_rate);
            txt_rate_title = dialogView.findViewById(R.id.txt_rate_title);
            txt_rate_message = dialogView.findViewById(R.id.txt_rate_message);

            // Glide.with(this) ties the animated GIF load to this fragment's lifecycle.
            Glide.with(this).asGif().load(R.drawable.hand).into(rate_main);

            // Each star fills itself and every star before it, and empties the rest. For example,
            // tapping star3 fills stars 1 to 3 and empties 4 and 5.
            star1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0] = 1;
                    // Hides the GIF and the title and shows the rating label, whose text is set on
                    // the next line.
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.hated_it));


                }
            });

            star2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0] = 2;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.dislike_it));
                }
            });

            star3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0] = 3;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.its_ok));
                }
            });

            star4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_star);
                    val[0] = 1;
                    rate[0] = 4;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.liked_it));

                }
            });

            star5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_fill_star);
                    star2.setImageResource(R.drawable.ic_fill_star);
                    star3.setImageResource(R.drawable.ic_fill_star);
                    star4.setImageResource(R.drawable.ic_fill_star);
                    star5.setImageResource(R.drawable.ic_fill_star);
                    // Five stars is the only choice that sets val to 2, which sends Submit to the
                    // store dialog.
                    val[0] = 2;
                    chngeVal();
                    txt_rate.setText(getResources().getString(R.string.loved_it));
                }
            });


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 2 (five stars), the store prompt opens. With 1 (one to four stars), a
                    // thank-you message replaces the dialog. With 0, the dialog stays open and
                    // shows an error snackbar.
                    if (val[0] == 2) {
                        showRateDialog();
                        mAlertDialog.dismiss();
                    } else if (val[0] == 1) {
                        mAlertDialog.dismiss();
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.thanks_for_rate));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        Snackbar.make(dialogView, getString(R.string.rate_app_zero_star_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.dismiss();

                }
            });

            mAlertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the static views that ratingdialog assigns, so it must run only after that dialog has
     * been inflated.
     */
    private static void chngeVal() {
        rate_main.setVisibility(View.GONE);
        txt_rate_title.setVisibility(View.GONE);
        txt_rate.setVisibility(View.VISIBLE);
        txt_rate_message.setVisibility(View.INVISIBLE);

    }

    /**
     * Asks the user to rate the app in the store. The "rate now" button first tries the market:
     * URI for this package. If no app handles it, the ActivityNotFoundException is caught and the
     * https store page opens instead.
     */
    public void showRateDialog() {
        @SuppressLint("InflateParams")
        final View dialogView = View.inflate(getActivity(), R.layout.play_store_dialog, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(true).create();

        final Button support = dialogView.findViewById(R.id.btn_rate_now);
        Button cancel = dialogView.findViewById(R.id.btn_later);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the launch, so it is gone whichever URI succeeds.
                mAlertDialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();

            }
        });

        mAlertDialog.show();
    }

    /**
     * A title-less Dialog that offers the store page, using the same market-then-web fallback as
     * showRateDialog but with an http URL.
     */
    private void ratingansdialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);

        final TextView btn_can = dialog.findViewById(R.id.btn_can);
        final TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        final TextView txt_title = dialog.findViewById(R.id.txt_title);

        txt_title.setText(getResources().getString(R.string.rate_title_masg));
        btn_sub.setText(getResources().getString(R.string.play_store));
        btn_can.setText(getResources().getString(R.string.cancel));
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is not kept in history and is opened as a separate document in its
                // own task, apart from this app's back stack.
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                // The dialog closes after the launch attempt, including after the fallback.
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
     * Reuses the rate_ans_dialog layout as a single-button notice: cancel is hidden and the submit
     * button becomes OK, which only dismisses.
     */
    private void noratedialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_ans_dialog);

        final TextView btn_can = dialog.findViewById(R.id.btn_can);
        final TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        final TextView txt_title = dialog.findViewById(R.id.txt_title);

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

    /**
     * Calls Helper.callbrodcast with the host activity on every pause, after the superclass call.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.callbrodcast(getActivity());
    }
}
