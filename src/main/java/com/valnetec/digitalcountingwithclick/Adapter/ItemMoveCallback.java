/*
 * Wires ItemTouchHelper drag events to an adapter that implements the nested contract. A long
 * press starts a drag in any of four directions, and swiping is turned off. Each step of a drag
 * reports the source and target adapter positions to onRowMoved. When a drag starts and ends on a
 * CounterAdapter.CounterViewHolder, onRowSelected and onRowClear let the adapter restyle that row;
 * rows of other holder types can still move but get neither call.
 */
package com.valnetec.digitalcountingwithclick.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        this.mAdapter = adapter;
    }


    /**
     * Methods the adapter must supply: reorder its data on each move step, and style a row when
     * its drag begins and ends.
     */
    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(int pos, CounterAdapter.CounterViewHolder myViewHolder);

        void onRowClear(CounterAdapter.CounterViewHolder myViewHolder);

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four drag directions are allowed, and the swipe flags are zero, so ItemTouchHelper
        // never starts a swipe and onSwiped is not reached.
        final int dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        final int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move took place, so onRowMoved must really
        // reorder the data and notify, or the dragged view and the data drift apart.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state becomes idle, ItemTouchHelper passes a null holder, which this check also
        // filters out; only a starting drag is forwarded.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof CounterAdapter.CounterViewHolder) {

            CounterAdapter.CounterViewHolder myViewHolder = (CounterAdapter.CounterViewHolder) viewHolder;
            mAdapter.onRowSelected(viewHolder.getAdapterPosition(), myViewHolder);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first to reset the view's drag translation and elevation before the adapter
        // restyles the row.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof CounterAdapter.CounterViewHolder) {
            CounterAdapter.CounterViewHolder myViewHolder = (CounterAdapter.CounterViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }

    }

}
