/*
 * Data holder for one server card with many public fields, plus predicates that each test a single
 * int field. markPending clears the visible flag and sets role to 3, so both isVisible and
 * isStarted turn false; markVisible restores visibility, but role stays 3. isLocked and isBusy
 * both read state but treat 1 differently: state 1 is locked yet not busy.
 */
package com.belrovia.android.api;

public final class TripEntity2 extends TripEntityWithCounter
{
	public long cardId;
	public String city;
	public String zone;
	
	public String title;
	public String description;

	public String origin;
	public String locationText;

	public String fullName;
	public String nickname;

	public String phone;
	public String note;

	public int level;
	public int type;
	public int state;

	public long startTime;
	public long endTime;

	public long modifiedTime;
	public long createdTime;

	public long ownerId;
	
	public int role;
	public String url;

	public TripRoute vehicle;
	public TripSchedule setting;

	public int paid = 0;
	public String remark = "";
	public String tag = "";	

	public int joined = 0;
	public int muted = 0;
	
	/**
	 * Package-private; isHidden is true only when this equals 1, so a new card is not hidden.
	 */
	int hidden = 0;	
	public String website;
	public String extra;
	public long seq = 0;
	/**
	 * Starts at 3000, while every other numeric field starts at 0 except visible, which starts at
	 * 1.
	 */
	public long timeout = 3000L;

	/**
	 * Starts at 1, so a new card reports isVisible true.
	 */
	int visible = 1;
	public long lastTime;
	public int score = 0;
	public int rank = 0;
	public int visits = 0;
	
	public long expire = 0;
	public int verified = 0;

	public int  badgeCount;
	public long fromUserId;
	public long imageId;
	/**
	 * Starts as the one-character string "0", not as an empty string.
	 */
	public String textBg = "0";
	public int ownerFlag;
	public String content;
	public String sendTime;
	public int secret;
	public int byCamera;
	public int timeLimit;
	public long likeCount;
	public long commentCount;
	public String ownerText;
	public String ownerBg;
	public long lon;
	public long lat;
	public long nid;
	public int noComment;
	public int likeState;
	public String reason;
	public String tips;
	public String imageUrl;
	public String fromName;
	public String toName;
	public String fromAvatar;
	public String toAvatar;
	public int ownerSex;
	public int ownerCategory;
	public int uoa;
	public long distance;
	public long distanceLevel;
	public int toFlag;
	public String labelText;
	public int labelColor;
	public int labelStyle;
	public int textColor;
	public TripSchedule poll;
	public TripRoute comment;
	public String actionType;
	public String actionParam;
	
	final ApiClient owner4;

	/**
	 * Passes the client up so that TripEntityWithCounter starts counter at 0; owner4 keeps the
	 * same reference.
	 */
	public TripEntity2(final ApiClient instance)
	{
		super(instance);
		owner4 = instance;
	}
	
	/**
	 * Reads role and is true only for 1; markPending sets role to 3, which makes this false.
	 */
	public final boolean isStarted()
	{
		boolean result = false;
		if (1 == role)
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * Reads type, not state; only type 1 counts.
	 */
	public final boolean isFinished()
	{
		boolean result = false;
		if (1 == type)
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * Any nonzero state counts as locked, including 1 and negatives.
	 */
	public final boolean isLocked()
	{
		boolean result = false;
		
		if ((state == 0))
		{
			result = false;
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * State 0 or 1 is not busy; any other value, e.g. 2 or -1, is.
	 */
	public final boolean isBusy()
	{
		final int NORMAL_STATUS = 0;
		final int STARTED_STATUS = 1;
		
		boolean result = false;
		if (state == NORMAL_STATUS || STARTED_STATUS == state)
		{
			result = false;
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
	public final void markPending()
	{
		role = 3;
		visible = 0;
	}
	
	/**
	 * Reads badgeCount: any positive count, e.g. 1, counts, while 0 or a negative count does not.
	 */
	public final boolean hasRoute()
	{
		boolean result;
		if (badgeCount > 0)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public final boolean isVisible()
	{
		boolean result;
		if (1 == visible)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public final void markVisible()
	{
		visible = 1;
	}
	
	/**
	 * Reads verified, not ownerId; only the value 1 counts.
	 */
	public final boolean isOwner()
	{
		boolean result;
		if (1 == verified)
		{
			result = true;
		}
		else 
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Reads muted, not joined; only the value 1 counts.
	 */
	public final boolean isJoined()
	{
		boolean result;		
		if (1 == muted)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Reads secret; only 1 counts.
	 */
	public final boolean isAnonymous()
	{
		return 1 == secret;
	}
	
	/**
	 * Reads noComment; only 1 counts.
	 */
	public final boolean isCommentDisabled()
	{
		return 1 == noComment;
	}
	
	public final boolean isHidden()
	{
		boolean result;
		if (1 == hidden)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}	
}
