/*
 * Public-field record whose identity is its string id alone. equals and hashCode use only id, so a
 * set or map treats two instances with the same id as one, whatever their other fields hold.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

/**
 * 赏点 实体类
 */
public class MomentEntity {
	public String id;
	public int userId;
	public String tip;
	public String content;
	public String content2;
	public String createDate;
	public String imageUrl;

	public int lastPraisedUserId;
	public ReplyEntity lastReplyItem;
	public int commCount;// 评论数量
	public int goodCount;// 顶的数量
	public int goodStatus;// 顶的状态
	public String commStatus;// 评论状态
	public String style;

	public String tag;
	public ParamBundle iCmd;

	public MomentEntity() {

	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MomentEntity other = (MomentEntity) o;
		// Two instances whose ids are both null are equal.
		if (this.id == null ? other.id == null : this.id.equals(other.id))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

}
