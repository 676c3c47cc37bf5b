/*
 * Collects a one-to-five star rating in a bottom sheet and routes the user by score. Each star
 * sets its own fill pattern, emoji and label, records the choice in val and rate, and calls
 * chngeVal to swap the opening prompt for the rating view. The positive button then reads val:
 * five stars opens the store bottom sheet, one to four stars shows a thank-you dialog, and no
 * choice shows a Snackbar.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnetec.digitalcountingwithclick.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class Ratting_bottom_sheet_dialog extends BottomSheetDialogFragment {

    LinearLayout buttonPositive, buttonNegative, mail_lin;
    Context context;
    public static final String TAG = "Ratting_bottom_sheet_dialog";
    ImageView star1, star2, star3, star4, star5, img_satr, img_rate, rate_main;
    /**
     * val is the choice class the positive button checks: 0 for no star chosen, 1 for one to four
     * stars, 2 for five. rate holds the star count set by stars one to four.
     */
    int val = 0, rate = 0;
    TextView txt_rate, txt_rate_title, text_yes, txt_rate_message;
    /**
     * Created once per rating sheet in onCreate. The isAdded check before show keeps this one
     * instance from being shown while it is already attached.
     */
    Play_store_bottom_sheet play_store_bottom_sheet;

    public Ratting_bottom_sheet_dialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        play_store_bottom_sheet = new Play_store_bottom_sheet();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.ratting_bottomsheet, null);

        buttonPositive = view.findViewById(R.id.btn_rate_now);
        buttonNegative = view.findViewById(R.id.btn_later);
        mail_lin = view.findViewById(R.id.mail_lin);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        img_satr = view.findViewById(R.id.img_satr);
        img_rate = view.findViewById(R.id.img_rate);
        rate_main = view.findViewById(R.id.img_gif);
        txt_rate = view.findViewById(R.id.txt_rate);
        txt_rate_title = view.findViewById(R.id.txt_rate_title);
        text_yes = view.findViewById(R.id.text_yes);
        txt_rate_message = view.findViewById(R.id.txt_rate_message);
        // Each opening starts with no star chosen, as its freshly inflated stars show.
        val = 0;
        rate = 0;
        init();
        context = view.getContext();
        dialog.setContentView(view);
    }

    private void init() {
        // Loads the animated hand drawable as a GIF into the top image; chngeVal hides that image
        // once any star is tapped.
        Glide.with(this)
                .asGif()
                .load(R.drawable.hand)
                .into(rate_main);

        // Each star listener fills the stars up to and including itself and empties the rest. For
        // example, tapping star 3 after star 5 fills 1 to 3 and clears 4 and 5, so the last tap
        // always decides the shown state.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_fill_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                img_satr.setImageResource(R.drawable.ic_emoji);
                val = 1;
                rate = 1;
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
                img_satr.setImageResource(R.drawable.ic_emoji_1);
                val = 1;
                rate = 2;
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
                img_satr.setImageResource(R.drawable.ic_emoji_2);
                val = 1;
                rate = 3;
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
                img_satr.setImageResource(R.drawable.ic_emoji_3);
                val = 1;
                rate = 4;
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
                img_satr.setImageResource(R.drawable.ic_emoji_4);
                // Five stars is the only choice that sets val to 2, which sends the positive
                // button to the store sheet; rate is not touched here.
                val = 2;
                chngeVal();
                txt_rate.setText(getResources().getString(R.string.loved_it));
            }
        });
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked path: tapping star 4 sets val to 1, so this press dismisses the sheet and
                // shows the thank-you dialog. Tapping no star leaves val at 0 and falls through to
                // the Snackbar.
                if (val == 2) {
                    if (!play_store_bottom_sheet.isAdded() && play_store_bottom_sheet != null) {
                        play_store_bottom_sheet.show(getActivity().getSupportFragmentManager(), "play_store_bottom_sheet");
                    }
                    // The store sheet is shown through the activity's fragment manager rather than
                    // this sheet's, so it stays up after this sheet is dismissed.
                    dismiss();
                } else if (val == 1) {
                    // The thank-you dialog is built on the activity rather than this sheet, so
                    // dismissing the sheet first does not take it down. The firbase_dialog layout
                    // is reused with its title and cancel button hidden and its submit button
                    // relabeled.
                    dismiss();
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.firbase_dialog);
                    TextView txt_title = dialog.findViewById(R.id.txt_title);
                    TextView txt_discr = dialog.findViewById(R.id.txt_discr);
                    txt_discr.setText(getString(R.string.thanks_for_rate));
                    txt_title.setVisibility(View.GONE);
                    TextView btn_sub = dialog.findViewById(R.id.btn_sub);
                    TextView btn_can = dialog.findViewById(R.id.btn_can);
                    btn_sub.setText("ok");
                    btn_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btn_can.setVisibility(View.GONE);
                    dialog.show();
                } else {
                    // Anchored to mail_lin inside the sheet, so the message appears while the
                    // sheet stays open for a star to be chosen.
                    Snackbar.make(mail_lin, getString(R.string.rate_app_zero_star_error), BaseTransientBottomBar.LENGTH_SHORT).show();
                }

            }
        });
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Switches the sheet from its opening prompt to the rated state: the GIF, title, rate image
     * and message give way to the emoji, the rating label and the negative button.
     * txt_rate_message is set INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void chngeVal() {
        rate_main.setVisibility(View.GONE);
        txt_rate_title.setVisibility(View.GONE);
        txt_rate.setVisibility(View.VISIBLE);
        img_rate.setVisibility(View.GONE);
        img_satr.setVisibility(View.VISIBLE);
        buttonNegative.setVisibility(View.VISIBLE);
        txt_rate_message.setVisibility(View.INVISIBLE);
        text_yes.setText(getActivity().getResources().getString(R.string.yes_cc));
    }


}
