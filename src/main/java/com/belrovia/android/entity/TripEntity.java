/*
 * Public-field record for a trip whose identity is the int id alone. equals compares only id, and
 * hashCode returns id directly. Two instances with the same id therefore collapse into one set
 * entry or map key, even if every other field differs.
 */
package com.belrovia.android.entity;

import java.util.List;

public class TripEntity {
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String departAddr;
	public String departDate;

	public int tripDays;
	public int maxMember;
	public int applyMember;
	public int cancelMember;
	public int category;
	public int status;
	public int fee;
	public int commentNum;
	public String tip = "";
	public float budget;
	public String remark;
	public String hotline;
	public String emGroupId;
	public int snsCategory;
	public String insuranceUrl;
	public String payTip = "";
	public int userId;
	public String imageUrl;
	public int imageId;
	/**
	 * publish starts at 1 rather than 0, while tip and payTip start empty.
	 */
	public int publish = 1;
	public String applyUrl;
	public String moreUrl;
	public String snsUrl;
	public String createDate;
	public List listApplyed;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		TripEntity other = (TripEntity) o;
		if (this.id == other.id)
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return id;
	}

}
