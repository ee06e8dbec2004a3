/*
 * Wraps one target object per instance and lets many small interfaces reach it: each constructor
 * records a kind code in z and stores the target, or a list built from it, in A. Every method
 * casts A back to the type it expects and forwards to it, so only methods matching the constructor
 * that built the instance can run; any other cast fails with ClassCastException. The longer paths
 * name media tracks from a Resources-backed instance, parse and cache animation files, compare
 * list items for a differ, route window insets by z, and choose a security provider. The HTTP
 * callbacks hand a response or failure to a waiting continuation.
 */
package v5

import a6.l2_2
import ac.z_2
import android.animation.Animator
import android.content.Context
import android.content.res.Resources
import android.media.MediaCodec
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.widget.a2_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.c1_2
import androidx.media3.ui.r0_2
import androidx.work.impl.WorkDatabase
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.datepicker.n_2
import com.google.android.material.internal.n0_2
import com.google.android.material.internal.o0_2
import de.blinkt.openvpn.auth2.model.UserProfile
import de.blinkt.openvpn.fragments.FragmentRunnable
import de.blinkt.openvpn.fragments.ReferFriendFragment
import f5.g_2
import g.c0_2
import g5.e_2
import app.callbacks.l_2
import h9.i_2
import ia.k_2
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import lj.f_2
import m.j_2
import m.v_2
import t1.l0_2
import t1.r_2
import v0.s0_2
import v0.s1_2
import v0.u_2
import v0.v1_2
import w0.q_2
import w1.b0_2
import z3.d1_2

/**
 * One instance serves exactly one role, chosen at construction; z is read again only by s and by
 * the int-only constructor.
 */
