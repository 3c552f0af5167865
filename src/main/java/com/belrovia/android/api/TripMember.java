/*
 * Member or group record filled from server data, with accessors that return several
 * package-private fields under different names. isCurrentUser and isOwner ask the owning client's
 * application whether someone is logged in and whether an id belongs to them, so both need a
 * non-null client. getTypeName picks a label from state: 3 looks one up by tripKey, while 2 and
 * every other value get fixed labels. logout clears the two flags behind isApproved and isAdmin.
 */
package com.belrovia.android.api;

import android.text.TextUtils;

import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.util.UserManager;

public final class TripMember extends TripEntityWithCounter
{
	public long id;
	int roleFlag;
	String roleName;

	final ApiClient owner8;
	String remark = "";
	
	int state = 0;
	String tripKey = null;
	String alias = null;	
	public String name = "";
	public String avatar = "";
	
	int joinStatus = 0;
	public int level = 0;

	public long userId=0;
	int adminFlag = 0;
	int vipFlag = 0;

	private int flag = 0;
	public int gender = 0;

	public String phone = "";
	public String email = "";
	public String author;
	public int type;
	public String status;
	public String emGroupId;
	public int imageId;
	public int count;
	public long ownerId;
	public int maxMember;
	public long timestamp;
	public int applyCount;
	public String description;
	public String tip;
	public String coverUrl;
	
	public TripMember(final ApiClient instance)
	{
		super(instance);
		owner8 = instance;
	}
	
	public final String getDisplayName()
	{
		String result = name;
		// An empty or null name falls back to alias, which may itself be null, e.g. name "" with
		// alias null gives null.
		if (TextUtils.isEmpty(result))
		{
			result = alias;
		}
		
		return result;
	}
	
	public final void setRole(int role)
	{
		// Kept in the private flag and read back only through getRole.
		flag = role;
	}
	
	public final String getNickName()
	{
		String result = "";
		if (!(TextUtils.isEmpty(alias)))
		{
			result = alias;
		}
		
		return result;
	}
	
	public final boolean isApproved()
	{
		final int APPROVED_MASK = 1;
		boolean result = false;
		// Reads adminFlag; only the value 1 counts, and logout resets it to 0.
		if (APPROVED_MASK == adminFlag)
		{
			result = true;
		}
		
		return result;
	}
	
	public final boolean isAdmin()
	{
		final int ADMIN_MASK = 1;
		boolean result = false;
		
		// Reads vipFlag; only the value 1 counts, and logout resets it to 0.
		if (ADMIN_MASK == vipFlag)
		{
			result = true;
		}
		
		return result;
	}
	
	public final boolean isCurrentUser()
	{
		boolean result;
		// Login is checked first, so isCurrentUser(userId) is never asked while logged out.
		if (owner8.getApplication().isLoggedIn())
		{
			result = owner8.getApplication().isCurrentUser(userId);
		}
		else
		{
			result = false;
		}	
		
		return result;
	}
	
	/**
	 * The reply's "st" (status) is "1" while the signed-in user is online in this fleet.
	 */
	public final boolean isOnline()
	{
		return "1".equals(status);
	}
	
	/**
	 * True when the group's owner is the signed-in user; always false while logged out.
	 */
	public final boolean isOwner()
	{
		return owner8.getApplication().isLoggedIn() && owner8.getApplication().isCurrentUser(ownerId);
	}
	
	public final int getLevel()
	{
		// Returns joinStatus, not level; getRank is the method that returns level.
		return joinStatus;
	}
	
	public final int getRank()
	{
		return level;
	}
	
	/**
	 * Prefers a non-empty remark, then the cached user's signature; null when neither exists.
	 */
	public final String getAvatarUrl()
	{
		String result = null;
		if (!(TextUtils.isEmpty(remark)))
		{
			result = remark;
		}   
		else
		{
			TripUser user = UserManager.getUser(userId);
			if (null != user)
			{
				result = user.signature;
			}	// end if
		}	// end if
		
		return result;
	}
	
	/**
	 * Full once count reaches a positive maxMember.
	 */
	public final boolean isFull()
	{
		return (0 < maxMember) && (count >= maxMember);
	}
	
	public final boolean isGroupType()
	{
		final int GROUP_TYPE_FLAG = 2;
		boolean result = false;
		if (GROUP_TYPE_FLAG == state)
		{
			result = true;
		}
		
		return result;
	}
	
	public final boolean isCollectionType()
	{
		final int COLLECTION_TYPE_FLAG = 3;
		
		boolean result = false;
		if (COLLECTION_TYPE_FLAG == state)
		{
			result = true;
		}
		
		return result;
	}
	
	public final String getTypeName()
	{
		String result = null;
		if (isCollectionType())
		{
			String key = tripKey;
			// A collection type looks its label up by tripKey, and a null or empty answer falls
			// back to a fixed label.
			result = SysIniManager.getInstance().getSosValue(key);
			if (TextUtils.isEmpty(result))
			{
				result = "召集";
			}	// endif
		}
		else if (isGroupType())
		{
			result = "车友会";
		}
		else
		{
			result = "群组";
		}	// end if
		
		return result;
	}
	
	public final String getAlias()
	{
		// Returns tripKey, the same key that getTypeName looks up, not alias.
		return tripKey;
	}
	
	public final void logout()
	{
		adminFlag = 0;
		vipFlag = 0;
	}
	
	public final boolean isSelected()
	{
		final int SELECTED_FLAG = 1;
		boolean result = false;
		
		// Reads roleFlag; only the value 1 counts.
		if (SELECTED_FLAG == roleFlag)
		{
			result = true;
		}	// end if
		
		return result;
	}
	
	public final String getPhone()
	{
		// Returns roleName, not phone; phone is read directly from its public field.
		return roleName;	
	}
	
	public final int getRole()
	{
		return flag;
	}
}
