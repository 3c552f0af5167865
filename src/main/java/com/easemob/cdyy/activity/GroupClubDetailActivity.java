/*
 * Shows the details of one chat group, found by the chat-service id passed as the "emGroupId"
 * extra, and lets the current user act on it. onCreate reads the group from GroupCache, sets which
 * rows and buttons show by comparing the chat user with group.ownerId, then starts updateGroup to
 * check the owner against the server. Confirmation screens started for a result come back to
 * onActivityResult, which runs EMGroupManager calls on worker threads and dismisses the shared
 * progressDialog through runOnUiThread. Edits and avatar uploads go through ApiClient, and their
 * answers arrive in onServerResponse, matched by result type and extra message.
 */
package com.easemob.cdyy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.activity.SimpleEditActivity;
import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.RoundImageView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群组详情页面
 */
public class GroupClubDetailActivity extends BaseActivity implements View.OnClickListener,ImagePickCallback {
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. While
	 * isPhoto is 1, codes 0 to 4 are handed to the image picker instead of the group actions.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	/**
	 * Chat-service group id taken from the launching intent. It is the key for GroupCache lookups
	 * and for every EMGroupManager call here.
	 */
	String emGroupId;
	TextView groupName;
	private TextView idText;
	private TextView groupMember;
	/**
	 * Set from group.getRole() in updateGroupInfo. The trip row opens TripPointListActivity only
	 * when this is above 0.
	 */
	private int tripId;

	private LinearLayout blacklistLayout;
	private RelativeLayout changeGroupNameLayout;
	private RelativeLayout idLayout;

