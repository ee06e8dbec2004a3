package de.blinkt.openvpn.feature.referral

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Base64

import androidx.annotation.PluralsRes
import androidx.core.graphics.ColorUtils

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieImageAsset

import io.securevpn.android.R

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders the referral hero: a gold-coin Lottie whose coin image asset gets the
 * bonus amount painted onto it, so the Lottie engine still plays the animation
 * while the coin shows the value.
 */
object BonusCoinHero {

    /** A contribution expressed in a human unit, ready to sit on the coin. */
    data class Amount(val count: Int, val unit: BonusUnit)

    /**
     * The unit printed on the coin, carrying its own pluralized strings so callers
     * never branch on a unit themselves. [coinRes] is the quantity-aware label drawn
     * on the coin; [longRes] is the long phrase used by [longText].
     */
    enum class BonusUnit(@PluralsRes val coinRes: Int, @PluralsRes val longRes: Int) {
        DAY(R.plurals.bonus_coin_unit_day, R.plurals.bonus_duration_long_days),
        HOUR(R.plurals.bonus_coin_unit_hour, R.plurals.bonus_duration_long_hours),
        MINUTE(R.plurals.bonus_coin_unit_minute, R.plurals.bonus_duration_long_minutes)
    }

    /** A bonus of [hours], promoted to the largest unit it divides evenly into. */
    fun fromHours(hours: Int): Amount = fromMinutes(hours.coerceAtLeast(1) * 60)

    /** A bonus of [minutes], promoted to the largest unit it divides evenly into. */
    fun fromMinutes(minutes: Int): Amount {
        // Zero or negative input becomes 1, so the coin always shows at least 1 MINUTE.
        val total = minutes.coerceAtLeast(1)
        return when {
            // Day is checked before hour because every whole day is also a whole number of hours:
            // 1440 gives 1 DAY, not 24 HOUR; 90 stays 90 MINUTE.
            total % MINUTES_PER_DAY == 0 -> Amount(total / MINUTES_PER_DAY, BonusUnit.DAY)
            total % MINUTES_PER_HOUR == 0 -> Amount(total / MINUTES_PER_HOUR, BonusUnit.HOUR)
            else -> Amount(total, BonusUnit.MINUTE)
        }
    }

    /** The long, quantity-aware phrase for [amount]. */
    fun longText(context: Context, amount: Amount): String =
        context.resources.getQuantityString(amount.unit.longRes, amount.count, amount.count)

    private const val MINUTES_PER_HOUR = 60
    private const val MINUTES_PER_DAY = 24 * 60

    /** Coin image asset inside `referral_invite_hero.json`. */
    private const val COIN_ASSET_ID = "11"

    /** Centre of the coin's face, as fractions of the coin image's width. */
    private const val FACE_CX = 0.4988f
    private const val FACE_CY = 0.4844f

    private const val COUNT_TEXT = 0.400f // the count, the dominant element
    private const val UNIT_TEXT = 0.155f  // the quantity-aware caption, clearly smaller
    private const val LINE_GAP = 0.035f    // room between the two lines
    private const val MAX_TEXT_WIDTH = 0.58f // fit inside the face
    private const val SHADOW = 0.012f      // a soft relief, not a halo
    private const val SHADOW_ALPHA = 0.45f

    /** Progress shown when animations are disabled. */
    private const val STILL_PROGRESS = 0.5f

    private const val CACHE_PREFIX = "referral_invite_hero:"
    /**
     * SupervisorJob keeps one failed bind from cancelling the others. Main.immediate runs straight
     * away when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Parses, repaints and binds the coin for [amount] to [view]. */
    fun bind(view: LottieAnimationView, amount: Amount) {
        val context = view.context
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        // "+30" then the uppercase, quantity-aware unit below it.
        val countText = "+%d".format(locale, amount.count)
        val unitText = context.resources.getQuantityString(amount.unit.coinRes, amount.count).uppercase(locale)
        // The key holds both rendered texts, including locale digits and case, so a composition
        // under this key carries the coin painted for exactly these texts.
        val cacheKey = "$CACHE_PREFIX$countText|$unitText"

        // The tag records which amount the view was last bound to.
        if (view.getTag(R.id.bonus_coin_key) == cacheKey) return

        // Set before loading, so a later bind for another amount replaces this one.
        view.setTag(R.id.bonus_coin_key, cacheKey)
        // Keeps the half-size bitmap from paintCoin drawn at the asset's declared bounds instead
        // of its own pixel size.
        view.setMaintainOriginalImageBounds(true)

        // The background load gets only the application context, never the view's context.
        val appContext = context.applicationContext
        // 255 × 0.45 = 114.75, which truncates to an alpha of 114.
        val background = ColorUtils.setAlphaComponent(context.getColor(R.color.brand_midnight_blue), (255f * SHADOW_ALPHA).toInt())
        // A weak reference, so a pending load does not keep a detached view alive.
        val host = WeakReference(view)
        scope.launch {
            // Parsing, decoding and painting stay off the main thread.
            val composition = withContext(Dispatchers.Default) {
                load(appContext, cacheKey, countText, unitText, background)
            }
            // Nothing to bind when the composition failed to load.
            composition ?: return@launch

            val target = host.get() ?: return@launch
            // The view may have been bound to another amount while the composition loaded.
            if (target.getTag(R.id.bonus_coin_key) != cacheKey) return@launch

            target.setComposition(composition)
            // Animators are off when the system animation scale is zero; then a fixed mid-point
            // frame is shown.
            if (ValueAnimator.areAnimatorsEnabled()) {
                target.playAnimation()
            } else {
                target.pauseAnimation()
                target.setProgress(STILL_PROGRESS)
            }
            log("bound coin \"$countText $unitText\"")
        }
    }

