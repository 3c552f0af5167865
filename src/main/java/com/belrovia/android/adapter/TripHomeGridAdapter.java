/*
 * Fills a grid with trip recommendation items in one of two layouts chosen by layoutId. With
 * row_triprecomm_mix_item, a cell shows its content text and toggles its divider lines by
 * position. Any other layout gets an image height computed from the screen width, plus member and
 * budget figures. Both paths then set the image and title and attach a TripHomeItemClickListener
 * that hands the item's command to BaseActivity. Cell views are reused through a
 * TripHomeItemHolder tag.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.TripHomeItemEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.ExtraKeys;

import java.util.List;

/**
 *  行程推荐 复合gridView  与 单纯gridView 适配器
 *
 */
public final class TripHomeGridAdapter extends BaseAdapter {
	//网格布局加载器
	private LayoutInflater inflater;
	/**
	 * TripHomeItemEntity elements, cast in getView.
	 */
	private List items = null;	
	/**
	 * Package-private so TripHomeItemClickListener can pass it to the command handler.
	 */
	Context context;
	/**
	 * The layout inflated for every cell; it also decides which fill path getView takes.
	 */
	private int layoutId;
	public TripHomeGridAdapter(Context context, int layoutId,List items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is replaced by the stored tag whenever a view is reused.
		TripHomeItemHolder holder = new TripHomeItemHolder();
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.Img_trip_bg);
			View divider = convertView.findViewById(R.id.v_divider);
			View hDivider = convertView.findViewById(R.id.v_h_divider);
			TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
			TextView info = (TextView) convertView.findViewById(R.id.tvInfo);
			TextView applyText = (TextView)convertView.findViewById(R.id.tv_apply);
			TextView budget = (TextView)convertView.findViewById(R.id.tv_budget);
			TextView rmb = (TextView)convertView.findViewById(R.id.tv_rmb);
			TextView member = (TextView) convertView.findViewById(R.id.tvMember);	
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_trip_item);
			holder.itemLayout = itemLayout;
			holder.image = image;
			holder.hDivider = hDivider;
			holder.divider = divider;
			holder.rmb = rmb;
			holder.title = title;
			holder.info = info;
			holder.applyText = applyText;
			holder.budget = budget;
			holder.member = member;
			convertView.setTag(holder);
		}else{
			holder = (TripHomeItemHolder) convertView.getTag();
			LinearLayout itemLayout = holder.itemLayout;
			ImageView image = holder.image;	
			View hDivider = holder.hDivider;
			View divider = holder.divider;
			TextView title = holder.title;
			TextView info = holder.info;
			TextView rmb = holder.rmb;
			TextView applyText = holder.applyText;
			TextView budget = holder.budget;
			TextView member = holder.member;
		}
		TripHomeItemEntity item = (TripHomeItemEntity)items.get(position);
		if(layoutId != R.layout.row_triprecomm_mix_item){
			//设置图片自适应屏幕的，渐变成3紧凑排列；//30是item 左右偏移量 
		    LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)holder.image.getLayoutParams();  
			// Image height is a third of the screen width minus 30dp of item offset. For example,
			// a 1080 px wide screen with 30dp = 90 px gives (1080 - 90) / 3 = 330 px, and the cell
			// becomes 330 + 60dp, or 510 px at that same density.
			imageLayoutParams.height  = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(context,30))/3;
			LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
			itemLayoutParams.height  = imageLayoutParams.height + AppUtils.dipToPx(context, 60);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			
			holder.member.setText(item.getOpt1Val()+"");
			holder.applyText.setText(item.getOpt1Str());
			// The budget and its currency label are filled only when ExtraKeys.isPositive accepts
			// the value; otherwise both are cleared, so a reused cell drops old figures.
			if(ExtraKeys.isPositive((long) item.getOpt2Val())){
				holder.budget.setText(item.getOpt2Val()+"");
				holder.rmb.setText(item.getOpt2Str());
			}else{
				holder.budget.setText("");
				holder.rmb.setText("");
			}
		}else{
			holder.info.setText(item.getContent());
			/**
			 *复合gridView item布局画线控制 
			 */
			//由于布局使用linearlayout 布局控制item 怎么控制gridview，所以首先需要知道item 是行还是列，在
			if(position%2 != 0){
				// Odd positions show the divider view and even positions hide it; e.g. positions 1
				// and 3 show it, 0 and 2 do not.
				BaseActivity.showCtrl(holder.divider, true);
			}else{
				BaseActivity.showCtrl(holder.divider, false);
			}
			
			//这里是处理数据总数的奇偶
			BaseActivity.showCtrl(holder.hDivider, true);
			// Every cell first shows the horizontal divider, then the last two positions hide it.
			// With 5 items positions 3 and 4 hide it; with 1 item only position 0 matches, since
			// size - 2 is -1.
			if(position ==  (items.size() - 1)){
				BaseActivity.showCtrl(holder.hDivider, false);
			}
			if(position ==  (items.size() - 2)){
				BaseActivity.showCtrl(holder.hDivider, false);
			}						
		}
		if(item != null){
			if(!AppUtils.isBlank(item.getImageUrl())){
				Bitmap imageBitmap = ApiClient.getInstance().loadImageBitmap(item.getImageUrl());
  	  		 if(imageBitmap == null){
  	  			 ApiClient.getInstance().showImage(item.getImageUrl(), holder.image, R.drawable.before_load_img,  R.drawable.before_load_img);
  	  		 }else{
  	  			holder.image.setImageBitmap(imageBitmap); 
  	  		 }
			}else{
				// A blank URL sets the placeholder so a reused cell never keeps an earlier item's
				// image.
				holder.image.setImageResource(R.drawable.before_load_img);
			}
			holder.title.setText(item.getTitle());
			// A new listener is made on each bind, carrying this item, so a reused cell opens the
			// item it currently shows.
			holder.itemLayout.setOnClickListener(new TripHomeItemClickListener(this, item));
		}
		  return convertView;
	}

}
