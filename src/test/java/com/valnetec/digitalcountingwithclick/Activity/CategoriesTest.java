/*
 * Drives the category screens with real taps under Robolectric and checks both the views and what
 * DBManager reads back. Each test begins with AppState.reset and a new DBManager, and the first
 * startMain seeds categories with ids 1 All Counters, 2 Games, 3 Sport and 4 Health; an added
 * category gets id 5. addRenameDelete runs the same scenario on the main screen's category tab and
 * on CategoryActivity, which differ only in fragment manager, root view and message texts.
 * Starting, tapping with a wait and finding views by text come from CounterScreensTest.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static com.valnetec.digitalcountingwithclick.Activity.CounterScreensTest.click;
import static com.valnetec.digitalcountingwithclick.Activity.CounterScreensTest.next;
import static com.valnetec.digitalcountingwithclick.Activity.CounterScreensTest.start;
import static com.valnetec.digitalcountingwithclick.Activity.CounterScreensTest.startMain;
import static com.valnetec.digitalcountingwithclick.Activity.CounterScreensTest.tap;
import static com.valnetec.digitalcountingwithclick.AppState.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Fragment.AddnewTagBottomSheet;
import com.valnetec.digitalcountingwithclick.Fragment.SelectTag_BottomsheetFragment;
import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

/** Categories in the tab, in CategoryActivity and in the category and tag sheets. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private DBManager db;

    @Before
    public void setUp() {
        AppState.reset();
        // Built on the test application, so it reads and writes the same database as the
        // activities under test.
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    private String tagName(int id) {
        // For a deleted id the returned model's name is null, which is what the last check in
        // addRenameDelete relies on.
        return db.gettagdetal(id).getTag_name();
    }

    /** Types a name into the shown category sheet, saves, and tells whether the sheet shows the message. */
    private static boolean saveInSheet(FragmentManager fragments, String name, String message) {
        // The sheet must already be showing; it is looked up by its TAG on every call, so repeated
        // saves reuse whichever instance is open.
        Dialog sheet = ((AddnewTagBottomSheet) fragments.findFragmentByTag(AddnewTagBottomSheet.TAG)).getDialog();
        ((EditText) sheet.findViewById(R.id.ed_Tag)).setText(name);
        tap(sheet.findViewById(R.id.btn_add));
        // Callers that only need the save to happen ignore this result.
        return withText(sheet.getWindow().getDecorView(), message) != null;
    }

    /** Opens the row's menu and picks Edit or Delete. */
    private static void menu(RecyclerView rows, String name, int item) {
        ((View) withText(rows, name).getParent()).findViewById(R.id.lin_more).performClick();
        // Robolectric does not display popup menus, so the latest menu's listener is invoked
        // directly with the chosen item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        AppState.idle(700);
    }

    private void addRenameDelete(FragmentManager fragments, View root, String protectedMessage, String notEmptyMessage) {
        RecyclerView rows = root.findViewById(R.id.rv_category);
        tap(root.findViewById(R.id.flat_cate));
        // A blank name is refused and the sheet stays open, so the next save types into the same
        // sheet.
        assertTrue(saveInSheet(fragments, " ", "Please enter category name"));
        assertTrue(saveInSheet(fragments, "Games", "Category is already exist."));
        saveInSheet(fragments, "Books", "");
        // The four seeded categories take ids 1 to 4, so the new one is 5.
        assertEquals("Books", tagName(5));
        assertNotNull(withText(rows, "Books"));

        menu(rows, "Games", R.id.txt_Edit);
        // Sport already exists, so this rename is refused and id 2 keeps Games; the next save in
        // the same sheet succeeds.
        saveInSheet(fragments, "Sport", "");
        assertEquals("Games", tagName(2));
        saveInSheet(fragments, "Board games", "");
        assertEquals("Board games", tagName(2));
        assertNotNull(withText(rows, "Board games"));

        // Links counter 1 to Sport (id 3), so Sport is no longer empty and deleting it must show
        // the not-empty message.
        db.insert_Master(3, 1);
        menu(rows, "Sport", R.id.txt_delete);
        assertNotNull(withText(root.getRootView(), notEmptyMessage));
        // All Counters (id 1) is protected: both Edit and Delete give the protected message.
        menu(rows, "All Counters", R.id.txt_Edit);
        assertNotNull(withText(root.getRootView(), protectedMessage));
        menu(rows, "All Counters", R.id.txt_delete);
        // Health has no counters, so Delete asks for confirmation, and btn_sub confirms it.
        menu(rows, "Health", R.id.txt_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sub));
        // Worked result: id 1 is still All Counters, id 3 is still Sport after the refused delete,
        // and id 4 is gone.
        assertEquals("All Counters Sport null", tagName(1) + " " + tagName(3) + " " + tagName(4));
        assertNull(withText(rows, "Health"));
    }

    @Test
    public void categoryTabAddsRenamesAndDeletesAndTheStripFollows() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.home_tl);
        tabs.getTabAt(1).select();
        addRenameDelete(main.getSupportFragmentManager(), main.categoryFragment.getView(), "You can not edit or delete this category .",
                "Category is not empty. Remove all Counters from this category and try to delete again.");
        // The strip on tab 0 has to show the added and renamed categories and drop the deleted one
        // after the switch.
        tabs.getTabAt(0).select();
        AppState.idle(500);
        assertNotNull(withText(main.rv_category, "Books"));
        assertNotNull(withText(main.rv_category, "Board games"));
        assertNull(withText(main.rv_category, "Health"));
    }

    @Test
    public void categoryActivityFromSettingsAddsRenamesAndDeletes() {
        MainActivity main = startMain();
        // Settings is started directly; its btn_Category then starts CategoryActivity, whose
        // intent next() picks up.
        SettingActivity settings = start(SettingActivity.class, new Intent(main, SettingActivity.class));
        tap(settings, R.id.btn_Category);
        CategoryActivity categories = start(CategoryActivity.class, next(settings));
        // Here the messages come from string resources, while the tab test passes literal texts.
        addRenameDelete(categories.getSupportFragmentManager(), categories.findViewById(R.id.relmain),
                categories.getString(R.string.not_edit_category_dec), categories.getString(R.string.msg_of_category_not_empty));
    }

    private static void showCategorySheet(MainActivity main) {
        // The same fragment instance is shown each time, so arguments set once stay in place for
        // the second showing.
        main.categoryBottomSheetFragment.show(main.getSupportFragmentManager(), "CategoryBottomSheetFragment");
        AppState.idle(500);
    }

    @Test
    public void categorySheetOfMainPicksACategoryAndAddsOne() {
        MainActivity main = startMain();
        // With counter 1 linked to Sport, picking Sport must list exactly that one counter.
        db.insert_Master(3, 1);
        Bundle arguments = new Bundle();
        arguments.putInt("T_id", MainActivity.Tid);
        main.categoryBottomSheetFragment.setArguments(arguments);
        showCategorySheet(main);
        click(main.categoryBottomSheetFragment.getDialog().findViewById(R.id.rv_category), "Sport");
        RecyclerView home = main.findViewById(R.id.rv_count);
        assertEquals(3, MainActivity.Tid);
        assertEquals(1, home.getAdapter().getItemCount());
        assertNotNull(withText(home, "Counter 1"));

        showCategorySheet(main);
        // btn_add in the category sheet opens the add sheet; saving Books selects the new id 5,
        // which has no counters, and appends it as the fifth entry of category_list.
        tap(main.categoryBottomSheetFragment.getDialog().findViewById(R.id.btn_add));
        saveInSheet(main.getSupportFragmentManager(), "Books", "");
        assertEquals(5, MainActivity.Tid);
        assertEquals(0, home.getAdapter().getItemCount());
        assertEquals("Books", MainActivity.category_list.get(4).getTag_name());
    }

    @Test
    public void tagSheetChoiceLinksAndUnlinksAndTheCounterShowsThere() {
        MainActivity main = startMain();
        // Counter 1 starts linked to Games, which the sheet shows as pre-selected.
        db.insert_Master(2, 1);
        EditActivity edit = start(EditActivity.class, new Intent(main, EditActivity.class).putExtra("c_id", 1));
        ArrayList<SelecteTagMaodle> tags = new ArrayList<>();
        for (TagModel tag : db.getuserdata_Tag()) {
            // Marks only Games (id 2) as selected, matching the link made above.
            tags.add(new SelecteTagMaodle(tag.getId(), tag.getId() == 2 ? 1 : 0, tag.getTag_name(), 0));
        }
        Bundle arguments = new Bundle();
        arguments.putInt("T_id", 2);
        arguments.putInt("type", 1);
        arguments.putParcelableArrayList("arraylist", tags);
        SelectTag_BottomsheetFragment sheet = new SelectTag_BottomsheetFragment();
        sheet.setArguments(arguments);
        // A one-element array lets the anonymous callback store its result.
        boolean[] leftTag = {false};
        sheet.setOnSelectButtonOKay(new SelectTag_BottomsheetFragment.OnSelectButtonOKay() {
            @Override
            public void Onclickok(ArrayList<SelecteTagMaodle> chosen, int type) {
                leftTag[0] = db.Updatemaster(chosen, 1, 2);
            }

            @Override
            public void Oncncle() {
            }
        });
        sheet.show(edit.getSupportFragmentManager(), SelectTag_BottomsheetFragment.TAG);
        AppState.idle(500);
        View view = sheet.getDialog().getWindow().getDecorView();
        // Games is deselected and Health selected before Okay hands the list to Onclickok, so
        // exactly one link, to id 4, remains.
        click(view, "Games");
        click(view, "Health");
        click(view, "Okay");
        assertTrue(leftTag[0]);
        assertEquals(1, db.getselectedTag(1).size());
        assertEquals(4, db.getselectedTag(1).get(0).getId());

        // A fresh MainActivity reads the links from the database, so Counter 1 must appear under
        // Health.
        MainActivity again = startMain();
        click(again.rv_category, "Health");
        assertNotNull(withText(again.findViewById(R.id.rv_count), "Counter 1"));
    }
}
