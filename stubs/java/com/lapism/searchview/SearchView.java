// Replacement for the search bar library's view (com.lapism.searchview, not served): a bar with a
// menu button and a query field (layout search_view) over a list of suggestions. Focusing the
// field opens the search; typing filters the adapter and reports the change, the keyboard's
// search action reports a submit.
package com.lapism.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    private final EditText editText;
    private final RecyclerView recyclerView;
    private SearchAdapter adapter;
    private OnQueryTextListener onQueryTextListener;
    private OnMenuClickListener onMenuClickListener;
    private boolean open;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar itself takes the focus when the search closes, so the field does not reopen it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        inflate(context, R.layout.search_view, this);
        editText = (EditText) findViewById(R.id.search_view_edit_text);
        recyclerView = (RecyclerView) findViewById(R.id.search_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.search_view_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick();
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    open(true);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key reports both its down and up event; only the down one submits.
                boolean submit = actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN;
                String query = editText.getText().toString();
                if (submit && onQueryTextListener != null && TextUtils.getTrimmedLength(query) > 0) {
                    onQueryTextListener.onQueryTextSubmit(query);
                }
                return true;
            }
        });
    }

    /**
     * The library's appearance presets; this bar has one look, so both are ignored.
     */
    public void setVersion(int version) {
    }

    public void setVersionMargins(int versionMargins) {
    }

    public void setAdapter(SearchAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /**
     * Shows the suggestion list and the keyboard. Nothing is animated.
     */
    public void open(boolean animate) {
        open = true;
        recyclerView.setVisibility(VISIBLE);
        editText.requestFocus();
        inputMethodManager().showSoftInput(editText, 0);
    }

    /**
     * Clears the query, hides the suggestion list and the keyboard. Nothing is animated.
     */
    public void close(boolean animate) {
        open = false;
        editText.setText("");
        recyclerView.setVisibility(GONE);
        requestFocus();
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public boolean isSearchOpen() {
        return open;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
