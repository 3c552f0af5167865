/*
 * Declares an empty final class with no fields or methods.
 */
package com.belrovia.android.swipecards;

public final class CardPlaceholder {
}
