// Stand-in for Batch's push payload (com.batch.android, not served): the extras bundle of one push.
package com.batch.android;

import android.os.Bundle;

public class BatchPushPayload {

    private final Bundle pushBundle;

    public BatchPushPayload(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
