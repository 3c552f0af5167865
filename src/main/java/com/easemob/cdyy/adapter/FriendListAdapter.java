/*
 * Keeps two lists: friends, the caller's own list, and shown, the copy the ArrayAdapter draws
 * from. Filtering rebuilds shown from friends, and notifyDataSetChanged re-applies the last filter
 * so a reloaded friend list stays filtered. The filter is created on the first getFilter call and
 * reused after that.
 */
package com.easemob.cdyy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend rows (avatar, name, signature); the filter keeps the friends whose name holds the text
 * typed.
 */
public class FriendListAdapter extends ArrayAdapter<TripUser> {
	/**
	 * The caller's list itself, not a copy, so reloading it and then calling notifyDataSetChanged
	 * shows the new friends.
	 */
	private final List<TripUser> friends;
	/**
	 * Handed to the superclass as its data, so clearing and refilling it changes what the list
	 * shows.
	 */
	private final List<TripUser> shown;
	private Filter filter;
	/**
	 * Null until the first results are published; filtering with null keeps every friend.
	 */
	private CharSequence lastConstraint;

	public FriendListAdapter(Context context, int resource, List<TripUser> objects) {
		this(context, objects, new ArrayList<TripUser>(objects));
	}

	private FriendListAdapter(Context context, List<TripUser> friends, List<TripUser> shown) {
		super(context, R.layout.row_contact, shown);
		this.friends = friends;
		this.shown = shown;
	}

	@Override
	public void notifyDataSetChanged() {
		// the friend list may have been reloaded: show it again, filtered as it was
		if (filter == null) {
			shown.clear();
			shown.addAll(friends);
		} else {
			// Filtering runs in the background, so super.notifyDataSetChanged below redraws the
			// old rows first and publishResults redraws again with the new ones.
			filter.filter(lastConstraint);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_contact, null);
		}
		TripUser user = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(user.getDisplayName());
		((TextView) convertView.findViewById(R.id.rc_line2)).setText(TextUtils.isEmpty(user.signature) ? getContext().getString(R.string.noSignature) : user.signature);
		ApiClient.getInstance().showImage(user.avatarUrl, (ImageView) convertView.findViewById(R.id.avatar), R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<TripUser> found = new ArrayList<TripUser>();
					// Walks a copy because performFiltering runs off the UI thread while friends
					// may change.
					for (TripUser user : new ArrayList<TripUser>(friends)) {
						// A case-sensitive substring match, not a prefix match: with "Rid", "Dune
						// Rider" is kept; with "rid" it is not.
						if (TextUtils.isEmpty(prefix) || user.getDisplayName().contains(prefix)) {
							found.add(user);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					lastConstraint = constraint;
					shown.clear();
					shown.addAll((List<TripUser>) results.values);
					// Calls the superclass directly, because the override would filter again and
					// loop without end.
					FriendListAdapter.super.notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
