/*
 * A screen listing the categories stored through DBManager, with add, edit and delete actions.
 * setdata reloads Tag_list and hands it to the CategoryAdapter. It runs once at setup and again
 * after every save or delete. Add and edit share one AddnewTagBottomSheet instance, told apart by
 * its "type" argument. Its save callbacks reload the list and notify the host through
 * SetOnAddandDeleteItem, which must be set before any save or delete. Category id 1 can be neither
 * edited nor deleted, and any other category can be deleted only when it holds no counters.
 * MainActivity.Tid, the shared current category id, is moved to a newly added tag, and back to 1
 * when the current one is deleted.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Adapter.CategoryAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_category;
    ImageButton flat_cate;
    RelativeLayout rel_main;
    ArrayList<TagModel> Tag_list = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    View subView;
    DBManager dbManager;
    AddnewTagBottomSheet addnewTagBottomSheet;
    SetOnAddandDeleteItem setOnAddandDeleteItem;
    Helper helper;

    public void setSetOnAddandDeleteItem(SetOnAddandDeleteItem setOnAddandDeleteItem) {
        this.setOnAddandDeleteItem = setOnAddandDeleteItem;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subView = inflater.inflate(R.layout.category_fragment, container, false);
        // The order matters: difindid must find the views before init configures them and
        // clickhandle attaches the listener.
        difindid();
        init();
        clickhandle();
        return subView;
    }

    private void difindid() {
        rv_category = subView.findViewById(R.id.rv_category);
        flat_cate = subView.findViewById(R.id.flat_cate);
        rel_main = subView.findViewById(R.id.relmain);
    }

    private void init() {
        helper = new Helper();
        dbManager = new DBManager(getActivity());
        addnewTagBottomSheet = new AddnewTagBottomSheet();
        rv_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_category.setHasFixedSize(true);
        categoryAdapter = new CategoryAdapter(getActivity(), Tag_list);
        rv_category.setAdapter(categoryAdapter);
        // This must come after categoryAdapter is created, because setdata ends by calling
        // updateItems on it.
        setdata();

        // The stored preference decides whether the host window keeps the screen on while this
        // screen is built.
        if (SharedPreferenceClass.getBoolean(getActivity(), "is_keepscreenOn")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        categoryAdapter.setOnCategorselect(new CategoryAdapter.OnCategorselect() {
            @Override
            public void OnEdit(TagModel tagModel) {
                // Id 1 is the fixed default category. Both edit and delete refuse it and show the
                // same snackbar.
                if(tagModel.getId() != 1) {
                    if (!addnewTagBottomSheet.isAdded() && addnewTagBottomSheet != null) {
                        Bundle bundle = new Bundle();
                        // Type 1 opens the sheet in edit mode, with the id and the current name
                        // passed so the sheet knows which tag it is changing.
                        bundle.putInt("T_id", tagModel.getId());
                        bundle.putInt("type", 1);
                        bundle.putString("T_name", tagModel.getTag_name());
                        addnewTagBottomSheet.setArguments(bundle);
                        addnewTagBottomSheet.show(getActivity().getSupportFragmentManager(), "AddnewTagBottomSheet");
                    }
                }else{
                    Snackbar.make(rel_main, "You can not edit or delete this category .", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void OnDelete(TagModel tagModel) {
                if(tagModel.getId() != 1) {
                    // Deletion proceeds only when getmasterdata returns an empty list for this id.
                    // Otherwise the user is told to move the counters out first.
                    if (dbManager.getmasterdata(tagModel.getId()).size() == 0) {
                        dilogdelete(tagModel);
                    } else {
                        Snackbar.make(rel_main, "Category is not empty. Remove all Counters from this category and try to delete again.", Snackbar.LENGTH_LONG).show();
                    }
                }else{
                    Snackbar.make(rel_main, "You can not edit or delete this category .", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        addnewTagBottomSheet.setOnAddnewtagbottomsave(new AddnewTagBottomSheet.OnAddnewtagbottomsave() {
            @Override
            public void Onadditem() {
                setdata();
                // After the reload, the last tag in the list becomes the current category. For
                // example, with ids 1, 4, 7 Tid becomes 7. The host is then told to refresh.
                MainActivity.Tid = Tag_list.get(Tag_list.size() - 1).getId();
                setOnAddandDeleteItem.Item();
            }

            @Override
            public void OnEdite() {
                setdata();
                setOnAddandDeleteItem.Item();
            }

            @Override
            public void Oncancle() {

            }
        });
    }

    /**
     * The adapter receives the newly returned list object, not the cleared one. The database is
     * opened and closed around the single query.
     */
    private void setdata() {
        Tag_list.clear();
        dbManager.open();
        Tag_list = dbManager.getuserdata_Tag();
        dbManager.close();
        categoryAdapter.updateItems(Tag_list);
    }

    private void clickhandle() {
        flat_cate.setOnClickListener(this);
    }


    /**
     * A confirmation dialog with its own layout. Cancel only closes it, and confirm deletes the
     * tag and refreshes everything.
     */
    private void dilogdelete(TagModel data) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        TextView txt_discr = dialog.findViewById(R.id.txt_discr);
        txt_title.setText("Delete");
        txt_discr.setText("Are you sure want to delete this category ?");
        TextView btn_can = dialog.findViewById(R.id.btn_can);
        TextView btn_sub = dialog.findViewById(R.id.btn_sub);
        // if button is clicked, close the custom dialog
        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbManager.open();
                // The tag is deleted before setdata reloads, so the removed category no longer
                // appears in the list.
                dbManager.deleteTag(data.getId());
                dbManager.close();
                setdata();
                // This keeps the shared current id from pointing at a removed category. For
                // example, with Tid 4, deleting tag 4 sets Tid back to the default 1, while
                // deleting tag 6 leaves it at 4.
                if (MainActivity.Tid == data.getId()) {
                    MainActivity.Tid = 1;
                }
                setOnAddandDeleteItem.Item();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flat_cate:
                // The floating button opens the shared sheet in add mode (type 0). The save
                // callback then selects the new tag through Onadditem.
                if (!addnewTagBottomSheet.isAdded() && addnewTagBottomSheet != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    addnewTagBottomSheet.setArguments(bundle);
                    addnewTagBottomSheet.show(getActivity().getSupportFragmentManager(), "AddnewTagBottomSheet");
                }
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Each time this screen pauses, Helper.callbrodcast is called with the host activity.
        helper.callbrodcast(getActivity());
    }

    /**
     * Host callback fired after a category is added, edited or deleted, so the host can refresh
     * what depends on the category list.
     */
    public interface SetOnAddandDeleteItem {
        void Item();
    }
}
