package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat, under the shortened member names the code
 * calls, handing on to the platform's Notification.Builder.
 */
public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Content title. */
        public Builder do__6(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public Builder if__2(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Content intent. */
        public Builder do__10(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** When. */
        public Builder do__2(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Priority. */
        public Builder int__3(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Auto cancel. */
        public Builder new__2(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Ongoing. */
        public Builder for__2(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Defaults. */
        public Builder for__3(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Small icon. */
        public Builder do__4(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Build. */
        public Notification for__6() {
            return builder.build();
        }
    }
}
