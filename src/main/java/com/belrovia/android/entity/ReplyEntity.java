/*
 * Public-field record with no logic. Every field starts null or zero.
 */
package com.belrovia.android.entity;

/**
 * 赏点 评论 reply 实体类
 */
public class ReplyEntity  {

	public int id;
	public String content;
	public int userId;
	public String refContent;
	public String momtId;
	public String createDate;
	public ReplyEntity() {

	}
}