class d_2 :
    j_2,
    c1_2,
    f_2,
    y3.a_2,
    n_2,
    bf.f_2,
    v_2,
    u_2,
    n0_2,
    l_2,
    q_2,
    k_2,
    j8.a_2,
    k2.d_2 {

    /**
     * Set once by every constructor; s switches on it, so an instance meant for s must carry the
     * code its branch expects.
     */
    @JvmField
    val z: Int

    /**
     * The single delegate or collaborator; left null by the (Int, Boolean) constructor.
     */
    @JvmField
    var A: Any? = null

    constructor(i: Int, o1: Any?) {
        z = i
        A = o1
    }

    constructor(i: Int, flag: Boolean) {
        this.z = i
    }

    /**
     * Stores the database as A with kind code 26.
     */
    constructor(database: WorkDatabase) {
        z = 26
        A = database
    }

    /**
     * Only the cache is kept; options are taken but not stored, and v later casts A back to c_2.
     */
    constructor(networkCache: c_2, options: l1.b_2) {
        z = 0
        A = networkCache
    }

    /**
     * Resources are what B, D, r and t cast A to for every string they build.
     */
    constructor(resources: Resources) {
        z = 3
        A = resources
    }

    /**
     * Builds eight controllers in a fixed order; the tracker in trackers.d is shared by five of
     * them, each created with a different int argument or controller type.
     */
    constructor(trackers: g5.k_2) {
        z = 13
        val firstController = f5.d_2(trackers.b, 0)
        val secondController = f5.d_2(trackers.c)
        val thirdController = f5.d_2(trackers.e, 4)
        val sharedTracker: e_2 = trackers.d
        val fourthController = f5.d_2(sharedTracker, 2)
        val fifthController = f5.d_2(sharedTracker, 3)
        val sixthController = g_2(sharedTracker)
        val seventhController = f5.f_2(sharedTracker)
        val context: Context = trackers.a
        e5.m_2.b
        // The connectivity service feeds the last controller in the list.
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        A = arrayListOf<f5.e_2>(
            firstController,
            secondController,
            thirdController,
            fourthController,
            fifthController,
            sixthController,
            seventhController,
            e5.g_2(manager)
        )
    }

    /**
     * Only 28 picks l1.b_2(5); every other code gets jb.d_2(25).
     */
    constructor(i: Int) {
        z = i
        when (i) {
            28 -> A = l1.b_2(5)
            else -> A = jb.d_2(25)
        }
    }

    fun A(): Int = 1

    /**
     * Returns a human readable name for the given track format.
     */
    fun B(format: r_2): String {
        // Fields read as -1 mean unknown, so each part below is added only when its value is set.
        val resources = A as Resources
        val mimeType = format.m
        val bitrate = format.i
        val channelCount = format.A
        val height = format.t
        val width = format.s
        val codecs = format.j
        var trackType = l0_2.f(mimeType)
        // -1 means the track type could not be told from the sample mime type
        if (trackType == -1) {
            // The first codec whose l0_2.b result passes l0_2.j decides a video track; for codecs
            // "a, b" the regex splits on the comma and the whitespace around it, giving "a" and
            // "b".
            var videoType: String? = null
            if (codecs != null) {
                val codecList = if (TextUtils.isEmpty(codecs)) emptyList() else codecs.trim().split("(\\s*,\\s*)".toRegex())
                for (codec in codecList) {
                    val candidate = l0_2.b(codec)
                    if (candidate != null && l0_2.j(candidate)) {
                        videoType = candidate
                        break
                    }
                }
            }
            // Without a video codec, audio codecs are tried; failing both, a set width or height
            // means video (2), set channel or B data means audio (1), else the type stays -1.
            if (videoType == null) {
                var audioType: String? = null
                if (codecs != null) {
                    val codecList = if (TextUtils.isEmpty(codecs)) emptyList() else codecs.trim().split("(\\s*,\\s*)".toRegex())
                    for (codec in codecList) {
                        val candidate = l0_2.b(codec)
                        if (candidate != null && l0_2.g(candidate)) {
                            audioType = candidate
                            break
                        }
                    }
                }
                trackType = if (audioType == null) {
                    if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && format.B == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else {
                trackType = 2
            }
        }
        // Video joins roles, "WxH" resolution and bitrate; a bitrate of 128000 is passed as 0.128
        // to the bitrate string.
        val name: String = if (trackType == 2) {
            D(
                t(format),
                if (width != -1 && height != -1) resources.getString(r0_2.exo_track_resolution, width, height) else "",
                if (bitrate != -1) resources.getString(r0_2.exo_track_bitrate, bitrate / 1E06f) else ""
            )
        } else if (trackType == 1) {
            D(
                r(format),
                if (channelCount != -1 && channelCount >= 1) {
                    // Six and seven channels both map to the 5.1 label, eight to 7.1, three to
                    // five and above eight to plain surround.
                    when (channelCount) {
                        1 -> resources.getString(r0_2.exo_track_mono)
                        2 -> resources.getString(r0_2.exo_track_stereo)
                        6, 7 -> resources.getString(r0_2.exo_track_surround_5_point_1)
                        8 -> resources.getString(r0_2.exo_track_surround_7_point_1)
                        else -> resources.getString(r0_2.exo_track_surround)
                    }
                } else {
                    ""
                },
                if (bitrate != -1) resources.getString(r0_2.exo_track_bitrate, bitrate / 1E06f) else ""
            )
        } else {
            // Any other type, including -1, is named by language and roles alone.
            r(format)
        }
        // An empty name falls back first to the language code, then to the generic unknown label.
        if (name.length != 0) {
            return name
        }
        val language = format.d
        // A blank language (spaces only) is treated like a missing one.
        if (language != null && !language.trim().isEmpty()) {
            return resources.getString(r0_2.exo_track_unknown_name, language)
        }
        return resources.getString(r0_2.exo_track_unknown)
    }

    @Throws(y3.b_2::class)
    override fun C(path: String): y3.c_2 {
        // Wraps the path lookup of the delegate in a c_2 with code 8.
        return c_2(8, (A as y3.a_2).C(path))
    }

    /**
     * Skips empty parts and chains the rest through the list pattern, so D("", "A", "B") gives the
     * pattern applied to "A" and "B"; all parts empty gives "".
     */
    fun D(vararg parts: String): String {
        var joined = ""
        for (part in parts) {
            if (part.length > 0) {
                joined = if (TextUtils.isEmpty(joined)) {
                    part
                } else {
                    (A as Resources).getString(r0_2.exo_item_list, joined, part)
                }
            }
        }
        return joined
    }

    /**
     * Marks Q before deciding: with J empty it finishes through M.f(), otherwise it runs b().
     */
    fun E() {
        val source = A as d1_2
        source.Q = true
        if (source.J.isEmpty()) {
            val pending = source.M
            pending.f()
            return
        }
        source.b()
    }

    fun F() {
        (A as MaterialButtonToggleGroup).invalidate()
    }

    /**
     * Posts a runnable carrying this instance to the delegate's J.L.
     */
    fun G() {
        (A as f7.j_2).J.L.post(a0.a_2(14, this))
    }

    fun H(owner: f2.f_2) {}

    fun I(name: String): Boolean = false

    override fun a(value: String) {}

    /**
     * Hands the crypto data from cryptoInfo.i to the codec; data always starts at offset 0 of the
     * buffer.
     */
    override fun b(index: Int, cryptoInfo: a2.c_2, presentationTimeUs: Long, flags: Int) {
        (A as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.i, presentationTimeUs, flags)
    }

    override fun c(menu: m.l_2, allClosing: Boolean) {
        (A as c0_2).t(menu)
    }

    override fun d(bundle: Bundle) {
        (A as MediaCodec).setParameters(bundle)
    }

    /**
     * Offset is always 0, so size counts bytes from the start of the input buffer.
     */
    override fun e(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (A as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun f(i: Int): p9.r0_2 {
        return (A as y3.a_2).f(i)
    }

    override fun flush() {}

    override fun g(view: View): Boolean {
        val layout = A as DrawerLayout
        // Only views the drawer layout treats as drawers are closed, and not when f reports 2; the
        // return value tells the caller whether the event was used.
        if (DrawerLayout.i(view) && layout.f(view) != 2) {
            layout.b(view, true)
            return true
        }
        return false
    }

    /**
     * Menu clicks go to the listener held in D; with none set the click counts as unhandled.
     */
    override fun h(menu: m.l_2, item: MenuItem): Boolean {
        val listener = (A as z_2).D as a2_2?
        if (listener != null) {
            return listener.onMenuItemClick(item)
        }
        return false
    }

    override fun i() {}

    /**
     * Stores insets.a() when I0 is set, and compares then stores insets.b() and insets.c() under
     * J0 and K0.
     */
    override fun j(view: View, insets: v1_2, padding: o0_2): v1_2 {
        val bar = A as BottomAppBar
        if (bar.I0) {
            bar.O0 = insets.a()
        }
        val leftChanged: Boolean
        if (bar.J0) {
            leftChanged = bar.Q0 != insets.b()
            bar.Q0 = insets.b()
        } else {
            leftChanged = false
        }
        var rightChanged = false
        if (bar.K0) {
            rightChanged = bar.P0 != insets.c()
            bar.P0 = insets.c()
        }
        // If neither stored value changed, nothing is relaid out and the insets pass through
        // unchanged.
        if (!leftChanged && !rightChanged) {
            return insets
        }
        // Running animators are cancelled before I() and H() recompute positions, so an old
        // animation cannot overwrite the new layout.
        val modeAnimator: Animator? = bar.z0
        modeAnimator?.cancel()
        val fabAnimator: Animator? = bar.y0
        fabAnimator?.cancel()
        bar.I()
        bar.H()
        return insets
    }

    /**
     * The text is read on the calling thread; if the fragment has no view yet, nothing is posted.
     */
    override fun k(profile: UserProfile) {
        val fragment = A as ReferFriendFragment
        val text = fragment.g0()
        val view = fragment.d0
        view?.post(FragmentRunnable(fragment, 2, text))
    }

    fun l(owner: f2.f_2) {}

    @Throws(GeneralSecurityException::class)
    override fun m(s: String): Any? {
        // Providers are tried in this fixed order and names not installed are skipped.
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (i in 0 until 3) {
            val provider = Security.getProvider(names[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var firstError: Exception? = null
        // The first provider for which d succeeds wins; a failure moves on to the next one.
        for (provider in providers) {
            try {
                return (A as ia.m_2).d(s, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        // Thrown when every provider failed or none was found; the cause is the first error, or
        // null when the list was empty.
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    /**
     * Compares old item B[oldPosition] with new item C[newPosition] using the callback's a; two
     * nulls count as equal, one null throws AssertionError.
     */
    fun n(oldPosition: Int, newPosition: Int): Boolean {
        val differ = A as androidx.recyclerview.widget.e_2
        val oldItem = (differ.B as List<*>)[oldPosition]
        val newItem = (differ.C as List<*>)[newPosition]
        if (oldItem != null && newItem != null) {
            return (differ.E as androidx.recyclerview.widget.g_2).b.b.a(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    /**
     * Reports the open to the window callback if present and always returns true.
     */
    override fun o(menu: m.l_2): Boolean {
        val callback: Window.Callback? = (A as c0_2).K.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: lj.e_2, e: IOException) {
        val continuation = A as aj.k_2<lj.l0_2>
        // A failure resumes the continuation only while its state in F is not an aj.m_2.
        if (aj.k_2.F.get(continuation) !is aj.m_2) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: lj.e_2, response: lj.l0_2) {
        val continuation = A as aj.k_2<lj.l0_2>
        // If w() rejects the resume, the response is not delivered, so it is closed here instead.
        if (continuation.w()) {
            continuation.resumeWith(Result.success(response))
            return
        }
        response.close()
    }

    override fun p(menu: m.l_2) {}

    /**
     * Like n but uses the callback's b, and one null item simply yields false.
     */
    fun q(oldPosition: Int, newPosition: Int): Boolean {
        val differ = A as androidx.recyclerview.widget.e_2
        val oldItem = (differ.B as List<*>)[oldPosition]
        val newItem = (differ.C as List<*>)[newPosition]
        if (oldItem != null && newItem != null) {
            return (differ.E as androidx.recyclerview.widget.g_2).b.b.b(oldItem, newItem)
        }
        return oldItem == null && newItem == null
    }

    /**
     * Returns a name built from the language and roles, falling back to the label.
     */
    fun r(format: r_2): String {
        val language = format.d
        val label = format.b
        var displayName: String
        // Missing language or "und" yields no language name, leaving roles or the label to name
        // the track.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val sdkInt = b0_2.a_3
            // Before level 21 the Locale constructor is used, and before 24 the default locale
            // replaces the display locale.
            val locale = if (sdkInt >= 21) Locale.forLanguageTag(language) else Locale(language)
            val displayLocale = if (sdkInt >= 24) {
                Locale.getDefault(Locale.Category.DISPLAY)
            } else {
                Locale.getDefault()
            }
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Upper-cases the first code point, not the first char, so a surrogate pair
                    // stays whole; "english" becomes "English".
                    val offsetByCodePoints = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offsetByCodePoints).uppercase(displayLocale) +
                        displayName.substring(offsetByCodePoints)
                } catch (e: IndexOutOfBoundsException) {
                    // keep the name as it is
                }
            } else {
                displayName = ""
            }
        } else {
            displayName = ""
        }
        // Roles follow the language name, and the label is used only when both are empty.
        val joined = D(displayName, t(format))
        return if (TextUtils.isEmpty(joined)) {
            if (TextUtils.isEmpty(label)) "" else label
        } else {
            joined
        }
    }

    override fun s(view: View, insets: v1_2): v1_2 {
        when (z) {
            // Work happens only when the insets differ from those already held in M; equal insets
            // skip relayout.
            17 -> {
                val impl: s1_2 = insets.a
                val layout = A as CoordinatorLayout
                if (!Objects.equals(layout.M, insets)) {
                    layout.M = insets
                    val hasTopInset = insets.d() > 0
                    layout.N = hasTopInset
                    // Drawing is turned off when insets.d() is not positive and there is no
                    // background, so onDraw is skipped.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    if (!impl.n()) {
                        val childCount = layout.childCount
                        for (i in 0 until childCount) {
                            val child = layout.getChildAt(i)
                            s0_2.a
                            if (child.fitsSystemWindows &&
                                (child.layoutParams as androidx.coordinatorlayout.widget.c_2).a != null &&
                                impl.n()
                            ) {
                                break
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }

            // Copies three inset values into the target, then g() applies them.
            20 -> {
                val target = A as i_2
                target.n = insets.a()
                target.o = insets.b()
                target.p = insets.c()
                target.g()
                return insets
            }

            else -> {
                val dialog = A as i8.e_2
                val oldCallback = dialog.L
                // The old callback is removed before a new one is made, so the behavior never
                // keeps a stale one.
                if (oldCallback != null) {
                    dialog.E.w0_3.remove(oldCallback)
                }
                val newCallback = i8.d_2(dialog.H, insets)
                dialog.L = newCallback
                newCallback.e(dialog.window)
                val behavior: BottomSheetBehavior<*> = dialog.E
                val currentCallback = dialog.L
                val callbacks = behavior.w0_3
                // The contains check keeps the callback from being added twice.
                if (!callbacks.contains(currentCallback)) {
                    callbacks.add(currentCallback)
                }
                return insets
            }
        }
    }

    override fun shutdown() {}

    override fun start() {}

    /**
     * Each role bit appends one label: flags 2 and 4 give the alternate and supplementary labels
     * joined by D.
     */
    fun t(format: r_2): String {
        val resources = A as Resources
        val roleFlags = format.f
        var roles = if ((roleFlags and 2) != 0) {
            resources.getString(r0_2.exo_track_role_alternate)
        } else {
            ""
        }
        if ((roleFlags and 4) != 0) {
            roles = D(roles, resources.getString(r0_2.exo_track_role_supplementary))
        }
        if ((roleFlags and 8) != 0) {
            roles = D(roles, resources.getString(r0_2.exo_track_role_commentary))
        }
        // Either bit of 0x440 adds the closed-captions label, and the result returns at once.
        if ((roleFlags and 0x440) != 0) {
            return D(roles, resources.getString(r0_2.exo_track_role_closed_captions))
        }
        return roles
    }

    /**
     * Chooses the format from the content type or from the URL path with any "?" query cut off, so
     * "a.tgs?v=1" is read as gzip; a null type means JSON.
     */
    @Throws(IOException::class)
    fun v(context: Context, url: String, stream: InputStream, contentType: String?, cacheKey: String?): m5.z_2 {
        val cache = A as c_2
        val type = contentType ?: "application/json"
        val extension: b_2
        val result: m5.z_2
        if (!type.contains("application/zip") && !type.contains("application/x-zip") &&
            !type.contains("application/x-zip-compressed") && !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip") &&
                !url.split("?")[0].endsWith(".tgs")
            ) {
                y5.c_2.a()
                extension = b_2.JSON
                // With a cache key the stream is first written to a cache file and parsed from
                // that file, with url as key; otherwise the stream is parsed directly with no key.
                result = if (cacheKey != null) {
                    val file = cache.T(url, stream, extension)
                    m5.l_2.d(FileInputStream(file.absolutePath), url)
                } else {
                    m5.l_2.d(stream, null)
                }
            } else {
                y5.c_2.a()
                extension = b_2.GZIP
                result = if (cacheKey != null) {
                    val file = cache.T(url, stream, extension)
                    m5.l_2.d(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    m5.l_2.d(GZIPInputStream(stream), null)
                }
            }
        } else {
            y5.c_2.a()
            extension = b_2.ZIP
            result = if (cacheKey != null) {
                val file = cache.T(url, stream, extension)
                m5.l_2.g(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                m5.l_2.g(context, ZipInputStream(stream), null)
            }
        }
        // move the temporary cache file to its final name once parsing succeeded
        if (cacheKey != null && result.a != null) {
            // The name from c_2.w with true is turned into the final one by removing every ".temp"
            // in the absolute path.
            val fileName = c_2.w(url, extension, true)
            val file = File(cache.Q(), fileName)
            val finalPath = file.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = file.renameTo(finalFile)
            finalFile.toString()
            y5.c_2.a()
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                y5.c_2.b(
                    "Unable to rename cache file " + file.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * Asks the callback's c for change data for the pair; both items must be non-null or
     * AssertionError is thrown.
     */
    fun w(oldPosition: Int, newPosition: Int): Any? {
        val differ = A as androidx.recyclerview.widget.e_2
        val oldItem = (differ.B as List<*>)[oldPosition]
        val newItem = (differ.C as List<*>)[newPosition]
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        return (differ.E as androidx.recyclerview.widget.g_2).b.b.c(oldItem, newItem)
    }

    fun x(): a2.b_2? = null

    /**
     * Returns A as f2.d_2, or null when A is null.
     */
    fun y(): f2.d_2? = A as f2.d_2?

    fun z(): UUID = t1.g_2.a

    companion object {
        @JvmStatic
        fun u(list: List<*>) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                throw l2_2.g(iterator)
            }
        }
    }
}
