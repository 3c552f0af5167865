/*
 * Feeds an expandable timeline: each group is a TripPointGroupEntity holding a date and a day
 * number, and its children are the TripPointChildEntity points of that day. getGroupView and
 * getChildView inflate a fresh row on every call and ignore convertView, so each row starts from
 * its layout's initial state. The adapter is also the click listener for each child's edit and
 * link controls. getChildView stores the point id, or a map of id and moreUrl, in each control's
 * tag, and onClick reads it back to start the edit screen or a web page. Edit controls show only
 * for points whose author is the current user.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.TripPointEditActivity;
import com.belrovia.android.activity.WebActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.TripPointChildEntity;
import com.belrovia.android.entity.TripPointGroupEntity;
import com.belrovia.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class TripPointExpandableAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	/**
	 * 分组
	 */
	private List groups = null;

	private LayoutInflater inflater = null;

	/**
	 * Package-visible so CommentImageClickListener can start activities from it.
	 */
	Context context = null;

	public TripPointExpandableAdapter(Context context,
			List groups) {
		this.groups = groups;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps the groups without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setGroups(List groups) {
		this.groups = groups;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((TripPointGroupEntity) groups.get(groupPosition)).getChildList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new holder and a new row are built on each call; the holder is not stored in the row's
		// tag.
		TripPointViewHolder holder = new TripPointViewHolder(this, (byte) 0);
		TripPointChildEntity cel = (TripPointChildEntity) getChild(
				groupPosition, childPosition);
		convertView = inflater.inflate(R.layout.row_timeline_child_status_item,
				null);
		holder.commentImageList = (LinearLayout) convertView
				.findViewById(R.id.ll_comment_image_list);
		holder.tpLinkIcon = (ImageView) convertView
				.findViewById(R.id.iv_TpLink);
		holder.endIcon = (ImageView) convertView.findViewById(R.id.iv_End);
		holder.commentNumText = (TextView) convertView
				.findViewById(R.id.tv_commNum);
		holder.contentText = (TextView) convertView
				.findViewById(R.id.tv_Content);
		holder.budgetText = (TextView) convertView.findViewById(R.id.tv_Budget);
		holder.durationText = (TextView) convertView
				.findViewById(R.id.tv_duration);
		holder.addressText = (TextView) convertView.findViewById(R.id.tv_Adress);
		holder.timeText = (TextView) convertView.findViewById(R.id.tv_Time);
		holder.editIcon = (ImageView) convertView.findViewById(R.id.img_Edit);
		holder.editDivider = convertView.findViewById(R.id.v_edtDivider);
		holder.editText = (TextView) convertView.findViewById(R.id.tv_Edit);
		holder.commIcon = (ImageView) convertView.findViewById(R.id.iv_commIcon);
		holder.endDivider = convertView.findViewById(R.id.v_End);
		holder.endLayout = (LinearLayout) convertView.findViewById(R.id.lin_End);
		holder.editLayout = (LinearLayout) convertView
				.findViewById(R.id.lin_Edit);
		holder.forEditLayout = (LinearLayout) convertView
				.findViewById(R.id.lin_for_edit);
		holder.forCommentLayout = (LinearLayout) convertView
				.findViewById(R.id.lin_for_comment);


		// With a URL list, one image cell per URL is inflated into the strip; without one the
		// strip is hidden. A click on the strip opens comments for this point's tpId.
		if (cel.getUrlList() != null) {
			BaseActivity.showCtrl(holder.commentImageList, true);
			holder.commentImageList.removeAllViews();
			List<String> imgList = cel.getUrlList();
			for (int i = 0; i < imgList.size(); ++i) {
				AppUtils.normalizeUrl(imgList.get(i));
				View imgView = inflater.inflate(R.layout.lastcomment_grid_item, null);
				ImageView imageView = (ImageView) imgView.findViewById(R.id.iv_comment_item);
				ApiClient.getInstance().showImage(imgList.get(i), imageView, 
						R.drawable.before_load_img_small, R.drawable.before_load_img_small);
				holder.commentImageList.addView(imgView);
				final int id = cel.getTpId();
				holder.commentImageList.setOnClickListener(new CommentImageClickListener(this, id));
				// Keeps the image from taking focus away from the child row.
				imageView.setFocusable(false);
			}
		}
		else{
			BaseActivity.showCtrl(holder.commentImageList, false);
		}
		
		
		
		
		holder.timeText.setText(cel.getTime());

		// Duration shows only when positive, formatted by AppUtils.formatStopTime.
		if (0 < cel.getDuration()) {
			BaseActivity.showCtrl(holder.durationText, true);
			holder.durationText.setText(AppUtils.formatStopTime(cel
					.getDuration()));
		} else {
			BaseActivity.showCtrl(holder.durationText, false);
		}
		if (!AppUtils.isBlank(cel.getContent())) {
			BaseActivity.showCtrl(holder.contentText, true);
			holder.contentText.setText(cel.getContent());
		} else {
			BaseActivity.showCtrl(holder.contentText, false);
		}
		holder.addressText.setText(cel.getAddress());
		// Two comments give "印象（2）"; with 0 the caption reads "印象（0）" and its visibility stays as
		// the layout set it.
		if (cel.getCommentNum() > 0) {
			BaseActivity.showCtrl(holder.commentNumText, true);
			holder.commentNumText.setText("印象（" + cel.getCommentNum() + "）");
		} else {
			holder.commentNumText.setText("印象（" + cel.getCommentNum() + "）");
		}

		// The last child of the last group shows the end icon and divider and hides endLayout,
		// while any child of an earlier group shows endLayout. Other children of the last group
		// keep the layout's defaults.
		if (groupPosition == (groups.size() - 1)) {
			if (childPosition == (((TripPointGroupEntity) groups.get(groupPosition)).getChildList()
					.size() - 1)) {
				if (holder.endIcon.getVisibility() != View.VISIBLE) {
					holder.endIcon.setVisibility(View.VISIBLE);
					holder.endDivider.setVisibility(View.VISIBLE);
				}
				if (holder.endLayout.getVisibility() != View.GONE) {
					holder.endLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (holder.endLayout.getVisibility() != View.VISIBLE) {
				holder.endLayout.setVisibility(View.VISIBLE);
			}
		}
		cel.getCommentNum();
		
		holder.forCommentLayout.setVisibility(View.VISIBLE);

		if (cel.getBudget() > 0) {
			holder.budgetText.setText(AppUtils.formatBudget(cel.getBudget()));
			BaseActivity.showCtrl(holder.budgetText, true);
		} else {
			BaseActivity.showCtrl(holder.budgetText, false);
		}
		// Edit controls are shown and enabled only for the current user's own points, and hidden
		// and disabled for everyone else's.
		if (BaseApplication.getInstance().isCurrentUser(cel.getUserId())) {
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setEnabled(true);
			holder.editLayout.setEnabled(true);
			holder.forEditLayout.setEnabled(true);
			holder.editText.setVisibility(View.VISIBLE);
			holder.editDivider.setVisibility(View.VISIBLE);
			holder.forEditLayout.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
			holder.editText.setVisibility(View.GONE);
			holder.editDivider.setVisibility(View.GONE);
			holder.forEditLayout.setVisibility(View.GONE);
			holder.editIcon.setEnabled(false);
			holder.editLayout.setEnabled(false);
			holder.forEditLayout.setEnabled(false);
		}

		// The link icon shows only when moreUrl is neither null nor empty.
		if (cel.getMoreUrl() == null || cel.getMoreUrl().equals("")) {
			if (holder.tpLinkIcon.getVisibility() == View.VISIBLE) {
				holder.tpLinkIcon.setVisibility(View.GONE);
			}
		} else {
			if (holder.tpLinkIcon.getVisibility() == View.GONE) {
				holder.tpLinkIcon.setVisibility(View.VISIBLE);
			}
		}
		// The point id goes into the edit controls' tags as an Integer; onClick turns it into a
		// string extra, so 42 becomes "42".
		int tid = cel.getTpId();
		holder.editLayout.setTag(tid);
		holder.editIcon.setTag(tid);
		holder.forEditLayout.setTag(tid);
		holder.commentImageList.setTag(tid);
		// The link icon needs both id and moreUrl, so they travel together in one map tag.
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("id", tid + "");
		hm.put("moreUrl", cel.getMoreUrl());

		holder.tpLinkIcon.setTag(hm);
		// All four controls share this adapter as their listener; onClick tells them apart by view
		// id.
		holder.editLayout.setOnClickListener(this);
		holder.tpLinkIcon.setOnClickListener(this);
		holder.editIcon.setOnClickListener(this);
		holder.forEditLayout.setOnClickListener(this);
		return convertView;
	}

	/**
	 * A group whose child list is null reports 0 children.
	 */
	public int getChildrenCount(int groupPosition) {
		return (((TripPointGroupEntity) groups.get(groupPosition)).getChildList() == null) ? 0
				: ((TripPointGroupEntity) groups.get(groupPosition)).getChildList().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Group and child ids are their positions.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = new GroupViewHolder(this, (byte) 0);
		TripPointGroupEntity gel = (TripPointGroupEntity) getGroup(groupPosition);
		convertView = inflater.inflate(R.layout.row_timeline_group_status_item,
				null);
		holder.dateView = (TextView) convertView.findViewById(R.id.tv_Date);
		holder.stepView = (TextView) convertView.findViewById(R.id.tv_Step);
		holder.topSeparator = (ImageView) convertView.findViewById(R.id.iv_Separate_Top);
		holder.bottomSeparator = (ImageView) convertView.findViewById(R.id.iv_Group_Separate_Bottom);
		holder.dateView.setText(gel.getDate());
		// Day 3 shows as "D3".
		holder.stepView.setText("D" + gel.getDays());
		// The first group hides its top separator; INVISIBLE keeps the space it takes.
		if(groupPosition == 0){
			if(holder.topSeparator.getVisibility() == View.VISIBLE){
				holder.topSeparator.setVisibility(View.INVISIBLE);
			}
		}
		// The last group hides its bottom separator only while it is collapsed.
		if(groupPosition == (groups.size() - 1)){
			if(!isExpanded && holder.bottomSeparator.getVisibility() == View.VISIBLE){
				holder.bottomSeparator.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Appends trip_id=<id> to moreUrl through ApiClient.appendQueryParam and opens the result
		// in WebActivity.
		case R.id.iv_TpLink:
			Map<String, String> hm = (Map<String, String>) v.getTag();
			String moreUrl = hm.get("moreUrl");
			String id = hm.get("id");
			moreUrl = ApiClient.appendQueryParam(moreUrl,
					"trip_id=" + id);
			WebActivity.open(context, moreUrl);
			break;

		// Starts TripPointEditActivity with the point id as the "tpId" string extra; a view
		// without a tag starts nothing.
		case R.id.lin_for_edit:
			Intent intent = new Intent(context, TripPointEditActivity.class);
			Object object = v.getTag();
			if (object != null) {
				intent.putExtra("tpId", object.toString());
				v.getContext().startActivity(intent);
			}
			break;
		// Clicks from lin_Edit and img_Edit, which are also routed here, end in this branch.
		default:
			break;
		}
	}
}
