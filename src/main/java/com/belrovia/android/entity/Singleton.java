/*
 * Creates one shared instance on the first call to i() and returns that same instance afterwards.
 */
package com.belrovia.android.entity;

public class Singleton {
	
	static Singleton _inst = null;
	
	public static Singleton i() {
		if (null == _inst) {
			_inst = new Singleton();
		}
		return _inst;
	}
	
}
