/*
 * Lists purchase options as cards showing price, name and description, with a purchase button
 * background that Helper builds from each item's color. Only one item is marked selected at a
 * time. Tapping a row reports the item to the listener, then update sets selected to 1 on that row
 * and 0 on every other row and redraws the list. A selected card takes the item's own color, and
 * an unselected card uses the dark or light primary color according to the "dark_mode" preference,
 * which is read on every bind.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.PurchaseModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PurchasseAdapter extends RecyclerView.Adapter<PurchasseAdapter.PurchasseViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the selection flags written by
     * update land in the caller's items too.
     */
    ArrayList<PurchaseModel> purach_list = new ArrayList<>();
    Gson gson = new Gson();
    Context context;
    private PurchasseAdapter.OnPurchasitemclick onPurchasitemclick;
    Helper helper;

    public interface OnPurchasitemclick {
        void itemclick(PurchaseModel purchaseModel);
    }

    public void setOnPurchasitemclick(PurchasseAdapter.OnPurchasitemclick onPurchasitemclick) {
        this.onPurchasitemclick = onPurchasitemclick;
    }

    public PurchasseAdapter(Context context, ArrayList<PurchaseModel> purach_list) {
        this.context = context;
        this.purach_list = purach_list;
        helper = new Helper();

    }

    @Override
    public PurchasseAdapter.PurchasseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_list, parent, false);
        return new PurchasseAdapter.PurchasseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchasseAdapter.PurchasseViewHolder holder, int position) {
        PurchaseModel data = purach_list.get(position);


// Both branches set the card color, because a recycled holder would otherwise keep the color of
// the row it showed before.
if (data.getSelected()==1)
{
    holder.card.setCardBackgroundColor(Color.parseColor(data.getColor()));
}
else
{

    // The preference is read on each bind, so a theme change shows on the next redraw without
    // building a new adapter.
    if (SharedPreferenceClass.getBoolean(context, "dark_mode"))//dark mode
    {

        holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimaryD));
    } else {


        holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    }

}
        holder.price.setText(String.valueOf(data.getPrice()));
        holder.name.setText(data.getName());
        holder.disc.setText(data.getDiscp());

        holder.btn_purchase.setBackground(helper.drawblepurchase(data.getColor()));

        holder.lin_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags change, so at that moment the item still has
                // its selected value from before the tap.
                onPurchasitemclick.itemclick(data);
                // position is the index captured when this row was bound; the full redraw in
                // update rebinds every row and refreshes it.
                update(position);
            }
        });

    }

    /**
     * Marks exactly one row. For example, with three items and a tap on position 1, the flags
     * become 0, 1, 0, which clears any earlier selection; notifyDataSetChanged then rebinds all
     * rows so the card colors follow.
     */
    private void update(int position)
    {

    for (int i=0;i<purach_list.size();i++)
    {
        PurchaseModel purchaseModel=purach_list.get(i);
        if (i==position)
        {
            purchaseModel.setSelected(1);

        }
        else
        {
            purchaseModel.setSelected(0);
        }
    }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return purach_list.size();
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class PurchasseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_purchase;
        TextView name, price, disc;
        LinearLayout btn_purchase;
        CardView card;

        public PurchasseViewHolder(View itemView) {
            super(itemView);
            lin_purchase = itemView.findViewById(R.id.lin_purch);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            disc = itemView.findViewById(R.id.disc);
            btn_purchase = itemView.findViewById(R.id.btn_purch);
            card = itemView.findViewById(R.id.card);

        }



    }
    public void updateItems(ArrayList<PurchaseModel> purcahse_list) {
        this.notifyDataSetChanged();
    }

}
