// Replacement for the search bar library's suggestion adapter (com.lapism.searchview, not
// served): a RecyclerView adapter of text rows (layout search_view_item, text in
// textView_item_text) whose filter picks the shown rows from all items.
package com.lapism.searchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> implements Filterable {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * All items the filter picks from. Subclasses read it by this name.
     */
    protected List<SearchItem> mSuggestionsList;

    /**
     * The lowercased key of the last filtering. Subclasses set it by this name.
     */
    protected String key = "";

    private final Context context;
    private List<SearchItem> results = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context, List<SearchItem> suggestionsList) {
        this.context = context;
        this.mSuggestionsList = suggestionsList;
    }

    /**
     * Replaces all items; the shown rows change on the next filtering.
     */
    public void setData(List<SearchItem> data) {
        mSuggestionsList = data;
    }

    /**
     * Shows these rows.
     */
    public void setSuggestionsList(List<SearchItem> suggestionsList) {
        results = suggestionsList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Keeps the items whose text contains the key, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                key = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<SearchItem> filtered = new ArrayList<>();
                for (SearchItem item : new ArrayList<>(mSuggestionsList)) {
                    if (item.getText().toString().toLowerCase(Locale.getDefault()).contains(key)) {
                        filtered.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                filterResults.count = filtered.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                setSuggestionsList((List<SearchItem>) filterResults.values);
            }
        };
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_view_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.text.setText(results.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Callers may ask for stable ids; a row's id comes from its text.
     */
    @Override
    public long getItemId(int position) {
        return results.get(position).getText().toString().hashCode();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ResultViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.textView_item_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
