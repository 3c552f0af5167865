package com.belrovia.android.entity;

/**
 * 赏点 广播/ 评论 实体类
 */
public class PraiseEntity  {
	/**
	 * Fields start as 0 and "", so they are not null unless assigned null.
	 */
	public int id = 0;
	public  String avatarUrl = "";
	public  String nick = "";
}
