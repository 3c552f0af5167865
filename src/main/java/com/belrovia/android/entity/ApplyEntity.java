/*
 * Plain holder for an id, a nickname and an avatar URL. The constructor always overwrites the
 * field defaults.
 */
package com.belrovia.android.entity;

public class ApplyEntity {
	public int id=0;
	public  String avatarUrl="";
	public  String nick="";
	public ApplyEntity(int id, String nick, String avatarUrl) {
		super();
		this.id = id;
		this.nick = nick;
		this.avatarUrl = avatarUrl;
	}
	
}
