/*
 * Public-field record of ids, a status, member counts, a date and a tip, with no logic.
 */
package com.belrovia.android.entity;

public class TripMemberEntity {

    private static final long serialVersionUID = 1L;

    public int userId;
    public int tripId;
    public int status;
    public int tmId;
    public String createDate;
    public int applyMember;
    public int cancelMember;
    public int approveMember;
    public String tip;
}
