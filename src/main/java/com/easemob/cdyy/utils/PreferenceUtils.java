/*
 * Inherits all its preference helpers from AppPrefs and adds nothing of its own.
 */
package com.easemob.cdyy.utils;

import com.belrovia.android.util.AppPrefs;

public class PreferenceUtils extends AppPrefs{
}
