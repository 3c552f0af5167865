/*
 * Reads and writes invitation rows through DbOpenHelper.getInstance on every call, so each call
 * acts on the current chat user's database. Status is stored as the enum's ordinal and read back
 * by indexing into values().
 */
package com.easemob.cdyy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.cdyy.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/** The logged-in chat user's friend invitations and group applications in the chat database. */
public class InviteMessgeDao {
	static final String TABLE_NAME = "new_friends_msgs";
	static final String COLUMN_NAME_ID = "id";
	static final String COLUMN_NAME_FROM = "username";
	static final String COLUMN_NAME_GROUP_ID = "groupid";
	static final String COLUMN_NAME_GROUP_NAME = "groupname";
	static final String COLUMN_NAME_TIME = "time";
	static final String COLUMN_NAME_REASON = "reason";
	static final String COLUMN_NAME_STATUS = "status";

	private final Context context;

	public InviteMessgeDao(Context context) {
		this.context = context;
	}

	/** Stores the message and gives it its new id. */
	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
		values.put(COLUMN_NAME_REASON, message.getReason());
		values.put(COLUMN_NAME_TIME, message.getTime());
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		// insert returns the new row id, or -1 when the insert fails, and that value becomes the
		// message's id.
		message.setId((int) DbOpenHelper.getInstance(context).getWritableDatabase().insert(TABLE_NAME, null, values));
	}

	public void updateMessage(int msgId, ContentValues values) {
		// Updates only the row with this id; columns absent from values keep their stored values.
		DbOpenHelper.getInstance(context).getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?",
				new String[] { String.valueOf(msgId) });
	}

	/** All messages, newest first. */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		// No selection, so every row is read; rows with equal times keep no defined order.
		Cursor cursor = DbOpenHelper.getInstance(context).getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
				COLUMN_NAME_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				InviteMessage message = new InviteMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				message.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
				message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
				// The stored number is the ordinal written by saveMessage, so reordering the enum
				// changes the meaning of rows already saved.
				message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/** Deletes every message from the user. */
	public void deleteMessage(String from) {
		// Removes every row with this sender, invitations and group applications alike.
		DbOpenHelper.getInstance(context).getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
	}
}
