/*
 * Shows tags as chips, and a tag whose selected value is 1 gets the switch highlight. When built
 * with flag 1, tapping a chip toggles that tag's selected value in place, recolors only that chip
 * and sets EditActivity.flag to 1. With any other flag, taps do nothing and the chips are
 * display-only. The unselected colors are picked once in the constructor from the "dark_mode"
 * preference, so a theme change needs a new adapter to show.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import java.util.ArrayList;

public class SelecteTagAdapter extends RecyclerView.Adapter<SelecteTagAdapter.SelecteTagViewHolder> {
    ArrayList<TagModel> select_tag_list = new ArrayList<>();
    Context context;
    /**
     * Only the value 1 lets taps toggle a tag; the constructor sets it from its flag argument.
     */
    int Clickflage = 0;
    /**
     * Colors for unselected chips, fixed at construction from the theme preference.
     */
    int back_color, text_color;

    public SelecteTagAdapter(Context context, ArrayList<TagModel> select_tag_list, int flage) {
        this.context = context;
        this.select_tag_list = select_tag_list;
        Clickflage = flage;
        if (SharedPreferenceClass.getBoolean(context, "dark_mode"))//dark mode
        {

            back_color = context.getResources().getColor(R.color._4a4a4a);
            text_color = context.getResources().getColor(R.color._E4E4E4);
        } else {


            back_color = context.getResources().getColor(R.color._E4E4E4);
            text_color = context.getResources().getColor(R.color._7D7D7D);
        }

    }

    @NonNull
    @Override
    public SelecteTagAdapter.SelecteTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_tag_list, parent, false);
        return new SelecteTagAdapter.SelecteTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelecteTagAdapter.SelecteTagViewHolder holder, int position) {
        TagModel data = select_tag_list.get(position);
        holder.card_main.setVisibility(View.VISIBLE);
        holder.txtaction.setText(data.getTag_name());


        // Both branches set the colors, because recycled holders keep the colors from their
        // previous row.
        if (data.getSelected() == 1) {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.swithch));
            holder.txtaction.setTextColor(context.getResources().getColor(R.color.Textcolor));

        } else {
            holder.card_view.setCardBackgroundColor(back_color);
            holder.txtaction.setTextColor(text_color);

        }


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The toggle changes the TagModel held in the shared list, so the new state
                // survives rebinding and the list's owner can see it. The chip is recolored
                // directly instead of through a notify call, so no redraw runs.
                if (Clickflage == 1) {
                    if (data.getSelected() == 1) {
                        data.setSelected(0);
                        holder.card_view.setCardBackgroundColor(back_color);
                        holder.txtaction.setTextColor(text_color);
                    } else {
                        data.setSelected(1);
                        holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.swithch));
                        holder.txtaction.setTextColor(context.getResources().getColor(R.color.Textcolor));
                    }
                    // The static EditActivity.flag is set on every toggle, including one that
                    // undoes an earlier toggle, so it records only that some toggle happened.
                    EditActivity.flag = 1;
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        return select_tag_list.size();
    }

    /**
     * Copies into the held list, which is the same instance passed to the constructor, so the
     * caller's list changes too. Passed that list itself, it keeps its items.
     */
    public void updateItems(ArrayList<TagModel> categoryModels) {
        if (select_tag_list != categoryModels) {
            select_tag_list.clear();
            select_tag_list.addAll(categoryModels);
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the row's views once per inflated layout.
     */
    class SelecteTagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card_main, lin_tag;
        TextView txtaction;
        CardView card_view;

        public SelecteTagViewHolder(View itemView) {
            super(itemView);

            card_main = itemView.findViewById(R.id.lin_card);
            txtaction = itemView.findViewById(R.id.txt_action);
            card_view = itemView.findViewById(R.id.card_view);
            lin_tag = itemView.findViewById(R.id.lin_tag);
        }
    }
}
