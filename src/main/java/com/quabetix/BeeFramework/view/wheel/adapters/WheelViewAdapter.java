/*
 * Declares what a wheel adapter supplies: an item view by index (given a recycled view to reuse),
 * an empty-slot view, the item count, and registration of data-change observers.
 */
package com.quabetix.BeeFramework.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {


    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
    
    int getItemsCount();
    
}
