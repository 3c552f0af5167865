/*
 * Runnable that handles one new-message event for TeamMapActivity. A group chat message addressed
 * to the current cached group is shown as a long toast when its sender is a known user. If it is a
 * voice message it is played once, and the activity is refreshed.
 */
package com.belrovia.android.fleet;

import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.UserManager;
import com.easemob.EMNotifierEvent;
import com.easemob.cdyy.adapter.VoicePlayClickListener;
import com.easemob.cdyy.adapter.VoicePlayer;
import com.easemob.cdyy.utils.CommonUtils;
import com.easemob.chat.EMMessage;

final class IncomingMessageTask implements Runnable {
    final TeamMapActivity activity;
    private final EMNotifierEvent event;

    IncomingMessageTask(TeamMapActivity activity, EMNotifierEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
    	EMMessage message = (EMMessage) event.getData();
    	if (message == null) return;
		
		// determine if incoming message is from current group
		String to = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : null;
		String currentGroupId = GroupCache.getInstance().getCurrentGroup().emGroupId;
		if (to != null && to.equals(currentGroupId)) {
    		if ((UserManager.getUserById(message.getFrom()) != null) && (message != null)) {
    			activity.showLongToast(CommonUtils.getMessage(activity, message, false));
    		}
    		voicePlay(message);
			
			activity.onResumeRefresh();
		}
    }
    
    
    private void voicePlay(EMMessage message){
    	if (message == null) return;
    	// play incoming voice message if needed
		if (EMMessage.Type.VOICE == message.getType()) {
			if (VoicePlayClickListener.autoPlay()) {
	    		// lastGroupId holds the id of the last played message, so a repeated event for the
	    		// same voice message does not play it again.
	    		if (activity.lastGroupId == null || !activity.lastGroupId.equals(message.getMsgId())) {
	    			activity.lastGroupId = message.getMsgId();
	    			VoicePlayer.getInstance().play(message.getMsgId());
	    		}
			}
		}
    }
}
