// Stand-in for SearchableSpinner of the searchablespinnerlibrary (com.toptoche), which no registry serves:
// a Spinner whose tap opens a dialog listing the adapter's items, filtered by the text typed in its search field.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * On each tap of an enabled spinner that has an adapter, opens a dialog listing String.valueOf of
 * every adapter item. Each keystroke refilters the list to labels containing the trimmed text,
 * ignoring case. The list shown maps a tapped row back to its adapter position for setSelection.
 */
public class SearchableSpinner extends Spinner {
    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) return false;
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return false;

        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) labels.add(String.valueOf(adapter.getItem(i)));
        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> listAdapter =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());

        Context context = getContext();
        EditText search = new EditText(context);
        search.setHint("Search");
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shown.get(position));
            dialog.dismiss();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), labels, shown, listAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter("", labels, shown, listAdapter);
        dialog.show();
        return true;
    }

    private static void filter(String typed, List<String> labels, List<Integer> shown, ArrayAdapter<String> listAdapter) {
        String query = typed.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        listAdapter.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(i);
                listAdapter.add(labels.get(i));
            }
        }
    }
}
