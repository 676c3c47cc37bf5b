/*
 * Shows a list of tags in a bottom sheet, lets the user toggle each one, and hands the edited list
 * back through OnSelectButtonOKay. setupDialog reads the tag list and flags from the fragment
 * arguments, binds the list to a TagSelecteListAdapter and wires the buttons in init. Each item
 * tap goes through setdata, which flips that item's selected state and marks an action by
 * comparing it with EditActivity.selectemast_list. The adapter is then given the rebuilt list.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Adapter.TagSelecteListAdapter;
import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class SelectTag_BottomsheetFragment extends BottomSheetDialogFragment {

    Context context;
    TagSelecteListAdapter tagListAdapter;
    public static final String TAG = "SelectTag_BottomsheetFragment";
    LinearLayout btn_oky, btn_close;
    RecyclerView rv_category;
    int flage, bottom_flage, tid, type;
    ArrayList<SelecteTagMaodle> cat_list = new ArrayList<>();

    /**
     * Callback for the two buttons: Onclickok receives the current list and Oncncle reports
     * closing. setOnSelectButtonOKay must be called before either button is pressed, since both
     * listeners call it directly.
     */
    public interface OnSelectButtonOKay {
        void Onclickok(ArrayList<SelecteTagMaodle> arrayList, int type);

        void Oncncle();
    }

    private OnSelectButtonOKay onSelectButtonOKay;

    public void setOnSelectButtonOKay(OnSelectButtonOKay onSelectButtonOKay) {
        this.onSelectButtonOKay = onSelectButtonOKay;
    }

    public SelectTag_BottomsheetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // With no arguments the sheet keeps its empty cat_list and the flag fields stay 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            flage = bundle.getInt("flage");
            bottom_flage = bundle.getInt("bottom_flage");
            tid = bundle.getInt("T_id");
            type = bundle.getInt("type");
            if (flage == 0 && bottom_flage == 1) {
                cat_list.clear();
            }
            // The list from the arguments replaces cat_list; when flage is 0 and bottom_flage is
            // 1, the previous list object is emptied first.
            cat_list = bundle.getParcelableArrayList("arraylist");
        }
        View view = View.inflate(getContext(), R.layout.selected_tag_bottomsheet, null);
        btn_oky = view.findViewById(R.id.btn_add);
        btn_close = view.findViewById(R.id.btn_close);
        rv_category = view.findViewById(R.id.rv_category);
        TextView txt_add = view.findViewById(R.id.txt_add);
        TextView txt_title = view.findViewById(R.id.txt_title);
        txt_add.setText("Okay");
        rv_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_category.setLayoutManager(new LinearLayoutManager(context));
        rv_category.setHasFixedSize(true);
        tagListAdapter = new TagSelecteListAdapter(context, cat_list);
        rv_category.setAdapter(tagListAdapter);
        init();
        context = view.getContext();
        dialog.setContentView(view);
    }

    private void init() {

        tagListAdapter.setOnitemselected(new TagSelecteListAdapter.Onitemselected() {
            @Override
            public void Onitemselect(SelecteTagMaodle maodle, int currentitemposition, ArrayList<SelecteTagMaodle> d_list) {
                if (type == 1) {
                    setdata(maodle, currentitemposition, d_list);
                } else {
                    setdata(maodle, currentitemposition, d_list);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectButtonOKay.Oncncle();
                dismiss();
            }
        });
        btn_oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type passed back is always 1 here, whatever type the arguments carried.
                onSelectButtonOKay.Onclickok(cat_list, 1);
                dismiss();
            }
        });
    }

    /**
     * Rules set on the tapped item: a tag whose id is already in selectemast_list gets action 2
     * with selected 0 when deselected, and action 0 with selected 1 when selected again. Any other
     * tag gets action 1 with selected 1 when selected, and action 0 with selected 0 when cleared.
     * For example, with tag id 7 listed and selected, one tap gives action 2 and a second tap
     * gives action 0.
     */
    private void setdata(SelecteTagMaodle maodle, int currentitemposition, ArrayList<SelecteTagMaodle> arrayList) {
        this.cat_list = arrayList;
        ArrayList<SelecteTagMaodle> tmp_list = new ArrayList<>();
        boolean isalredyavailbel = false;
        // Matches the master list's getT_id against the tapped item's getId; currentitemposition
        // must be a valid index into arrayList.
        for (int i = 0; i < EditActivity.selectemast_list.size(); i++) {
            if (EditActivity.selectemast_list.get(i).getT_id() == cat_list.get(currentitemposition).getId()) {
                isalredyavailbel = true;
                break;
            }
        }
        for (int i = 0; i < cat_list.size(); i++) {
            SelecteTagMaodle strarrylist = cat_list.get(i);
            if (i == currentitemposition) {
                if (isalredyavailbel == true) {
                    if (maodle.getSelected() == 1) {
                        strarrylist.setAction(2);
                        strarrylist.setSelected(0);
                    } else {
                        strarrylist.setAction(0);
                        strarrylist.setSelected(1);
                    }
                } else {
                    if (maodle.getSelected() == 1) {
                        strarrylist.setAction(0);
                        strarrylist.setSelected(0);
                    } else {
                        strarrylist.setAction(1);
                        strarrylist.setSelected(1);

                    }
                }

            }
            tmp_list.add(strarrylist);
        }
        // tmp_list holds the same item objects in the same order, so emptying the old list object
        // drops nothing from the list handed to the adapter.
        cat_list.clear();
        cat_list = tmp_list;
        tagListAdapter.updateItemsofselect(cat_list);
    }

}
