/*
 * Opens the chat database of whichever chat user is current and creates its two tables on first
 * use. One shared helper is kept, and it is replaced when the current user changes.
 */
package com.easemob.cdyy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/**
 * The chat layer's SQLite database, one per chat user ("<user>_chat.db"): the contacts and the
 * invitation messages.
 */
class DbOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;
	private final String user;

	private DbOpenHelper(Context context, String user) {
		super(context.getApplicationContext(), user + "_chat.db", null, DATABASE_VERSION);
		this.user = user;
	}

	/** The helper of the logged-in chat user (of no user before login). */
	static synchronized DbOpenHelper getInstance(Context context) {
		// Before login there is no current user; the empty name then gives a database of its own,
		// separate from any user's.
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			user = "";
		}
		// A different user closes the old helper before the new one is built, so one user's
		// database is never served to another.
		if (instance == null || !instance.user.equals(user)) {
			if (instance != null) {
				instance.close();
			}
			instance = new DbOpenHelper(context, user);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The contact table is keyed by user name, so a second save of the same name replaces the
		// row; invitations get an increasing numeric id.
		db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ UserDao.COLUMN_NAME_NICK + " TEXT, " + UserDao.COLUMN_NAME_HEADER + " TEXT)");
		db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " (" + InviteMessgeDao.COLUMN_NAME_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, " + InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, " + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
				+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
