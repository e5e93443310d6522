// Stand-in for the OneSignal push SDK's OSNotificationOpenedResult (com.onesignal): the app only
// receives it, so it carries nothing.
package com.onesignal;

public class OSNotificationOpenedResult {
    public OSNotificationOpenedResult() {
    }
}
