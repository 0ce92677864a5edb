// Replacement for androidx.core's NotificationCompat, which no registry here serves: only the members
// that the project calls, building a real Notification through the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

@SuppressWarnings("deprecation")
public class NotificationCompat
{
    public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;
    public static final int DEFAULT_VIBRATE = Notification.DEFAULT_VIBRATE;
    public static final int DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS;

    public static class Builder
    {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId)
        {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon)
        {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon)
        {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title)
        {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text)
        {
            builder.setContentText(text);
            return this;
        }

        /**
         * Passing null here throws a NullPointerException when style.style is read, unlike
         * androidx's NotificationCompat.Builder, whose setStyle accepts null.
         */
        public Builder setStyle(BigTextStyle style)
        {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setChannelId(String channelId)
        {
            builder.setChannelId(channelId);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel)
        {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setPriority(int priority)
        {
            builder.setPriority(priority);
            return this;
        }

        public Builder setDefaults(int defaults)
        {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setSound(Uri sound)
        {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent)
        {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build()
        {
            return builder.build();
        }
    }

    public static class BigTextStyle
    {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text)
        {
            style.bigText(text);
            return this;
        }
    }
}
