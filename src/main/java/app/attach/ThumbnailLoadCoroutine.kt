package app.attach

import android.graphics.Bitmap
import de.blinkt.openvpn.databinding.SupportAttachTileBinding
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThumbnailLoadCoroutine(
    private val view: AttachmentTrayView,
    private val key: String,
    private val binding: SupportAttachTileBinding,
    private val bitmapLoader: () -> Bitmap?,
) {
    // The coroutine block that AttachmentTrayView (Java) launches in the owner's lifecycle scope.
    fun block(): suspend CoroutineScope.() -> Unit = { run() }

    suspend fun run() {
        // A null bitmap skips both caching and display.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, RunCatchingCoroutine(bitmapLoader, null) as suspend CoroutineScope.() -> Bitmap?)?.let {
            // Cached even if the tile was detached meanwhile, so a later lookup by key can reuse
            // it.
            view.thumbs.put(key, it)
            // Only touch the image if the tile is still attached
            if (binding.root.parent != null) binding.image.setImageBitmap(it)
        }
    }
}
