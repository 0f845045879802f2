/*
 * Adapts a list of Contact objects to a ListView: it inflates contact_item rows and fills in the
 * name and number for each position.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.contact.Contact;

import java.util.ArrayList;

/**
 * Rows of phone contacts: name and number.
 */
public class ContactListAdapter extends BaseAdapter {
	private ArrayList<Contact> list;
	private final LayoutInflater inflater;

	public ContactListAdapter(ArrayList<Contact> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list without refreshing, so the caller must call notifyDataSetChanged
	 * afterwards. The list must not be null, because getCount reads its size.
	 */
	public void setData(ArrayList<Contact> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Contact getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. Both text views are set on every call, so no old
		// name or number stays behind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_item, null);
		}
		Contact contact = list.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getContactName());
		((TextView) convertView.findViewById(R.id.contact_phone)).setText(contact.getPhoneNumber());
		return convertView;
	}
}
