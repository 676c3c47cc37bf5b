/*
 * A RecyclerView adapter that shows `ActionModale` entries as signed values, each on a bordered
 * background. The background combines a theme-dependent fill with an accent color passed in as a
 * string. Tapping a cell sends its item to the listener set through `setOnActionitemclick`, and
 * `updateItems` replaces the contents in place.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.ActionModale;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import java.util.ArrayList;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {
    /**
     * After construction this field holds the caller's own list object, so `updateItems` also
     * changes that list.
     */
    ArrayList<ActionModale> action_list = new ArrayList<>();
    Context context;

    public ActionAdapter(Context context, ArrayList<ActionModale> action_list, String strcolorcode) {
        this.context = context;
        this.action_list = action_list;
        // `Color.parseColor` throws IllegalArgumentException for a string it cannot parse, for
        // example "#FF0000" is accepted but "red1" is not.
        colorcolde = Color.parseColor(strcolorcode);
        // The fill color is picked once, here, from the dark mode preference, so a theme change
        // needs a new adapter.
        if (SharedPreferenceClass.getBoolean(context, "dark_mode")) {
            color = context.getResources().getColor(R.color.MainbackgroundD);
        } else {
            color = context.getResources().getColor(R.color.cell);
        }
    }

    private OnActionitemclick onActionitemclick;
    int color;
    int colorcolde;
    public void setOnActionitemclick(OnActionitemclick onActionitemclickTemp) {
        this.onActionitemclick = onActionitemclickTemp;
    }
    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.action_list, parent, false);
        ActionViewHolder viewHolder = new ActionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {

        ActionModale data = action_list.get(position);

        // An action of 1 is shown as a subtraction and any other value as an addition, for example
        // action 1 with value 5 shows "-5".
        if (data.getAction() == 1) {
            holder.txtaction.setText("-" + data.getActvalue());
        } else {
            holder.txtaction.setText("+" + data.getActvalue());
        }
        // A fresh border drawable is built on every bind.
        Drawable drawbackgroundwithborder = Helper.drawbackgroundwithborder(color, colorcolde);
        holder.card_main.setBackground(drawbackgroundwithborder);


        holder.card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, and it receives the item captured when
                // this row was bound.
                onActionitemclick.Onitemclik(data);
            }
        });
    }

    /**
     * Clearing first means that passing the adapter's own list object would leave it empty.
     */
    public void updateItems(ArrayList<ActionModale> updatelist) {
        action_list.clear();
        action_list.addAll(updatelist);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return action_list.size();
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {
        TextView txtaction;
        LinearLayout card_main;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            card_main = itemView.findViewById(R.id.lin_tag);
            txtaction = itemView.findViewById(R.id.txt_action);
        }
    }

    public interface OnActionitemclick {
        void Onitemclik(ActionModale data);
    }

}
