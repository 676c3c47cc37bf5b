/*
 * A bottom sheet that lists the categories held in MainActivity.category_list, marks the one whose
 * id equals the "T_id" argument as selected, and passes the user's pick to an
 * OnBottomSheetItemselecte listener. onCreate reads the arguments and creates an
 * AddnewTagBottomSheet. setupDialog then inflates the view, fills the adapter and calls init to
 * wire the buttons. The add button opens that second sheet in create mode and closes this one, and
 * a save there is forwarded as OnaddTsg. The listener must be set before an item is picked or a
 * tag is saved, because both callbacks call it directly.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Adapter.TagListAdapter;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class CategoryBottomSheetFragment extends BottomSheetDialogFragment {
    public static final String TAG = "CategoryBottomSheetFragment";
    RecyclerView rv_category;
    TagListAdapter tagListAdapter;
    ArrayList<TagModel> cat_list = new ArrayList<>();
    Context context;
    /**
     * Default used when no arguments are supplied. cat_list is then left empty, so nothing is
     * listed.
     */
    int tid = 1;
    AddnewTagBottomSheet addnewTagBottomSheet;
    LinearLayout btn_oky, btn_close;
    private OnBottomSheetItemselecte onBottomSheetItemselecte;

    public void setOnBottomSheetItemselecte(OnBottomSheetItemselecte onBottomSheetItemselecte) {
        this.onBottomSheetItemselecte = onBottomSheetItemselecte;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tid = getArguments().getInt("T_id");
            // This is the same list object as MainActivity.category_list, not a copy, so the
            // selected flags written in setupDialog change the shared list.
            cat_list = MainActivity.category_list;
        }
        // It is created here, before setupDialog runs init, so that init can register its save
        // listener on it before it is ever shown.
        addnewTagBottomSheet = new AddnewTagBottomSheet();
    }

    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.selected_tag_bottomsheet, null);
        context = contentView.getContext();
        btn_oky = contentView.findViewById(R.id.btn_add);
        btn_close = contentView.findViewById(R.id.btn_close);
        rv_category = contentView.findViewById(R.id.rv_category);
        TextView txt_title = contentView.findViewById(R.id.txt_title);
        rv_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_category.setLayoutManager(new LinearLayoutManager(context));
        rv_category.setHasFixedSize(true);
        // Exactly the entry whose id equals tid gets 1, and every other entry gets 0. For example,
        // tid 3 with ids 1, 2, 3 gives flags 0, 0, 1.
        for (int i = 0; i < cat_list.size(); i++) {
            if (cat_list.get(i).getId() == tid) {
                cat_list.get(i).setSelected(1);
            } else {
                cat_list.get(i).setSelected(0);
            }
        }
        tagListAdapter = new TagListAdapter(context, cat_list);
        rv_category.setAdapter(tagListAdapter);
        tagListAdapter.setOnTagselected(new TagListAdapter.OnTagselected() {
            @Override
            public void Onitemselect(TagModel tagModel) {
                // The pick is reported first and the sheet is then closed, so the listener sees
                // the tag while this fragment is still attached.
                onBottomSheetItemselecte.OnItemselect(tagModel);
                CategoryBottomSheetFragment.this.dismiss();
            }
        });
        init();
        dialog.setContentView(contentView);
    }

    private void init() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guards against showing the same sheet instance twice. The current sheet is
                // dismissed either way.
                if (!addnewTagBottomSheet.isAdded() && addnewTagBottomSheet != null) {
                    Bundle bundle = new Bundle();
                    // Type 0 with no T_id or T_name is the same bundle CategoryFragment uses for
                    // adding. Its edit path uses type 1 with those extras.
                    bundle.putInt("type", 0);
                    addnewTagBottomSheet.setArguments(bundle);
                    addnewTagBottomSheet.show(getActivity().getSupportFragmentManager(), "AddnewTagBottomSheet");
                }
                dismiss();
            }
        });
        // OnEdite stays empty because this sheet only opens AddnewTagBottomSheet in add mode. A
        // save there becomes OnaddTsg on the host, and a cancel only closes this sheet.
        addnewTagBottomSheet.setOnAddnewtagbottomsave(new AddnewTagBottomSheet.OnAddnewtagbottomsave() {
            @Override
            public void Onadditem() {
                onBottomSheetItemselecte.OnaddTsg();
                dismiss();
            }

            @Override
            public void OnEdite() {

            }

            @Override
            public void Oncancle() {
                dismiss();
            }
        });
    }

    /**
     * Callback to the host: OnItemselect receives the chosen tag, and OnaddTsg signals that a new
     * tag was saved from this sheet.
     */
    public interface OnBottomSheetItemselecte {
        void OnItemselect(TagModel tagModel);

        void OnaddTsg();
    }
}
