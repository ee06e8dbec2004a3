package app.shared;

import ci.Pair2;

import collections.ArraysKt2;

/**
 * Several package names map to the same key, so regular, business, lite and beta builds share one
 * channel. The map is typed as Object, so callers must cast it before lookups.
 */
public abstract class ShareTargets {
    // Package names of sharing apps mapped to their channel keys.
    public static final Object targets = ArraysKt2.mapOf(new Pair2[] {
        new Pair2("com.whatsapp", "whatsapp"), 
        new Pair2("com.whatsapp.w4b", "whatsapp"), 
        new Pair2("com.facebook.orca", "messenger"), 
        new Pair2("com.facebook.mlite", "messenger"), 
        new Pair2("com.facebook.katana", "facebook"), 
        new Pair2("com.facebook.lite", "facebook"), 
        new Pair2("com.instagram.android", "instagram"), 
        new Pair2("com.instagram.lite", "instagram"), 
        new Pair2("org.telegram.messenger", "telegram"), 
        new Pair2("org.telegram.messenger.web", "telegram"), 
        new Pair2("org.thunderdog.challegram", "telegram"), 
        new Pair2("com.imo.android.imoim", "imo"), 
        new Pair2("com.imo.android.imoimbeta", "imo"), 
        new Pair2("com.imo.android.imoimlite", "imo"), 
        new Pair2("com.viber.voip", "viber"), 
        new Pair2("org.thoughtcrime.securesms", "signal"), 
        new Pair2("com.snapchat.android", "snapchat"), 
        new Pair2("com.twitter.android", "twitter_x"), 
        new Pair2("com.google.android.apps.messaging", "sms"), 
        new Pair2("com.samsung.android.messaging", "sms"), 
        new Pair2("com.android.mms", "sms"), 
        new Pair2("com.google.android.gm", "email"), 
        new Pair2("com.microsoft.office.outlook", "email"), 
        new Pair2("com.yahoo.mobile.client.android.mail", "email")
    });
}
