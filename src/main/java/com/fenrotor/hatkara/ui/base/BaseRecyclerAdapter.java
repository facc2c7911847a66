/*
 * Keeps the backing list and the item-click listener for a RecyclerView adapter; subclasses supply
 * and bind the view holders. setItems either replaces or appends, then refreshes the whole list.
 * Item ids are the positions themselves, and stable ids are switched on in the constructor.
 */
package com.fenrotor.hatkara.ui.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected BaseViewHolder.OnItemRecyclerClick onItemClickListener;

    private ArrayList<M> items = new ArrayList<>();

    public BaseRecyclerAdapter() {
        // RecyclerView.Adapter throws if this changes after an observer is registered, so it is
        // set in the constructor. Because getItemId returns the position, an item's id shifts when
        // an item ahead of it is removed.
        setHasStableIds(true);
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemRecyclerClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(Collection<? extends M> items) {
        setItems(items, true);
    }

    public void setItems(Collection<? extends M> items, boolean removeOldItem) {
        // A null collection is ignored entirely: the current items stay and no refresh happens.
        if (items != null) {
            // With removeOldItem false the new items are appended; for example, 3 existing items
            // plus 2 given gives 5.
            if (removeOldItem) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // The size check only guards an empty list. position must still lie in 0..size-1, or
        // ArrayList.remove throws.
        if (items != null && items.size() > 0) {
            this.items.remove(position);
        }
        // The refresh runs even when nothing was removed.
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        // A position at or past the end returns null instead of throwing; for example, getItem(3)
        // on 3 items gives null.
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public List<M> getItems() {
        // Returns the live backing list, so changes made through it bypass notifyDataSetChanged.
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
