/*
 * Keeps the cached contact map, the contact and invite-message tables and the contact list screen
 * in step with contact events from the chat SDK. Additions and deletions update the shared contact
 * map from EM and the activity's DAOs. Invitations and agreements become InviteMessage records
 * handed to MainTabActivity.notifyNewInviteMessage.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.api.ApiClient;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ContactListActivity;
import com.easemob.cdyy.domain.InviteMessage;
import com.easemob.cdyy.domain.InviteMessage.InviteMesageStatus;
import com.easemob.cdyy.domain.User;
import com.easemob.chat.EMContactListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactChangeListener implements EMContactListener {

    final MainTabActivity activity;

    public ContactChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContactAdded(List<String> usernameList) {
        Map<String, User> contacts = EM.getInstance().getContactList();
        Map<String, User> addedContacts = new HashMap<String, User>();
        for (String username : usernameList) {
            User newContact = MainTabActivity.buildUser(username);
            // The contact map is updated only after the loop, so containsKey sees the state before
            // this call. A username already present is not saved again, but its map entry is still
            // replaced by the freshly built User.
            if (!contacts.containsKey(username)) {
                activity.userDao.saveContact(newContact);
            }
            addedContacts.put(username, newContact);
        }
        contacts.putAll(addedContacts);
        ContactListActivity.refresh();
    }

    @Override
    public final void onContactDeleted(List<String> usernameList) {
        Map<String, User> contacts = EM.getInstance().getContactList();
        for (String username : usernameList) {
            contacts.remove(username);
            activity.userDao.deleteContact(username);
            activity.inviteMessgeDao.deleteMessage(username);
        }
        // The check for an open chat goes through runOnUiThread, which runs at once when already
        // on the UI thread and is posted otherwise; the contact list refresh is called right
        // after, on this thread.
        activity.runOnUiThread(new ContactDeletedRunnable(this, usernameList));
        ContactListActivity.refresh();
    }

    @Override
    public final void onContactInvited(String username, String reason) {
        List<InviteMessage> oldInvites = activity.inviteMessgeDao.getMessagesList();
        boolean alreadyExists = false;
        // Every stored invite from the same user is deleted, so only the new one remains.
        // alreadyExists then makes the third argument to notifyNewInviteMessage false.
        for (InviteMessage invite : oldInvites) {
            if (invite.getFrom().equals(username)) {
                activity.inviteMessgeDao.deleteMessage(username);
                alreadyExists = true;
            }
        }
        InviteMessage newInvite = new InviteMessage();
        newInvite.setFrom(username);
        newInvite.setTime(System.currentTimeMillis());
        newInvite.setReason(reason);
        newInvite.setStatus(InviteMesageStatus.BEINVITEED);
        MainTabActivity.notifyNewInviteMessage(activity, newInvite, !alreadyExists);
        ApiClient.createInstance().sendCallBack(ApiClient.RCB_NEWFRIEND, username, reason);
    }

    @Override
    public final void onContactAgreed(String username) {
        List<InviteMessage> oldInvites = activity.inviteMessgeDao.getMessagesList();
        // If any stored invite from this user exists, the agreement is dropped without creating a
        // new record.
        for (InviteMessage invite : oldInvites) {
            if (invite.getFrom().equals(username)) {
                return;
            }
        }
        InviteMessage newInvite = new InviteMessage();
        newInvite.setFrom(username);
        newInvite.setTime(System.currentTimeMillis());
        newInvite.setStatus(InviteMesageStatus.BEAGREED);
        MainTabActivity.notifyNewInviteMessage(activity, newInvite, false);
    }

    @Override
    public final void onContactRefused(String username) {
    }
}
