// Stand-in for MaterialSearchBar (com.mancj:MaterialSearchBar), which is not served on Maven Central. Only what
// FavoriteFragment and SearchFragment use: a bar that opens into a text field, a back and a speech button, a
// placeholder, and the list of last confirmed queries shown under the open bar.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its views in code: a row with a nav button, a placeholder, a text field and a speech
 * button, above a list of the last queries that shows while the bar is open. Confirming non-blank
 * text moves that text to the front of the list, which keeps at most five entries. The attrs
 * argument goes only to LinearLayout, unlike the library, which reads its mt_ attributes from it,
 * so settings made in XML have no effect here. setCardViewElevation raises the whole layout, where
 * the library sets the elevation of its inner card.
 */
public class MaterialSearchBar extends LinearLayout {
    public static final int BUTTON_SPEECH = 1;
    public static final int BUTTON_BACK = 3;
    private static final int MAX_SUGGESTIONS = 5;

    private final ImageButton navButton;
    private final TextView placeHolder;
    private final EditText searchEdit;
    private final ImageButton speechButton;
    private final LinearLayout suggestionsView;
    private final List<String> lastSuggestions = new ArrayList<>();
    private OnSearchActionListener listener;
    private boolean searchOpened;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        navButton = new ImageButton(context);
        navButton.setImageResource(android.R.drawable.ic_menu_search);
        navButton.setBackground(null);
        placeHolder = new TextView(context);
        placeHolder.setGravity(android.view.Gravity.CENTER_VERTICAL);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setVisibility(GONE);
        speechButton = new ImageButton(context);
        speechButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        speechButton.setBackground(null);
        speechButton.setVisibility(GONE);
        bar.addView(navButton, new LayoutParams(size, size));
        bar.addView(placeHolder, new LayoutParams(0, size, 1f));
        bar.addView(searchEdit, new LayoutParams(0, size, 1f));
        bar.addView(speechButton, new LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionsView = new LinearLayout(context);
        suggestionsView.setOrientation(VERTICAL);
        suggestionsView.setVisibility(GONE);
        addView(suggestionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        navButton.setOnClickListener(v -> {
            if (searchOpened) {
                if (listener != null) listener.onButtonClicked(BUTTON_BACK);
            } else {
                openSearch();
            }
        });
        placeHolder.setOnClickListener(v -> openSearch());
        speechButton.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClicked(BUTTON_SPEECH);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                confirm(searchEdit.getText().toString());
                return true;
            }
            return false;
        });
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void setSpeechMode(boolean speechMode) {
        speechButton.setVisibility(speechMode ? VISIBLE : GONE);
    }

    public void setPlaceHolder(CharSequence text) {
        placeHolder.setText(text);
        searchEdit.setHint(text);
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public boolean isSearchOpened() {
        return searchOpened;
    }

    public void openSearch() {
        if (searchOpened) return;
        searchOpened = true;
        placeHolder.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        navButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        searchEdit.requestFocus();
        showSuggestions();
        if (listener != null) listener.onSearchStateChanged(true);
    }

    public void closeSearch() {
        if (!searchOpened) return;
        searchOpened = false;
        searchEdit.setVisibility(GONE);
        placeHolder.setVisibility(VISIBLE);
        suggestionsView.setVisibility(GONE);
        navButton.setImageResource(android.R.drawable.ic_menu_search);
        hideKeyboard();
        if (listener != null) listener.onSearchStateChanged(false);
    }

    /**
     * Empties the text field; the bar stays as it is.
     */
    public void clearSearch() {
        searchEdit.setText("");
    }

    public List getLastSuggestions() {
        return new ArrayList<>(lastSuggestions);
    }

    public void setLastSuggestions(List suggestions) {
        lastSuggestions.clear();
        for (Object suggestion : suggestions) lastSuggestions.add(String.valueOf(suggestion));
        if (searchOpened) showSuggestions();
    }

    /**
     * The confirmed query goes first in the last suggestions (no duplicates, at most five).
     */
    private void confirm(String text) {
        if (!text.trim().isEmpty()) {
            lastSuggestions.remove(text);
            lastSuggestions.add(0, text);
            while (lastSuggestions.size() > MAX_SUGGESTIONS) lastSuggestions.remove(lastSuggestions.size() - 1);
        }
        suggestionsView.setVisibility(GONE);
        hideKeyboard();
        if (listener != null) listener.onSearchConfirmed(text);
    }

    private void showSuggestions() {
        suggestionsView.removeAllViews();
        for (String suggestion : lastSuggestions) {
            TextView item = new TextView(getContext());
            item.setText(suggestion);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                searchEdit.setText(suggestion);
                confirm(suggestion);
            });
            suggestionsView.addView(item);
        }
        suggestionsView.setVisibility(lastSuggestions.isEmpty() ? GONE : VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
