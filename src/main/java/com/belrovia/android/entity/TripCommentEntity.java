/*
 * Public-field record for a comment, with counters and a link to its latest reply. Ints default to
 * zero and strings to empty, except lastReplyItem and commStatus, which start null.
 */
package com.belrovia.android.entity;

public class TripCommentEntity   {

	 private static final long serialVersionUID = 1L;
	 public int id=0;
	 public int tpId=0;
	 public  String content="";
	 public int imgId=0;
	 public String imgUrl="";
	 public int userId=0;

	 public String createDate="";
	 public int commentNum = 0;
	 public String momtId="";
     public int lastPraisedUserId;
     public ReplyEntity lastReplyItem;
     public int goodCount;// 顶的数量
     public int replyCount;// 评论数量
     public int goodStatus;// 顶的状态
     public String commStatus;// 评论状态
     
}
