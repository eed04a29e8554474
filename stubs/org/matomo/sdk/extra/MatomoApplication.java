// Stand-in for Matomo's MatomoApplication (org.matomo.sdk.extra, not served): an Application that asks its
// subclass for the tracker configuration; nothing is sent to an analytics server.
package org.matomo.sdk.extra;

import android.app.Application;

import org.matomo.sdk.TrackerBuilder;

public abstract class MatomoApplication extends Application {

    public abstract TrackerBuilder onCreateTrackerConfig();
}
