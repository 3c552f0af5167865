/*
 * User record built on TripUserBase, mixing public server fields with package-private ones that
 * accessors return under different names. copyFrom merges base fields from another record only
 * when the ids are compatible. hasNickName, getNickNameOrEmpty and getDisplayName share one rule
 * for what counts as a real nickname, and getDisplayName falls back to a fixed prefix plus the
 * numeric id.
 */
package com.belrovia.android.api;

import android.text.TextUtils;

public final class TripUser extends TripUserBase
{
	public long id;
	public long userId2;
	
	public String name;
	public String mobile;
	public String avatarUrl;
	public long avatarId;
	public String title;
	public int type;
	public int gender;
	public String signature;
	public String remark;
	public long joinTime;
	public String nickName = "";
	public String email;

	int vipLevel = 0;//Friend flag
	
	public String company;
	
	public int isAdminMember;
	public int status2;
	public long createdTime2;

	int sortOrder;
	int memberCount;
	int roleLevel = 0;
	
	String lastMessage;
	public String website = "";
	String tripPrefix;

	final ApiClient owner9;
	String department = "";
	
	public final void setDepartment(String value)
	{
		department = value;
	}

	private String pinyin = ""; 

	public String description = "";	
	public String loginId;
	public String bgUrl;
	public String from;
	public long encodedLon;
	public long encodedLat;
	public double latitude;
	public double longitude;
	public int accuracy;
	public int locSecret;
	public String locTime;
	public int category;
	public String emId;
	public int hp;
	public String mm;
	public int relType;
	public int fans;
	public String address;
	public String carLicense;
	public String carInfo;
	public String moreUrl;
	public long updateTime;
	public int searchable;
	public TripUser(final ApiClient instance)
	{
		super(instance);
		
		owner9 = instance;

		memberCount = 0;
		lastMessage = null;

		roleLevel = 0;

		vipLevel = 0;
	}
	
	private int selectedIndex = 0;	
	public final void setSelectedIndex(int flag)
	{
		selectedIndex = flag;
	}
		
	public final void copyFrom(final TripUserBase other)
	{
		// Copies only when this record has no id yet or has the same id, e.g. 0 and 42 copy and
		// adopt 42, while 7 and 42 copy nothing; owner is never copied, and a null other throws.
		if (0 == userId || userId == other.userId)
		{
			userId = other.userId;
			groupId = other.groupId;
			displayId = other.displayId;
			status = other.status;
			createdTime = other.createdTime;
			updatedTime = other.updatedTime;
			value = other.value;
			value1 = other.value1;
			value2 = other.value2;
			valueUser = other.valueUser;
			rank = other.rank;
		}	// end if
	}

	public final boolean isPrivate()
	{
		final int privateFlag = 1;
		boolean result = false;
		// Reads selectedIndex as set by setSelectedIndex; only the value 1 counts.
		if (privateFlag == selectedIndex)
		{
			result = true;
		}	// end if
		
		return result;
	}

	public final void setPinyin(String value)
	{
		pinyin = value;
	}

	/**
	 * A nickName equal to the numeric id, e.g. "42" for user 42, does not count as a nickname.
	 */
	public final boolean hasNickName()
	{
		boolean result = false;
		if (TextUtils.isEmpty(nickName))
		{
			result = false;
		}
		else
		{
			String refer = "" + userId;
			if (refer.equals(nickName))
			{
				result = false;
			}
			else
			{
				result = true;
			}	// end if
		}	// end if
		
		return result;
	}


	public final String getNickNameOrEmpty()
	{
		String result = "";
		
		if (hasNickName())
		{
			result = nickName;
		}	// end if
		
		return result;
	}

	public final String getDisplayName()
	{
		String result = null;
		// Without a real nickname, e.g. nickName "42" for user 42, the result is a fixed prefix
		// followed by 42.
		if (hasNickName())
		{
			result = nickName;     
		}
		else
		{ result = "车友" + userId; }	// end if
		
		return result;
	}

	/**
	 * Gender 1 is male and 2 is female, as the sex edit sends them; any other value is neither.
	 */
	public final boolean isMale() { return gender == 1;}
	public final boolean isFemale() { return gender == 2;}
	/**
	 * searchable comes from the reply's "aop"; only 1 counts.
	 */
	public final boolean isSearchable() { return searchable == 1;}
	/**
	 * Reads isAdminMember; only the value 1 counts.
	 */
	public final boolean isVerified() { return isAdminMember == 1;}
	public final boolean isFriend()
	{
		final int adminFlag = 1;
		// Reads vipLevel, which the constructor sets to 0, so a new user is not a friend.
		return vipLevel == adminFlag;
	}

	public final int getLevel()
	{
		// Returns sortOrder, the value set by setSortOrder.
		return sortOrder;
	}

	public final int getAge()
	{
		// Returns memberCount, which starts at 0.
		return memberCount;
	}

	public final String getRemark()
	{
		// Returns department, the value set by setDepartment, which starts as an empty string.
		return (department);
	}

	public final String getInitials()
	{
		// Upper-cases the stored pinyin; passing null to setPinyin makes this throw.
		return (pinyin.toUpperCase());
	}

	public final void setSortOrder(int value)
	{
		sortOrder = value;
	}
}
