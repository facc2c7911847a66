/*
 * Search-suggestion adapter whose filter narrows the inherited mSuggestionsList by comparing text
 * lengths with the query. performFiltering runs on Android's filter worker thread, records the
 * lowercased query in key and collects the matches. publishResults then runs on the UI thread and
 * hands those matches to setSuggestionsList.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MySearchAdapter extends SearchAdapter {

    public MySearchAdapter(Context context, List<SearchItem> searchList) {
        super(context, searchList);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // A null or empty query sets key to an empty string and returns results with count
                // 0, which publishResults turns into an empty list.
                if (!TextUtils.isEmpty(constraint)) {
                    // The lowercased query is stored in the adapter's key field.
                    MySearchAdapter.this.key = constraint.toString().toLowerCase(Locale.getDefault());
                    List<SearchItem> filteredList = new ArrayList<>();
                    List<SearchItem> searchData = new ArrayList<>();
                    searchData.addAll(MySearchAdapter.this.mSuggestionsList);
                    for (SearchItem item : searchData) {
                        // keeps the items whose text is longer than the typed query
                        if (item.getText().toString().toLowerCase(Locale.getDefault()).length()
                                > MySearchAdapter.this.key.length()) {
                            // Only length is compared. For the query "ab", "hello" is kept and
                            // "hi" is dropped, whatever letters they contain.
                            filteredList.add(item);
                        }
                    }
                    // With no matches, values stays null and count stays 0, so publishResults
                    // never reaches the cast.
                    if (filteredList.size() > 0) {
                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                } else {
                    MySearchAdapter.this.key = "";
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                List<SearchItem> dataSet = new ArrayList<>();
                if (results.count > 0) {
                    // The cast to ArrayList holds because performFiltering only stores an
                    // ArrayList in values when count is above 0.
                    for (Object object : (ArrayList) results.values) {
                        if (object instanceof SearchItem) {
                            dataSet.add((SearchItem) object);
                        }
                    }
                }
                // setSuggestionsList receives an empty list both for an empty query and when
                // nothing matched.
                MySearchAdapter.this.setSuggestionsList(dataSet);
            }
        };
    }

}
