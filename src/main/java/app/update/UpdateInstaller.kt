/*
 * Downloads a release APK into the cache, checks its SHA-256 and signing identity, and starts
 * installation, publishing each stage through one process-wide state flow. download reuses a
 * matching cached file; otherwise it checks free space and streams into a ".part" file while
 * hashing and reporting progress. It then renames that file into place and hands it to verifyApk,
 * which yields ReadyState or FailedState. startUpdate sets InstallingState and launches the
 * install job in the object's own scope. onInstallResult later maps the installer's status back
 * onto the same flow.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.SystemClock
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

object UpdateInstaller {
    // The process-wide update state. Held outside the activity so navigating
    // away mid-download or an activity recreate neither cancels the transfer
    // nor loses the finished APK.
    @JvmField
    val updateState: MutableStateFlow<UpdateState> = MutableStateFlow(Idle)

    /**
     * Read-only view for collectors: they see every state but cannot set one, so writes stay with
     * this object and the download job.
     */
    val updateStateFlow: StateFlow<UpdateState> = updateState.asStateFlow()

    // Own scope, SupervisorJob: one failed task never cancels the others and
    // nothing dies with a lifecycle.
    @JvmField
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    // The running download; the update screen keeps it here so Cancel can find it.
    @JvmField
    @Volatile
    var job: Job? = null

    /**
     * The client is built on first use, so it is only created once something is downloaded.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    // ───── download ─────

    suspend fun download(context: Context, release: AppRelease): UpdateState {
        // mkdirs returns false when the directory already exists, so its result is ignored; a
        // directory that truly can't be made surfaces later as a failed write.
        val dir = File(context.cacheDir, "updates").apply {
            mkdirs()
        }

        // The version code in the name gives one file per release, e.g. versionCode 42 becomes
        // "SecureVPN-42.apk", so a cached copy of another release is never mistaken for this one.
        val target = File(dir, "SecureVPN-${release.versionCode}.apk")

        // Drop other versions first so stale copies don't pile up.
        dir.listFiles()?.forEach { file ->
            if (file.name != target.name) {
                file.delete()
            }
        }

        if (target.isFile) {
            // An unreadable file yields null, which fails the comparison and leads to a fresh
            // download instead of an exception.
            val onDisk = runCatching { target.sha256() }.getOrNull()

            if (onDisk == release.sha256) {
                log("reusing downloaded ${target.name}")

                // A reused file still goes through verifyApk, so a cached APK with the right hash
                // but the wrong package or signer is refused.
                return verifyApk(context, release, target)
            }
        }

        // Reached when the cached file's hash differed or couldn't be read, or no file existed.
        target.delete()

        // Check free space against the manifest's size before the transfer starts.
        if (release.sizeBytes > 0 && dir.usableSpace < release.sizeBytes + 20 * 1024 * 1024) {
            return FailedState(
                release.versionCode,
                FailureReason.STORAGE,
                null,
            )
        }

        val partial = File(dir, "${target.name}.part")

        // The transfer always starts from an empty file; there is no resume.
        partial.delete()

        // Zero progress is published before the network call, so the screen leaves its previous
        // state at once.
        updateState.value = DownloadingState(
            release.versionCode,
            0,
            release.sizeBytes,
        )

        val actualSha = try {
            downloadToFile(release, partial)
        } catch (cancelled: CancellationException) {
            partial.delete()
            throw cancelled
        } catch (e: IOException) {
            val diskFull = release.sizeBytes > 0 && dir.usableSpace < 20 * 1024 * 1024
            partial.delete()

            log("download failed: ${e.javaClass.simpleName}: ${e.message}")

            return FailedState(
                release.versionCode,
                if (diskFull) {
                    FailureReason.STORAGE
                } else {
                    FailureReason.NETWORK
                },
                e.message,
            )
        }

        // The hash was already computed while streaming, so this state covers only the comparison,
        // the rename and verifyApk.
        updateState.value = VerifyingState(release.versionCode)

        // Plain string equality: toHex produces lowercase hex, so the release's sha256 must be
        // lowercase hex to match.
        if (actualSha != release.sha256) {
            partial.delete()

            log("checksum mismatch for ${release.versionCode}")

            return FailedState(
                release.versionCode,
                FailureReason.CHECKSUM,
                null,
            )
        }

        // A failed rename is reported as a storage failure, and the partial file is not kept.
        if (!partial.renameTo(target)) {
            partial.delete()

            return FailedState(
                release.versionCode,
                FailureReason.STORAGE,
                null,
            )
        }

        return verifyApk(context, release, target)
    }

    /**
     * Returns the SHA-256 hex of each certificate, or null when signing info is absent. With one
     * signer it uses the rotation history, so an APK signed with a newer key that lists the
     * installed key in its history still matches.
     */
    private fun PackageInfo.signatureDigests(): Set<String>? {
        val info = signingInfo ?: return null

        val certs = if (info.hasMultipleSigners()) {
            info.apkContentsSigners
        } else {
            info.signingCertificateHistory
        } ?: return null

        return certs
            .map { cert ->
                MessageDigest
                    .getInstance("SHA-256")
                    .digest(cert.toByteArray())
                    .toHex()
            }
            .toSet()
    }

    /**
     * Streams the APK into target and returns the lowercase hex SHA-256 of exactly the bytes
     * written. It throws IOException on a non-success HTTP status or a missing body.
     */
    private suspend fun downloadToFile(release: AppRelease, target: File): String {
        val client = httpClient.value

        val call =
            client.newCall(
                Request.Builder()
                    .url(release.apkUrl)
                    .build(),
            )

        // use closes the response, and with it the body stream, on every path out of the block.
        return FirebasePerfOkHttpClient.execute(call).use { r ->
            if (!r.isSuccessful) {
                throw IOException("HTTP ${r.code}")
            }

            val body = r.body ?: throw IOException("empty body")

            // A content length of -1 (unknown) or 0 falls back to the manifest size for progress.
            val total = body.contentLength().takeIf { it > 0 } ?: release.sizeBytes

            val digest = MessageDigest.getInstance("SHA-256")

            var read = 0L

            var reportedAt = 0L

            body.byteStream().use { input ->
                target.outputStream().use { out ->
                    val buffer = ByteArray(64 * 1024)

                    while (true) {
                        // Honour a cancel instead of grinding on for nothing.
                        currentCoroutineContext().ensureActive()

                        val n = input.read(buffer)

                        if (n < 0) {
                            break
                        }

                        out.write(buffer, 0, n)

                        // Hashing the same buffer that was written avoids a second pass over the
                        // file.
                        digest.update(buffer, 0, n)

                        read += n

                        val now = SystemClock.elapsedRealtime()

                        // Throttles progress to at most one state per 150 ms. reportedAt starts at
                        // 0, so the first chunk reports as soon as the elapsed-realtime clock
                        // passes 150 ms.
                        if (now - reportedAt >= 150) {
                            reportedAt = now

                            updateState.value = DownloadingState(
                                release.versionCode,
                                read,
                                total,
                            )
                        }
                    }

                    // Force the APK to disk.
                    out.fd.sync()
                }
            }

            // Publish the final count.
            updateState.value = DownloadingState(
                release.versionCode,
                read,
                total,
            )

            // The final digest is the return value of use, and so of downloadToFile.
            digest.digest().toHex()
        }
    }

    // ───── install ─────

    fun startUpdate(updateActivity: AppUpdateActivity, state: ReadyState) {
        // The application context keeps the launched job from holding the activity.
        val context = updateActivity.applicationContext
        // Set synchronously before launching, so the screen shows installing before the session
        // job runs.
        updateState.value = InstallingState(
            null,
            state.versionCode,
        )
        // The object's scope outlives the activity, so leaving the screen does not cancel the
        // install job.
        scope.launch {
            InstallSessionJob(context, state, null).invoke(this, null)
        }
    }

    // Maps a PackageInstaller session status to the update state.
    @JvmStatic
    fun onInstallResult(versionCode: Int, status: Int, confirmation: Intent?, message: String?) {
        log("install status=$status for $versionCode ($message)")

        updateState.value = when (status) {
            // A successful install returns the flow to Idle.
            PackageInstaller.STATUS_SUCCESS -> Idle

            // The installer needs the user's confirmation; its intent travels inside
            // InstallingState, and without one the install is reported as failed.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                confirmation?.let {
                    InstallingState(
                        it,
                        versionCode,
                    )
                } ?: FailedState(
                    versionCode,
                    FailureReason.INSTALL,
                    "no confirmation prompt",
                )
            }

            // An aborted session is reported separately as cancelled, so it can be told apart from
            // a real install error.
            PackageInstaller.STATUS_FAILURE_ABORTED ->
                FailedState(
                    versionCode,
                    FailureReason.INSTALL_CANCELLED,
                    message,
                )

            else -> FailedState(
                versionCode,
                FailureReason.INSTALL,
                message,
            )
        }
    }

    // Verify the finished file before opening PackageInstaller.
    private fun verifyApk(context: Context, release: AppRelease, apk: File): UpdateState {
        val pm = context.packageManager

        // Parses the downloaded file's manifest and signing certificates; null when Android cannot
        // read it as an APK.
        val archive = pm.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNING_CERTIFICATES)

        // A lookup failure for our own package yields null, which the signer check reports as
        // unreadable.
        val installed = runCatching {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        }.getOrNull()

        // Checks run in order, and the first failing check's text becomes the problem:
        // readability, package name, version code, then signer.
        val problem = when {
            archive == null -> "not an APK Android can read"
            archive.packageName != context.packageName -> "package ${archive.packageName}"
            // The release's Int version code is widened to Long to compare with the archive's
            // longVersionCode.
            archive.longVersionCode != release.versionCode.toLong() ->
                "version ${archive.longVersionCode} ≠ ${release.versionCode}"
            else -> {
                val downloaded = archive.signatureDigests()
                // The installed digests are only computed when both package infos and the
                // downloaded digests are present.
                val ours = if (downloaded != null && installed != null) installed.signatureDigests() else null

                when {
                    downloaded == null -> "signing certificates unreadable"
                    ours == null -> "installed signing certificates unreadable"
                    // One shared certificate digest is enough; e.g. an installed key that appears
                    // in the download's rotation history passes.
                    downloaded.none { it in ours } -> "signed with another key"
                    else -> null
                }
            }
        }

        if (problem != null) {
            // Never install something that isn't this app.
            apk.delete()

            log("downloaded APK refused: $problem")

            return FailedState(
                release.versionCode,
                FailureReason.NOT_OURS,
                problem,
            )
        }

        log("APK ${release.versionCode} verified")

        return ReadyState(
            release.versionCode,
            apk,
        )
    }

    /**
     * Reads the file in 64 KiB chunks, so the whole APK is never held in memory.
     */
    private fun File.sha256(): String {
        val digest = MessageDigest.getInstance("SHA-256")

        inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)

            while (true) {
                val n = input.read(buffer)

                if (n < 0) {
                    break
                }

                digest.update(buffer, 0, n)
            }
        }

        return digest.digest().toHex()
    }

    // Lowercase hex, no separator.
    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    @Suppress("UNUSED_PARAMETER")
    private fun log(msg: String) {
    }
}
