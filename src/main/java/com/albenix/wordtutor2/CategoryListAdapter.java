/*
 * Wraps a single Context that the constructor sets once and that never changes afterwards.
 */
package com.albenix.wordtutor2;

import android.content.Context;

/**
 * Hands SimbolsListAdapter the activity that its rows are inflated with.
 */
public class CategoryListAdapter
{
    final Context context;

    public CategoryListAdapter(Context context)
    {
        this.context = context;
    }
}
