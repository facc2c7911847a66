/*
 * Base activity that turns the search bar into a live suggestion list. setupSearchView, which must
 * be called once searchView is bound, wires a text listener that fetches suggestions off the main
 * thread and refills one shared list and adapter. Both a submitted query and a tapped suggestion
 * end in the abstract onSearchItemSelected and then close the search view. A single Subscription
 * field tracks the latest request; it is replaced on each new query and released in onDestroy.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.hatkara.karaokeonline.R;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseSearchActivity extends BaseActivity {

    /**
     * Stays null unless a subclass assigns it; onPostCreate syncs it only when set.
     */
    protected ActionBarDrawerToggle drawerToggle = null;

    @BindView(R.id.searchView)
    protected SearchView searchView;

    /**
     * Created in setupSearchView; the adapter is built on this same list, and the subscriber
     * clears and refills it in place before handing it back via setData.
     */
    private List<SearchItem> searchItems;
    private MySearchAdapter searchAdapter;

    Subscription subscription;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
        searchView.setVersion(1000);
        searchView.setVersionMargins(2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending suggestion request so its callback cannot touch the adapter after the
        // activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected void setupSearchView() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Typed-and-submitted text is reported with position 0, since it did not come from
                // the list.
                onSearchItemSelected(query,0);
                searchView.close(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Queries of zero or one character fetch nothing and leave the last suggestions
                // showing; typing "a" does nothing, "ab" starts a request.
                if (newText.length() > 1) {

                    // Cancel the previous request first so a slower, older response cannot
                    // overwrite suggestions for newer text.
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    // The fetch runs on the io scheduler and results are delivered on the main
                    // thread, where the adapter may be touched.
                    subscription = dataManager.getSuggestions(newText)
                            .debounce(250, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Object[]>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Object[] suggestions) {
                                    updateSearchResults(suggestions);
                                }

                                public void updateSearchResults(Object[] suggestions) {
                                    searchItems.clear();
                                    // Only a two-element result whose second element is an
                                    // ArrayList is used; any other shape leaves the list emptied
                                    // by the clear above.
                                    if (suggestions.length == 2 && suggestions[1] instanceof ArrayList) {
                                        try {
                                            ArrayList<String> list = (ArrayList<String>) suggestions[1];
                                            for (String s : list) {
                                                SearchItem item = new SearchItem(s);
                                                searchItems.add(item);
                                            }

                                            searchAdapter.setData(searchItems);
                                            searchAdapter.getFilter().filter("*");
                                        } catch (Exception ex) {
                                            // A ClassCastException from a list element that is not
                                            // a String lands here and is only logged.
                                            Timber.d(ex);
                                        }
                                    }
                                }
                            });
                }

                return false;
            }
        });

        searchItems = new ArrayList<>();
        searchAdapter = new MySearchAdapter(this, searchItems);
        searchAdapter.setHasStableIds(true);

        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selected text is read back from the row's view rather than from searchItems,
                // so it matches what was displayed.
                TextView textView = view.findViewById(R.id.textView_item_text);
                String query = textView.getText().toString();
                onSearchItemSelected(query,position);
                searchView.close(false);
            }
        });
        searchView.setAdapter(searchAdapter);
    }

    protected abstract void onSearchItemSelected(String query, int position);

}
