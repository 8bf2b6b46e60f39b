/*
 * Wraps a RecyclerView adapter, putting footer rows after its items and passing on the wrapped
 * adapter's change notices, binding and row taps.
 */
package com.chanven.lib.cptr.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CommonPullToRefresh RecyclerAdapterWithHF: wraps the caller's adapter and adds
 * footer views after its items, with an item click listener on the wrapped rows. This stand-in
 * adds footers only, so adapter positions and wrapped positions are the same.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer i uses view type FOOTER_TYPE + i, kept far from the wrapped adapter's own types.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private final List<View> footers = new ArrayList<>();
    private c onItemClickListener;

    @SuppressWarnings("rawtypes")
    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public void setOnItemClickListener(c onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(View footer) {
        int index = footers.indexOf(footer);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(adapter.getItemCount() + index);
        }
    }

    /**
     * getRealPosition: the wrapped adapter's position for an adapter position.
     */
    public int e(int position) {
        // The library subtracts its header count here; this stub keeps no headers, so the position
        // comes back unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= adapter.getItemCount()) {
            return FOOTER_TYPE + position - adapter.getItemCount();
        }
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int footerIndex = viewType - FOOTER_TYPE;
        if (footerIndex >= 0 && footerIndex < footers.size()) {
            View footer = footers.get(footerIndex);
            ViewGroup oldParent = (ViewGroup) footer.getParent();
            if (oldParent != null) {
                oldParent.removeView(footer);
            }
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.a(RecyclerAdapterWithHF.this, holder, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * OnItemClickListener: {@code a(adapter, holder, position)} hears a tap on a wrapped row.
     */
    public interface c {

        void a(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position);
    }
}
