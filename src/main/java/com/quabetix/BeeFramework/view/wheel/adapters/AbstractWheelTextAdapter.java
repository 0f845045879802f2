package com.quabetix.BeeFramework.view.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wheel adapter whose items are texts, shown in a plain TextView or in the TextView
 * itemTextResource of the layout itemResource. The item at currentItem is drawn at maxsize, the
 * others at minsize; every text view made is kept, so a caller can resize them as the wheel turns.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	/** Items are plain TextViews. */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** No resource given. */
	protected static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int currentItem;
	private int maxsize = 24;
	private int minsize = 14;
	private ArrayList<View> textViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE, 0, 24, 14);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
			int maxsize, int minsize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** The text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** Every text view that this adapter has made. */
	public ArrayList<View> getTextViews() {
		return textViews;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE ? new TextView(context)
					: inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			if (!textViews.contains(textView)) {
				textViews.add(textView);
			}
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			textView.setTextSize(index == currentItem ? maxsize : minsize);
		}
		return convertView;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		}
		View text = itemTextResourceId == NO_RESOURCE ? null : view.findViewById(itemTextResourceId);
		return text instanceof TextView ? (TextView) text : null;
	}
}
