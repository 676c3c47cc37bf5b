/*
 * Bottom sheet for naming a new counter, choosing its color and attaching it to existing tags.
 * onCreate loads the tag rows and the color palette into fields. setupDialog runs after it,
 * inflates the layout, fills the color strip and calls init to wire the name field and buttons.
 * The color adapter's callback writes the chosen color into Colorcode, and submit combines that
 * color, the trimmed name and every tag flagged selected to insert the counter and its tag links
 * through DBManager. The "type" and "T_id" arguments decide what follows a save and what is
 * forwarded to EditActivity.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.CounterActivity;
import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Adapter.ColorAdapter;
import com.valnetec.digitalcountingwithclick.Adapter.SelecteTagAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.ColorModle;
import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddNewCounterBottomSheet extends BottomSheetDialogFragment
{

    public static final String TAG = "AddNewCounterBottomSheet";
    /**
     * Receives Onadditem after a save when type is 2. setOnAddnewCounter must have been called by
     * then, because the field is used without a null check.
     */
    private OnAddnewCounter onAddnewCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new Helper();

        dbManager = new DBManager(getActivity());
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            // Without arguments, Tid and type keep their field defaults of 1 and 2.
            Tid = bundle.getInt("T_id");
            type = bundle.getInt("type");
        }
        Tag_list = dbManager.getuserdata_Tag();

            // Discards the first row returned by getuserdata_Tag. The call throws
            // IndexOutOfBoundsException if that list is empty.
            Tag_list.remove(0);
        // Clears every selection flag so that no tag starts out attached to the new counter.
        for (int i = 0; i < Tag_list.size(); i++) {
            Tag_list.get(i).setSelected(0);
        }



        Colorlist_list = helper.getcolorlist();

        // Empties icon_list before setupDialog refills it, so each palette entry appears once per
        // creation.
        icon_list.clear();
    }

    public void setOnAddnewCounter(OnAddnewCounter Onadditem) {
        this.onAddnewCounter = Onadditem;
    }

    public interface OnAddnewCounter {
        public void Onadditem();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.addnew_counter, null);

        btn_oky = contentView.findViewById(R.id.btn_add);
        btn_close = contentView.findViewById(R.id.btn_close);
        ed_tag = contentView.findViewById(R.id.ed_counter);
        linmain = contentView.findViewById(R.id.linmain);
        rv_color = contentView.findViewById(R.id.rv_color);
        rv_tags = contentView.findViewById(R.id.rv_tags);
        TextView txt_title = contentView.findViewById(R.id.txt_title);
        btnsubmit = contentView.findViewById(R.id.submit);
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);




        // Only the first palette entry is marked selected here; the others keep whatever flag
        // Helper gave them. icon_list holds the same ColorModle objects as Colorlist_list, so the
        // mark shows through both lists.
        for (int i = 0; i < Colorlist_list.size(); i++) {
            ColorModle modle = Colorlist_list.get(i);
            if (i == 0) {
                modle.setSelected(1);
            }
            icon_list.add(modle);
        }

            rv_color.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            rv_color.setHasFixedSize(true);
            ColorAdapter Categ_adapter = new ColorAdapter(getActivity(), icon_list);
            rv_color.setAdapter(Categ_adapter);
            Categ_adapter.setOnColorclick(new ColorAdapter.OnColorclick() {
                @Override
                public void Oncoloselect(ColorModle icon_model) {
                    // Overwrites the single element of Colorcode, which submit reads later. Until
                    // a color is tapped, it stays "#E87034".
                    Colorcode[0] = icon_model.getColorcode();
                }
            });

        // init uses the views looked up above, so it must run after those findViewById calls.
        init();
        context = contentView.getContext();
        dialog.setContentView(contentView);
    }


    DBManager dbManager;
    LinearLayout btn_oky, btn_close, linmain,btnsubmit;
    EditText ed_tag;
    Context context;
    InputMethodManager imm;
    ArrayList<ColorModle>  Colorlist_list = new ArrayList<>();
    Helper helper;
    RecyclerView rv_tags,rv_color;
    SelecteTagAdapter selecteTagAdapter;
    /**
     * Defaults used when the sheet is shown without arguments. type 2 means a save notifies the
     * listener instead of opening CounterActivity.
     */
    int Tid=1,type=2;
    ArrayList<TagModel> Tag_list = new ArrayList<>();
    ArrayList<ColorModle> icon_list = new ArrayList<>();
    final String[] Colorcode = {"#E87034"};

    private void init() {
        ed_tag.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reacts only when the length is exactly 45, for example on the 45th typed
                // character. A paste that jumps past 45 skips this branch, and the branch only
                // hides the keyboard and warns without trimming the text.
                if (s.length() == 45) {
                    // getCurrentFocus() can return null. The resulting NullPointerException, like
                    // any other failure here, is swallowed.
                    try {
                        imm.hideSoftInputFromWindow(ed_tag.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    Snackbar.make(linmain, getResources().getString(R.string.max_char), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        ed_tag.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the name field that has just taken focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dismiss();
            }
        });


        rv_tags.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        rv_tags.setHasFixedSize(true);

        selecteTagAdapter = new SelecteTagAdapter(getActivity(), Tag_list,1);
        rv_tags.setAdapter(selecteTagAdapter);

        btn_oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the untrimmed name, the type and the tag id to EditActivity instead of
                // saving here, and the sheet is then dismissed.
                Intent  intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("t_id", Tid);
                intent.putExtra("c_name", ed_tag.getText().toString());
                startActivity(intent);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dismiss();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One timestamp, written as day/month/year followed by 24-hour time, is stored as
                // both the creation date and the current date.
                String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                String tag = ed_tag.getText().toString().trim();
                // matches("") is true only for the empty string. Because of trim(), a name of only
                // spaces is rejected too, and the field is cleared.
                if (tag.matches("")) {
                    ed_tag.setText("");
                    Snackbar.make(v, "Counter name should not be empty", Snackbar.LENGTH_LONG).show();
                } else if (dbManager.check_same_Counter(tag)) {
                    dbManager.open();
                    ArrayList<SelecteTagMaodle> selecteTagMaodles = new ArrayList<>();
                    // The returned id keys the tag links written below.
                    int Cid = dbManager.insert_counter(tag, date,date, "0",0,1,1, Colorcode[0], 0, 0,0,"", "","");
                    for (int i = 0; i < Tag_list.size(); i++) {
                        TagModel model = Tag_list.get(i);
                        // Reads the selected flag on the TagModel objects that were passed to
                        // SelecteTagAdapter. If no flag is set, an empty list goes to
                        // insert_counter_master.
                        if(model.getSelected() == 1){
                            selecteTagMaodles.add(new SelecteTagMaodle(model.getId(),model.getSelected(),model.getTag_name(),1));
                        }
                    }
                    dbManager.insert_counter_master(selecteTagMaodles,Cid);
                    dbManager.close();
                    // type 2 only notifies the listener. Any other value opens CounterActivity on
                    // the new counter with type 0.
                    if (type == 2){
                        onAddnewCounter.Onadditem();
                    }else  {
                        Intent intent = new Intent(getActivity(), CounterActivity.class);
                        intent.putExtra("type",0);
                        intent.putExtra("c_id", Cid);
                        startActivity(intent);
                    }
                    dismiss();
                } else {
                    Snackbar.make(v, "Counter is already exist.", Snackbar.LENGTH_LONG).show();
                }

            }


        });
    }
}
