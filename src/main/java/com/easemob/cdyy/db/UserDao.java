/*
 * Stores contacts in the current chat user's database, keyed by user name. Each call fetches the
 * helper again, so after a change of user it acts on that user's table.
 */
package com.easemob.cdyy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.cdyy.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The logged-in chat user's contacts in the chat database. */
public class UserDao {
	static final String TABLE_NAME = "users";
	static final String COLUMN_NAME_ID = "username";
	static final String COLUMN_NAME_NICK = "nick";
	static final String COLUMN_NAME_HEADER = "header";

	private final Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	/**
	 * The writable database serves reads too; getInstance may have switched files since the last
	 * call.
	 */
	private SQLiteDatabase db() {
		return DbOpenHelper.getInstance(context).getWritableDatabase();
	}

	private static ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_HEADER, user.getHeader());
		return values;
	}

	/** Replaces the stored contacts with these. */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = db();
		// The delete and the inserts commit together; if anything throws, endTransaction without
		// success rolls both back and the old contacts remain.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				// replace rather than insert, so a name that appears twice in the list keeps its
				// last entry instead of failing.
				db.replace(TABLE_NAME, null, values(user));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The stored contacts by user name. */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = db().query(TABLE_NAME, new String[] { COLUMN_NAME_ID, COLUMN_NAME_NICK, COLUMN_NAME_HEADER }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Columns are read by index in the projection's order: name, nick, header.
				User user = new User(cursor.getString(0));
				user.setNick(cursor.getString(1));
				user.setHeader(cursor.getString(2));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	public void saveContact(User user) {
		db().replace(TABLE_NAME, null, values(user));
	}

	public void deleteContact(String username) {
		db().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
	}
}
