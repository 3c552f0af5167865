/*
 * TripSyncBase subclass that also keeps its own reference to the client.
 */
package com.belrovia.android.api;

public final class TripSyncHolder extends TripSyncBase {

    final ApiClient owner;

    public TripSyncHolder(ApiClient client) {
        super(client);
        this.owner = client;
    }
}
