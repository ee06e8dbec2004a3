/*
 * Static lookup table from Android package names of sharing apps to short channel keys. Several
 * packages share one key: com.whatsapp and com.whatsapp.w4b both give "whatsapp", and three
 * different messaging packages give "sms". The map is typed as Object, so a caller must cast it to
 * a Map before a lookup, and an unlisted package gives null.
 */
package app.shared;

import kotlin.Pair;
import kotlin.collections.MapsKt;



/**
 * Abstract and holding only a static field, so it serves as a constant holder and is never
 * instantiated.
 */
public abstract class ShareTargets {
    // Package names of sharing apps mapped to their channel keys.
    public static final Object targets = MapsKt.mapOf(new Pair[] {
        new Pair("com.whatsapp", "whatsapp"), 
        new Pair("com.whatsapp.w4b", "whatsapp"), 
        new Pair("com.facebook.orca", "messenger"), 
        new Pair("com.facebook.mlite", "messenger"), 
        new Pair("com.facebook.katana", "facebook"), 
        new Pair("com.facebook.lite", "facebook"), 
        new Pair("com.instagram.android", "instagram"), 
        new Pair("com.instagram.lite", "instagram"), 
        new Pair("org.telegram.messenger", "telegram"), 
        new Pair("org.telegram.messenger.web", "telegram"), 
        new Pair("org.thunderdog.challegram", "telegram"), 
        new Pair("com.imo.android.imoim", "imo"), 
        new Pair("com.imo.android.imoimbeta", "imo"), 
        new Pair("com.imo.android.imoimlite", "imo"), 
        new Pair("com.viber.voip", "viber"), 
        new Pair("org.thoughtcrime.securesms", "signal"), 
        new Pair("com.snapchat.android", "snapchat"), 
        new Pair("com.twitter.android", "twitter_x"), 
        new Pair("com.google.android.apps.messaging", "sms"), 
        new Pair("com.samsung.android.messaging", "sms"), 
        new Pair("com.android.mms", "sms"), 
        new Pair("com.google.android.gm", "email"), 
        new Pair("com.microsoft.office.outlook", "email"), 
        new Pair("com.yahoo.mobile.client.android.mail", "email")
    });
}
