package app.attach

import android.graphics.Bitmap
import de.blinkt.openvpn.databinding.SupportAttachTileBinding
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThumbnailLoadCoroutine(
    private val view: AttachmentTrayView,
    private val key: String,
    private val binding: SupportAttachTileBinding,
    private val bitmapLoader: () -> Bitmap?,
) {
    suspend fun run() {
        // A null bitmap skips both caching and display.
        withContext(Dispatchers.IO) { RunCatchingCoroutine(bitmapLoader).run() }?.let {
            // Cached even if the tile was detached meanwhile, so a later lookup by key can reuse
            // it.
            view.thumbs.put(key, it)
            // Only touch the image if the tile is still attached
            if (binding.root.parent != null) binding.image.setImageBitmap(it)
        }
    }
}
