/*
 * Declares a final AppUtils subclass that adds no members of its own.
 */
package com.belrovia.android.util;

public final class IdParser extends AppUtils {
}
