/*
 * Two possible original orderings of the cards; fromIndex maps an ordinal back to its constant and
 * throws for anything outside 0 or 1.
 */
package com.belrovia.android.swipecards;

/**
 * 表示卡片的原始顺序
 */
public enum CardOrder {

    Ordered, Disordered;

    public static CardOrder fromIndex(int index) {
        CardOrder[] cardOrders = values();
        if (index < 0 || index >= cardOrders.length)
            throw new IndexOutOfBoundsException();
        return cardOrders[index];
    }
}
