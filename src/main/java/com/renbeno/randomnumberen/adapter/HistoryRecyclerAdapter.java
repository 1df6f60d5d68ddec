/*
 * Shows the history items as a grid of number cells, and each cell's selected state mirrors its
 * item's flag. A tap flips the flag in the shared list and updates the cell at once. It then
 * reports the position to the listener, so the owner can bring the drawn-number set into line.
 * After layout, each cell's height is set to its measured width.
 */
package com.renbeno.randomnumberen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbeno.randomnumberen.R;
import com.renbeno.randomnumberen.dao.HistoryItem;

import java.util.ArrayList;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so taps change the caller's items and the caller's
     * changes appear after a refresh.
     */
    private ArrayList<HistoryItem> historyItems;
    private HistoryListener listener;

    public HistoryRecyclerAdapter(ArrayList<HistoryItem> historyItems, HistoryListener listener) {
        this.historyItems = historyItems;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_grid, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.historyResultNumberTextView.setText(historyItems.get(position).getResultNumber());
        // The selected state drives the cell's marked look.
        holder.historyResultNumberTextView.setSelected(historyItems.get(position).isSelected());
        holder.historyResultNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, and the item is read from the list when
                // the click happens.
                HistoryItem item = historyItems.get(position);
                // The flag is flipped before the listener runs, so the listener sees the new
                // state.
                item.setSelected(!item.isSelected());
                holder.historyResultNumberTextView.setSelected(item.isSelected());
                listener.onHistoryClickListener(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView historyResultNumberTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            historyResultNumberTextView = itemView.findViewById(R.id.historyResultNumberTextView);

            // make the cell square once its width is known
            historyResultNumberTextView.post(new Runnable() {
                @Override
                public void run() {
                    historyResultNumberTextView.getLayoutParams().height = historyResultNumberTextView.getMeasuredWidth();
                    // requestLayout makes the new height take effect.
                    historyResultNumberTextView.requestLayout();
                }
            });
        }
    }

    /**
     * Implemented by whoever owns the grid; it receives the tapped cell's index.
     */
    public interface HistoryListener {
        void onHistoryClickListener(int position);
    }
}
