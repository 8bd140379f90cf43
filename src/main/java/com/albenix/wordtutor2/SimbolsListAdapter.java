/*
 * Shows each CategoryList item as a row with a title and a checkbox, and lets the user tick items.
 * Rows are reused through a holder kept in the row's tag, and every bind sets the title and
 * checked state from data. A click flips the item's checkBox flag in data and sets the Phrase with
 * the same title in MainActivity's mCategories to active or inactive to match. The context held by
 * the CategoryListAdapter must be an Activity for inflating rows, and a MainActivity when a
 * checkbox is clicked.
 */
package com.albenix.wordtutor2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albenix.wordtutor2.domain.CategoryList;
import com.albenix.wordtutor2.domain.Phrase;

import java.util.ArrayList;
import java.util.List;

public class SimbolsListAdapter extends ArrayAdapter<CategoryList>
{

    /**
     * Its inner context is handed to ArrayAdapter and is cast to Activity and to MainActivity
     * below.
     */
    final CategoryListAdapter context;
    int layoutResourceId;
    /**
     * The same array is given to ArrayAdapter, and the click listener changes its flags in place.
     */
    CategoryList data[] = null;
    List<Phrase> phrases;

    public SimbolsListAdapter(CategoryListAdapter context, int layoutResourceId, CategoryList[] data)
    {
        super(context.context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        CategoryListHolder holder = null;
        phrases = new ArrayList<Phrase>();

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the row's tag is reused.
        if (row == null)
        {
            LayoutInflater inflater = ((Activity) context.context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CategoryListHolder();
            holder.checkBox = (CheckBox) row.findViewById(R.id.icon);
            holder.txtTitle = (TextView) row.findViewById(R.id.rowId);

            final CategoryList category = data[position];
            holder.txtTitle.setText(category.title);

            // The listener is attached once per inflated row and reads the item index from the
            // checkbox tag, not from position, because a reused row can show a different item
            // later.
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {
                    CategoryList row = data[(Integer) v.getTag()];
                    row.checkBox = !row.checkBox;
                    data[(Integer) v.getTag()] = row;

                    // The Phrase is found by the item's title, so its active state always follows
                    // the item's flag after each click.
                    Phrase phrase = ((MainActivity) context.context).mCategories.getPhraseByName(row.title);
                    if (row.checkBox) {
                        phrase.setActive(true);
                    } else {
                        phrase.setActive(false);
                    }
                }
            });

            holder.checkBox.setChecked(category.checkBox);
            row.setTag(holder);
        }
        else {
            holder = (CategoryListHolder) row.getTag();
        }

        // Binding runs for both new and reused rows, so a reused view shows the current item and
        // not the one it was inflated for.
        CategoryList category = data[position];
        holder.txtTitle.setText(category.title);
        holder.txtTitle.setTag(position);

        holder.checkBox.setChecked(category.checkBox);
        // For example, a row inflated for position 0 and reused for position 7 gets tag 7 here, so
        // a click then toggles data[7].
        holder.checkBox.setTag(position);

        return row;
    }

    static class CategoryListHolder
    {
        TextView txtTitle;
        CheckBox checkBox;
    }

}
