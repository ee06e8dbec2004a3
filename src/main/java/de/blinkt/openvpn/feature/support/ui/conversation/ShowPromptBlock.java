/*
 * Value type pairing an optional announcement number with a keepError flag, and basing equality,
 * hashing and text on both.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;


public final class ShowPromptBlock implements AttachmentType
{
    public final Integer announcement;
    public final boolean keepError;

    public ShowPromptBlock(Integer announcement, boolean keepError)
    {
        this.announcement = announcement;
        this.keepError = keepError;
    }

    public final boolean equals(Object o)
    {
        if(this != o)
        {
            if(o instanceof ShowPromptBlock)
            {
                ShowPromptBlock other = (ShowPromptBlock) o;

                // Intrinsics.areEqual treats two null announcements as equal.
                if(Intrinsics.areEqual(announcement, other.announcement))
                {
                    if(keepError == other.keepError)
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        Integer announcement = this.announcement;
        // A null announcement hashes as 0. With announcement 3 and keepError true the result is
        // 3*31 + 1231 = 1324.
        int h = (announcement == null ? 0 : announcement.hashCode()) * 31;
        return Boolean.hashCode(keepError) + h;
    }

    public final String toString()
    {
        // The printed label is ReplyQueued, not the class name.
        return "ReplyQueued(announcement=" + announcement + ", keepError=" + keepError + ")";
    }
}
