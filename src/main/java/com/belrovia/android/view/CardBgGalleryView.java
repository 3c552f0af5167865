/*
 * Builds a one-page picker of fifteen square card-background thumbnails inside a ViewPager and
 * reports which thumbnail was tapped. The static block fills the resource table once, and the
 * constructors only inflate the outer layout and read the screen width, so nothing appears until
 * loadPage is called. loadPage inflates the page, sizes each block from the screen width and binds
 * each image with its index as the view tag. It then attaches the outer layout to this view. Taps
 * reach onClick, which passes the tag to the listener set through setClickListener, if one is set.
 */
package com.belrovia.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.CardBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片背景图片选择器
 */
public class CardBgGalleryView extends LinearLayout implements View.OnClickListener {
	
	/** 默认图片列表 */
	private static int[] imageResIds = new int[15];
	static {
		// Resource ids are read once when the class loads and are shared by every instance; the
		// table length caps how many thumbnails loadPage can show.
		for (int i = 0; i < imageResIds.length; i++) {
			imageResIds[i] = CardBinder.resIdAt(i);
		}
	}
	
	/** 页面滑动pager */
	private ScrollViewPager viewPager;
	
	private LayoutInflater inflater;
	
	private int screenWidth;
	
	/** 主view对象 */
	private View galleryView;
	
	/** 实际页面view对象 */
	private View pageView;
	
	/** 十五个块的引用 */
	private View[] photoBlocks;
	
	/** 图片点击事件监听 */
	private PageSelectListener clickListener;
	
	/** 页面list */
	List pages = new ArrayList();
	
	/** 当前页 */
	private int currentPage = 1;
	
	/**
	 * 构造函数
	 */
	public CardBgGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CardBgGalleryView(Context context) {
		super(context);
		init(context);
	}
	public CardBgGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * dp转换为px
	 */
	private int dpToPx(int dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics()));
	}
	
	/**
	 * 初始化view
	 */
	private void init(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels;
		inflater = LayoutInflater.from(context);
		// The outer layout is inflated without a parent and is only attached later, by loadPage.
		galleryView = inflater.inflate(R.layout.common_cardbg_gallery_view, null);
		viewPager = (ScrollViewPager) galleryView.findViewById(R.id.cardbg_scrollviewpager);
	}
	
	/** 
	 * 计算每个小图方块的大小（一行五个）
	 */
	private int computeBlockSize() {
		int lineSize = dpToPx(1);
		// Five blocks share one row after fourteen one-dp lines are taken off the width. Example:
		// a 1080 px screen at density 3 gives lineSize 3, and (1080 - 42) / 5 = 207 px, because
		// integer division drops the remainder.
		return (screenWidth - 14 * lineSize) / 5;
	}
	
	/**
	 * 获取viewpager对象
	 */
	public final ViewPager getViewPager() {
		return viewPager;
	}
	
	/**
	 * 设置图片点击监听
	 */
	public final void setClickListener(PageSelectListener listener) {
		clickListener = listener;
	}
	
	/**
	 * 加载图片
	 */
	public final void loadPage() {
		// Removing the children first lets a repeated call re-add the same galleryView, since
		// adding a view that already has a parent would throw.
		removeAllViews();
		pageView = inflater.inflate(R.layout.common_cardbg_gallery_page, null);
		photoBlocks = new View[15];
		// 初始化十五个图片块
		View contentLayout = pageView;
		photoBlocks[0] = contentLayout.findViewById(R.id.card_bg_layout_photo_block1);
		photoBlocks[1] = contentLayout.findViewById(R.id.card_bg_layout_photo_block2);
		photoBlocks[2] = contentLayout.findViewById(R.id.card_bg_layout_photo_block3);
		photoBlocks[3] = contentLayout.findViewById(R.id.card_bg_layout_photo_block4);
		photoBlocks[4] = contentLayout.findViewById(R.id.card_bg_layout_photo_block5);
		photoBlocks[5] = contentLayout.findViewById(R.id.card_bg_layout_photo_block6);
		photoBlocks[6] = contentLayout.findViewById(R.id.card_bg_layout_photo_block7);
		photoBlocks[7] = contentLayout.findViewById(R.id.card_bg_layout_photo_block8);
		photoBlocks[8] = contentLayout.findViewById(R.id.card_bg_layout_photo_block9);
		photoBlocks[9] = contentLayout.findViewById(R.id.card_bg_layout_photo_block10);
		photoBlocks[10] = contentLayout.findViewById(R.id.card_bg_layout_photo_block11);
		photoBlocks[11] = contentLayout.findViewById(R.id.card_bg_layout_photo_block12);
		photoBlocks[12] = contentLayout.findViewById(R.id.card_bg_layout_photo_block13);
		photoBlocks[13] = contentLayout.findViewById(R.id.card_bg_layout_photo_block14);
		photoBlocks[14] = contentLayout.findViewById(R.id.card_bg_layout_photo_block15);
		// 计算图片块大小
		int photoSize = computeBlockSize();
		// Each block is made square at the computed size and hidden, and the image loop below then
		// decides which blocks to show.
		for (int i=0; i<photoBlocks.length; i++) {
			ViewGroup.LayoutParams params =  photoBlocks[i].getLayoutParams();
			params.width = photoSize;
			params.height = photoSize;
			photoBlocks[i].setLayoutParams(params);
			photoBlocks[i].setVisibility(View.GONE);
			
		}
		contentLayout.findViewById(R.id.card_bg_layout_page_line1).invalidate();
		contentLayout.findViewById(R.id.card_bg_layout_page_line2).invalidate();
		contentLayout.findViewById(R.id.card_bg_layout_page_line3).invalidate();
		
		// 设置显示的资源
		int startIndex = 0;
		int picNum = imageResIds.length;
		// With fifteen resource ids realPageSize is 15, so every block becomes visible and the
		// INVISIBLE loop below runs zero times; a shorter table would leave the trailing blocks
		// blank but still taking their space.
		int realPageSize = Math.min(15, picNum);
		for (int i=0; i<realPageSize; i++) {
			View block = photoBlocks[i+startIndex];
			block.setVisibility(View.VISIBLE);
			ImageView blockImage = (ImageView) block.findViewById(R.id.card_bg_img);
			blockImage.setImageResource(imageResIds[i]);
			// The tag stores the image's index, so onClick can report it without searching the
			// blocks.
			blockImage.setTag(i);
			blockImage.setOnClickListener(this);
		}
		// 设置隐藏的资源
		for (int i=startIndex+realPageSize; i<15; i++) {
			View block = photoBlocks[i];
			block.setVisibility(View.INVISIBLE);
		}
		
		// The adapter reads pages directly, so after a reload it holds exactly this one page.
		pages.clear();
		pages.add(pageView);
		viewPager.setAdapter(new PagesAdapter());
        viewPager.setPageChangeListener(new PageChangeListener());
        dpToPx(2);
		// The height is three rows of blocks plus 15 px, so 207 px blocks give a pager 636 px
		// tall.
		int height = computeBlockSize() * 3 + 15;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
		
		// 添加
		addView(galleryView);
	}
	
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The tag is the Integer set in loadPage, and only the thumbnail images register this
			// listener.
			int index = (Integer) v.getTag();
			clickListener.onPositionSelected(index);
		}
	}
	
	/** 页面适配器: one page view per entry of pages */
	private class PagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key, because instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = (View) pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int position) {
			// Pager positions start at zero, so the stored page number is one-based.
			currentPage = position + 1;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
		@Override
		public void onPageScrollStateChanged(int state) {}
		
	}
	
}