	/**
	 * Created on the first RESULT_OK in onActivityResult and reused after that, with its message
	 * changed for each action. Worker threads dismiss it through runOnUiThread.
	 */
	ProgressDialog progressDialog;
	/**
	 * Cached group record, replaced on every updateGroupInfo call.
	 */
	TripMember group;
	/**
	 * Static handle to the running screen, set in onCreate and cleared in onDestroy.
	 */
	public static GroupClubDetailActivity instance;
	private LinearLayout clearAllHistory;
	private LinearLayout linGridPart;
	private LinearLayout llGroupDesc;
	private LinearLayout llSettting;
	private LinearLayout llTrip;
	private RoundImageView groupAvatar;
	Button exitBtn;
	Button deleteBtn;
	private LinearLayout setGroupName;
	private LinearLayout setGroupAvatar;
	private LinearLayout setGroupPwd;
	private Button btnStartChat;
 
	
	/**
	 * The current chat user is the owner when their username equals the owner id as text, for
	 * example ownerId 42 gives "42". The owner adds members directly and anyone else only sends
	 * invitations. The SDK call runs on a new thread, and the dialog is dismissed on the UI thread
	 * whether it succeeds or fails.
	 */
	private void addMembersToGroup(final String[] newmembers) {
		// The resource string is read on the UI thread before the worker starts, and the failure
		// toast appends the exception message to it.
		final String st6 = getResources().getString(
				R.string.Add_group_members_fail);
		new Thread(new Runnable() {
			public void run() {
				try {
					if ( EMChatManager.getInstance().getCurrentUser().equals(""+group.ownerId))  {
						// 调用sdk的添加成员方法
						EMGroupManager.getInstance().addUsersToGroup(emGroupId,
								newmembers);
					} else {
						// 一般成员，只能发邀请
						EMGroupManager.getInstance().inviteUser(emGroupId,
								newmembers, null);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							showCustomToast(st6 + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 解散群
	 * 
	 */
	private void deleteGrop() {
		// Removes the chat group first and then deletes the group on the app server. If the SDK
		// call throws, the server call is skipped and only a toast is shown.
		final String st5 = getResources().getString(R.string.Dissolve_group_chat_tofail);
		new Thread(new Runnable() {
			public void run() {
				try {
					// 解散当前群
					EMGroupManager.getInstance().exitAndDeleteGroup(emGroupId);
					ApiClient.getInstance().deleteGroup(emGroupId);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							setResult(RESULT_OK);
							finish();
							// Closes an open chat screen as well, so no chat for the removed group
							// stays on the back stack.
							if (ChatActivity.activityInstance != null)
								ChatActivity.activityInstance.finish();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 退出群组
	 * 
	 */
	private void exitGrop() {
		// Leaves the chat group first and then logs out of the server group by gid. Success
		// finishes this screen with RESULT_OK.
		final String st5 = getResources().getString(R.string.Exit_the_group_chat_failure);
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().exitFromGroup(emGroupId);
					// gid is the server-side id copied from group.id in updateGroupInfo. It is
					// still 0 if no cached group was found.
					ApiClient.getInstance().logoutGroup(gid,emGroupId,true);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							setResult(RESULT_OK);
							finish();
							if (ChatActivity.activityInstance != null)
								ChatActivity.activityInstance.finish();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	/**
	 * Static launcher that puts the id under the "emGroupId" key that onCreate reads.
	 */
	public static void openByEm(Context from,String emId){
		Intent i = new Intent(from,GroupClubDetailActivity.class);
		i.putExtra("emGroupId", emId);
		from.startActivity(i);
	}
    /**
     * Becomes 1 when the owner opens the avatar menu and tells onActivityResult to hand results to
     * the image picker. It goes back to 0 on a cancelled result, a failed upload or the end of the
     * logo save.
     */
    int isPhoto = 0;
    MenuPopupWindow mMenuAvatar;
	/**
	 * Re-reads the group from GroupCache and copies its name, member count, role and id into the
	 * views and into tripId and gid. If the group is not in the cache, only the default avatar is
	 * set.
	 */
	private void updateGroupInfo(){
    	group = GroupCache.getGroupByEmId(emGroupId);
		if (group != null){
			groupName.setText(group.getDisplayName());
			groupMember.setText("组员数："+ group.count+" 人");
			this.tripId = group.getRole();
			showCtrl(llTrip, false);
			groupName.setText(group.getDisplayName());
			// The header keeps the group_chat title set in onCreate unless the group has a
			// non-empty type name.
			if(!TextUtils.isEmpty(group.getTypeName())){
				headerBar().setTitle(group.getTypeName());
			}
			this.gid = group.id;
			ApiClient.getInstance().showImage(group.getAvatarUrl(), this.groupAvatar, R.drawable.group_icon, R.drawable.group_icon);
		}else{
			groupAvatar.setImageResource(R.drawable.group_icon);
		}
    }
    /**
     * Static helper that fetches the group from the server and stores it locally on a worker
     * thread. It touches no views of this screen.
     */
    public static void updateGroupInfo(final Activity activity,final String emId){
    	 new Thread(new Runnable() {
			public void run() {
				try {
					EMGroup group = EMChatManager.getInstance().fetchGroupFromServer(emId);
					EMChatManager.getInstance().createOrUpdateLocalGroup(group);
					activity.runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				} catch (Exception e) {}
			}
		}).start();
    }

	/**
	 * Sets RESULT_OK before finishing, so the caller sees OK even when nothing was changed.
	 */
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 清空群聊天记录
	 */
	public void clearGroupHistory() {
		// The conversation is cleared by the chat group id on the calling thread. The dialog
		// shown before this call is dismissed right after it.
		EMChatManager.getInstance().clearConversation(emGroupId);
		progressDialog.dismiss();
	}

	/**
	 * Opens ExitGroupDialog with the dissolution hint. Its result returns to onActivityResult
	 * under REQUEST_CODE_EXIT_DELETE.
	 */
	public void exitDeleteGroup(View view) {
		startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast",  getString(R.string.dissolution_group_hint)),
				REQUEST_CODE_EXIT_DELETE);
	}

	/**
	 * 退出群
	 */
	public void exitGroup(View view) {
		// Same dialog without the hint. Its result is handled as REQUEST_CODE_EXIT.
		startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
	}

	@Override
	public String getCameraPath() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String st1 = getResources().getString(R.string.being_added);
		final String st2 = getResources().getString(R.string.is_quit_the_group_chat);
		final String st3 = getResources().getString(R.string.chatting_is_dissolution);
		final String st4 = getResources().getString(R.string.are_empty_group_of_news);
		final String st5 = getResources().getString(R.string.is_modify_the_group_name);
		final String st8 = getResources().getString(R.string.Modify_the_group_name_successful);
		final String st9 = getResources().getString(R.string.change_the_group_name_failed_please);

		final String st10 = getResources().getString(R.string.Are_moving_to_blacklist);
		final String st11 = getResources().getString(R.string.failed_to_move_into);
		final String st12 = getResources().getString(R.string.Move_into_blacklist_success);
		if (resultCode != RESULT_OK) {
			isPhoto = 0;
		}
		
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(GroupClubDetailActivity.this);
				progressDialog.setMessage(st1);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			// While isPhoto is 1, results for request codes 0 to 4 go to the image picker handler
			// instead of the group actions. Code 5 (group name edit) is never rerouted. isPhoto
			// becomes 1 when the avatar menu opens and returns to 0 when a result is cancelled, the
			// upload fails or a GroupSetLogo TripRequestResult arrives.
			if(1 == isPhoto){
				 switch (requestCode) {
			        case REQUEST_CODE_ADD_USER:
			        case REQUEST_CODE_EXIT:
			        case REQUEST_CODE_EXIT_DELETE:
			        case REQUEST_CODE_CLEAR_ALL_HISTORY:
			        case REQUEST_CODE_ADD_TO_BALCKLIST:
			            onImageActivityResult(requestCode, resultCode, data,this);
			        	break;
			        }
			}else{
				switch (requestCode) {
			            case REQUEST_CODE_ADD_USER:// 添加群成员
			                // If the picker returns no "newmembers" array, no dialog is shown and
			                // no thread is started.
			                final String[] newmembers = data.getStringArrayExtra("newmembers");
			                if (newmembers != null) {
			                	progressDialog.setMessage(st1);
			        			progressDialog.show();
			                    addMembersToGroup(newmembers);
			                }
			                break;
			            case REQUEST_CODE_EXIT:// 退出群
			            	progressDialog.setMessage(st2);
		        			progressDialog.show();
			            	exitGrop();
			                break;
			            case REQUEST_CODE_EXIT_DELETE:// 解散群
			            	// Any member besides the owner blocks dissolving.
			            	if(1<group.count){
			            		// With a count of 1, only the owner is left and the group is
			            		// dissolved. With a count of 2 or more, this toast shows and no
			            		// dialog opens.
			            		showCustomToast("尚有成员，不能解散");
			            	}else{
			            		progressDialog.setMessage(st3);
			        			progressDialog.show();
			            		deleteGrop();
			            	}
			                break;
			            case REQUEST_CODE_CLEAR_ALL_HISTORY:// 清空此群的聊天记录
			            	progressDialog.setMessage(st4);
		        			progressDialog.show();
			            	// Runs synchronously on the UI thread, unlike the other actions.
			            	clearGroupHistory();
			                break;
			            case REQUEST_CODE_ADD_TO_BALCKLIST:// 移入黑名单
			            	progressDialog.setMessage(st10);
		        			progressDialog.show();
			            	
			            	// Blocks longClickUsername in this group on a worker thread. Only
			            	// EaseMobException is caught here.
			            	new Thread(new Runnable() {
			                    public void run() {
			                        try {
			                        	EMGroupManager.getInstance().blockUser(emGroupId, longClickUsername);
			                            runOnUiThread(new Runnable() {
			                                public void run() {
			                                	progressDialog.dismiss();
			                                	showCustomToast(st12);
			                                	
			                                }
			                            });
			                        } catch (final EaseMobException e) {
			                            runOnUiThread(new Runnable() {
			                                public void run() {
			                                	progressDialog.dismiss();
			                                	showCustomToast(st11);
			                                	
			                                }
			                            });
			                        }
			                    }
			                }).start();
			            	break;
			            case REQUEST_CODE_EDIT_GROUPNAME: //修改群名称
			            	// The edited name comes back under "data". A null or empty name does
			            	// nothing at all.
			            	final String returnData = data.getStringExtra("data");
			            	if(!TextUtils.isEmpty(returnData)){
			            		progressDialog.setMessage(st5);
			        			progressDialog.show();
			            		
			            		new Thread(new Runnable() {
			            			public void run() {
			            				try {
			            					// The header text changes only after the SDK rename
			            					// succeeds, so a failure leaves the old name on
			            					// screen.
			            					EMGroupManager.getInstance().changeGroupName(emGroupId,returnData);
			            					runOnUiThread(new Runnable() {
			            						public void run() {
			            							groupName.setText(returnData);
			            							progressDialog.dismiss();
			            							showCustomToast(st8);
			            						}
			            					});
			            				} catch (EaseMobException e) {
			            					e.printStackTrace();
			            					runOnUiThread(new Runnable() {
			            						public void run() {
			            							progressDialog.dismiss();
			            							showCustomToast(st9);
			            						}
			            					});
			            				}
			            			}
			            		}).start();
			            	}
			            	break;
			        }
			}
			
			
		}
	}

	String longClickUsername = null;
	String st = "";

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ll_trip:
			// A trip id of 0 or less makes this row do nothing.
			if (tripId > 0) {
				TripPointListActivity.start(this,tripId);
			}
			break;
		case R.id.lin_groupDesc:
			if (checkStatus()) {
				SimpleEditActivity.start(this,"修改车友会简介",group.getPhone(),50,true);
				SimpleEditActivity.setCallback(new TextFinishedCallback(){
					public boolean onTextFinished(String text) {
						nGroupGesc = text;
						ApiClient.createInstance().renameGroupDesc(emGroupId, nGroupGesc);
						return true;
					}});
			}
			break;
		case R.id.ll_group_name:
			if (checkStatus()) {
				SimpleEditActivity.start(this,"修改群组名称",group.name,50);
				SimpleEditActivity.setCallback(new TextFinishedCallback(){
					public boolean onTextFinished(String text) {
						// The name is kept in nGroupName so the "GroupName" reply can show it and
						// pass it to the chat SDK.
						nGroupName = text;
						ApiClient.createInstance().renameGroupById(emGroupId, nGroupName);
						return true;
					}});
			}
			break;
		case R.id.rl_blacklist:
			startActivity(new Intent(GroupClubDetailActivity.this, GroupBlacklistActivity.class).putExtra("groupId", emGroupId));
			break;
		case R.id.ll_group_pwd:
			if(checkStatus()){
				app();
				// The password editor starts out holding the current user's loginId.
				SimpleEditActivity.start(this,"修改群组密码",BaseApplication.getCurrentUser().loginId,50);
				SimpleEditActivity.setCallback(new TextFinishedCallback(){
					public boolean onTextFinished(String text) {
						nGroupPwd = text;
						// The password request uses the server id gid rather than the chat id.
						ApiClient.createInstance().setGroupPwd(gid, nGroupPwd);
						return true;
					}});
			}
			break;
		case R.id.clear_all_history:
			String st7 = getResources().getString(R.string.sure_to_empty_this);
			// AlertDialog is not imported, so it is a class in this package, not the Android
			// dialog. Its result comes back under REQUEST_CODE_CLEAR_ALL_HISTORY.
			Intent alertIntent = new Intent(GroupClubDetailActivity.this,AlertDialog.class);
			alertIntent.putExtra("cancel", true);
			alertIntent.putExtra("titleIsCancel", true);
			alertIntent.putExtra("msg", st7);
			  startActivityForResult(alertIntent, REQUEST_CODE_CLEAR_ALL_HISTORY);
			break;
		case R.id.ll_settting:
			startActivity(new Intent(GroupClubDetailActivity.this, GroupDetailsSettingActivity.class).putExtra("groupId", emGroupId));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			emGroupId = getIntent().getStringExtra("emGroupId");
			group = GroupCache.getGroupByEmId(emGroupId);
			// Finishing before setContentView means none of the view lookups below run without a
			// cached group.
			if(group==null){
				finish();
				return;
			}
			setContentView(R.layout.activity_group_details);
			instance = this;
			initViews();
			headerBar().setButtonVisible(HeaderButtonPosition.left, true);
			st = getResources().getString(R.string.people);
			clearAllHistory = (LinearLayout) findViewById(R.id.clear_all_history);
			linGridPart = (LinearLayout) findViewById(R.id.lin_grid_part);
			llGroupDesc = (LinearLayout) findViewById(R.id.lin_groupDesc);
			showCtrl(linGridPart, false);
			showCtrl(llGroupDesc, true);
			exitBtn = (Button) findViewById(R.id.btn_exit_grp);
			btnStartChat = (Button)findViewById(R.id.btn_start_chat);
			deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
			blacklistLayout = (LinearLayout) findViewById(R.id.rl_blacklist);
			showCtrl(blacklistLayout,false);
			changeGroupNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
			idLayout = (RelativeLayout) findViewById(R.id.rl_group_id);
			idLayout.setVisibility(View.GONE);
			idText = (TextView) findViewById(R.id.tv_group_id_value);
			groupName = (TextView) findViewById(R.id.group_name);
			groupMember = (TextView) findViewById(R.id.group_member);
			groupAvatar = (RoundImageView) findViewById(R.id.avatar_image);
			setGroupName = (LinearLayout)findViewById(R.id.ll_group_name);
			setGroupAvatar = (LinearLayout)findViewById(R.id.ll_group_avatar);
			setGroupPwd = (LinearLayout)findViewById(R.id.ll_group_pwd);
			llSettting = (LinearLayout)findViewById(R.id.ll_settting);
			llTrip = (LinearLayout)findViewById(R.id.ll_trip);
			headerBar().setTitle(R.string.group_chat);
			// The cache is asked to refresh, and the cached copy is shown right away. A later
			// TripOwnerResult for this group calls updateGroupInfo again with the refreshed data.
			GroupCache.refreshByEmId(emGroupId);
			updateGroupInfo();
			app();
			// Only the owner gets an avatar click handler. It opens a new MenuPopupWindow and sets
			// isPhoto to 1.
			if (BaseApplication.isCurrentUser(group.ownerId)) {
				groupAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mMenuAvatar = new MenuPopupWindow(GroupClubDetailActivity.this);
						mMenuAvatar.hideSecretAndPuzzle();
						mMenuAvatar.showAtLocation(view, Gravity.CENTER, 0, 0);
						isPhoto = 1;
					}
				});
			}
			idText.setText(emGroupId);
			if(""+group.ownerId == null || "".equals(""+group.ownerId)){
				exitBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				blacklistLayout.setVisibility(View.GONE);
				changeGroupNameLayout.setVisibility(View.GONE);
			}
			// The owner sees the dissolve button and the description row. Anyone else gets the
			// exit button, with the blacklist, name and password rows hidden. When gid is 3, the
			// avatar row is hidden too.
			if(EMChatManager.getInstance().getCurrentUser().equals(""+group.ownerId)){
				//显示解散按钮
				exitBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.VISIBLE);
				showCtrl(llGroupDesc,true);
			}else{
				if(3 == gid){
					setGroupAvatar.setVisibility(View.GONE);
					setGroupName.setVisibility(View.GONE);
					showCtrl(llGroupDesc,false);
				}
				//隐藏解散按钮
				if((""+group.ownerId).equals(EMChatManager.getInstance().getCurrentUser())){
					deleteBtn.setVisibility(View.GONE);
					changeGroupNameLayout.setVisibility(View.GONE);
					showCtrl(llGroupDesc,false);
				}
				exitBtn.setVisibility(View.VISIBLE);
				blacklistLayout.setVisibility(View.GONE);
				setGroupName.setVisibility(View.GONE);
				setGroupPwd.setVisibility(View.GONE);
				showCtrl(llGroupDesc,false);
			}
			setGroupName.setOnClickListener(this);
			setGroupAvatar.setOnClickListener(this);
			setGroupPwd.setOnClickListener(this);
			llSettting.setOnClickListener(this);
			llTrip.setOnClickListener(this);
			llGroupDesc.setOnClickListener(this);
			// Started before the remaining listeners are attached. When it finishes, it may reset
			// exit and dissolve visibility to match the server's owner.
			updateGroup();
			clearAllHistory.setOnClickListener(this);
			blacklistLayout.setOnClickListener(this);
			changeGroupNameLayout.setOnClickListener(this);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitGroup(v);
				}
			});
			//开始群聊
			btnStartChat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChatActivity.openGroup(GroupClubDetailActivity.this, emGroupId);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so it does not keep a finished screen alive.
		instance = null;
	}

	@Override
	public void onImageReady(String imagePath, boolean isEdited) {
		if(!TextUtils.isEmpty(imagePath)&& ExtraKeys.isPositive(gid)){
			showLoadingDialog(R.string.saving);
			ApiClient.createInstance().uploadImage("GroupSetLogo",imagePath);
		}else{
			isPhoto = 0;
		}
	}

	/**
	 * Server group id, 0 until updateGroupInfo finds the group. The fields below hold edited
	 * values until their replies arrive.
	 */
	long gid = 0;
    String nGroupName = "";
    String nGroupPwd = "";
    private String nGroupLogoUrl = "";
    String nGroupGesc = "";
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onServerResponse(BaseResult response) {
		super.onServerResponse(response);
		if(response instanceof TripRequestResult){
			TripRequestResult rs = (TripRequestResult)response;
			if(rs.getExtraMessage().equals("LocTrackClear")){
					dismissLoadingDialog();
					showResMsg(rs,"清除完毕",null);
			}
			else if(rs.getExtraMessage().equals("GroupName")){
				dismissLoadingDialog();
				if(rs.isSuccess()){
					groupName.setText(nGroupName);
					try {
						// After the server rename succeeds, the group info is reloaded and the
						// chat SDK name is updated. Exceptions are only printed, and nGroupName is
						// cleared afterwards.
						ApiClient.getInstance().loadGroupInfo(this.emGroupId,true);
						EMGroupManager.getInstance().changeGroupName(emGroupId, nGroupName);
					} catch (Exception e) {
						e.printStackTrace();
					} 
					nGroupName = "";
				}
				showResMsg(rs,"保存成功","保存失败");
			}else if(rs.getExtraMessage().equals("GroupPwd")){
				dismissLoadingDialog();
				if(rs.isSuccess()){
					// The pending password is cleared only on success.
					nGroupPwd = "";
				}
				showResMsg(rs,"保存成功","保存失败");
			}else if("GroupSetLogo".equals(response.getExtraMessage())){
				if(rs.isSuccess() && ExtraKeys.isPositive(gid)){
					ApiClient.getInstance().loadGroupInfo(gid);
					ApiClient.getInstance().showImage(nGroupLogoUrl, this.groupAvatar, R.drawable.group_icon,  R.drawable.group_icon);
				}else if(!rs.isSuccess()){
					showCustomToast("图片保存失败");
				}
				dismissLoadingDialog();
				isPhoto = 0;
			}
		} 
		else if(response instanceof TripNameResult){
			TripNameResult rs2 = (TripNameResult)response;
			// Second step of the avatar change. The upload returned an image id, so a
			// "GroupSetLogo" request is built with the user id, image id and gid, and the image
			// URL is kept for step three.
			if(rs2.getExtraMessage().equals("GroupSetLogo")){
			if(rs2.isSuccess() && ExtraKeys.isPositive(gid)){
				ApiRequest ur = new ApiRequest(ApiClient.createInstance(),"GroupSetLogo" );
				ur.addParam("uid", BaseApplication.getCurrentUserId());
				ur.addParam("imageId", rs2.imageId);
				ur.addParam("groupId", gid);
				nGroupLogoUrl = rs2.imageUrl;
				ApiClient.createInstance().loadUserTrackFlow("GroupSetLogo",ur.build(),ApiClient.createInstance().nextRequestId());
			}else{
				dismissLoadingDialog();
				showCustomToast("图片保存失败");
				isPhoto = 0;
			}
			}
		}else if(response instanceof TripOwnerResult){
			TripOwnerResult rs2 = (TripOwnerResult)response;
			// Refreshes the screen only for a successful reply about this same chat group.
			if (rs2.isSuccess() && rs2.group != null && emGroupId.equals(rs2.group.emGroupId)){
				updateGroupInfo();
			}
		}
	}
	
    /**
     * Fetches the group from the server on a worker thread and stores it locally. On the UI thread
     * it hides the header's left button and shows either exit or dissolve, depending on whether
     * the server's owner is the current user. On failure, only the left button is hidden.
     */
    protected void updateGroup() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final EMGroup newGroup = EMGroupManager.getInstance().getGroupFromServer(emGroupId);
                    // 更新本地数据
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(newGroup);
                    
                    runOnUiThread(new Runnable() {
                        public void run() {
                            headerBar().setButtonVisible(HeaderButtonPosition.left, false);
                            // 更新界面
                        	if(EMChatManager.getInstance().getCurrentUser().equals(newGroup.getOwner())){
                                exitBtn.setVisibility(View.GONE);
                                deleteBtn.setVisibility(View.VISIBLE);
                            } else {
                                exitBtn.setVisibility(View.VISIBLE);
                                deleteBtn.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	headerBar().setButtonVisible(HeaderButtonPosition.left, false);
                        }
                    });
                }

            }
        }).start();
    }

}
