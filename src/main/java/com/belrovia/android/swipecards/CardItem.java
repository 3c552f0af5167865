package com.belrovia.android.swipecards;

import android.text.TextUtils;

import com.belrovia.android.api.TripEntity2;

public final class CardItem {

    private TripEntity2 data;
    /**
     * addCard replaces this default with data.countdown.
     */
    private int remaining = 10;
    private boolean counterEnabled = false;

    public CardItem(TripEntity2 data) {
        this.data = data;
    }

    public final TripEntity2 getData() { return data; }
    /**
     * For an empty title, the owner text is used unless the data is finished, in which case the
     * fixed literal is used.
     */
    public final String getTitle() { return (TextUtils.isEmpty(data.title)) ? (!data.isFinished()) ? data.ownerText : "秘密" : data.title; }
    public final String getSubtitle() { return data.content; }
    public final boolean isValid() { return data.isStarted(); }
    public final boolean isPrivate() { return data.isFinished(); }
    public final int getRemaining() { return remaining; }
    public final void setRemaining(int remaining) { this.remaining = remaining; }
    public final boolean isCounterEnabled() { return counterEnabled; }
    public final void setCounterEnabled(boolean c){ this.counterEnabled = c; }
}
