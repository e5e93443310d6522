// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal): only the notification-opened
// handler registration the app calls. The handler is kept in a public field so a test can open a
// push through it.
package com.onesignal;

public class OneSignal {

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static OSNotificationOpenedHandler notificationOpenedHandler;

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }
}
