/*
 * Renders tags as tabs. Each row shows the tag name; when selected is 1 the underline is visible
 * and the text uses the stronger color, otherwise the underline is hidden and the text uses the
 * muted color. A tap reports the tag to the listener unless the static MainActivity.display is
 * true, in which case the tap is ignored. The selected text color is chosen once in the
 * constructor from "dark_mode", while the unselected color is the same in both themes.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagListViewHolder> {
    Gson gson = new Gson();
    private OnTagselected onTagselected;
    private ArrayList<TagModel> category_list = new ArrayList<>();
    Context context;
    /**
     * Text colors fixed at construction; only selectcolor depends on the theme preference.
     */
    int unselectecolor,  selectcolor;


    public TagListAdapter(Context context, ArrayList<TagModel> category_list) {
        this.context = context;
        this.category_list = category_list;
        if (SharedPreferenceClass.getBoolean(context, "dark_mode"))//dark mode
        {

            selectcolor = context.getResources().getColor(R.color.Textcolor);

        } else {


            selectcolor = context.getResources().getColor(R.color.text);
        }
        unselectecolor=context.getResources().getColor(R.color._A8A8A8);

    }

    public void setOnTagselected(OnTagselected onTagselected) {
        this.onTagselected = onTagselected;
    }

    @Override
    public TagListAdapter.TagListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_list, parent, false);
        return new TagListAdapter.TagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagListAdapter.TagListViewHolder holder, int position) {
        TagModel data = category_list.get(position);
        holder.txt_cat.setText(data.getTag_name());



        // INVISIBLE rather than GONE keeps the underline's space, so row height stays the same
        // whether or not a tag is selected.
        if (data.getSelected() == 1) {
            holder.lin_tab_line.setVisibility(View.VISIBLE);

            holder.txt_cat.setTextColor(selectcolor);
        } else {
            holder.lin_tab_line.setVisibility(View.INVISIBLE);

            holder.txt_cat.setTextColor(unselectecolor);
        }


        holder.lin_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// The flag is checked when the tap happens, not at bind time, so changing it takes effect without
// a redraw.
if (!MainActivity.display)
{
    onTagselected.Onitemselect(data);
}


            }
        });

    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    public interface OnTagselected {
        void Onitemselect(TagModel categoryModel);
    }

    /**
     * Adopts the passed list itself instead of copying it, and leaves the old list untouched;
     * later edits to the new list show on the next notify.
     */
    public void notifytochange(ArrayList<TagModel> categoryModels) {
        category_list = categoryModels;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class TagListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_cat, lin_tab_line;
        TextView txt_cat;

        public TagListViewHolder(View itemView) {
            super(itemView);
            lin_cat = itemView.findViewById(R.id.lin_category);
            lin_tab_line = itemView.findViewById(R.id.lin_tab_line);
            txt_cat = itemView.findViewById(R.id.txt_cat_name);
        }
    }
}
