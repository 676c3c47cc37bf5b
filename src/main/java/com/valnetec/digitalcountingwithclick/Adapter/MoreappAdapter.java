/*
 * Adapts a caller-supplied list of MoreappModel to RecyclerView rows. onCreateViewHolder inflates
 * one moreapp_list row per holder, and onBindViewHolder fills that holder from the entry at its
 * position. The list reference is kept as given, so the row count and contents follow whatever
 * that list object holds when RecyclerView next asks.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnetec.digitalcountingwithclick.Pojo.MoreappModel;
import com.valnetec.digitalcountingwithclick.R;

import java.util.ArrayList;

/**
 * Lists the other apps: icon, name and description, a marker on the installed ones; a tap opens
 * the app's link.
 */
public class MoreappAdapter extends RecyclerView.Adapter<MoreappAdapter.MoreappViewHolder> {

    /**
     * Used for both the Glide icon loads and the startActivity call made when a row is tapped.
     */
    Context context;
    /**
     * The empty list set here is always replaced by the constructor's argument, and a null
     * argument makes getItemCount throw.
     */
    private ArrayList<MoreappModel> moreapp_list = new ArrayList<>();

    public MoreappAdapter(Context context, ArrayList<MoreappModel> moreapp_list) {
        this.context = context;
        this.moreapp_list = moreapp_list;
    }

    @NonNull
    @Override
    public MoreappViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapp_list, parent, false);
        return new MoreappViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreappViewHolder holder, int position) {
        // The listener below captures this entry, so a tap opens the link of the entry bound when
        // the row was last filled.
        MoreappModel data = moreapp_list.get(position);

        holder.txt_name.setText(data.getAppName());
        holder.txt_desc.setText(data.getAppDesc());
        Glide.with(context).load(data.getAppIconUrl()).into(holder.img_icon);
        // Only a value of exactly 1 shows the marker, and any other value hides it; both branches
        // are set because recycled holders keep the previous entry's visibility.
        holder.txt_installed.setVisibility(data.getAppinstalled() == 1 ? View.VISIBLE : View.GONE);

        holder.lin_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the parsed short URL lets whichever app handles that URI open it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getAppShortUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreapp_list.size();
    }

    /**
     * The child views are found once per inflated row, so binding only sets values.
     */
    class MoreappViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_app;
        ImageView img_icon;
        TextView txt_name, txt_desc, txt_installed;

        public MoreappViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_app = itemView.findViewById(R.id.lin_app);
            img_icon = itemView.findViewById(R.id.img_app_icon);
            txt_name = itemView.findViewById(R.id.txt_app_name);
            txt_desc = itemView.findViewById(R.id.txt_app_desc);
            txt_installed = itemView.findViewById(R.id.txt_installed);
        }
    }
}
