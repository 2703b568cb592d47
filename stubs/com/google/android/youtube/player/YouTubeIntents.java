package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the YouTube player API's intents: asks the package manager about the YouTube app.
 */
public class YouTubeIntents {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent createChannelIntent(Context context, String channelId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId))
                .setPackage(YOUTUBE_PACKAGE);
    }

    /**
     * Any channel id serves here, since only whether some activity takes the intent counts.
     */
    public static boolean canResolveChannelIntent(Context context) {
        return createChannelIntent(context, "x").resolveActivity(context.getPackageManager()) != null;
    }
}
