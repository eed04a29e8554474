// Stand-in for Batch's user-data editor (com.batch.android, not served): setAttribute collects, save() commits
// into Batch.User.attributes.
package com.batch.android;

import java.util.HashMap;
import java.util.Map;

public class BatchUserDataEditor {

    private final Map<String, Object> pending = new HashMap<>();

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        pending.put(key, value);
        return this;
    }

    public void save() {
        Batch.User.attributes.putAll(pending);
    }
}
