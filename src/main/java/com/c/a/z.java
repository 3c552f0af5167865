/*
 * Applies a loaded bitmap to an ImageView target, or an error image when loading fails. Both a
 * methods return early when c.get() gives null. On success a null bitmap raises an AssertionError;
 * otherwise the bitmap goes to aq.a along with this object's context and debug values. On failure
 * a non-zero error resource f is preferred over the drawable g. cancel runs the superclass cancel
 * and then drops the stored callback l.
 */
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class z extends a_2 {
    m l;

    z(ag picasso, ImageView imageView, at data, boolean skipCache,
            boolean noFade, int errorResId, Drawable errorDrawable, String tag, Object atag, m callback) {
        super(picasso, imageView, data, skipCache, noFade, errorResId, errorDrawable, tag, atag);
        this.l = callback;
    }

    @Override
    public final void a(Bitmap result, am from) {
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = (ImageView) this.c.get();
        if (target == null) {
            return;
        }

        Context context = a.c;
        boolean debugging = a.j;
        aq.a(target, context, result, from, e, debugging);

        if (l != null) {
            m callback = l;
        }
    }

    @Override public final void a() {
        ImageView target = (ImageView) this.c.get();
        if (target == null) {
            return;
        }
        if (f != 0) {
            target.setImageResource(f);
        } else if (g != null) {
            target.setImageDrawable(g);
        }

        if (l != null) {
            m callback = l;
        }
    }

    @Override final void cancel() {
        super.cancel();
        if (l != null) {
            l = null;
        }
    }
}
