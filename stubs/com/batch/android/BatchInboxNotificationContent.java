// Stand-in for one Batch inbox notification (com.batch.android, not served): title, body and date.
package com.batch.android;

import java.util.Date;

public class BatchInboxNotificationContent {

    private final String title;
    private final String body;
    private final Date date;

    public BatchInboxNotificationContent(String title, String body, Date date) {
        this.title = title;
        this.body = body;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getDate() {
        return date;
    }
}
