/*
 * Shows a bottom sheet with a 0 to 100 slider for the counting speed, stored under
 * "speed_of_counting". It opens at the saved value, with 50 passed as the fallback, and tracks the
 * slider in the value field as it moves. OK writes that value and closes the sheet, while close
 * dismisses without saving. The view is built in setupDialog rather than onCreateView.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SpeedBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "SpeedBottomSheet";
    LinearLayout btn_oky, btn_close, linmain;
    Context context;
    TextView txt_counter;
    SeekBar seekBar;
    /**
     * The last progress reported by the slider. This is what OK saves.
     */
    int value;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with no parent because dialog.setContentView attaches it below.
        @SuppressLint("InflateParams") final View view = View.inflate(getContext(), R.layout.speed_bottomsheet, null);
        btn_oky = view.findViewById(R.id.btn_add);
        btn_close = view.findViewById(R.id.btn_close);
        linmain = view.findViewById(R.id.linmain);
        seekBar = view.findViewById(R.id.seekbar);
        txt_counter = view.findViewById(R.id.txt_count);
        TextView txt_title = view.findViewById(R.id.txt_title);
        // init must run before setProgress so the listener is already attached. setProgress then
        // reports the change, which seeds value. For example, a stored 70 moves the slider from 0
        // to 70 and sets value to 70.
        init();
        context = view.getContext();
        dialog.setContentView(view);
        // Fixes the slider range to 0 to 100 before the stored progress is applied.
        seekBar.setMax(100);
        int speedof_counting = SharedPreferenceClass.getInt(getActivity(), "speed_of_counting", 50);
        seekBar.setProgress(speedof_counting);
        txt_counter.setText(String.valueOf(speedof_counting));

    }


    private void init() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value = progress;
                // Keeps the label in step with the slider, for both user drags and programmatic
                // changes.
                txt_counter.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing, so the stored speed stays as it was.
                dismiss();
            }
        });

        btn_oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the current slider value, then closes the sheet.
                SharedPreferenceClass.setInt(getActivity(), "speed_of_counting", value);
                dismiss();


            }
        });

    }


}
