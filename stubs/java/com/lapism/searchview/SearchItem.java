// Replacement for the search bar library's suggestion item (com.lapism.searchview, not served):
// one row of text.
package com.lapism.searchview;

public class SearchItem {

    private final CharSequence text;

    public SearchItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
