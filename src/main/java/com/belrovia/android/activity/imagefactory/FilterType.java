/*
 * Lists the eight filter kinds; FilterPanel adds one tile per constant, in the same order as
 * declared here.
 */
package com.belrovia.android.activity.imagefactory;

/**
 * 滤镜
 */
public enum FilterType {
	默认,
	LOMO,
	纯真,
	重彩,
	维也纳,
	淡雅,
	酷,
	浓厚
}
