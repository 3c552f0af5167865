/*
 * Holds a FilterType with the label shown under its tile, plus the owning panel.
 */
package com.belrovia.android.activity.imagefactory;

public final class FilterItem {
	final FilterPanel owner;

	public FilterType filterType;
	public String label;

	public FilterItem(FilterPanel owner, FilterType type, String lab) {
		this.owner = owner;
		this.filterType = type;
		this.label = lab;
	}
}
