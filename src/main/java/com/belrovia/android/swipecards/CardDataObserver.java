/*
 * Rebuilds the container's card stack from adapter position 0 whenever the adapter reports a
 * change, and empties it when the data is invalidated.
 */
package com.belrovia.android.swipecards;

import android.database.DataSetObserver;

/*package*/ final class CardDataObserver extends DataSetObserver {
    final CardContainer container;
    CardDataObserver(CardContainer inst) {
        container = inst;
    }
    @Override public final void onChanged() {
        super.onChanged();
        container.clearCards();
        container.fillCards();
    }
    @Override public final void onInvalidated() {
        super.onInvalidated();
        container.clearCards();
    }
}
