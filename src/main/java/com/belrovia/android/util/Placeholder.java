/*
 * Declares an empty package-private class that has no members.
 */
package com.belrovia.android.util;

final class Placeholder
{
	
}
