/*
 * Displays a checklist of tags: each row shows the tag name and a done or unchecked icon depending
 * on selected. The row whose id is 1 is hidden along with its divider, but it stays in the list
 * and in the count. A tap passes the item, its bound position and the whole list to the listener,
 * which decides what changes, because the adapter never toggles anything itself.
 * updateItemsofselect logs the incoming list as JSON and copies it into the held list, which is
 * the caller's instance from the constructor.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.SelecteTagMaodle;
import com.valnetec.digitalcountingwithclick.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TagSelecteListAdapter extends RecyclerView.Adapter<TagSelecteListAdapter.TagListViewHolder> {
    Gson gson = new Gson();
    private ArrayList<SelecteTagMaodle> category_list = new ArrayList<>();
    Context context;
    public Onitemselected onitemselected;



    public TagSelecteListAdapter(Context context, ArrayList<SelecteTagMaodle> category_list) {
        this.context = context;
        this.category_list = category_list;

    }

    public void setOnitemselected(Onitemselected onitemselected) {
        this.onitemselected = onitemselected;
    }



    @Override
    public TagSelecteListAdapter.TagListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectes_tag_list, parent, false);
        return new TagSelecteListAdapter.TagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagSelecteListAdapter.TagListViewHolder holder, int position) {
        SelecteTagMaodle data = category_list.get(position);

// Visibility is set on every bind, so a recycled holder never keeps a hidden icon.
holder.img_select.setVisibility(View.VISIBLE);


// GONE removes the row's space, but getItemCount still counts that item.
if (data.getId()==1)
{
    holder.lin_cat.setVisibility(View.GONE);
    holder.line.setVisibility(View.GONE);
}
else
{
    holder.lin_cat.setVisibility(View.VISIBLE);
    holder.line.setVisibility(View.VISIBLE);
}

        if (data.getSelected()==1)
        {
            holder.img_select.setImageResource(R.drawable.ic_done);
        }
else
{
    holder.img_select.setImageResource(R.drawable.ic_uncheckbox);
}
        holder.txt_cat.setText(data.getTag_name());
        holder.lin_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The listener gets the live held list, so changes it makes show after it calls
            // updateItemsofselect or another notify.
            onitemselected.Onitemselect(data,position,category_list);

            }
        });

    }
    public void updateItemsofselect(ArrayList<SelecteTagMaodle> categoryModels) {
        Log.e("cat_list", gson.toJson(categoryModels));
        // Clearing happens before adding, so when the argument is the held list itself it is
        // emptied first and nothing is added back.
        category_list.clear();
        category_list.addAll(categoryModels);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return category_list.size();
    }
    public interface Onitemselected {
        void Onitemselect(SelecteTagMaodle categoryModel,int position,ArrayList<SelecteTagMaodle> selecteTagMaodles);
    }



    /**
     * Caches the row's views once per inflated layout.
     */
    class TagListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_cat;
        ImageView img_select;
        TextView txt_cat;
        View line;

        public TagListViewHolder(View itemView) {
            super(itemView);
            lin_cat = itemView.findViewById(R.id.lin_category);
            img_select = itemView.findViewById(R.id.img_select);
           line=itemView.findViewById(R.id.view);
            txt_cat = itemView.findViewById(R.id.txt_cat_name);
        }
    }
}
