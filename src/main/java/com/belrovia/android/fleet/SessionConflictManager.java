/*
 * Process-wide singleton that handles chat-session events for the MainTabActivity given through
 * setActivity. It routes command messages and logs the user out with a dialog when the session
 * conflicts. When the account is removed it also logs out and shows a dialog. It registers and
 * unregisters the chat event listener as the activity resumes and pauses. Flags record whether
 * each dialog is showing, so saveState can store them and checkSessionState can skip the dialogs
 * after a restore. setActivity must run before any method that reads activity.
 */
package com.belrovia.android.fleet;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ParamBundle;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.TimeUtils;
import com.easemob.EMNotifierEvent;
import com.easemob.cdyy.DemoApplication;
import com.easemob.cdyy.DemoHXSDKHelper;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatHistoryActivity;
import com.easemob.cdyy.utils.CommonUtils;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;

/**
 * @category manager of session conflict and removed notifications
 *
 */
public final class SessionConflictManager {
	//------------------------------------------------------------------------
	// data

	private static SessionConflictManager instance = null;
	
	private boolean loggedIn = false;
	/**
	 * Set only after a dialog's show call returns, and cleared by clearConflictState and
	 * clearRemovedState; saveState persists both.
	 */
	private boolean conflictShown = false;
	private boolean removedShown = false;
	
	/**
	 * Set on entry to showConflictDialog and never reset in this class, so later intent checks
	 * skip the conflict path.
	 */
	boolean conflictInProgress = false;
	/**
	 * Set at the start of showRemovedDialog and never reset here, so the removal logout runs once
	 * per instance.
	 */
	private boolean removedHandled;
	/**
	 * Builders are kept between calls and reused until the matching clear method drops them.
	 */
	AlertDialog.Builder removedDialogBuilder;
	AlertDialog.Builder conflictDialogBuilder;
	
	MainTabActivity activity;

	//------------------------------------------------------------------------
	// instance
	
	public static SessionConflictManager getInstance() {
		if(instance == null) instance = new SessionConflictManager();
		return instance;
	}

	//------------------------------------------------------------------------
	// public methods
	
	public static void reset() {
	}
	
	public final boolean isConflictShown() {
		return conflictShown;
	}
	
	public final boolean isRemovedShown() {
		return removedShown;
	}
	
	
	/**
	 * Drops null messages and those that TimeUtils.isExpired reports as expired against the limit
	 * 30, then branches on the command action; any exception, including a body that is not a
	 * CmdMessageBody, is swallowed.
	 */
	public static void handleCmdMessage(EMMessage message) {
		try {
			if(message == null) return;
			if(TimeUtils.isExpired(message.getMsgTime(), 30)) return;
			CmdMessageBody cmdMsg = (CmdMessageBody) message.getBody();
			String action = cmdMsg.action;//获取自定义action
			String from = message.getFrom();
            String to = message.getTo();
			// For the three group actions, the cached group named by the recipient is removed
			// before MSG_EM_NEWCMD is posted.
			if ("GroupOnline".equals(action) || "GroupOffline".equals(action) || "GroupInfo".equals(action)){
			    GroupCache.removeGroup(to);
				BaseApplication.getInstance().sendMessageWithObj(BaseActivity.MSG_EM_NEWCMD, message);
	            // Tips are read from the "tips" attribute only when the command carries params,
	            // and are inserted as a text message only when non-empty.
	            if (cmdMsg.params != null){
                    String groupTips = message.getStringAttribute("tips");
                    if (!TextUtils.isEmpty(groupTips)){
                    	EM.i().instMsgTxt(to, from, to, groupTips);
                    }
                }
			}else if (ExtraKeys.commandParamKey.equals(action)) {
	            // Only a non-null ParamBundle is forwarded as MSG_EM_MSGCMD.
	            ParamBundle paramBundle = CommonUtils.EMMsgCmd(message);
	            if (paramBundle != null) {
	                BaseApplication.getInstance().sendMessageWithObj(BaseActivity.MSG_EM_MSGCMD, paramBundle);
	            }
			}
		} catch(Exception e) {
			
		}
	}
    
	public static int getUnreadMsgCount(){
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}
	
