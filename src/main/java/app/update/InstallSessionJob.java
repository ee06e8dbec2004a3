/*
 * Coroutine body that hands the APK file of a ReadyState to the platform PackageInstaller. It
 * first abandons every session this app still owns, then creates a full-install session sized to
 * the file, streams the file in as base.apk, syncs it, and commits with a status sender that
 * AppHelpers builds from the session id and version code. Cancellation is rethrown. Any other
 * exception sets UpdateInstaller.updateState to a FailedState with reason INSTALL. The install
 * result itself arrives later through the status sender, not as this method's return value.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.os.Build;

import app.shared.ApiCompat;

import app.support3.AppHelpers;





import de.blinkt.openvpn.utils.update.UpdateInstallReceiver;




import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.io.CloseableKt;



public final class InstallSessionJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final ReadyState $ready;
    /**
     * Holds the CoroutineScope receiver that create stores; invokeSuspend reads it back.
     */
    public Object value;

    public InstallSessionJob(Context context, ReadyState readyState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$ready = readyState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        InstallSessionJob installSessionJob = new InstallSessionJob(this.$context, this.$ready, continuation);
        installSessionJob.value = obj;
        return installSessionJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InstallSessionJob installSessionJob = (InstallSessionJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body never suspends, so invoke drops its return value and always answers Unit.
        installSessionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Context context = this.$context;
        ReadyState readyState = this.$ready;
        int i = readyState.versionCode;
        File file = readyState.file;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.value;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageInstaller, "getPackageInstaller(...)");
            // getMySessions lists only sessions created by this app, so other apps' installs are
            // never touched.
            List<PackageInstaller.SessionInfo> mySessions = packageInstaller.getMySessions();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mySessions, "getMySessions(...)");
            // Drop any sessions left over from earlier attempts.
            for (PackageInstaller.SessionInfo sessionInfo : mySessions) {
                try {
                    // A failure to abandon a session is wrapped and discarded, so one stale
                    // session cannot stop the loop or block the new install.
                    packageInstaller.abandonSession(sessionInfo.getSessionId());
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
            }
            // Mode 1 is MODE_FULL_INSTALL: the session carries a complete APK for this package, as
            // set on the next line.
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
            sessionParams.setAppPackageName(context.getPackageName());
            // Gives the installer the expected byte count up front, matching the length passed to
            // openWrite below.
            sessionParams.setSize(file.length());
            // The ApiCompat helper runs only on API 33 and later; older devices skip it.
            if (Build.VERSION.SDK_INT >= 33) {
                ApiCompat.markPackageSource(sessionParams);
            }
            int createSession = packageInstaller.createSession(sessionParams);
            PackageInstaller.Session openSession = packageInstaller.openSession(createSession);
            try {
                OutputStream openWrite = openSession.openWrite("base.apk", 0L, file.length());
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(openWrite);
                        // Copies the whole file into the session stream using a 65536-byte buffer.
                        kotlin.io.ByteStreamsKt.copyTo(fileInputStream, openWrite, 65536);
                    } catch (Throwable th) {
                        // On a copy error the input file is closed with the error attached and the
                        // error is rethrown, which also unwinds through the output stream and
                        // session closes.
                        CloseableKt.closeFinally(fileInputStream, th);
                        throw th;
                    }
                    fileInputStream.close();
                    // fsync flushes the written bytes to the session's storage while the stream is
                    // still open, before it is closed.
                    openSession.fsync(openWrite);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openWrite, th);
                    throw th;
                }
                openWrite.close();
                // The write stream is already closed at this point, because a session refuses to
                // commit while a stream is still open.
                openSession.commit(AppHelpers.createInstallStatusSender(context, createSession, i));
            } catch (Throwable th) {
                // Any error after the session opens closes the session without committing and
                // passes the error on to the outer handlers.
                CloseableKt.closeFinally(openSession, th);
                throw th;
            }
            openSession.close();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("install session " + createSession + " committed for " + i, "msg");
        } catch (CancellationException e) {
            // Rethrown so coroutine cancellation propagates instead of being reported as an
            // install failure.
            throw e;
        } catch (Exception e2) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("install failed to start: " + e2.getClass().getSimpleName() + ": " + e2.getMessage(), "msg");
            // The detail is the exception message, which may be null.
            UpdateInstaller.updateState.setValue(new FailedState(i, FailureReason.INSTALL, e2.getMessage()));
        }
        return kotlin.Unit.INSTANCE;
    }
}
