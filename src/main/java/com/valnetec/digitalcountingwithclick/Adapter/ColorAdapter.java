/*
 * A RecyclerView adapter for a color picker. Each row draws a circle from its color code and shows
 * a selection marker when its selected flag is 1. A tap makes that row the only selected one,
 * rebinds all rows and then tells the listener set with `setOnColorclick`. Selection lives in the
 * `ColorModle` objects themselves, which are shared with the caller's list.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.ColorModle;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    ArrayList<ColorModle> Color_list = new ArrayList<>();
    Context context;
    Helper helper;
    private OnColorclick onColorclick;

    /**
     * Holds the caller's list object, so selection flags set here are visible to the caller.
     */
    public ColorAdapter(Context context, ArrayList<ColorModle> color_list) {
        this.context = context;
        this.Color_list = color_list;
        helper = new Helper();
    }

    public void setOnColorclick(OnColorclick onColorclick) {
        this.onColorclick = onColorclick;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.color_list, parent, false);
        ColorAdapter.ColorViewHolder viewHolder = new ColorAdapter.ColorViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, @SuppressLint("RecyclerView") int positon) {
        ColorModle data = Color_list.get(positon);
        String color = data.getColorcode();
        Drawable drawable = helper.drawCircle(color);
        holder.lin_color.setBackground(drawable);


        if (data.getSelected() == 1) {
            holder.lin_select.setVisibility(View.VISIBLE);
        } else {
            holder.lin_select.setVisibility(View.GONE);
        }


        holder.lin_colorclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags are updated before the callback, so the listener already sees the new
                // selection.
                getUpadate(positon);
                onColorclick.Oncoloselect(data);
            }
        });
    }

    /**
     * Single selection: with three colors and position 2 tapped, the flags become 0, 0, 1, and
     * `notifyDataSetChanged` rebinds every row to move the marker.
     */
    private void getUpadate(int positon) {
        for (int i = 0; i < Color_list.size(); i++) {
            ColorModle pp = Color_list.get(i);
            if (i == positon) {
                pp.setSelected(1);
            } else {
                pp.setSelected(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Color_list.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_color, lin_select,lin_colorclick;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);


            lin_color = itemView.findViewById(R.id.lin_color);
            lin_select = itemView.findViewById(R.id.lin_select);
            lin_colorclick = itemView.findViewById(R.id.lin_click);

        }
    }

    public interface OnColorclick {
        void Oncoloselect(ColorModle color);
    }
}