	/**
	 * Returns the unread count of the "item_new_friends" contact entry, or 0 when the contact list
	 * or that entry is absent.
	 */
	public static int getUnreadContactCount(){
        return EM.getInstance().getContactList() != null && EM.getInstance().getContactList().get("item_new_friends") != null ? 
                EM.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount() : 0;
    }
	//------------------------------------------------------------------------
	// implementation
	/**
	 * 显示掉线
	 */
	public void showConflictDialog() {
		// ensure only one instance of conflict dialog
		if(conflictInProgress) return;
		// The flag is set before any teardown, so a repeated call returns at once.
		conflictInProgress = true;
		
		// These logout steps clear the chat and app sessions, blank the saved login file and reset
		// the access code; they run even when the activity is finishing and no dialog is shown.
		EM.getInstance().logout(null);
		BaseApplication.getInstance().logout(false);
		FileStore.saveFile(activity, "loginuser.json", "".getBytes());
		ApiClient.createInstance().resetAccessCode();
    	ChatHistoryActivity.showErrorTips(true);  
    	// The error tip depends on the network: em_noconn_tips when a network exists, net_weak
    	// when it does not.
    	if (NetUtils.hasNetwork(activity)) {
    		ChatHistoryActivity.setErrorTips(R.string.em_noconn_tips);     
		} else {
			ChatHistoryActivity.setErrorTips(R.string.net_weak);     
		}
		// show the dialog UI on behalf of current view
		if(!activity.isFinishing()) {
		    try {
		        // A builder left from an earlier call is reused; clearConflictState discards it
		        // once the dialog is answered.
		        if (conflictDialogBuilder == null)
		            conflictDialogBuilder = new AlertDialog.Builder(activity);
		        conflictDialogBuilder.setTitle(BaseApplication.getInstance().getString(R.string.Logoff_notification));
		        conflictDialogBuilder.setMessage(R.string.connect_conflict);
		        conflictDialogBuilder.setPositiveButton(R.string.ok, new ExitToMainListener(this));
		        // Not cancelable, so only the OK button, handled by ExitToMainListener, closes it.
		        conflictDialogBuilder.setCancelable(false);
		        conflictDialogBuilder.create().show();
		        // Marked shown only after show returns; a failure leaves conflictShown false and
		        // the exception is dropped.
		        conflictShown = true; 
		    } catch (Exception e) {
		        
		    }
		}
	}
	/**
	 * 显示被移除通知
	 */
	private void showRemovedDialog() {
		// Marked handled first, so checkSessionState and checkIntentFlags do not reopen it even if
		// the dialog fails.
		removedHandled = true;
		
		DemoApplication.getInstance().logout(null);
		
		Resources res = BaseApplication.getInstance().getResources();
		String message = res.getString(R.string.Remove_the_notification);

		// dialog box
		if(!activity.isFinishing()) {
		    try {
	            if (removedDialogBuilder == null)
	                removedDialogBuilder = new AlertDialog.Builder(activity);
	            removedDialogBuilder.setTitle(message);
	            removedDialogBuilder.setMessage(R.string.em_user_remove);
	            removedDialogBuilder.setPositiveButton(R.string.ok, new ExitToMainAfterDismissListener(this));
	            removedDialogBuilder.setCancelable(false);
	            removedDialogBuilder.create().show();
	            removedShown = true;
	        } catch (Exception e) {
	            EMLog.e("EMMain", "---------color userRemovedBuilder error" + e.getMessage());
	        }
		}
	}
	
	public final void onActivityPause() {
	    // Undoes what onActivityResume registers: the event listener and the activity's entry on
	    // the helper's activity stack.
	    EMChatManager.getInstance().unregisterEventListener(activity);
	    DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
	    sdkHelper.popActivity(activity);
	    
	}
	
	public final void onActivityResume() {
		// The condition is false only when both dialogs are showing. For example, conflictShown
		// true with removedShown false still sends the refresh and badge updates.
		if(!conflictShown || !removedShown) {
			BaseApplication.getInstance().sendMessage(BaseActivity.MSG_EM_NEWMSG);
			// Badges update only when the managed activity is a MainTabActivity and the static
			// instance exists.
			if (MainTabActivity.getInstance() != null && activity instanceof MainTabActivity){
                MainTabActivity.getInstance().updateNewFriendsBadge();
            } 
			if (MainTabActivity.getInstance() != null && activity instanceof MainTabActivity){
                MainTabActivity.getInstance().refreshContactsBadge();

            }
			EMChatManager.getInstance().activityResumed();
		}
		
		// register ease mob event listener
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.pushActivity(activity);
        EMChatManager.getInstance().registerEventListener(
                activity,
                new EMNotifierEvent.Event[] { 
                						EMNotifierEvent.Event.EventNewMessage, 
                						EMNotifierEvent.Event.EventOfflineMessage, 
                						EMNotifierEvent.Event.EventConversationListChanged 
                					});
	}

	/**
	 * The conflict dialog was answered: it may be built and shown again.
	 */
	final void clearConflictState() {
		conflictShown = false;
		conflictDialogBuilder = null;
	}

	/**
	 * Lets a later removal dialog be built afresh; removedHandled stays set, so the intent checks
	 * still do not reopen it.
	 */
	final void clearRemovedState() {
		removedShown = false;
		removedDialogBuilder = null;
	}

	/**
	 * The removed dialog was answered: the session starts over without it.
	 */
	final void resetSession() {
		clearRemovedState();
	}

	public final void setActivity(MainTabActivity activity) {
		this.activity=activity;
	}
	/**
	 * A restored state with account_removed only logs the chat session out, and one with
	 * isConflict does nothing; without those keys the intent extras decide, with conflict taking
	 * priority over account_removed.
	 */
	public final void checkSessionState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			
            EM.getInstance().logout(null);
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
		  // do nothing
		} else {
			if(activity.getIntent().getBooleanExtra("conflict", false) && !conflictInProgress)
	            showConflictDialog();
	        else if(activity.getIntent().getBooleanExtra("account_removed", false) && !removedHandled)
	            showRemovedDialog();
		}
	}

	/**
	 * These keys are the ones checkSessionState reads back on restore.
	 */
	public final void saveState(Bundle outState) {
		outState.putBoolean("isConflict", conflictShown);
		outState.putBoolean("account_removed", removedShown);
	}
	/**
	 * Same extras test as the fresh-start branch of checkSessionState, guarded by the same
	 * conflictInProgress and removedHandled flags.
	 */
	public final void checkIntentFlags() {
		if(activity.getIntent().getBooleanExtra("conflict", false) && !conflictInProgress)
            showConflictDialog();
        else if(activity.getIntent().getBooleanExtra("account_removed", false) && !removedHandled)
            showRemovedDialog();
	}
}
