/*
 * Lists in-app products as a two-column grid, lets the user buy the selected one through
 * PurchaseHelper, and keeps an ownership flag per product both in SharedPreferenceClass and in
 * static Helper fields. When the network is up at creation, the helper is built and the
 * owned-items query runs at once, or later from onServiceConnected if billing is not yet
 * connected. The history response marks each product owned or not and asks for details of the
 * unowned ones only. The details response builds the cards and drops any already marked owned, and
 * a successful purchase sets its flag and shows a restart dialog.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valnetec.digitalcountingwithclick.Adapter.PurchasseAdapter;
import com.valnetec.digitalcountingwithclick.Pojo.PurchaseModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.PurchaseHelper;
import com.valnetec.digitalcountingwithclick.Utile.SearchHelper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity {

    /**
     * Cards shown by the adapter; onSkuQueryResponse replaces this list with its filtered copy.
     */
    ArrayList<PurchaseModel> purchase_list = new ArrayList<>();
    LinearLayout btn_back, btn_purchase;
    RecyclerView rv_purchase;
    /**
     * Product the purchase button buys; set by a card tap or defaulted to the first card, and null
     * until a card exists.
     */
    PurchaseModel purchaseModel;
    /**
     * Read and written only by the purchase button: it stays true for 1000 ms after a tap, so taps
     * in that window are ignored.
     */
    boolean doubleBackToExitPressedOnce = false;
    PurchasseAdapter purchasseAdapter;
    Helper helper;
    /**
     * True when loadData ran before the billing service connected; onServiceConnected runs the
     * deferred query and clears it.
     */
    boolean isPurchaseQueryPending;
    /**
     * Holds the "notifiction" intent extra; when it is 1, leaving this screen reopens
     * MainActivity.
     */
    int notif = 0;
    Gson gson = new Gson();
    /**
     * purchasename and discr are parallel lists: entry i names or describes the product at
     * Helper.PRODUCT_ID_ALL[i], so their add order must match the indices used in
     * onSkuQueryResponse.
     */
    public ArrayList<String> purchasename = new ArrayList<>();
    public ArrayList<String> discr = new ArrayList<>();
    PurchaseHelper purchaseInAppHelper;
    /**
     * Last purchase list received from the history query.
     */
    List<Purchase> purchaseHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferenceClass.getBoolean(PurchaseActivity.this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_purchase);
        defindid();
        init();
        clickhnadle();
    }

    // view initilizeable
    private void defindid() {
        btn_back = findViewById(R.id.lin_back);
        btn_purchase = findViewById(R.id.btn_purchase);
        rv_purchase = findViewById(R.id.rv_package);
    }

    // view initilizeable
    private void init() {
        helper = new Helper();
        Intent intent = getIntent();

        // for purchase name
        purchasename.add(getResources().getString(R.string.all_inclusive));
        purchasename.add(getResources().getString(R.string.remove_Ads));
        purchasename.add(getResources().getString(R.string.unlimited_counters));
        purchasename.add(getResources().getString(R.string.night_mode));

        // for description of purchase
        discr.add(getResources().getString(R.string.pro_dis_1));
        discr.add(getResources().getString(R.string.pro_dis_2));
        discr.add(getResources().getString(R.string.pro_dis_3));
        discr.add(getResources().getString(R.string.pro_dis_4));

        if (intent != null) {
            notif = intent.getIntExtra("notifiction", 0);
        }
        // Two-column grid; the adapter starts empty and is filled only once SKU details arrive.
        rv_purchase.setLayoutManager(new GridLayoutManager(PurchaseActivity.this, 2));
        rv_purchase.setHasFixedSize(true);

        // get purchase in app list
        purchasseAdapter = new PurchasseAdapter(PurchaseActivity.this, purchase_list);
        rv_purchase.setAdapter(purchasseAdapter);
        // A card tap records that card as the selection for the purchase button.
        purchasseAdapter.setOnPurchasitemclick(new PurchasseAdapter.OnPurchasitemclick() {
            @Override
            public void itemclick(PurchaseModel purchaseModel) {
                PurchaseActivity.this.purchaseModel = purchaseModel;
            }
        });

        // for check inApp purchase
        checkInApp();
    }

    // click handable
    private void clickhnadle() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened with notif 1, back starts MainActivity and finishAffinity closes
                // this task's activities, instead of a plain back.
                if (notif == 1) {
                    startActivity(new Intent(PurchaseActivity.this, MainActivity.class));
                    finishAffinity();
                } else {
                    onBackPressed();
                }

            }
        });

        // for purchase handable
        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!doubleBackToExitPressedOnce) {
                    // Both checks are needed: the helper stays null if there was no network at
                    // creation, and purchaseModel stays null until a card is tapped or loaded.
                    if (purchaseInAppHelper != null && purchaseModel != null) {
                        purchaseInAppHelper.launchBillingFLow(purchaseModel.getSkuDetails());
                    }
                    doubleBackToExitPressedOnce = true;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 1000);
                }
            }

        });
    }

    // check purchase ispossible or not
    private void checkInApp() {
        // With no network no helper is created, so the grid stays empty, the purchase button does
        // nothing and onDestroy skips endConnection.
        if (Helper.isNetworkAvailable(PurchaseActivity.this)) {
            purchaseInAppHelper = new PurchaseHelper(PurchaseActivity.this, getInAppHelperListener());
            loadData();
        }
    }

    // purchase full funcation
    private PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {

            @Override
            public void onServiceConnected(int resultCode) {
                // Runs the owned-items query only if loadData found the service disconnected, so
                // the query is not issued twice.
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            // for get all sku product
            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetails) {
                // j counts processed entries so that filtering and the adapter refresh run once,
                // after the last one; with three SKUs they run when j reaches 3.
                int j = 0;
                purchase_list.clear();
                if (skuDetails != null && !skuDetails.isEmpty()) {
                    for (SkuDetails skuDetail : skuDetails) {
                        // Each SKU is compared with the first four product ids; a match at index i
                        // builds a card with id i+1, name and description i and Helper.color[i],
                        // while any other SKU adds nothing.
                        if (skuDetail.getSku().equals(Helper.PRODUCT_ID_ALL[0])) {
                            PurchaseModel purchaseModel = new PurchaseModel(1, discr.get(0), Helper.color[0], purchasename.get(0), 1);
                            purchaseModel.setPrice(skuDetail.getPrice());
                            purchaseModel.setSkuDetails(skuDetail);
                            purchase_list.add(purchaseModel);
                        }
                        if (skuDetail.getSku().equals(Helper.PRODUCT_ID_ALL[1])) {
                            PurchaseModel purchaseModel = new PurchaseModel(2, discr.get(1), Helper.color[1], purchasename.get(1), 0);
                            purchaseModel.setPrice(skuDetail.getPrice());
                            purchaseModel.setSkuDetails(skuDetail);
                            purchase_list.add(purchaseModel);
                        }
                        if (skuDetail.getSku().equals(Helper.PRODUCT_ID_ALL[2])) {
                            PurchaseModel purchaseModel = new PurchaseModel(3, discr.get(2), Helper.color[2], purchasename.get(2), 0);
                            purchaseModel.setPrice(skuDetail.getPrice());
                            purchaseModel.setSkuDetails(skuDetail);
                            purchase_list.add(purchaseModel);
                        }
                        if (skuDetail.getSku().equals(Helper.PRODUCT_ID_ALL[3])) {
                            PurchaseModel purchaseModel = new PurchaseModel(4, discr.get(3), Helper.color[3], purchasename.get(3), 0);
                            purchaseModel.setPrice(skuDetail.getPrice());
                            purchaseModel.setSkuDetails(skuDetail);
                            purchase_list.add(purchaseModel);
                        }
                        j++;
                        if (j == skuDetails.size()) {
                            // Cards whose product is already marked owned are removed, the grid is
                            // refreshed, and the first remaining card becomes the default
                            // selection, so buying works without a tap.
                            purchase_list = checkpurchased(PurchaseActivity.this.purchase_list);
                            purchasseAdapter.updateItems(purchase_list);
                            if (!purchase_list.isEmpty()) {
                                purchaseModel = purchase_list.get(0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchasehistory) {
                purchaseHistory = purchasehistory;
                if (purchaseHistory != null) {
                    List<String> tempSkuList = new ArrayList<>();
                    for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                        tempSkuList.add(Helper.PRODUCT_ID_ALL[i]);
                    }
                    Log.e("::MG::DDD1", "tempSkuList:" + tempSkuList);
                    List<String> purchasedSkuList = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    List<String> dupTempSkuList = new ArrayList<>(tempSkuList);
                    Log.e("DDD1", "purchasedSkuList:" + dupTempSkuList);
                    // retainAll keeps the known product ids that appear in the purchase history,
                    // and each of these gets its flag set true.
                    dupTempSkuList.retainAll(purchasedSkuList);
                    for (String item : dupTempSkuList) {
                        Log.e("A_SUBCHECK", "Already Purchased:" + item);
                        for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                            if (item.equals(Helper.PRODUCT_ID_ALL[i])) {
                                setSharedpr(i, true);
                            }
                        }
                    }
                    // removeAll leaves only the unowned ids, whose flags are cleared; for example,
                    // if the history holds only the product at index 1, index 1 becomes true, the
                    // others false, and details are requested for the rest.
                    tempSkuList.removeAll(purchasedSkuList);
                    for (String item : tempSkuList) {
                        Log.e("A_SUBCHECK", "Yet to purchase:" + item);
                        for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                            if (item.equals(Helper.PRODUCT_ID_ALL[i])) {
                                setSharedpr(i, false);
                            }
                        }
                    }
                    // If every product is owned, no details query is made and the grid stays
                    // empty.
                    if (tempSkuList.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(tempSkuList, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
                // Any other response code, or a null list, is ignored, so nothing is recorded.
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK && purchaseList != null) {
                    for (Purchase purchase : purchaseList) {
                        // Each purchase goes to handlePurchase before its flag is set; a matching
                        // product id then sets that flag and shows the restart dialog.
                        purchaseInAppHelper.handlePurchase(purchase);
                        for (int i = 0; i < Helper.PRODUCT_ID_ALL.length; i++) {
                            if (purchase.getSku().equals(Helper.PRODUCT_ID_ALL[i])) {
                                setSharedpr(i, true);
                                createRestartDialog();
                            }
                        }
                    }
                }
            }
        };
    }

    // purchase done means that shared value change
    private void setSharedpr(int i, boolean b) {
        // Maps a product index to its preference key and static Helper flag; an index outside 0 to
        // 3 changes neither and only runs the Include_all step below.
        switch (i) {
            case 0:
                SharedPreferenceClass.setBoolean(PurchaseActivity.this, "is_all_include", b);
                Helper.Include_all = b;
                break;
            case 1:
                SharedPreferenceClass.setBoolean(PurchaseActivity.this, "is_remove_ad", b);
                Helper.Removead = b;
                break;
            case 2:
                SharedPreferenceClass.setBoolean(PurchaseActivity.this, "is_unlimited_count", b);
                Helper.UniCounter = b;
                break;
            case 3:
                SharedPreferenceClass.setBoolean(PurchaseActivity.this, "is_night_mode", b);
                Helper.Nightmode = b;
                break;
        }
        // While Include_all is true, the in-memory flags of the other three products are forced
        // true, but their stored preferences are left unchanged.
        if (Helper.Include_all) {
            Helper.Removead = true;
            Helper.UniCounter = true;
            Helper.Nightmode = true;
        }
    }

    // load inApp data
    private void loadData() {
        // A connected service is queried now; otherwise the query is deferred to
        // onServiceConnected through isPurchaseQueryPending.
        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    // restart all applicaion function
    public void createRestartDialog() {
        try {
            // No dialog is shown on an activity that is finishing, since that can fail for lack of
            // a window; the catch below discards any exception without a trace.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseActivity.this);
                builder.setTitle(getResources().getString(R.string.congratulations));
                builder.setMessage(getResources().getString(R.string.restart_msg));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(PurchaseActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task
                        // and finishes every activity in the current one, including this.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                // Not cancelable, so only the OK button closes it, and that restart is the only
                // way out of the dialog.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
        }

    }

    // check purchese is done or not
    public ArrayList<PurchaseModel> checkpurchased(ArrayList<PurchaseModel> purchase_list) {
        // Card ids start at 1 and checkvalu indices at 0; a card with id 3 checks index 2,
        // "is_unlimited_count", and is kept only while that flag is false.
        ArrayList<PurchaseModel> puchsell = new ArrayList<>();

        for (int i = 0; i < purchase_list.size(); i++) {
            PurchaseModel purchaseModel = purchase_list.get(i);

            if (!checkvalu(purchaseModel.getId() - 1)) {
                puchsell.add(purchaseModel);
            }
        }
        return puchsell;
    }

    // valid data or not checker function
    public boolean checkvalu(int i) {
        // An index outside 0 to 3 returns false, so its card is treated as not owned.
        boolean c = false;
        switch (i) {
            case 0:
                c = SharedPreferenceClass.getBoolean(PurchaseActivity.this, "is_all_include");
                break;
            case 1:
                c = SharedPreferenceClass.getBoolean(PurchaseActivity.this, "is_remove_ad");
                break;
            case 2:
                c = SharedPreferenceClass.getBoolean(PurchaseActivity.this, "is_unlimited_count");
                break;
            case 3:
                c = SharedPreferenceClass.getBoolean(PurchaseActivity.this, "is_night_mode");
                break;
        }
        return c;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection when a helper was created.
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(PurchaseActivity.this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; with notif 1, MainActivity is then
        // started and finishAffinity closes the task's remaining activities.
        super.onBackPressed();
        if (notif == 1) {
            startActivity(new Intent(PurchaseActivity.this, MainActivity.class));
            finishAffinity();
        }
    }
}
