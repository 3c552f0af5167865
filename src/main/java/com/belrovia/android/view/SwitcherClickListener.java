/*
 * Toggles a two-sided switcher on click. It flips the side, moves the content gravity, swaps which
 * end view is selected, and reports the new side to the listener. Nothing changes while no
 * listener is set.
 */
package com.belrovia.android.view;

import android.view.Gravity;
import android.view.View;

final class SwitcherClickListener implements View.OnClickListener {
	final SwitcherButton switcher;

	SwitcherClickListener(SwitcherButton switcherButton) {
		switcher = switcherButton;
	}

	private static int[] ordinalMap;
	/**
	 * Builds once and caches a table from each SwitchSide ordinal to a case number, with LEFT as 1
	 * and RIGHT as 2; an entry left at 0 matches no case, so that click does nothing.
	 */
	private static int[] getOrdinalMap() {
		int[] ordinalMap = SwitcherClickListener.ordinalMap;
		if (ordinalMap == null) {
			ordinalMap = new int[SwitchSide.values().length];
			try {
				ordinalMap[SwitchSide.LEFT.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinalMap[SwitchSide.RIGHT.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			SwitcherClickListener.ordinalMap = ordinalMap;
		}
		return ordinalMap;
	}
	@Override
	public void onClick(View v) {
		if (this.switcher.listener != null) {
			switch (getOrdinalMap()[this.switcher.side.ordinal()]) {
			case 1:
				this.switcher.side = SwitchSide.RIGHT;
				this.switcher.contentView.setGravity(Gravity.RIGHT);
				this.switcher.leftView.setSelected(false);
				this.switcher.rightView.setSelected(true);
				this.switcher.listener.onClick(this.switcher.side);
				break;
			case 2:
				this.switcher.side = SwitchSide.LEFT;
				this.switcher.contentView.setGravity(Gravity.LEFT);
				this.switcher.leftView.setSelected(true);
				this.switcher.rightView.setSelected(false);
				this.switcher.listener.onClick(this.switcher.side);
				break;
			}
		} 
	}

}
