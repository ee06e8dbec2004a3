/*
 * Removes stale draft files from the listed roots: each directory root is walked, regular files
 * past the age cutoff are deleted and counted, and subdirectories found empty are removed without
 * being counted.
 */
package support;

import ci.m_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DraftCleaner {
    public static final List draftDirs = m_2.D("support/drafts", "support/reply-drafts");

    // Deletes files older than one day below the given directories and removes empty subdirectories.
    // Returns the number of deleted files.
    public static int deleteOldDraftFiles(ArrayList dirs, long now) {
        int size = dirs.size();
        int deleted = 0;
        for (int index = 0; index < size; index++) {
            File file = (File) dirs.get(index);
            // Roots that are missing or are not directories are skipped silently.
            if (file.isDirectory()) {
                mi.j_2 direction = mi.j_2.BOTTOM_UP;
                mi.i_2 walk = new mi.i_2(file);
                ci.b_2 it = new mi.g_2(walk);
                while (it.hasNext()) {
                    File file2 = (File) it.next();
                    // The walk also yields the root itself; this equality check excludes it, so a
                    // root is never deleted even when empty.
                    if (!m_2.b(file2, file)) {
                        // Age is now minus lastModified: a file exactly 86400000 ms old is kept,
                        // one a millisecond older is deleted, and a future timestamp gives a
                        // negative age and is kept.
                        if (!file2.isFile() || now - file2.lastModified() <= 86400000L) {
                            if (file2.isDirectory()) {
                                String[] list = file2.list();
                                // A null listing is treated like an empty one, so deletion is
                                // attempted and simply fails if entries remain.
                                if (list == null || list.length == 0) {
                                    file2.delete();
                                }
                            }
                        } else if (file2.delete()) {
                            // Only successful file deletions add to the count.
                            deleted++;
                        }
                    }
                }
            }
        }
        return deleted;
    }
}
