/*
 * Runs the in-app update screen: it shows the release held in updateInfo, starts a fresh check,
 * and maps the shared update state read from UpdateInstaller onto a title, body, notes, progress
 * bar, status line and two buttons. Button and link clicks come back through onAction, which
 * starts checks or downloads, cancels and cleans up, opens settings or a browser, or closes the
 * screen. UpdateStateObserver is started with this screen in its lifecycle scope, and onResume
 * renders again from the current state. The download, verify and install state is shared beyond
 * this screen, so renderState ignores any state whose version code differs from the shown release.
 */
package de.blinkt.openvpn.utils.update;


import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.shared.Analytics;
import app.shared.FontPreferences;
import app.shared.ThemeManager;



import androidx.activity.EdgeToEdge;
import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import logging.Tracer;

import app.update.AppRelease;
import app.update.BackPressCallback;
import app.update.DownloadUpdateJobKt;
import app.update.DownloadingState;
import app.update.FailedState;
import app.update.FailureReason;
import app.update.Idle;
import app.update.InstallingState;
import app.update.ReadyState;
import app.update.UpdateAction;
import app.update.UpdateCheckJobKt;
import app.update.UpdateClickListener;
import app.update.UpdateInstaller;
import app.update.UpdateObserverLauncherKt;
import app.update.UpdateState;
import app.update.VerifyingState;

import app.support2.AppUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;


/**
 * One native screen that walks through the update flow — check for a
 * release, download, verify, install. It drives {@link UpdateInstaller}
 * and renders its shared state.
 */
public final class AppUpdateActivity extends AppCompatActivity {
    /** Compose's stability marker of the class, which the click listeners read. */
    public static final int $stable = 8;

    /** Opens the update screen; source goes with the flow-start analytics event. */
    public static Intent createIntent(Context context, String source) {
        return new Intent(context, AppUpdateActivity.class).putExtra("source", source);
    }

    /**
     * Release being shown; seeded in onCreate from AppUtils.loadReleaseInfo. When it is null,
     * isRequired is false and renderState uses the no-release layout.
     */
    @Nullable
    public AppRelease updateInfo;
    /**
     * Set by startCheck; with checkFailed it picks one of the three no-release layouts (checking,
     * failed, up to date), checking first.
     */
    public boolean checking;
    /**
     * Cleared by each startCheck; when set and no release is shown, renderState offers Try again
     * bound to CHECK.
     */
    public boolean checkFailed;
    /**
     * Set by OPEN_SETTINGS before leaving for the unknown-sources screen, so onResume knows an
     * install is pending; cleared once the permission is seen granted.
     */
    public boolean awaitingInstallPermission;
    /** Version code we last auto-launched the OS install prompt for in this screen. */
    public int promptedVersion;

    /**
     * Reads the "source" extra of the launching intent, giving null when there is no intent or no
     * such extra; its value is sent only with the flow-start analytics event.
     */
    public final Lazy source = LazyKt.lazy(() -> {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("source") : null;
    });

    /**
     * Both the release version code and its minimum version code must exceed 5; with no release
     * both read as 0 and the result is false. Example: versionCode 7 with minVersionCode 6 is
     * required, while versionCode 7 with minVersionCode 5 is optional.
     */
    public final boolean isRequired() {
        AppRelease info = updateInfo;
        // 5 is the installed version code
        return (info != null ? info.versionCode : 0) > 5
            && (info != null ? info.minSupportedVersionCode : 0) > 5;
    }

