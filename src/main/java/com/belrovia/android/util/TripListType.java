/*
 * Defines two list kinds, MYTRIPLIST and SEARCHTRIPLIST, with no fields or methods.
 */
package com.belrovia.android.util;

public enum TripListType {
    MYTRIPLIST,
    SEARCHTRIPLIST
}
