/*
 * Lists the tags (categories) stored in the database and lets the user add, rename or delete them.
 * onCreate applies the saved theme, then difindid binds the views, init builds the adapter, ad
 * banner and listeners and loads the list, and clickhandle wires the back and add buttons. That
 * order matters because init and clickhandle use views that difindid binds. Every save from the
 * bottom sheet and every confirmed delete reloads the list through setdata. The tag with id 1 is
 * protected: both edit and delete refuse it with a snackbar.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Adapter.CategoryAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Fragment.AddnewTagBottomSheet;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {


    LinearLayout btn_back;
    ImageButton flat_cate;
    RecyclerView rv_category;
    CategoryAdapter categoryAdapter;
    /**
     * setdata replaces this reference with the list the database returns on each load, and the
     * adapter is handed the new list through updateItems.
     */
    ArrayList<TagModel> Tag_list = new ArrayList<>();
    DBManager dbManager;

    /**
     * A single sheet instance serves both adding and editing; the "type" argument is 0 for add and
     * 1 for edit, and edit also passes T_id and T_name.
     */
    AddnewTagBottomSheet addnewTagBottomSheet;
    RelativeLayout rel_main;

    Helper helper;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //Get Theme data on SharedPreferenceClass
        if (SharedPreferenceClass.getBoolean(CategoryActivity.this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_category);


        //Initialize mobile ads
        MobileAds.initialize(CategoryActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {



            }
        });

        difindid();

        init();

        clickhandle();

    }

    private void difindid() {

        btn_back = findViewById(R.id.btn_back);
        rv_category = findViewById(R.id.rv_category);
        flat_cate = findViewById(R.id.flat_cate);
        rel_main = findViewById(R.id.relmain);


        mAdView = findViewById(R.id.adView);


    }

    private void init() {
        helper = new Helper();
        dbManager = new DBManager(CategoryActivity.this);
        addnewTagBottomSheet = new AddnewTagBottomSheet();


        rv_category.setLayoutManager(new LinearLayoutManager(CategoryActivity.this));
        rv_category.setHasFixedSize(true);

        categoryAdapter = new CategoryAdapter(CategoryActivity.this, Tag_list);
        rv_category.setAdapter(categoryAdapter);

        //check in-app subscribe or not
        if (Helper.Removead) {
            mAdView.setVisibility(View.GONE);
        } else {
            if (Helper.isNetworkAvailable(this)) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }

        setdata();

        // The keep-screen-on preference is re-applied on every creation, and the flag is cleared
        // explicitly when the preference is off.
        if (SharedPreferenceClass.getBoolean(CategoryActivity.this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        categoryAdapter.setOnCategorselect(new CategoryAdapter.OnCategorselect() {
            @Override
            public void OnEdit(TagModel data) {

                // Tag id 1 cannot be renamed, so a tap on it shows a snackbar instead of the
                // sheet.
                if (data.getId() != 1) {
                    // The isAdded check keeps a second tap from showing the sheet again while it
                    // is already open.
                    if (!addnewTagBottomSheet.isAdded() && addnewTagBottomSheet != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("T_id", data.getId());
                        bundle.putInt("type", 1);
                        bundle.putString("T_name", data.getTag_name());
                        addnewTagBottomSheet.setArguments(bundle);
                        addnewTagBottomSheet.show(getSupportFragmentManager(), "AddnewTagBottomSheet");
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(rel_main, getResources().getString(R.string.not_edit_category_dec), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            @Override
            public void OnDelete(TagModel data) {

                if (data.getId() != 1) {
                    // A tag is only offered for deletion when getmasterdata returns no rows for
                    // its id; otherwise a snackbar says the category is not empty.
                    if (dbManager.getmasterdata(data.getId()).size() == 0) {
                        dilogdelete(data);
                    } else {
                        Snackbar snackbar = Snackbar.make(rel_main, getResources().getString(R.string.msg_of_category_not_empty), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(rel_main, getResources().getString(R.string.not_edit_category_dec), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }


            }
        });

        // Both a new tag and an edit reload the list from the database, while cancel leaves it
        // unchanged.
        addnewTagBottomSheet.setOnAddnewtagbottomsave(new AddnewTagBottomSheet.OnAddnewtagbottomsave() {
            @Override
            public void Onadditem() {
                setdata();
            }

            @Override
            public void OnEdite() {
                setdata();
            }

            @Override
            public void Oncancle() {

            }
        });
    }

    private void setdata() {

        Tag_list.clear();

        // The database is opened only for the duration of the query and closed right after.
        dbManager.open();
        Tag_list = dbManager.getuserdata_Tag();
        dbManager.close();

        categoryAdapter.updateItems(Tag_list);

    }


    private void clickhandle() {
        btn_back.setOnClickListener(this);
        flat_cate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.flat_cate:

                // Arguments are replaced on each tap, so T_id and T_name from an earlier edit are
                // not carried into add mode, which passes only type 0.
                if (!addnewTagBottomSheet.isAdded() && addnewTagBottomSheet != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    addnewTagBottomSheet.setArguments(bundle);
                    addnewTagBottomSheet.show(getSupportFragmentManager(), "AddnewTagBottomSheet");
                }
                break;
        }
    }


    /**
     * Builds a titleless, cancelable confirm dialog from delete_dialog; the cancel button only
     * dismisses it, and the submit button performs the delete.
     */
    private void dilogdelete(TagModel data) {

        final Dialog dialog = new Dialog(CategoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.delete_dialog);


        TextView txt_title = dialog.findViewById(R.id.txt_title);
        TextView txt_discr = dialog.findViewById(R.id.txt_discr);

        txt_title.setText(getResources().getString(R.string.delete));
        txt_discr.setText(getResources().getString(R.string.del_cat_msg));


        TextView btn_can = dialog.findViewById(R.id.btn_can);
        TextView btn_sub = dialog.findViewById(R.id.btn_sub);

        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag row is removed first, and setdata then reloads, so the list shown never
                // still contains the deleted tag.
                dbManager.open();
                dbManager.deleteTag(data.getId());
                dbManager.close();

                setdata();

                // If MainActivity's selected tag is the one just deleted, it falls back to tag 1;
                // for example, deleting tag 5 while Tid is 5 sets Tid to 1, the tag that cannot be
                // deleted.
                if (MainActivity.Tid == data.getId()) {
                    MainActivity.Tid = 1;
                }

                dialog.cancel();

            }
        });
        dialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // helper.callbrodcast runs every time this screen leaves the foreground, not only when it
        // finishes.
        helper.callbrodcast(this);

    }

}
