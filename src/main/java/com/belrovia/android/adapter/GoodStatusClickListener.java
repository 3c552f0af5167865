/*
 * Toggles a praise when clicked by checking the entity's goodStatus. It then calls either
 * ApiClient.cancelPraise or TripCacheManager.evictTripStatus with the itemId given at
 * construction. The status is read at click time, so any change to the entity after binding is
 * seen.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.TripCacheManager;

final class GoodStatusClickListener implements View.OnClickListener {
    final MomentsAdapter2 owner;

    private final TripCommentEntity entity;

    private final String itemId;

    GoodStatusClickListener(MomentsAdapter2 owner, TripCommentEntity entity, String itemId) {
        this.owner = owner;
        this.entity = entity;
        this.itemId = itemId;
    }

    public final void onClick(View view) {
        // Only goodStatus 1 cancels the praise. Any other value, including 0, adds it through
        // evictTripStatus for itemId.
        if (1 == entity.goodStatus) {
            ApiClient.getInstance().cancelPraise(itemId);
        } else {
            // The singleton returned here is unused, and evictTripStatus is invoked as a static
            // method.
            TripCacheManager.getInstance();
            TripCacheManager.evictTripStatus(itemId);
        }
    }
}
