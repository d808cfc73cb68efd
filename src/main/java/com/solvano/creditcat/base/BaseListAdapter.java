/*
 * Base adapter for list rows over a list of items. getView makes a ViewHolder only when there is
 * no recycled row and keeps it as the row's tag. On reuse it reads the holder back, so each row's
 * views are found once and bindView only fills them.
 */
package com.solvano.creditcat.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over items: each row's ViewHolder is made once by createViewHolder, kept as the
 * row's tag, and filled by bindView.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract VH createViewHolder(View convertView, ViewGroup parent, int viewType);

    public abstract void bindView(VH holder, T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // convertView is always null here, so the holder must inflate its own row.
            holder = createViewHolder(convertView, parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            // Assumes any recycled row was made by this adapter, so its tag is a VH of the right
            // view type.
            holder = (VH) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return holder.itemView;
    }

    public static class ViewHolder {
        public final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            View view = views.get(id);
            // An id the row lacks caches null and is looked up again on each call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public TextView setText(int id, CharSequence text) {
            // The view must be a TextView, or the cast fails.
            TextView view = (TextView) getView(id);
            view.setText(text);
            return view;
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }
    }
}
