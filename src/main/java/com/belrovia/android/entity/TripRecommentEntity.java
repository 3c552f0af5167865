/*
 * Public-field record that also has getters and setters. It is built empty or through one of two
 * constructors that differ only in whether id is given. Because the fields are public, code may
 * read or write them directly or through the accessors, with the same effect.
 */
package com.belrovia.android.entity;

public class TripRecommentEntity {
    public int id;
    /**
     * recommTitle has no getter or setter, so it can only be read and written through the public
     * field.
     */
    public String recommTitle;
    public String title;
    public String departDate;
    public String departAddr;
    public int maxMember;
    public int userId;
    /**
     * budget is an int, so only whole amounts can be stored.
     */
    public int budget;
    public int tripDays;
    public int applyMember;

    public TripRecommentEntity() {
    }

    /**
     * id keeps its default of zero here, so a caller that needs an id must set it afterwards.
     */
    public TripRecommentEntity(String recommTitle, String title, String departDate, String departAddr, int maxMember, int userId, int budget, int tripDays, int applyMember) {
        this.recommTitle = recommTitle;
        this.title = title;
        this.departDate = departDate;
        this.departAddr = departAddr;
        this.maxMember = maxMember;
        this.userId = userId;
        this.budget = budget;
        this.tripDays = tripDays;
        this.applyMember = applyMember;
    }

    /**
     * Same as the nine-argument constructor, but assigns id first. The other nine arguments follow
     * in the same order.
     */
    public TripRecommentEntity(int id, String recommTitle, String title, String departDate, String departAddr, int maxMember, int userId, int budget, int tripDays, int applyMember) {
        this.id = id;
        this.recommTitle = recommTitle;
        this.title = title;
        this.departDate = departDate;
        this.departAddr = departAddr;
        this.maxMember = maxMember;
        this.userId = userId;
        this.budget = budget;
        this.tripDays = tripDays;
        this.applyMember = applyMember;
    }

    public int getApplyMember() {
        return applyMember;
    }

    public int getBudget() {
        return budget;
    }

    public String getDepartAddr() {
        return departAddr;
    }

    public String getDepartDate() {
        return departDate;
    }

    public int getId() {
        return id;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public String getTitle() {
        return title;
    }

    public int getTripDays() {
        return tripDays;
    }

    public int getUserId() {
        return userId;
    }

    public void setApplyMember(int applyMember) {
        this.applyMember = applyMember;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public void setDepartAddr(String departAddr) {
        this.departAddr = departAddr;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripDays(int tripDays) {
        this.tripDays = tripDays;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