    /**
     * Parses the hero composition under [cacheKey] and paints the amount onto its
     * coin asset once. Returns null when parsing fails.
     */
    private fun load(
        context: Context,
        cacheKey: String,
        countText: String,
        unitText: String,
        shadowColor: Int
    ): LottieComposition? {
        // The return inside run exits load itself, not just the lambda.
        val composition = LottieCompositionFactory.fromRawResSync(context, R.raw.referral_invite_hero, cacheKey).let { result ->
            result.value ?: run {
                log("hero load failed: ${result.exception}")
                return null
            }
        }

        // The composition may be shared under the same key, so the coin is painted at most once
        // and the first bitmap set is kept. If the coin asset is missing, the composition is
        // returned unpainted.
        composition.images[COIN_ASSET_ID]?.let { asset ->
            synchronized(asset) { if (asset.bitmap == null) asset.bitmap = paintCoin(asset, countText, unitText, shadowColor) }
        }
        return composition
    }

    /**
     * Draws the two-line text stack onto the coin's image and returns it, or null
     * when the asset has no embedded image or it can't be decoded.
     */
    private fun paintCoin(asset: LottieImageAsset, countText: String, unitText: String, shadowColor: Int): Bitmap? {
        // The coin image is embedded as a base64 data URI.
        val encoded = asset.fileName.substringAfter("base64,", "")
        // With no base64 payload the bitmap stays null, so a later load tries again.
        if (encoded.isEmpty()) return null
        val pixels = Base64.decode(encoded, Base64.DEFAULT)
        // Decoded at half size and mutable, so the text can be drawn straight onto it.
        val frame = BitmapFactory.decodeByteArray(pixels, 0, pixels.size, BitmapFactory.Options().apply { inSampleSize = 2; inMutable = true })
            ?: return null

        // Every fraction, including FACE_CY, scales by the width.
        val size = frame.width.toFloat()
        val canvas = Canvas(frame)
        val stroke = Typeface.create(Typeface.DEFAULT, 800, false)

        fun paint(fraction: Float) = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            color = Color.WHITE
            typeface = stroke
            textSize = size * fraction
            textAlign = Paint.Align.CENTER
            setShadowLayer(size * SHADOW, 0f, size * SHADOW, shadowColor)
        }
        val big = paint(COUNT_TEXT)
        val small = paint(UNIT_TEXT)

        // Measure, then shrink if the words would brush the rim — there is no
        // wrapping on a canvas, so fitting has to be explicit.
        val fit = size * MAX_TEXT_WIDTH
        // For example, with size 200 the limit is 116; "+30" measuring 130 at 80px shrinks to 80 ×
        // 116 / 130 ≈ 71.4px.
        fitWidth(big, countText, fit)
        fitWidth(small, unitText, fit)

        // Measured after fitting, because fitWidth may have changed the text size.
        val bigHeight = bounds(big, countText).height()
        val smallBounds = bounds(small, unitText)

        // Centre the whole two-line block on the face, then place each baseline
        // from the top of its ink.
        val block = bigHeight + size * LINE_GAP + smallBounds.height()
        // For example, bigHeight 56, gap 7 and small height 22 give a block of 85, so top = 96.9 −
        // 42.5 = 54.4 on a 200px coin.
        val top = size * FACE_CY - block / 2f
        val cx = size * FACE_CX

        // bounds.top is negative above the baseline, so subtracting it puts the top of the ink at
        // top.
        canvas.drawText(countText, cx, top - bounds(big, countText).top, big)
        canvas.drawText(unitText, cx, top + bigHeight + size * LINE_GAP - smallBounds.top, small)
        return frame
    }

    /**
     * Only ever shrinks; short text keeps its nominal size.
     */
    private fun fitWidth(paint: Paint, text: String, maxWidth: Float) {
        val width = paint.measureText(text)
        if (width > maxWidth) paint.textSize *= maxWidth / width
    }

    /** The ink bounds of [text] drawn with [paint]. */
    private fun bounds(paint: Paint, text: String): Rect = Rect().also { paint.getTextBounds(text, 0, text.length, it) }

    private fun log(message: String) {}
}
