/*
 * Three loading states, declared in the order first, ing, end.
 */
package com.belrovia.android.view;

enum LoadState {
	first,
	ing,
	end,
}
