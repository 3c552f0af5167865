/*
 * Orders group ids by the time of the newest chat message in each group, newest first. For each
 * side it looks the group up in GroupCache, fetches the chat SDK conversation for its emGroupId
 * and reads the last message's time. Any lookup that yields null leaves that side's time at 0.
 */
package com.belrovia.android.fleet;

import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

//组排序获取，每个组的最后一条消息
final class ConversationTimeComparator implements Comparator {
        final FleetHome home;

        ConversationTimeComparator(FleetHome home){
            this.home = home;
        }

        @Override
        public final int compare(Object obj, Object obj1) {
            long ldate = 0L;
            long rdate = 0L;
            // Elements must be Long group ids; any other type throws ClassCastException here.
            Long lgroupId = (Long) obj;
            Long rgroupId = (Long) obj1;
            TripMember lGroup = GroupCache.getGroupById(lgroupId.longValue());
            if (lGroup != null) {
                EMConversation conversation = EMChatManager.getInstance()
                        .getConversation(lGroup.emGroupId, true);
                if (conversation != null) {
                	EMMessage msg = conversation.getLastMessage();
                    if (msg != null) {
                        ldate = msg.getMsgTime();
                    }
                }
            }
            TripMember rGroup = GroupCache.getGroupById(rgroupId.longValue());
            if (rGroup != null) {
                EMConversation conversation = EMChatManager.getInstance()
                        .getConversation(rGroup.emGroupId, true);
                if (conversation != null) {
                	EMMessage msg = conversation.getLastMessage();
                    if (msg != null) {
                        rdate = msg.getMsgTime();
                    }
                }
            }
            // The order is descending: left 100 and right 200 returns 1, so the right group sorts
            // first. A group with no message (time 0) sorts after any group that has a later
            // message.
            return rdate == ldate ? 0 : (rdate > ldate ? 1 : -1);
        }
 }
