/*
 * Backs an expandable list of trip recommendation sections. Each group is a TripHomeLayoutEntity
 * whose title heads the section and whose style string picks how its items are shown.
 * "listHorizontal" and "listVertical" sections give one child row per item, filled by
 * fillChildView. "listMixed" and "gridItem" sections report a single child that hosts a
 * WrapGirdView, backed by a TripHomeGridAdapter over the section's whole item list. Group and
 * child views are inflated anew on every call, with a fresh holder set as each view's tag.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.TripHomeItemEntity;
import com.belrovia.android.entity.TripHomeLayoutEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.widget.WrapGirdView;

import java.util.List;

/**
 * 
 *  行程推荐 列表适配器
 */

public final class TripHomeExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * TripHomeLayoutEntity elements, one per group, kept by reference.
	 */
	private List groups = null;
	/**
	 * The item list last handed to a grid child; overwritten each time a grid section is rendered.
	 */
	private List items = null;
	private LayoutInflater inflater = null;
	private Context context = null;

	public TripHomeExpandableAdapter( Context context,List groups) {
		this.groups = groups;
		this.context = context;
		inflater = (LayoutInflater) this.context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public final Object getChild(int arg0, int arg1) {// 获取子item数据
		// Reads the item list directly, so for grid sections child 0 is the first item rather than
		// the single grid child.
		return ((TripHomeLayoutEntity) groups.get(arg0)).getItemList().get(arg1);// arg0 arg1表示位置

	}

	@Override
	public final long getChildId(int arg0, int arg1) {// 获取子item的id  
		// The child id is its position within the group, the same scheme getGroupId uses for
		// groups.
		return arg1;
	}

	/**
	 * 抽取的公共方法
	 */
	private void fillChildView(View convertView,TripHomeItemEntity item, int childPosition) {
		// Views are looked up on every call because getChildView always passes a freshly inflated
		// view.
		TripHomeChildHolder holder = new TripHomeChildHolder(this);
		holder.image = (ImageView) convertView.findViewById(R.id.Img_trip_bg);
		holder.divider = (LinearLayout)convertView.findViewById(R.id.lin_divider);		
		holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
		holder.info = (TextView) convertView.findViewById(R.id.tvInfo);
		holder.applyText = (TextView)convertView.findViewById(R.id.tv_apply);
		holder.budget = (TextView)convertView.findViewById(R.id.tv_budget);
		holder.rmb = (TextView)convertView.findViewById(R.id.tv_rmb);
		holder.member = (TextView) convertView.findViewById(R.id.tvMember);		
		
		convertView.setTag(holder);
		
		if(item != null){
			// A blank URL leaves the layout's default image. A bitmap already returned by
			// loadImageBitmap is shown at once; otherwise showImage loads it, with before_load_img
			// as both placeholder and failure image.
			if(!AppUtils.isBlank(item.getImageUrl())){
	  			Bitmap imageBitmap = ApiClient.getInstance().loadImageBitmap(item.getImageUrl());
	  	  		 if(imageBitmap == null){
	  	  			 ApiClient.getInstance().showImage(item.getImageUrl(), holder.image, R.drawable.before_load_img,  R.drawable.before_load_img);
	  	  		 }else{
	  	  			holder.image.setImageBitmap(imageBitmap); 
	  	  		 }
	  		}
			holder.info.setText(item.getContent());
			holder.title.setText(item.getTitle());
			
			// Appending "" turns the numeric value into text, e.g. 12 becomes "12".
			holder.member.setText(item.getOpt1Val()+"");
			holder.applyText.setText(item.getOpt1Str());
			// Budget and its currency label are filled only when ExtraKeys.isPositive accepts the
			// value cast to long; otherwise both are cleared.
			if(ExtraKeys.isPositive((long) item.getOpt2Val())){
				holder.budget.setText(item.getOpt2Val()+"");
				holder.rmb.setText(item.getOpt2Str());
			}else{
				holder.budget.setText("");
				holder.rmb.setText("");
			}
			// The first child of a group hides its divider; every later child shows it.
			if(childPosition == 0){
				BaseActivity.showCtrl(holder.divider, false);
			}else{
				BaseActivity.showCtrl(holder.divider, true);
			}
			
		}
	}
	
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// The item is fetched before the style is checked; grid sections only ever ask for child 0
		// and do not use it.
		TripHomeItemEntity item = (TripHomeItemEntity) ((TripHomeLayoutEntity) groups.get(groupPosition)).getItemList().get(childPosition);
		// Each style inflates its own layout and ignores any recycled convertView, because row
		// layouts differ between styles.
		if("listHorizontal".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			convertView = inflater.inflate(R.layout.row_triprecomm_child_item_h, null);
			fillChildView(convertView, item,childPosition);
		}
		if("listVertical".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			convertView = inflater.inflate(R.layout.row_triprecomm_child_item_v, null);
			fillChildView(convertView, item,childPosition);
		}
		  
		if("listMixed".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			convertView = inflater.inflate(R.layout.row_triprecomm_child_item_m, null);			
			// The whole item list goes to the grid adapter, so this one child shows every item of
			// the section.
			items = ((TripHomeLayoutEntity) groups.get(groupPosition)).getItemList();
			WrapGirdView gridView = ((WrapGirdView) convertView
                    .findViewById(R.id.gv_triprecomm));
            
            // The mix_item layout selects TripHomeGridAdapter's content-and-divider path.
            gridView.setAdapter(new TripHomeGridAdapter(
            		 context,
            		R.layout.row_triprecomm_mix_item,
						items));			
		}
		if("gridItem".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			convertView = inflater.inflate(R.layout.row_triprecomm_child_item_g, null);			
			items = ((TripHomeLayoutEntity) groups.get(groupPosition)).getItemList();
			WrapGirdView gridView = ((WrapGirdView) convertView
                    .findViewById(R.id.gv_triprecomm));
             
            // The gridview_item layout selects TripHomeGridAdapter's sized-image path with member
            // and budget figures.
            gridView.setAdapter(new TripHomeGridAdapter(
            		 context,
            		R.layout.row_triprecomm_gridview_item,
						items));
			
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {// 获取子item的个数
		// Grid and mixed sections count as one child whatever their item count. List sections
		// count their items, and a null list counts 0.
		if("gridItem".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			return 1;
		}
		if("listMixed".equals(((TripHomeLayoutEntity) groups.get(groupPosition)).getStyle())){
			return 1;
		}
		if(((TripHomeLayoutEntity) groups.get(groupPosition)).getItemList() == null){
			return 0;
		}
		return ((TripHomeLayoutEntity) groups.get(groupPosition)).getItemList().size();
	}

	@Override
	public final Object getGroup(int groupPosition) {// 获取分组数据,返回任意obj
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {// 获取分组item个数
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {// 获取分组item的id
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {// 分组item
		// Headers are inflated anew on every call, and each gets a fresh holder.
		TripHomeGroupHolder holder = new TripHomeGroupHolder(this);
		convertView = inflater.inflate(R.layout.row_triprecomm_group_item, null);
		holder.title = (TextView) convertView.findViewById(R.id.tv_recomm_title);
		holder.background = (LinearLayout) convertView.findViewById(R.id.ll_backgroup);
		holder.title.setText(((TripHomeLayoutEntity) groups.get(groupPosition)).getTitle());
		// The background strip is hidden on the first group and shown on every later group.
		if(groupPosition == 0){
			BaseActivity.showCtrl(holder.background, false);
		}else{
			BaseActivity.showCtrl(holder.background,true);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {// 分组id是否固定
		// Group and child ids are positions, so they stay stable only while the group list and
		// item lists keep their order.
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable; clicks on grid cells are handled by
		// TripHomeItemClickListener.
		return true;
	}

}
