/*
 * Static helpers for an Easemob-based chat client: network and external-storage checks, reading
 * command data from message text or message attributes, building a colored one-line preview of a
 * message, and group membership checks. Previews go from getLastMessage to getMessage, then
 * getMessageDigest, then EMMsgText, so any command part after ExtraKeys.commandKey is cut from
 * text previews. Command data comes either from message attributes or from a key=value&key=value
 * string. Both map the command key, the two parameter keys and the backup URL key onto
 * ParamBundle's first to fourth fields. No state is kept.
 */
package com.easemob.cdyy.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ParamBundle;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * 判断是否有网络连接
     * @param context
     * @return true 表示网络可用
     */
	public static boolean isNetWorkConnected(Context context) {
	    // A null context counts as offline, and so does a null active network.
	    if (context != null){
	        ConnectivityManager connectivity =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        if (info != null) {
	            return info.isAvailable();
	        }
	    }
        return false;
	}
	
	/**
     * 检测Sdcard是否存在
     * @return true 存在
     */
    public static boolean isExitsSdcard() {
        // True only when the state equals MEDIA_MOUNTED, so a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	
	public static String getString(Context context, int resId){
		return context.getResources().getString(resId);
	}

	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task, the foreground one, and returns the class name of its
		// top activity. A null list gives an empty string.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return "";
	}
	
	/**
	 * 获取命令标记之前的消息文本
	 * @param msg
	 * @return
	 */
	public static String EMMsgText(String msg) {
	    if (!TextUtils.isEmpty(msg)) {
	        // The text is cut at the first command marker, so "hi" followed by the marker and a
	        // payload gives "hi". Null, empty or marker-free text comes back unchanged.
	        int startIndex = msg.indexOf(ExtraKeys.commandKey);
	        if (startIndex >= 0) {
	            return msg.substring(0, startIndex);
	        }
	    }
	    return msg;
	}
	
	/**
	 * 获取指定key的扩展属性
	 * @param msg
	 * @return
	 */
	public static String EMMsgExt(EMMessage msg, String key) {
	    if (msg!=null) {
	        // A missing attribute gives null, the default passed to getStringAttribute.
	        return msg.getStringAttribute(key, null);
	    }
	    return null;
	}
	
	/**
	 * 获取扩展命令字段内容
	 * @param msg
	 * @return
	 */
	public static ParamBundle EMMsgCmd(EMMessage msg) {
	    // Any exception while reading attributes is swallowed and gives null, the same as a null
	    // message or an empty command attribute.
	    try {
	        if (msg!=null) {
	            String cmd = msg.getStringAttribute(ExtraKeys.commandParamKey, null);
	            // Only the command attribute must be non-empty. The two parameters and the backup
	            // URL may each be null.
	            if (!TextUtils.isEmpty(cmd)) {
	                ParamBundle output = new ParamBundle();
	                output.first = cmd;
	                output.second = msg.getStringAttribute(ExtraKeys.commandParam1Key, null);
	                output.third = msg.getStringAttribute(ExtraKeys.commandParam2Key, null);
	                output.fourth = msg.getStringAttribute(ExtraKeys.bakUrlKey, null);
	                return output;
	            }
	        }
	    }catch (Exception e) {
	    }
	    return null;
	}
	
	/**
	 * 取出消息文本中命令标记之后的命令（JSON格式）
	 * @param msg
	 * @return
	 */
	public static ParamBundle EMMsgCmd(String msg) {
	    try {
	        if (!TextUtils.isEmpty(msg)) {
	            int imin = msg.indexOf(ExtraKeys.commandKey);
	            if (imin >= 0) {
	                // Only checks that the text after the marker parses as a JSON object. Success
	                // returns a ParamBundle with no fields set; a parse error, a missing marker or
	                // empty text gives null.
	                String keyForValue = msg.substring(imin+ExtraKeys.commandKey.length());
	                // 仅校验是否为合法JSON，不合法时返回null
	                new JSONObject(keyForValue);
	                return new ParamBundle();
	            }
	        }
	    }catch (Exception e) {
	    }
	    return null;
	}
	
	/**
	 * 解析 key=value&key=value 形式的命令
	 * @param cmd
	 * @return
	 */
	public static ParamBundle emMsgCmdFromICmd(String cmd) {
	    // bundle stays null until a pair containing '=' is found, so "abc" or "" returns null.
	    // Each pair splits at its first '=', so "a=b=c" gives key "a" and value "b=c". A repeated
	    // key overwrites the earlier value. Unknown keys still create a non-null bundle.
	    ParamBundle bundle = null;
	    if (!TextUtils.isEmpty(cmd)) {
	        String[] params = cmd.split("&");
	        for (String ps:params) {
	            int i = ps.indexOf("=");
	            if (i >= 0) {
	                String key = ps.substring(0, i);
	                String value = ps.substring(i+1);
	                if (null == bundle)
	                    bundle = new ParamBundle();
	                bundle = emMsgCmdSetData(bundle, key, value);
	            }
	        }
	    }
	    return bundle;
	}
	
	/**
	 * 辅助emMsgCmdFromICmd函数，设置bundle值
	 * @param bundle
	 * @param key
	 * @param value
	 * @return
	 */
	public static ParamBundle emMsgCmdSetData(ParamBundle bundle, String key, String value) {
	    // Sets at most one field of the given bundle in place and returns that same bundle. An
	    // unknown key leaves it unchanged.
	    if (ExtraKeys.commandParamKey.equals(key))
	        bundle.first = value;
	    else if (ExtraKeys.commandParam1Key.equals(key))
	        bundle.second = value;
	    else if (ExtraKeys.commandParam2Key.equals(key))
	        bundle.third = value;
	    else if (ExtraKeys.bakUrlKey.equals(key))
	        bundle.fourth = value;
	    return bundle;
	}
	
	/**
	 * 获取最新消息
	 * @param conversation
	 * @param context
	 * @return
	 */
	public static Spannable getLastMessage(EMConversation conversation,
			Context context) {
		// An empty conversation gives null rather than an empty span.
		if(conversation.getMsgCount() == 0){
			return null;
		}

		EMMessage lastMessage = conversation.getLastMessage();
		
		return getMessage(context, lastMessage,true);
		
	}
	
	/**
	 * Builds "nick: digest (time)" and colors it: the nickname and colon in gender_male, the text
	 * after them in dark_gray, and the parenthesized time in gray. The name prefix appears only
	 * for a known sender with a non-empty nickname. The time appears only when isShowTime is set
	 * and the formatted time is non-empty.
	 */
	public static Spannable getMessage(Context context, EMMessage lastMessage,boolean isShowTime) {
		String Msgsummary = getMessageDigest(lastMessage, (context));
		final TripUser user = UserManager.getUserById(lastMessage.getFrom());
		int nameLen = 0;
		if(user != null 
		        && !TextUtils.isEmpty(user.getNickNameOrEmpty())) {
		    // nameLen covers the nickname plus the colon. Nickname "Tom" gives 4, coloring "Tom:".
		    nameLen = user.getNickNameOrEmpty().length() + 1;//名字 和 加上：
			Msgsummary = new StringBuilder(user.getNickNameOrEmpty()).append(": ").append(Msgsummary).toString();
		}
		
		// st is taken before the time is appended, so it points at the '('. Tracing "Tom: hi"
		// (length 7) gives st 8. A time of "2m" gives lastTimeLen 4, and "Tom: hi (2m)" has length
		// 12, so the gray span 8 to 12 covers "(2m)".
		int st = Msgsummary.length() + 1;//跳过时间前的空格
		String lasttime = isShowTime ? TimeUtils.formatTimeAgo(lastMessage.getMsgTime()) : null;
		int lastTimeLen = 0;
		if(!TextUtils.isEmpty(lasttime)){
		    lastTimeLen = lasttime.length() + 2;
		    Msgsummary = new StringBuilder(Msgsummary).append(" (").append(lasttime).append(")").toString();
		}
		Spannable span = SmileUtils.getSmiledText(context, Msgsummary);
		if(nameLen > 0) {
		    span.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color
			    .gender_male)),
				0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	          // The end index is read after the time suffix was appended, so this span runs to the
	          // end of the whole text.
	          span.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor
	                  (R.color.dark_gray)),
	                  nameLen, Msgsummary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(lastTimeLen > 0)
			span.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.gray)),
					st, st+lastTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
		
	}
	
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		// Maps each message type to a short preview. A received location returns location_recv
		// formatted with the sender id, and a sent one returns location_prefix. Text returns its
		// text cut before any command marker. Unlisted types log to stderr and return an empty
		// string.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			message.getBody();
			digest = getString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString(context, R.string.video);
			break;
		case TXT: // 文本消息
			// The cast relies on TXT messages carrying a TextMessageBody.
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = EMMsgText(txtBody.getMessage());
			break;
		case FILE: // 普通文件消息
			digest = getString(context, R.string.file);
			break;
		default:
		    System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}
	
	 /**
    * 判断是否在指定id的群组中
    *
    * @param id
    * @return
    */
	public static boolean isInGroup(String id) {
        try {
            // Matches id against getUsername() of each group the group manager returns. A null id
            // or any SDK exception is printed and ends in false.
            List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
            if (groups == null || groups.size() == 0)
                return false;
            for (EMGroup group : groups) {
                if (id.equals(group.getUsername()))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * Linear scan of member ids. A null group, a null or empty member list, or no equal non-empty
	 * entry gives false, so a null or empty userId never matches.
	 */
	public static boolean isGroupMember(EMGroup group, String userId) {
        if (group == null)
            return false;
        
        List<String> members = group.getMembers();
        if (members == null || members.size() == 0)
            return false;
        
        for (String mem : members) {
            if (!TextUtils.isEmpty(mem) 
                    && mem.equals(userId))
                return true;
        }
        return false;
    }
	
	public static boolean isGroupMember(String groupId, String userId) {
	    // Looks the group up by id through EMChatManager and delegates. A null result from
	    // getGroup gives false.
	    return isGroupMember(EMChatManager.getInstance().getGroup(groupId), userId);
	}
}
