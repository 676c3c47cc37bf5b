/*
 * A RecyclerView adapter that lists `TagModel` tags by name, with a menu icon on each row. Tapping
 * a row's more area opens a popup with edit and delete entries, which forward the tag to the
 * `OnCategorselect` listener. The tag with id 1 is kept in the data but its row is collapsed.
 * `updateItems` refills the list in place.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SingleClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>  {

    Context context;
    /**
     * Holds the caller's list object, which `updateItems` clears and refills.
     */
    private ArrayList<TagModel> category_list = new ArrayList<>();

    public CategoryAdapter(Context context, ArrayList<TagModel> category_list) {
        this.context = context;
        this.category_list = category_list;
    }
    private OnCategorselect onCategorselect;
    public void setOnCategorselect(OnCategorselect onCategorselectTemp) {

            this.onCategorselect = onCategorselectTemp;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.category_list, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        TagModel data = category_list.get(position);
        // Visibility is set on both branches because holders are recycled: a holder that last
        // showed id 1 would otherwise stay hidden.
        if (data.getId()==1) {
            holder.lin_mian.setVisibility(View.GONE);
        } else {
            holder.lin_mian.setVisibility(View.VISIBLE);
        }


        holder.img_select.setVisibility(View.VISIBLE);
        holder.img_select.setImageResource(R.drawable.ic_menu);


        holder.txt_cat.setText(data.getTag_name());

        holder.lin_cat.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View view) {
                // The popup is anchored to the row's more area, so it opens beside the tapped row.
                POpup_dialog(data,position, holder.lin_cat);
            }
        });
    }

    /**
     * The popup is inflated from `pop_cate` each time. The Edit entry calls `OnEdit` and the
     * delete entry calls `OnDelete`, both with the tag captured at bind time.
     */
    private void POpup_dialog(TagModel data, int position, LinearLayout lin_cat) {
        PopupMenu poupnuemenu = new PopupMenu(context, lin_cat);
        poupnuemenu.getMenuInflater().inflate(R.menu.pop_cate, poupnuemenu.getMenu());

        poupnuemenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.txt_Edit) {
                    onCategorselect.OnEdit(data);
                } else if (itemId == R.id.txt_delete) {
                    onCategorselect.OnDelete(data);
                }

                // Returning true for every entry marks the click as handled, including entries
                // that match neither id.
                return true;
            }
        });
        poupnuemenu.show();
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    Gson gson = new Gson();


    /**
     * Clearing first means that passing the adapter's own list object would leave it empty.
     */
    public void updateItems(ArrayList<TagModel> updatelist) {
        category_list.clear();
        category_list.addAll(updatelist);
        notifyDataSetChanged();
    }
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_cat,lin_mian;
        TextView txt_cat;
        ImageView img_select;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_cat = itemView.findViewById(R.id.lin_more);
            lin_mian = itemView.findViewById(R.id.lin_category);
            img_select = itemView.findViewById(R.id.img_select);
            txt_cat = itemView.findViewById(R.id.txt_cat_name);
        }
    }

    /**
     * Must be set through `setOnCategorselect` before a menu entry is chosen.
     */
    public interface OnCategorselect {
        void OnEdit(TagModel categoryItem);

        void OnDelete(TagModel categoryItem);
    }
}
