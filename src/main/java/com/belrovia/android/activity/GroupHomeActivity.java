/*
 * Shows one group's home page: a list header with the group's avatar, name, level badge,
 * description and cover, above a list of the group's records. onCreate reads the "groupid" extra,
 * fills the header from GroupCache and the list from TripCacheManager, and when no list is cached
 * it shows a loading dialog and starts a refresh at once. Server replies drive the rest:
 * TripOwnerResult refreshes the header and TripSearchResult the list. Changing the cover takes two
 * requests in order: the picked image is uploaded tagged "T108", then the returned imageId is sent
 * in a "GroupSetCoverBG" request whose reply shows the new cover.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.adapter.MyHomeAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripSearchResult;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.TripCacheManager;

import java.util.List;

public class GroupHomeActivity extends BaseActivity implements ImagePickCallback {

    private ImageView headerBg;      //头部背景
    private ImageView  secondBg;             //第二部分的背景  
    private ImageView backIcon; //退出按钮
    private ImageView settingsIcon;  //设置方面的按钮
    private ListView listView;      //列表视图
    SwipeRefreshLayout swipeRefresh;
    private LinearLayout userInfoLayout; //用户信息
    private LinearLayout descLayout;  //描述信息
    private ImageView avatarImage;       //头像 
    private FrameLayout gradeFrame;      //等级
    private TextView   userNameText;     //名称
    private ImageView  levelIcon;        //等级
    private ImageView  sexIcon;          //性别
    private TextView   memberCountText;	 //组员数
    private LinearLayout coinLayout;
    private ImageView baseInfoIcon;   //基本信息
    private TextView   descText;     //描述信息
    private ImageView  happyPayButton;
    private LinearLayout settingLayout;
    private LinearLayout chatLayout;
    private LinearLayout applyLayout;
    private View   secondSplit;
    private MyHomeAdapter adapter = null;
    MenuPopupWindow popupWindow ;     //弹出菜单窗口
    /**
     * URL returned by the image upload, held until the GroupSetCoverBG reply so the header can
     * then display it.
     */
    private String  coverPath;
    /**
     * Set from the upload reply and put back to 0 once the cover request's reply is handled for a
     * valid group id.
     */
    private int     uploadedImageId = 0;
    private Bitmap  photoBitmap;      //照片对象
    /**
     * Fallback for getCameraPath when the popup has no path; only ever set to the empty string
     * here.
     */
    private String  lastCameraPath = "";
    /**
     * Null means nothing was cached, which makes onCreate show the loading dialog and start a
     * refresh immediately.
     */
    private List    groupList ;
    /**
     * Taken from the "groupid" extra, 0 when the extra is absent; sent with the cover request and
     * used to reload the group.
     */
    long groupId;
    /**
     * Assigned only by showGroup and only for a non-null group, so it stays null until some group
     * data arrives.
     */
    TripMember groupInfo;

    /**
     *  组内控件更新处理
     */
    final void updateControls(){
    	// A null group counts as not joined. Only members (the user's own groups, as "GroupMy"
    	// saved them) see chat, settings and the split line; everyone else sees only the apply entry.
    	List myGroupIds = GroupCache.readGroupIds("groupmy.json");
    	boolean show = groupInfo!=null
    			&& myGroupIds != null && myGroupIds.contains(groupInfo.id);
    	// The apply entry always takes the opposite state of the member controls, so a viewer sees
    	// either apply or chat and settings, never both.
    	showCtrl(applyLayout,!show);
    	showCtrl(chatLayout,show);
    	showCtrl(settingLayout,show);
    	showCtrl(secondSplit,show);
    }
    
    /**
     * With CLEAR_TOP, an existing instance of this screen in the task has the activities above it
     * cleared instead of a second copy being stacked.
     */
    public static void start(Context context, long groupId){
    	Intent intent = new Intent(context, GroupHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("groupid", groupId);
        context.startActivity(intent);
    }

    /**
     * 弹出更换封面的菜单
     */
    static void showCoverMenu(GroupHomeActivity activity, View view){
    	// Kept in the activity field so getCameraPath can later ask this popup for the photo path
    	// it produced.
    	activity.popupWindow = new MenuPopupWindow(activity);
    	activity.popupWindow.hideSecretAndPuzzle();
    	activity.popupWindow.showAtLocation(view, 17, 0, 0);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goup_home);
		// Read before initViews and showGroup, because both the GroupCache and TripCacheManager
		// lookups below depend on it.
		groupId = this.getIntent().getLongExtra("groupid", 0L);
        initViews();

        // A group missing from GroupCache makes showGroup do nothing, leaving the header as the
        // layout defines it.
        showGroup(GroupCache.getGroupById(groupId));

		groupList = TripCacheManager.getInstance().getGroupHomeList((int)groupId);
		if(groupList==null){
			showLoadingDialog();
		}
		else{
			showList(groupList);
		}
		
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_layout_myhome);
		swipeRefresh.setColorScheme(
				android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(
        		new GroupHomeRefreshListener(this)
        		);
        // Without cached records the first load runs through a fresh listener right away instead
        // of waiting for a swipe.
        if(groupList==null){
        	new GroupHomeRefreshListener(this).onRefresh();
        }
    }

    /**
     * 设置组数据
     * @param group
     */
    private void showGroup(TripMember group){
    	// Null input is ignored, so a failed cache lookup never clears a header that is already
    	// filled.
    	if(group!=null){
    		groupInfo = group;
    		updateControls();
    		ApiClient.getInstance().showImage(group.getAvatarUrl(), avatarImage, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
	        userNameText.setText(group.name);
	        memberCountText.setText("组员数："+group.getLevel());
	        showCtrl(memberCountText,false);
	        descText.setText(group.description);
	        // Levels 1 to 4 use their own badge; anything above 4 uses the level 5 badge and is
	        // clamped to 5 on the TripMember passed in. The badge width becomes its height times
	        // the level, e.g. level 7 is clamped to 5, so width is 5 times height. Zero or
	        // negative hides the badge.
	        if(0<group.level){
	        	showCtrl(levelIcon,true);
	        	int levelPic = 0;
		        if(1 == group.level){
		        	levelPic = R.drawable.ic_level_1;                      //1级
		        }else if(2 == group.level){
		        	levelPic = R.drawable.ic_level_2;                      //2级
		        }else if(3 == group.level){
		        	levelPic = R.drawable.ic_level_3;                     //3级
		        }else if(4 == group.level){
		        	levelPic = R.drawable.ic_level_4;                    //4级
		        }else if(4 < group.level){
		        	levelPic = R.drawable.ic_level_5;                    //5级
		        	group.level = 5;
		        }
		        levelIcon.setBackgroundResource(levelPic);
		        ViewGroup.LayoutParams params = levelIcon.getLayoutParams();
		        params.width = params.height * group.level;
		        levelIcon.setLayoutParams(params);
	        }
	        else{
	        	showCtrl(levelIcon,false);
	        }
	        
				// A blank cover URL leaves the header background as it is rather than resetting
				// it.
				if(!AppUtils.isBlank(group.coverUrl)){
					ApiClient.getInstance().showImage(group.coverUrl, headerBg, R.drawable.bg_group_home,R.drawable.bg_group_home);
				}

	        app();
	        // Nothing in this class shows this icon again, so once hidden it stays hidden while
	        // the activity lives.
	        if(!BaseApplication.isCurrentUser(group.ownerId)) {
	        	showCtrl(baseInfoIcon,false);//非当前登陆用户隐藏"编辑"按钮
	        }
    	}
    }
    
    /**
     * 显示记录
     * @param models
     */
    private void showList(List models){
    	// A null list is ignored, keeping whatever the adapter already shows.
    	if(models!=null){
			if(adapter==null){
				adapter = new MyHomeAdapter(this,models);
	            listView.setAdapter(adapter);
			}
			else{
				adapter.setList(models);
				adapter.notifyDataSetChanged();
			}
		}
    }


	@Override
	public String getCameraPath() {
		// The popup's path wins; lastCameraPath is used only when the popup is missing or gives an
		// empty path, and the result may still be null.
		String path = null;
		
		if( popupWindow != null )
			path = popupWindow.getPhotoPath();
		if( TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastCameraPath) )
			path = lastCameraPath;
		
		return path;
	}


    @Override
    public void initViews() {

		listView = (ListView) findViewById(R.id.lv_data);

		settingLayout = (LinearLayout)findViewById(R.id.lin_set);
		chatLayout = (LinearLayout)findViewById(R.id.lin_chat);
		applyLayout = (LinearLayout)findViewById(R.id.ll_apply);
		secondSplit  = findViewById(R.id.view_second_split);
		
		// Which of these three entries is visible is decided later by updateControls, once group
		// data is known.
		settingLayout.setOnClickListener(new GroupDetailClickListener(this));
		chatLayout.setOnClickListener(new GroupChatClickListener(this));
		applyLayout.setOnClickListener(new GroupAddContactClickListener(this));


		// 列表增加头部，需要修改这个布局文件的样式，所以要在这个列表头部行布局找到指定的控件
		LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_my_home_list_header, null);

		// Every header widget is looked up inside the inflated header row, not the activity
		// layout, because they live only in that row.
		backIcon = (ImageView) headView.findViewById(R.id.img_Back);  // 找到退出按钮
		settingsIcon = (ImageView) headView.findViewById(R.id.iv_settings);
		showCtrl(settingsIcon, false);
		backIcon.setOnClickListener(new GroupHomeCloseListener(this));
		headerBg = (ImageView)headView.findViewById(R.id.iv_header_bg);     //头部背景
		secondBg = (ImageView) headView.findViewById(R.id.iv_second_bg);
		descLayout = (LinearLayout)headView.findViewById(R.id.lin_desc);
		avatarImage = (ImageView)headView.findViewById(R.id.avatar_image);    //头像
		gradeFrame = (FrameLayout)headView.findViewById(R.id.frame_grade);    //等级
		userNameText = (TextView)headView.findViewById(R.id.tv_user_name);    //名称
		levelIcon   = (ImageView)headView.findViewById(R.id.iv_level);        //等级图标
		sexIcon    = (ImageView)headView.findViewById(R.id.iv_sex);           //性别图标
		memberCountText = (TextView)headView.findViewById(R.id.tv_user_number);   //组员数
		coinLayout = (LinearLayout)headView.findViewById(R.id.ll_coin);
		baseInfoIcon = (ImageView)headView.findViewById(R.id.iv_baseInfo);  //基本信息
		baseInfoIcon.setBackgroundResource(R.drawable.ic_link_replace_bg);  //基本信息按钮
		userInfoLayout = (LinearLayout)headView.findViewById(R.id.ll_userInfo);//用户信息layout
		descText = (TextView)headView.findViewById(R.id.tv_desc);           //描述文字
		happyPayButton = (ImageView)headView.findViewById(R.id.btn_happy_pay);
		
		// Header parts that belong to a user profile are hidden for a group; the description block
		// and second background are shown.
		showCtrl(gradeFrame, false);
		showCtrl(sexIcon,false);
		showCtrl(coinLayout, false);
		showCtrl(userInfoLayout, false);
		showCtrl(happyPayButton, false);
		showCtrl(descLayout,true);
		showCtrl(secondBg,true);
		
		// onCreate runs initViews before showList, so the header is added before any adapter is
		// set; on older Android versions addHeaderView fails once an adapter is attached.
		listView.addHeaderView(headView);

		baseInfoIcon.setOnClickListener(new GroupHomeMenuClickListener(this));
    }

   
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);    
		// Request codes 0 to 4 go to the shared image handler, with this activity as the
		// ImagePickCallback and false as the last argument; any other code is ignored.
		switch( requestCode ){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this, false);
			break;
		default:
			break;
		}
	}


   
    @Override
    public void onImageReady(String imagePath, boolean isAvatar) {
    	// An empty path means no image was produced, so nothing is uploaded.
    	if(!TextUtils.isEmpty(imagePath)){
	    	// Decoded only the first time; later images do not replace the stored bitmap.
	    	if(photoBitmap == null)
	    		photoBitmap = ImageUtils.decodeFile(imagePath);
	    	
	    	showLoadingDialog(R.string.saving);
	    	// The tag comes back as the extra message of the TripNameResult, which is how
	    	// onServerResponse recognises this upload's reply.
	    	String extraData = "T108";
	    	ApiClient.createInstance().uploadImage(extraData, imagePath, 0);
    	}
	}

   
    @Override
    public void onServerResponse(BaseResult ret) {
    	super.onServerResponse(ret);
    	if(ret instanceof TripOwnerResult){
    		TripOwnerResult list = (TripOwnerResult)ret;
    		if(list.isSuccess()){
	    		 // The header is refreshed and GroupHomeLoadRunnable is posted only on success; a
	    		 // failed reply changes nothing.
	    		 showGroup(list.group);
	    		 this.runOnUiThread(new GroupHomeLoadRunnable(this));
    		}
    	}
    	else if(ret instanceof TripSearchResult){
    		TripSearchResult list = (TripSearchResult)ret;
    		if(list.isSuccess()){
    			// On failure neither the list nor the loading dialog changes, so a dialog shown in
    			// onCreate stays up.
    			groupList = list.list;
	    		showList(groupList); 
	    		
	    		this.dismissLoadingDialog();
	    		this.runOnUiThread(new GroupHomeRefreshRunnable(this));
    		}
    	}
    	else if(ret instanceof TripNameResult){
			TripNameResult rr = (TripNameResult)ret;
			if(rr.getExtraMessage().equals("T108")){
				// The dialog closes here before the cover request is sent, so that second request
				// runs with no dialog.
				dismissLoadingDialog();				
			    // groupInfo supplies emGroupId, so without loaded group data even a successful
			    // upload ends in the failure toast.
			    if(rr.isSuccess() && groupInfo!=null){ 
			    	uploadedImageId = rr.imageId;
			    	coverPath       = rr.imageUrl;
			    	  
			    	ApiRequest arr = new ApiRequest(ApiClient.createInstance(), "GroupSetCoverBG");
		        	arr.put("imageId", uploadedImageId);
		        	arr.put("groupId", groupId);
		        	arr.put("emGroupId", groupInfo.emGroupId);
		        	ApiClient client = ApiClient.createInstance();
		        	String params = arr.build();
		        	ApiClient.createInstance();
		        	// The "GroupSetCoverBG" name passed here is what the TripRequestResult branch
		        	// below matches to finish the cover change.
		        	client.loadUserTrackFlow("GroupSetCoverBG", params, ApiClient.nextRequestId());
			    }
			    else{
			    	showCustomToast("图片上传失败");
			    }
			
			}
			
		}
    	else if(ret instanceof TripRequestResult){
    		if("GroupSetCoverBG".equals(ret.getExtraMessage())){
    			// Only when ExtraKeys.isPositive accepts the group id is the group reloaded and
    			// coverPath drawn into the header; the dialog is dismissed either way.
    			if(ExtraKeys.isPositive(groupId)){
            		ApiClient.getInstance().loadGroupInfo(groupId);
            		ApiClient.getInstance().showImage(coverPath, headerBg, R.drawable.ic_user_home_default_bg, R.drawable.ic_user_home_default_bg);
            		uploadedImageId = 0;
            	}
    			dismissLoadingDialog();
    		}
    	}
    	
    }

}
