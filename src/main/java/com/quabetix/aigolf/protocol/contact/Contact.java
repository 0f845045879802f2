/*
 * Holds one phone contact as an immutable pair; both values are set once in the constructor and
 * only read afterwards.
 */
package com.quabetix.aigolf.protocol.contact;

/**
 * A phone contact: name and number.
 */
public class Contact {
	private final String contactName;
	private final String phoneNumber;

	public Contact(String contactName, String phoneNumber) {
		this.contactName = contactName;
		this.phoneNumber = phoneNumber;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
