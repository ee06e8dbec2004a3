/*
 * The video size effect that the compressor's transcode (app.media.TranscodeStarter) names and the
 * tree lacks: media3's Presentation, scaling each frame to fit the given size.
 */
package app.render

import androidx.media3.effect.Presentation

/** Scales the video to fit [width] x [height]; a transcode at the video's own size leaves it as it is. */
fun videoOutputSize(width: Int, height: Int): Presentation =
    Presentation.createForWidthAndHeight(width, height, Presentation.LAYOUT_SCALE_TO_FIT)
