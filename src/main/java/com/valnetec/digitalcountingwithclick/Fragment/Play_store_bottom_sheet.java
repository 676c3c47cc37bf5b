/*
 * Shows a bottom sheet asking the user to rate the app, with one button that opens the app's store
 * page and one that just closes the sheet. Everything is built in setupDialog, which inflates the
 * layout, wires both buttons and installs the view as the dialog's content.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valnetec.digitalcountingwithclick.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class Play_store_bottom_sheet extends BottomSheetDialogFragment {

    LinearLayout btn_ratenow, btn_later;
    Context context;
    public static final String TAG = "play_store_bottom_sheet";
    public Play_store_bottom_sheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.playstore_bottomsheet, null);
        btn_ratenow = view.findViewById(R.id.btn_rate_now);
        btn_later = view.findViewById(R.id.btn_later);
        btn_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, so it is gone whichever store page ends up
                // opening.
                dismiss();
                // The market: scheme opens the store app. When no activity can handle it, the
                // ActivityNotFoundException branch sends the same package id to the store's web
                // page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        context = view.getContext();
        dialog.setContentView(view);
    }
}
