/*
 * Queries the contacts provider for names and numbers sorted by name, then cuts one page out of
 * the result. Each call runs a fresh query.
 */
package com.quabetix.aigolf.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.quabetix.aigolf.protocol.contact.Contact;

import java.util.ArrayList;

/**
 * Reads the phone's contacts (name and number), sorted by name, a page at a time.
 */
public class ContactInfoService {
	private final Context context;

	private ContactInfoService(Context context) {
		this.context = context;
	}

	/** A reader over the given context's contacts (it holds nothing else, so none is kept). */
	public static ContactInfoService getInstance(Context context) {
		return new ContactInfoService(context);
	}

	/** Page pageIndex (from 0) of pageSize contacts; a shorter page is the last. */
	public ArrayList<Contact> getContact(int pageIndex, int pageSize) {
		ArrayList<Contact> page = new ArrayList<Contact>();
		// The column order of this projection fixes the indexes 0 and 1 that are read below.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME + " ASC");
		// query may return null; the page is then empty.
		if (cursor == null) {
			return page;
		}
		try {
			// Page 2 of size 20 starts at row 40. Past the last row moveToPosition fails and the
			// page stays empty. The finally block closes the cursor even when reading throws.
			if (cursor.moveToPosition(pageIndex * pageSize)) {
				do {
					page.add(new Contact(cursor.getString(0), cursor.getString(1)));
				} while (page.size() < pageSize && cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return page;
	}
}
