/*
 * Wraps a ReceiveEvents annotation and exposes its name values as the names array. When the base
 * class's hackSuccess reports true, the values are read through getElement and cleanup is then
 * called; otherwise they come from the annotation's name().
 */
package com.nd.up91.core.inner.bus;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.bus.inner.base.Ann;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unchecked")
public final class ReceiveEventsAnn extends Ann<ReceiveEvents> {

    public final String[] names;

    public ReceiveEventsAnn(ReceiveEvents ann) {
        super(ann);
        String[] name;
        if (this.hackSuccess()) {
            name = (String[]) this.getElement("name");
            cleanup();
        } else {
            name = ann.name();
        }
        boolean flag = false;
        // A lone null or empty name means no names: {""} becomes an empty array, while {"a"} or
        // {"", "b"} are kept as given.
        if (name.length == 1 && StringUtils.isEmpty(name[0])) {
            flag = true;
        }

        if (flag) {
            this.names = new String[0];
        } else {
            this.names = name;
        }
    }
}
