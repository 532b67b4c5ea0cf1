/*
 * A null-safe emptiness check for any collection, matching StringUtil.isNotEmpty for text.
 */
package com.elrezo.bridge.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * False for null or an empty collection.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