    /**
     * View references start null; renderState checks title to tell whether onCreate has bound them
     * yet.
     */
    public TextView title;
    public TextView subtitle;
    public TextView body;
    public View notesBox;
    public TextView notes;
    public ProgressBar progress;
    public TextView status;
    public MaterialButton primary;
    public MaterialButton secondary;
    public TextView website;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_app_update);
        EdgeToEdge.enable(this);

        title = findViewById(R.id.updateTitle);
        subtitle = findViewById(R.id.updateSubtitle);
        body = findViewById(R.id.updateBody);
        notesBox = findViewById(R.id.updateNotesBox);
        notes = findViewById(R.id.updateNotes);
        progress = findViewById(R.id.updateProgress);
        status = findViewById(R.id.updateStatus);
        primary = findViewById(R.id.updatePrimary);
        secondary = findViewById(R.id.updateSecondary);
        website = findViewById(R.id.updateWebsite);

        // The website link is bound once and opens the download page whatever state is shown.
        website.setOnClickListener(v -> onAction(UpdateAction.WEBSITE));

        // Registered against this activity's lifecycle, so the callback is removed when the screen
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(0, this));

        // Show the last known release while the fresh check runs.
        updateInfo = AppUtils.loadReleaseInfo(this);

        // Started after updateInfo is set, so the observer begins from the cached release; it runs
        // in this activity's lifecycle scope and lives no longer than the screen.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateObserverLauncherKt.UpdateObserverLauncher(this, continuation));

        // A null bundle means a first creation, so a recreation such as a rotation does not log
        // the flow start again; required is computed from the cached release, before the fresh
        // check.
        if (bundle == null) {
            Analytics.logEvent("update_flow_started", MapsKt.mapOf(new Pair[] {
                new Pair("started", "true"),
                new Pair("source", (String) source.getValue()),
                new Pair("required", String.valueOf(isRequired()))
            }));
        }
        // Every creation, recreations included, starts a new check.
        startCheck();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back from the unknown-sources settings screen: resume
        // the install immediately.
        if (awaitingInstallPermission && getPackageManager().canRequestPackageInstalls()) {
            // Clearing the flag first stops a later resume from installing again; the install
            // starts only if the shared state is still ReadyToInstall, otherwise the flag is
            // simply dropped.
            awaitingInstallPermission = false;
            Object state = UpdateInstaller.INSTANCE.getUpdateStateFlow().getValue();
            ReadyState ready = state instanceof ReadyState ? (ReadyState) state : null;
            if (ready != null) {
                UpdateInstaller.INSTANCE.startUpdate(this, ready);
            }
        }
        // Always rendered again, because the install permission, and so the ReadyToInstall layout,
        // may have changed while the screen was away.
        renderState(UpdateInstaller.INSTANCE.getUpdateStateFlow().getValue());
    }

    // ----- actions -------------------------------------------------------

    public final void onAction(UpdateAction action) {
        switch (action) {
            case CHECK:
                startCheck();
                break;
            case DOWNLOAD: {
                AppRelease info = updateInfo;
                if (info == null) {
                    break;
                }
                // Resetting promptedVersion lets the next render of ReadyToInstall hand off to the
                // installer again; this is how the Install button, bound to DOWNLOAD, relaunches a
                // dismissed prompt.
                promptedVersion = 0;
                Context context = getApplicationContext();
                Job job = UpdateInstaller.job;
                // A held job that is still active keeps a second download from starting.
                if (job != null && job.isActive()) {
                    break;
                }
                // An already downloaded APK for this release needs no new download.
                UpdateState current = UpdateInstaller.updateState.getValue();
                if (current instanceof ReadyState) {
                    ReadyState ready = (ReadyState) current;
                    // Both checks are needed: a ready APK for another release, or one whose file
                    // is gone, falls through to a new download.
                    if (ready.versionCode == info.versionCode && ready.file.isFile()) {
                        renderState(current);
                        break;
                    }
                }
                // A download needs a URL and a 64-character checksum, the hex length of a SHA-256
                // digest; renderState uses the same test to choose between Update now and the
                // website button.
                if (info.apkUrl.length() > 0 && info.sha256.length() == 64) {
                    // The job runs in UpdateInstaller.scope with the application context rather than
                    // this activity's scope, and is kept in downloadJob so CANCEL and later
                    // DOWNLOAD clicks can find it.
                    UpdateInstaller.job = BuildersKt.launch(UpdateInstaller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DownloadUpdateJobKt.DownloadUpdateJob(context, info, continuation));
                } else {
                    // Without a usable APK, updateState is given a FailedState of reason NO_APK
                    // for this version, which renders with the website button.
                    UpdateInstaller.updateState.setValue(new FailedState(info.versionCode, FailureReason.NO_APK, null));
                }
                break;
            }
            case CANCEL: {
                Job job = UpdateInstaller.job;
                if (job != null) {
                    job.cancel(null);
                }
                // Cleared even when no job existed, so the next DOWNLOAD never finds a cancelled
                // job.
                UpdateInstaller.job = null;
                // Drop partially downloaded files.
                File[] files = new File(getApplicationContext().getCacheDir(), "updates").listFiles();
                // listFiles gives null when the updates directory does not exist, and nothing is
                // deleted then; matching files are collected before any is deleted.
                if (files != null) {
                    ArrayList<File> partials = new ArrayList<>();
                    for (File file : files) {
                        // Only names passing the t_2.H test against ".part" are deleted; other
                        // files in the directory stay.
                        if (StringsKt.endsWith(file.getName(), ".part", false)) {
                            partials.add(file);
                        }
                    }
                    for (File file : partials) {
                        file.delete();
                    }
                }
                UpdateInstaller.updateState.setValue(Idle.INSTANCE);
                break;
            }
            case OPEN_SETTINGS: {
                // Set before launching so onResume, on return, can continue the install once the
                // permission is granted.
                awaitingInstallPermission = true;
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                        Uri.parse("package:" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Tracer.log("no unknown-sources settings screen: ", e.getMessage(), "msg");
                    // Without that settings screen the download page is opened instead.
                    onAction(UpdateAction.WEBSITE);
                }
                break;
            }
            case WEBSITE:
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://app.example/download/android")));
                } catch (Throwable e) {
                    // A failure to open the page is only logged; the screen stays as it is.
                    Tracer.log("no browser for the download page: ", e.getMessage(), "msg");
                }
                break;
            case CLOSE:
                finish();
                break;
        }
    }

    public final void startCheck() {
        checking = true;
        checkFailed = false;
        // Rendering before the job starts makes the checking title and spinner appear at once when
        // no release is shown; with a release shown these flags do not change the layout.
        renderState(UpdateInstaller.INSTANCE.getUpdateStateFlow().getValue());

        // CheckUpdateJob runs in this activity's lifecycle scope, so it is cancelled if the screen
        // is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateCheckJobKt.UpdateCheckJob(this, continuation));
    }

    // ----- rendering -----------------------------------------------------

    public final void renderState(UpdateState state) {
        if (title == null) {
            return; // views are not bound yet
        }

        // Identify the release the plan state belongs to; states from a
        // different release never leak into this screen.
        AppRelease info = updateInfo;
        // Missing release fields read as null or 0, so a null updateInfo lands in the no-release
        // branch.
        String notesText = info != null ? info.notes : null;
        String versionName = info != null ? info.versionName : null;
        int versionCode = info != null ? info.versionCode : 0;
        // Only version codes above 5 count as a release to offer; anything else renders as
        // checking, failed or up to date.
        boolean hasRelease = versionCode > 5;

        if (hasRelease) {
            boolean required = isRequired();
            title.setText(required ? R.string.update_screen_title_required : R.string.update_screen_title_available);
            // The size is shown only when apkSize is positive, using the platform's short file
            // size format.
            subtitle.setText(
                info.sizeBytes > 0
                    ? getString(R.string.update_screen_version_size, versionName, Formatter.formatShortFileSize(this, info.sizeBytes))
                    : getString(R.string.update_screen_version, versionName));
            setBody(required ? getString(R.string.update_screen_required_body) : null);
            // The notes box is shown only when k_2.Y rejects the notes text.
            notesBox.setVisibility(StringsKt.isBlank(notesText) ? View.GONE : View.VISIBLE);
            notes.setText(notesText);
            website.setVisibility(View.VISIBLE);

            // Plan state is shared: reflect it only while it belongs to
            // this release. Idle belongs to every release.
            int owner = versionCode;
            // Each plan state carries its own versionCode; Idle and any other state leave owner
            // equal to the shown release. Example: showing versionCode 8 while the shared state is
            // Downloading for 7 gives owner 7, so the screen renders as Idle with Update now.
            if (state instanceof DownloadingState) {
                owner = ((DownloadingState) state).versionCode;
            } else if (state instanceof VerifyingState) {
                owner = ((VerifyingState) state).versionCode;
            } else if (state instanceof ReadyState) {
                owner = ((ReadyState) state).versionCode;
            } else if (state instanceof InstallingState) {
                owner = ((InstallingState) state).versionCode;
            } else if (state instanceof FailedState) {
                owner = ((FailedState) state).versionCode;
            }
            if (owner != versionCode) {
                state = Idle.INSTANCE;
            }

            // A required release gets no Not now button, so the Idle, ReadyToInstall and error
            // layouts hide the secondary button instead.
            Integer secondaryLabel = required ? null : R.string.update_screen_not_now;

            if (Idle.INSTANCE.equals(state)) {
                progress.setVisibility(View.GONE);
                // Same test as the DOWNLOAD action, so the screen points to the website rather
                // than offering a download that would end in NO_APK.
                if (info.apkUrl.length() > 0 && info.sha256.length() == 64) {
                    status.setVisibility(View.GONE);
                    setPrimaryButton(R.string.update_screen_update_now, UpdateAction.DOWNLOAD);
                } else {
                    setStatus(getString(R.string.update_screen_no_apk));
                    setPrimaryButton(R.string.update_screen_website, UpdateAction.WEBSITE);
                }
                if (secondaryLabel != null) {
                    setSecondaryButton(secondaryLabel, UpdateAction.CLOSE);
                } else {
                    secondary.setVisibility(View.GONE);
                }
            } else if (state instanceof DownloadingState) {
                progress.setVisibility(View.VISIBLE);
                long totalBytes = ((DownloadingState) state).total;
                long bytesRead = ((DownloadingState) state).bytes;
                // A totalBytes of 0 or less means the size is unknown, so the bar turns
                // indeterminate and only the bytes read are shown.
                if (totalBytes > 0) {
                    progress.setIndeterminate(false);
                    // Progress is in thousandths, computed in long before the int cast so large
                    // byte counts do not overflow; 3,000,000 of 12,000,000 bytes gives 250, passed
                    // to o4_2.d with the bounds 0 and 1000.
                    progress.setProgress(RangesKt.coerceIn((int) (bytesRead * 1000 / totalBytes), 0, 1000));
                    setStatus(getString(R.string.update_screen_downloading, Formatter.formatShortFileSize(this, bytesRead), Formatter.formatShortFileSize(this, totalBytes)));
                } else {
                    progress.setIndeterminate(true);
                    setStatus(getString(R.string.update_screen_downloading_unknown, Formatter.formatShortFileSize(this, bytesRead)));
                }
                // A null action leaves the primary button disabled, so it only labels the running
                // download.
                setPrimaryButton(R.string.update_screen_downloading_button, null);
                setSecondaryButton(R.string.update_screen_cancel, UpdateAction.CANCEL);
            } else if (state instanceof VerifyingState) {
                progress.setVisibility(View.VISIBLE);
                progress.setIndeterminate(true);
                setStatus(getString(R.string.update_screen_verifying));
                setPrimaryButton(R.string.update_screen_downloading_button, null);
                // Verification offers no cancel; the secondary button is hidden.
                secondary.setVisibility(View.GONE);
            } else if (state instanceof ReadyState) {
                progress.setVisibility(View.GONE);
                // Without permission to install packages the user is sent to the unknown-sources
                // settings first, and onResume continues from there.
                if (!getPackageManager().canRequestPackageInstalls()) {
                    setStatus(getString(R.string.update_screen_permission_body));
                    setPrimaryButton(R.string.update_screen_open_settings, UpdateAction.OPEN_SETTINGS);
                } else {
                    setStatus(getString(R.string.update_screen_installing));
                    // Install is bound to DOWNLOAD, which skips the download for a ready APK of
                    // this version and resets promptedVersion so the hand-off below runs again.
                    setPrimaryButton(R.string.update_screen_install, UpdateAction.DOWNLOAD);
                    // The comparison limits the automatic hand-off to once per version code per
                    // screen instance; promptedVersion 0 means none yet.
                    if (promptedVersion != ((ReadyState) state).versionCode && getPackageManager().canRequestPackageInstalls()) {
                        // Hand off to the OS installer once per release;
                        // Install relaunches it if dismissed.
                        promptedVersion = ((ReadyState) state).versionCode;
                        UpdateInstaller.INSTANCE.startUpdate(this, (ReadyState) state);
                    }
                }
                if (secondaryLabel != null) {
                    setSecondaryButton(secondaryLabel, UpdateAction.CLOSE);
                } else {
                    secondary.setVisibility(View.GONE);
                }
            } else if (state instanceof InstallingState) {
                progress.setVisibility(View.VISIBLE);
                progress.setIndeterminate(true);
                setStatus(getString(R.string.update_screen_installing));
                setPrimaryButton(R.string.update_screen_install, null);
                secondary.setVisibility(View.GONE);
                // Take the staged install intent once, clearing it from
                // the shared state, and open the OS prompt with it.
                int installingVersion = ((InstallingState) state).versionCode;
                Object current = UpdateInstaller.updateState.getValue();
                InstallingState armed = current instanceof InstallingState ? (InstallingState) current : null;
                Intent installIntent;
                // The intent is taken only from an Installing state for the same version;
                // replacing it with an Installing that holds null means later renders of this
                // state find no intent and do not reopen the prompt.
                if (armed != null && armed.versionCode == installingVersion) {
                    UpdateInstaller.updateState.setValue(new InstallingState(null, armed.versionCode));
                    installIntent = armed.confirm;
                } else {
                    installIntent = null;
                }
                if (installIntent != null) {
                    try {
                        startActivity(installIntent);
                    } catch (ActivityNotFoundException e) {
                        Tracer.log("install prompt failed to open: ", e.getMessage(), "msg");
                        // A missing installer activity becomes a FailedState of reason INSTALL with
                        // this version and the exception message.
                        UpdateInstaller.updateState.setValue(new FailedState(((InstallingState) state).versionCode, FailureReason.INSTALL, e.getMessage()));
                    }
                }
            } else if (state instanceof FailedState) {
                progress.setVisibility(View.GONE);
                // The NO_APK message is the default for any reason the switch does not list.
                int messageRes = R.string.update_screen_no_apk;
                switch (((FailedState) state).reason) {
                    case NETWORK:
                        messageRes = R.string.update_screen_error_network;
                        break;
                    case STORAGE:
                        messageRes = R.string.update_screen_error_storage;
                        break;
                    case CHECKSUM:
                        messageRes = R.string.update_screen_error_checksum;
                        break;
                    case INSTALL:
                        messageRes = R.string.update_screen_error_install;
                        break;
                    case NO_APK:
                        messageRes = R.string.update_screen_no_apk;
                        break;
                    case INSTALL_CANCELLED:
                        messageRes = R.string.update_screen_error_cancelled;
                        break;
                    case NOT_OURS:
                        messageRes = R.string.update_screen_error_not_ours;
                        break;
                }
                setStatus(getString(messageRes));
                // NOT_OURS and NO_APK cannot be fixed by downloading again, so they point to the
                // website; the other listed reasons retry through DOWNLOAD.
                switch (((FailedState) state).reason) {
                    case NOT_OURS:
                    case NO_APK:
                        setPrimaryButton(R.string.update_screen_website, UpdateAction.WEBSITE);
                        break;
                    case INSTALL_CANCELLED:
                        // After a cancel the button reads Install but runs DOWNLOAD, which reuses
                        // a ready APK for this version if its file still exists.
                        setPrimaryButton(R.string.update_screen_install, UpdateAction.DOWNLOAD);
                        break;
                    case NETWORK:
                    case STORAGE:
                    case CHECKSUM:
                    case INSTALL:
                        setPrimaryButton(R.string.update_screen_try_again, UpdateAction.DOWNLOAD);
                        break;
                }
                if (secondaryLabel != null) {
                    setSecondaryButton(secondaryLabel, UpdateAction.CLOSE);
                } else {
                    secondary.setVisibility(View.GONE);
                }
            }
        } else {
            // No release to offer: the layout depends only on checking and checkFailed, with
            // checking taking priority.
            notesBox.setVisibility(View.GONE);
            progress.setVisibility(checking ? View.VISIBLE : View.GONE);
            progress.setIndeterminate(true);
            status.setVisibility(View.GONE);

            String installed = getString(R.string.update_screen_installed_version, "1.2.0");
            if (checking) {
                title.setText(R.string.update_screen_checking);
                subtitle.setText(installed);
                setBody(null);
                primary.setVisibility(View.GONE);
                // While checking, Close is the only button; the primary button is hidden rather
                // than disabled.
                setSecondaryButton(R.string.update_screen_close, UpdateAction.CLOSE);
                website.setVisibility(View.GONE);
            } else if (checkFailed) {
                title.setText(R.string.update_screen_check_failed_title);
                subtitle.setText(installed);
                setBody(getString(R.string.update_screen_error_check));
                // Try again reruns startCheck through the CHECK action.
                setPrimaryButton(R.string.update_screen_try_again, UpdateAction.CHECK);
                setSecondaryButton(R.string.update_screen_close, UpdateAction.CLOSE);
                website.setVisibility(View.VISIBLE);
            } else {
                title.setText(R.string.update_screen_title_current);
                subtitle.setText(installed);
                setBody(null);
                setPrimaryButton(R.string.update_screen_close, UpdateAction.CLOSE);
                secondary.setVisibility(View.GONE);
                website.setVisibility(View.GONE);
            }
        }

        // On TV, give focus to the first visible, enabled button when
        // nothing usable holds it.
        boolean dpadMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        if (dpadMode) {
            View current = getCurrentFocus();
            // Focus on updateRoot counts as unusable, as does a hidden or disabled view; any other
            // focused view keeps focus, so a render does not pull focus away from the user.
            boolean classDefault = current == null || current.getId() == R.id.updateRoot || !current.isShown() || !current.isEnabled();
            if (classDefault) {
                View[] rowTargets = {
                    primary, secondary, website
                };
                View next = null;
                // Buttons are tried in the order primary, secondary, website; if none is shown and
                // enabled, focus is left alone.
                for (View option : Arrays.asList(rowTargets)) {
                    if (option.isShown() && option.isEnabled()) {
                        next = option;
                        break;
                    }
                }
                View seed = next;
                if (seed != null) {
                    seed.requestFocus();
                }
            }
        }
    }

    public final void setBody(@Nullable String text) {
        body.setText(text);
        // Null, or text accepted by k_2.Y, hides the body; this is the same test that hides the
        // notes box.
        body.setVisibility(text != null && !StringsKt.isBlank(text) ? View.VISIBLE : View.GONE);
    }

    public final void setPrimaryButton(int label, @Nullable UpdateAction action) {
        // Always made visible; layouts that want no primary button set it to GONE themselves.
        primary.setVisibility(View.VISIBLE);
        primary.setText(label);
        // A null action disables the button and removes its listener, which the download, verify
        // and install layouts use for busy labels.
        primary.setEnabled(action != null);
        primary.setOnClickListener(action != null ? new UpdateClickListener(this, action, 0) : null);
    }

    public final void setSecondaryButton(int label, @NonNull UpdateAction action) {
        secondary.setVisibility(View.VISIBLE);
        secondary.setText(label);
        // Unlike the primary button, the secondary button is always given a click listener.
        secondary.setOnClickListener(new UpdateClickListener(this, action, 1));
    }

    public final void setStatus(String text) {
        status.setText(text);
        // Setting text always shows the status line; branches that want no status hide it
        // themselves.
        status.setVisibility(View.VISIBLE);
    }
}
