/*
 * A pager adapter that keeps fragments in three parallel lists (fragment, title, icon), all filled
 * by addFragment, and builds custom tab views. getPageTitle returns null, so titles appear only
 * through these views. The unselected view hides the title and shows the stored icon. The selected
 * view shows the title on a fixed tinted background and chooses a hard-coded icon by position, 0
 * to 2. The lists must be filled before the pager asks for pages or tab views.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {
    /**
     * The three lists share indexes, and addFragment is their only writer, so they always have the
     * same length.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<Integer> mFragmentIconList = new ArrayList<>();

    private Context context;

    public TabAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) { return mFragmentList.get(position); }

    /**
     * The order of the calls sets each page's index, and that index is also what
     * getSelectedTabView switches on.
     */
    public void addFragment(Fragment fragment, String title, int icon) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIconList.add(icon);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No pager title is supplied; the tab text comes from the custom views instead.
        return null;
    }

    /**
     * Unselected tab: the title is hidden, the icon comes from the list, and the background color
     * is transparent.
     */
    public View getTabView(int position) {
        // With a null parent, the root's layout parameters from XML are not applied until the tab
        // layout attaches the view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.tabTextView);
        tv.setText(mFragmentTitleList.get(position));
        ImageView img = v.findViewById(R.id.tabImageView);
        img.setImageResource(mFragmentIconList.get(position));
        tv.setVisibility(View.GONE);
        LinearLayout lin_main=v.findViewById(R.id.lin_main);
        lin_main.setBackground(Helper.drawbackground(Color.TRANSPARENT));
        return v;
    }
    /**
     * For positions other than 0, 1 and 2, no case matches and this code sets no icon.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.tabTextView);
        tv.setText(mFragmentTitleList.get(position));
        tv.setVisibility(View.VISIBLE);
        ImageView img = v.findViewById(R.id.tabImageView);
        LinearLayout lin_main=v.findViewById(R.id.lin_main);
        // Fixed background color from a hex string, applied only to the selected tab.
        lin_main.setBackground(Helper.drawbackground(Color.parseColor("#FCDEE0")));
    switch (position)
    {
        case 0:
        img.setImageResource(R.drawable.ic_home_c);
            break;

        case 1:
            img.setImageResource(R.drawable.ic_category_c);
            break;

        case 2:
            img.setImageResource(R.drawable.ic_setting_c);
            break;
    }

        return v;
    }
}
