/*
 * Caches the views of one contact club row so ContactClubAdapter can fill them without repeated
 * lookups, and keeps a reference to that adapter.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ContactClubHolder {
	public ImageView avatar;
	public ImageView level;
	public TextView name;
	public TextView online;
	public TextView signature;
	public TextView member;
	public TextView display;
	
	final ContactClubAdapter owner;
	public ContactClubHolder(ContactClubAdapter owner) {
		this.owner = owner;
	}
}
