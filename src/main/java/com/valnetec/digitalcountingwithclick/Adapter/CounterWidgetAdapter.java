/*
 * Shows counters as cards in a RecyclerView, each with its value, its name and a title strip
 * colored from the counter's color code. Tapping a card hands that counter to the registered
 * listener. The constructor's flag picks the palette: 1 gives dark card and text colors, and any
 * other value gives the light ones, applied again on every bind. The adapter reads the list it was
 * given without copying it, so changes to that list appear after a notify call such as
 * updateItems.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;

import java.util.ArrayList;

public class CounterWidgetAdapter extends RecyclerView.Adapter<CounterWidgetAdapter.CounterWidgetViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list instance.
     */
    ArrayList<CounterModel> Counter_list = new ArrayList<>();
    Context context;
    private OnSelectedItem onSelectedItem;
    /**
     * Palette selector for every bind; only the value 1 selects the dark colors.
     */
    int type=0;

    /**
     * Clears the list held until now, unless it is the one passed in, then adopts the caller's
     * list itself as the backing list, so a caller still holding the old list sees it emptied.
     */
    public void updateItems(ArrayList<CounterModel> counterModels) {
           if (Counter_list != counterModels) {
               Counter_list.clear();
           }
           Counter_list=counterModels;
         notifyDataSetChanged();}



    public interface OnSelectedItem{
        void Onitem(CounterModel counterModel);
    }
    public void setOnSelectedItem(OnSelectedItem onSelectedItem)
    {
        this.onSelectedItem=onSelectedItem;
    }

    public CounterWidgetAdapter(Context context, ArrayList<CounterModel> counter_list, int flage) {
        this.context = context;
        this.Counter_list = counter_list;
type=flage;
    }

    @NonNull
    @Override
    public CounterWidgetAdapter.CounterWidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.count_widge_list, parent, false);

        return new CounterWidgetAdapter.CounterWidgetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CounterWidgetAdapter.CounterWidgetViewHolder holder, int position) {
        CounterModel data = Counter_list.get(position);

        // Both branches set the colors, because a recycled holder would otherwise keep the colors
        // from its previous row.
        if (type==1)
        {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.back_dark_clor));
            holder.txt_value.setTextColor(context.getResources().getColor(R.color.btn_text));
        }
        else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.back_clor));
            holder.txt_value.setTextColor(context.getResources().getColor(R.color.text));
        }

        holder.txt_value.setText(String.valueOf(data.getC_value()));
        holder.txt_title.setText(data.getC_name());
        // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, which fails the whole bind.
        holder.lin_title.setBackgroundColor(Color.parseColor(data.getC_colorcode()));
// The listener is attached on every bind, so a recycled row reports the counter captured in data
// for its current position, not an earlier one.
holder.lin_main.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
onSelectedItem.Onitem(data);
    }
});

    }

    @Override
    public int getItemCount()
    {
        return Counter_list.size();
    }
    /**
     * Looks up the row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    class CounterWidgetViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_main, lin_title;
        TextView txt_title, txt_value;
        CardView card;
        public CounterWidgetViewHolder(View itemView) {
            super(itemView);
            lin_main=itemView.findViewById(R.id.lin_main);
            lin_title= itemView.findViewById(R.id.Lin_title);
            txt_title= itemView.findViewById(R.id.txt_title);
            txt_value=itemView.findViewById(R.id.txt_value);
            card=itemView.findViewById(R.id.card);
        }
    }
}
