/*
 * Abstract subclass of BaseActivity declaring no members of its own.
 */
package com.belrovia.android;

public abstract class BaseMainActivity extends BaseActivity {
}
