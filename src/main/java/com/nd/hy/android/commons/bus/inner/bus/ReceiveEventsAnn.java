/*
 * Wraps a ReceiveEvents annotation and exposes its name() values as the names array. The values
 * are read through the Ann base when hackSuccess() is true, otherwise through the annotation
 * itself.
 */
package com.nd.hy.android.commons.bus.inner.bus;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.bus.inner.base.Ann;

/**
 * Receive Events
 *
 * 
 */
public final class ReceiveEventsAnn
        extends Ann<ReceiveEvents> {

    public final String[] names;

    public ReceiveEventsAnn(final ReceiveEvents annReal) {
        super(annReal);

        // names
        String[] names;
        if (this.hackSuccess()) {
            names = (String[]) this.getElement("name");
            cleanup();
        } else {
            names = annReal.name();
        }
        // A single empty or null name counts as no names, so names becomes an empty array.
        if ((1 == names.length) && isEmpty(names[0])) {
            names = new String[0];
        }
        this.names = names;
    }

    public static boolean isEmpty(CharSequence s) {
        return (null == s) || (0 == s.length());
    }
}
