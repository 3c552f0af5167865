/*
 * Holds one point in LocationTracker's upload queue, together with a reference to that tracker.
 */
package com.belrovia.android.util;

final class PendingPoint
{
    long lon;
    long lat;
    float radius;
    String address;
    int locType;
    int speed;
    int direction;
    final LocationTracker owner;

    PendingPoint(LocationTracker tl)
    {
        super();
        owner = tl;
    }
}
