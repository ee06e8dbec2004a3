/*
 * Classifies picked URIs as image or video by MIME type and forwards them to handlePicked with no
 * file.
 */
package app.attach

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaUriQuery(
    private val storage: AttachmentPicker,
    private val uris: List<Uri>,
    private val contentResolver: ContentResolver,
) {
    suspend fun query() {
        val mediaTypes = withContext(Dispatchers.IO) {
            // A null getType becomes "null" and so counts as video; "image/png" gives IMAGE,
            // "video/mp4" gives VIDEO.
            uris.map { uri ->
                contentResolver.getType(uri).toString().lowercase().startsWith("image").let {
                    if (it) MediaStoreKind.IMAGE else MediaStoreKind.VIDEO
                }
            }
        }
        // mediaTypes matches uris in order and length.
        storage.handlePicked(uris, mediaTypes, null)
    }
}
