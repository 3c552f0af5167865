/*
 * Full-screen pager for viewing images, opened by start with a card id and the type "image_photo".
 * In the photo case onCreate finds the message for that card through app().findMessage, sends a
 * "Visit" request when it has a positive timeLimit, shows that limit as a counter and starts a
 * CountdownRunnable thread that works with this activity alongside CountdownHandler. onStart adds
 * FLAG_SECURE, which keeps the window out of screenshots and non-secure displays. onStop sets
 * pending and, for limited photos, marks the message and caches it again.
 */
package com.belrovia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.PhotoPagerAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.PhotoTextView;
import com.belrovia.android.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    ScrollViewPager viewPager;

    PhotoTextView pageText;

    private PhotoPagerAdapter adapter;

    private String imageType;
    /**
     * Divisor for the page label in onPageSelected; only the album branch of onCreate sets it.
     */
    private int imageCount;
    private int currentPosition = 0;
    private long cardId = 0;
    
    TripEntity2    photo = null; 
    /**
     * Starts at the photo's timeLimit and is what the page label shows as the counter.
     */
    int            viewCount=0;
    boolean        pending = false;
    Handler        handler = new CountdownHandler(this);

    /**
     * The new screen zooms in, and 0 gives the calling activity no exit animation.
     */
    public static void start(Activity activity, long cardid){
    	Intent intent = new Intent(activity, ImageBrowserActivity.class);
       	intent.putExtra("cardid", cardid);
       	intent.putExtra("image_type", "image_photo");
       	
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if(headerBar() != null) {
            headerBar().setTitle("");
            headerBar().setButtonImage(HeaderButtonPosition.right, 0);
            headerBar().setButtonImage(HeaderButtonPosition.left, 0);
        }
        viewPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        pageText  = (PhotoTextView) findViewById(R.id.imagebrowser_ptv_page);
    }

    @Override
    protected void initEvents(){
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        initViews();
        initEvents();

        boolean isPhoto = false, isAlbum = false; 
        imageType = getIntent().getStringExtra("image_type");

        // Any other image type sets neither flag, so onCreate sets up no pager content.
        if("image_album".equals(imageType)){
            isAlbum = true;
        }
        else if("image_photo".equals(imageType)){
			isPhoto = true;
		}

        if(isAlbum){
        	currentPosition = getIntent().getIntExtra("position", 0);
        	imageCount = 1;
        	if(currentPosition > imageCount) {
        		currentPosition = imageCount - 1;
        	}
        	if(imageCount > 1) {
        		final int startIndex = 1000 * imageCount;
        		currentPosition += startIndex;

        		pageText.setText(new StringBuilder().append(currentPosition % imageCount + 1).append("/").append(imageCount).toString());
        		
        		viewPager.setAdapter(adapter);
        		viewPager.setCurrentItem(currentPosition, false);
        	}
        }
        else if(isPhoto){
        	cardId = this.getIntent().getLongExtra("cardid", 0L);
        	photo  = app().findMessage(cardId);
        	
        	// A card with no stored message shows an error and finishes; the return stops the rest
        	// of onCreate.
        	if(photo==null){
        		this.showCustomToast(R.string.data_err);
        		finish();
        		return;
        	}
        	
        	viewCount = photo.timeLimit;
        	
	    	if(photo==null){
	    		finish();
	    		return;
	    	}
	    	
	    	
	    	// The visit is recorded only for a photo with a positive time limit.
	    	if(0 < photo.timeLimit){
		    	final ApiRequest ar = new ApiRequest(ApiClient.createInstance(), "Visit");
		        ar.put("object_type", 1L);
		        ar.put("object_id", photo.cardId);
		        ar.put("action_type", 1L);
		        ApiClient client = ApiClient.createInstance();
		        String params = ar.build();
		        ApiClient.createInstance();
		        client.loadUserTrackFlow("Visit", params, ApiClient.nextRequestId());
	    	}
        	
        	
        	this.getIntent().getStringExtra("path");
        	List<TripEntity2> es = new ArrayList<TripEntity2>();
        	es.add(photo);
        	// A photo without a limit shows no counter text; a limited one shows its starting
        	// count.
        	if(0 >= photo.timeLimit){
        		pageText.setText("");
        	}else{
        		pageText.setText(Integer.toString(viewCount));
        	}
        	    	
        	// The pager gets a one-item list holding just this photo.
        	adapter = new PhotoPagerAdapter( es, imageType);
	        viewPager.setAdapter(adapter);
        }
        
        // The countdown thread starts only for a found photo with a positive limit; in the album
        // path photo stays null.
        if(photo != null && 0 < photo.timeLimit){
        	Thread th = new Thread(
        			new CountdownRunnable(this)
        	);
        	th.start();
        }
    }
    
    @Override
    public void onBackPressed() {
        defaultFinish();
        // The zoom exit animation pairs with the zoom enter used when the screen opened.
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    public final void onPageSelected(int position) {
        currentPosition = position;
        // The label is the position modulo imageCount plus 1, e.g. position 3002 with 3 images
        // shows "3/3".
        pageText.setText(new StringBuilder().append(currentPosition % imageCount + 1).append("/").append(imageCount).toString());
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

	@Override
	public void onClick(View arg0) {
		this.showCustomToast("click");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Added on every start, so the window is secure whenever it is visible.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
	}
	
	@Override
	public void onStop() {
		// A limited photo is marked read and cached again when the screen stops, before
		// super.onStop; the countdown thread ends with it.
		pending = true;
		if(photo!=null && 0 < photo.timeLimit){
			photo.markPending();
			app().cacheMessage(photo);
		}
		super.onStop();
	}
}
