/*
 * Keeps an ordered list of TripEntity2 items along with two string markers, a sequence counter and
 * a timestamp. List reads and writes lock on one shared object. setItemsWithTitle and appendItems
 * record the end marker, and prependItems records the start marker, each through setTitle.
 * normalizeDateRange runs on every marker change and every getTitle call. It compares markers as
 * numbers when both are all digits and as parsed date-times otherwise.
 */
package com.belrovia.android.util;

import android.text.TextUtils;

import com.belrovia.android.api.TripEntity2;

import java.util.ArrayList;
import java.util.Date;

public class ItemCache {
	protected final Object lock = new Object();
	private ArrayList items;
	private int counter = 0;
	private String startValue = null;
	private String endValue = null;
	private long timestamp = 0;
	public ExpiringTimer pager;

	public ItemCache() {
		this.items = new ArrayList();
		this.pager = new ExpiringTimer();
	}

	// Moves the end value into the start value when it is the later one.
	private void normalizeDateRange() {
		try {
			if (null != this.startValue && null != this.endValue) {
				long startTime = 0;
				long endTime = 0;

				// Any parse failure lands in the empty catch and leaves both markers unchanged.
				if (TextUtils.isDigitsOnly(this.startValue)
						&& TextUtils.isDigitsOnly(this.endValue)) {
					startTime = IdParser.toLong(this.startValue);
					endTime = IdParser.toLong(this.endValue);
				} else if (!TextUtils.isEmpty(this.startValue)
						&& !TextUtils.isEmpty(this.endValue)) {
					final Date startDate = TimeUtils
							.parseDateTime(this.startValue);
					final Date endDate = TimeUtils.parseDateTime(this.endValue);
					startTime = startDate.getTime();
					endTime = endDate.getTime();
				}

				// For digit markers, start "100" and end "250" give 100 < 250, so the start
				// becomes "250".
				if (startTime < endTime) {
					this.startValue = this.endValue;
				}
			}
		} catch (Exception ex) {

		}
	}

	// Returns the current sequence number, advancing it afterwards if asked.
	public final int nextSequence(boolean done) {
		synchronized (this.lock) {
			int current = this.counter;
			if (done) {
				this.counter++;
			}

			return current;
		}
	}

	/**
	 * Flag 1 returns the end value. Otherwise, the first item's nid is returned when positive,
	 * or else its card id. The start value is used only when the list is empty, and empty gives
	 * null.
	 */
	public final String getTitle(int flag) {
		normalizeDateRange();

		if (1 == flag) {
			return this.endValue;
		}

		if (size() > 0) {
			if (0L < getItemAt(0).nid) {
				return "" + getItemAt(0).nid;
			}

			return "" + getItemAt(0).cardId;
		}

		if (TextUtils.isEmpty(this.startValue)) {
			return null;
		}

		return this.startValue;
	}

	/**
	 * Returns the internal list itself, so callers that modify or iterate it do so outside the
	 * lock.
	 */
	public ArrayList getItems() {
		synchronized (this.lock) {
			return this.items;
		}
	}

	/**
	 * Flag 1 sets the end marker; any other value, such as the 2 used by prependItems, sets the
	 * start marker. This method takes no lock itself, but appendItems, setItemsWithTitle and
	 * prependItems call it while holding the lock.
	 */
	public final void setTitle(int flag, String value) {
		if (1 == flag) {
			this.endValue = value;
		} else {
			this.startValue = value;
		}

		normalizeDateRange();
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Items are matched by cardId only; an entity with no match is not added.
	 */
	public final void replaceItem(TripEntity2 entity) {
		synchronized (this.lock) {
			for (int i = 0; i < this.items.size(); i++) {
				// Every item with a matching card id is replaced, not only the first.
				if (((TripEntity2) this.items.get(i)).cardId == entity.cardId) {
					this.items.set(i, entity);
				}
			}
		}
	}

	public final void setItems(ArrayList entities) {
		synchronized (this.lock) {
			this.items.clear();
			this.items.addAll(entities);
		}
	}

	public final void setItemsWithTitle(ArrayList list,
			String value) {
		synchronized (this.lock) {
			this.items.clear();
			this.items.addAll(list);
			setTitle(1, value);
		}
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Returns the first item whose cardId matches, or null if none does.
	 */
	public final TripEntity2 findItemById(long id) {
		synchronized (this.lock) {
			if (this.items != null) {
				int i = this.items.size();
				if (i > 0) {
					for (int j = 0;; j++) {
						if (j >= i) {
							break;
						}

						TripEntity2 trip = (TripEntity2) this.items.get(j);
						if (trip.cardId == id) {
							return trip;
						}
					}
				}
			}

			return null;
		}
	}

	public final void removeItemAt(int index) {
		synchronized (this.lock) {
			this.items.remove(index);
		}
	}

	public final void addItem(TripEntity2 entity) {
		synchronized (this.lock) {
			this.items.add(entity);
		}
	}

	public final void appendItems(ArrayList list, String value) {
		synchronized (this.lock) {
			this.items.addAll(list);
			setTitle(1, value);
		}
	}

	public final void clear() {
		reset(false);
	}

	/**
	 * Timestamp and pager are left untouched.
	 */
	public final void reset(boolean keepItems) {
		synchronized (this.lock) {
			this.counter = 0;
			this.startValue = null;
			this.endValue = null;
			if (!keepItems) {
				this.items.clear();
			}
		}
	}

	public final int size() {
		synchronized (this.lock) {
			return this.items.size();
		}
	}

	/**
	 * Returns null on an empty list, but an index outside a non-empty list throws.
	 */
	public final TripEntity2 getItemAt(int i) {
		synchronized (this.lock) {
			if (this.items != null && this.items.size() > 0) {
				return (TripEntity2) this.items.get(i);
			}
			return null;
		}
	}

	public final void removeItemById(long id) {
		synchronized (this.lock) {
			// findItemById takes the same lock again, which works because Java monitors are
			// reentrant.
			TripEntity2 found = findItemById(id);

			if (null != found) {
				this.items.remove(found);
			}
		}
	}

	public final void prependItems(ArrayList list, String value) {
		synchronized (this.lock) {
			// New items go before the existing ones and keep their own order.
			this.items.addAll(0, list);
			setTitle(2, value);
		}
	}
}
