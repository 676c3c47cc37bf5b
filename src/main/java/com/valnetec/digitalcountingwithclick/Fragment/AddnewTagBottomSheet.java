/*
 * Bottom sheet for creating a category or renaming an existing one. onCreate reads "type" and,
 * when it is 1, also the category id and current name. setupDialog then changes the title,
 * prefills the field for that edit mode and calls init to wire the field and buttons. Saving
 * validates the trimmed name, checks it against existing categories through DBManager, inserts or
 * updates it, and reports back through the OnAddnewtagbottomsave listener, which must be set
 * before either button is pressed.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

public class AddnewTagBottomSheet extends BottomSheetDialogFragment
{

    public static final String TAG = "AddnewTagBottomSheet";
    private OnAddnewtagbottomsave onAddnewtagbottomsave;
    /**
     * type 1 means edit mode. Any other value, including the default 0, adds a new category.
     */
    int type = 0 , tid;
    String t_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbManager = new DBManager(getActivity());
        helper = new Helper();
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            type = bundle.getInt("type");
            if (type == 1){
                tid =bundle.getInt("T_id");
                // Edit mode needs T_name, because setupDialog calls t_name.length(), which throws
                // if the argument was absent.
                t_name =bundle.getString("T_name");
            }
        }

    }

    public void setOnAddnewtagbottomsave(OnAddnewtagbottomsave onAddnewtagbottomsave) {
        this.onAddnewtagbottomsave = onAddnewtagbottomsave;
    }

    /**
     * Onadditem follows an insert, OnEdite follows an update and Oncancle follows the close
     * button. None of them fires when validation fails.
     */
    public interface OnAddnewtagbottomsave{
        public void Onadditem();
        public void OnEdite();
        public void Oncancle();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.addnew_tag, null);

        btn_oky = contentView.findViewById(R.id.btn_add);
        btn_close = contentView.findViewById(R.id.btn_close);
        ed_tag = contentView.findViewById(R.id.ed_Tag);
        linmain = contentView.findViewById(R.id.linmain);
        TextView txt_title = contentView.findViewById(R.id.txt_title);
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ed_tag.requestFocus();
        // This local variable shadows the imm field; the text watcher uses the field instance.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        if (type == 1){
            txt_title.setText("Edit Category");
            ed_tag.setText(t_name);
            int cursorPosition = t_name.length();
            // Places the cursor after the prefilled name so that typing appends to it.
            ed_tag.setSelection(cursorPosition);
        }
        init();
        context = contentView.getContext();
        dialog.setContentView(contentView);
    }


    DBManager dbManager;
    LinearLayout btn_oky, btn_close, linmain;
    EditText ed_tag;
    Context context;
    InputMethodManager imm;
    Helper helper;

    private void init() {
        ed_tag.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Acts only when the length equals exactly 30. It hides the keyboard and warns but
                // leaves the text as it is, and exceptions here, such as one from a null current
                // focus, are swallowed.
                if (s.length() == 30) {
                    try {
                        imm.hideSoftInputFromWindow(ed_tag.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    Snackbar.make(linmain, getResources().getString(R.string.max_char), Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the cancel before the sheet is dismissed.
                onAddnewtagbottomsave.Oncancle();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                dismiss();
            }
        });

        btn_oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = ed_tag.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every press, before validation, so it is also closed
                // when an error message is shown.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                if (tag.matches("")) {
                    ed_tag.setText("");
                    Snackbar.make(v, "Please enter category name", Snackbar.LENGTH_LONG).show();
                } else if (type == 1) {
                    // An unchanged name skips check_same_category and is written straight back for
                    // tid, so keeping the same name never reports a duplicate.
                    if (tag.equals(t_name)){
                        dbManager.updateTag(tid, tag);
                        onAddnewtagbottomsave.OnEdite();
                        dismiss();
                    } else if (dbManager.check_same_category(tag)) {
                        dbManager.updateTag(tid, tag);
                        onAddnewtagbottomsave.OnEdite();
                        dismiss();
                    } else {
                        Snackbar.make(v, "Category is already exist.", Snackbar.LENGTH_LONG).show();
                    }

                } else if (dbManager.check_same_category(tag)) {
                    dbManager.insert_Tag(tag);
                    onAddnewtagbottomsave.Onadditem();
                    dismiss();
                } else {
                    Snackbar.make(v, "Category is already exist.", Snackbar.LENGTH_LONG).show();
                }

            }


        });
    }
}
