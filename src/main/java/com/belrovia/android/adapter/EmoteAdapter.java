/*
 * Shows emote images, one per list item, where each item is an emote name resolved to a drawable
 * resource id through BaseApplication.sessionMap. Rows are recycled, with an EmoteHolder stored as
 * each view's tag.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.SimpleListAdapter;

import java.util.List;

public final class EmoteAdapter extends SimpleListAdapter {

	public EmoteAdapter(Context context, List list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoteHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_emote, null);
			holder = new EmoteHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.emote_item_iv_image);
			convertView.setTag(holder);
		} else {
			holder = (EmoteHolder) convertView.getTag();
		}
		
		 String emoName = (String) getItem(position);
		 // Every name in the list must map to an Integer in sessionMap; a missing key yields null,
		 // and unboxing it for setImageResource throws NullPointerException.
		 Integer emoId = (Integer)BaseApplication.sessionMap.get(emoName);
		 holder.image.setImageResource(emoId);
		 
		return convertView;
	}
}
