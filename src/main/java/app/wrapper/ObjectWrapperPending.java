/*
 * The members and kinds of app.wrapper.ObjectWrapper (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ObjectWrapper when what it uses comes in.
 */
package app.wrapper;

/* the header as the first commit has it:
public final class ObjectWrapper
        implements RenderCallback,
        AccessibilityScrollHandler,
        WindowInsetsListener,
        ContentSource,
        PagerListener,
        AttachUiUpdate,
        TaskProducer,
        ResponseCallback,
        MediaSink,
        RenderHandleProvider,
        RendererFactory,
        ViewUtils.OnApplyWindowInsetsListener {
*/

import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import accessibility.AccessibilityScrollHandler;
import app.render.AttachLoader;
import app.render.EcBlockSet;
import app.render.RenderParams;
import app.render.RenderStep;
import async.CompletionSource;
import barcode.ChecksumException;
import barcode.FormatException;
import codec.Codec;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import common.BitSource;
import common.CharacterSetEci;
import core.buffer.DecoderResult;
import concurrent.DirectExecutor;
import concurrent.FutureBase;
import concurrent.ResponseFuture;
import correction.ReferenceHolder;
import crash.ReportHolder;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import decoder.Decoder;
import ecc.EcBlock;
import galois.GaloisField;
import galois.ReedSolomonException;
import http.HttpCall;
import http.HttpResponse;
import http.ResponseCallback;
import logging.EventLogger;
import logs.LogProvider;
import mask.MaskPattern;
import measurement.ContentSource;
import measurement.InstallReferrerLog;
import measurement.LogLevelMap;
import measurement.MeasurementService;
import measurement.RequestLogger;
import measurement.VpnEngine;
import media.DecodedItem;
import media.FramePool;
import media.RenderContext;
import media.RenderRequest;
import media.SampleSource;
import mediaio.MediaPacket;
import muxer.MediaSink;
import muxer.StreamException;
import packages.PackageManagerLookup;
import playback.DefaultRenderHandle;
import playback.DefaultRenderer;
import playback.HandleCallback;
import playback.HandleConfig;
import playback.HandleOwner;
import playback.RenderHandle;
import playback.RenderHandleProvider;
import playback.Renderer;
import playback.RendererFactory;
import provider.ResourceProvider;
import qr.DecoderMetadata;
import qr.ErrorCorrectionLevel;
import qr.FormatInformation;
import qr.Mode;
import qr.StreamDecoder;
import qr.Version;
import reports.ReportController;
import settings.AppSettings;
import state.LoadingStateManager;
import store.CodewordBlock;
import store.ObjectPool;
import support.DecodeState;
import support.PagerHolder;
import tasks.TaskProducer;
import values.IntegerValue;
import viewcompat.ViewTagStore;
import viewcompat.WindowInsetsListener;
import widget.PagerListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import androidx.core.graphics.Insets;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.internal.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
/**
 * Every method reads the shared value field and casts it to one fixed type, so each method works
 * only on a wrapper whose value holds that type; any other value fails with ClassCastException at
 * the cast. The QR methods decodeBitMatrix and decodeData need the ReferenceHolder set up for kind
 * 15, and addIfEnabled needs the ObjectPool set up for kind 9.
 */
final class ObjectWrapperPending {

    // cases of: public ObjectWrapper(int kind)
    public ObjectWrapper(int kind) {
        // Only kinds 15 and 9 set value here; any other kind leaves value untouched.
        switch (kind) {
            case 15:
                // decodeData casts value to ReferenceHolder for Reed-Solomon correction, so a
                // wrapper that decodes QR matrices must be built with kind 15.
                this.value = new ReferenceHolder( GaloisField.FIELD_256 );
                break;
            case 9:
                this.value = new ObjectPool( 8 );
                break;
        }
    }

    /**
     * Fixes kind at 16 and keeps the plugin's logger field rather than the plugin itself as the
     * value.
     */
    public ObjectWrapper(RequestLogger plugin) {
        this.kind = 16;
        this.value = plugin.logger;
    }

    /**
     * Tries the matrix as read and, if that fails, once more transposed. A success on the second
     * try carries fresh DecoderMetadata. When both fail, the first attempt's exception is
     * rethrown. The map is passed unchanged to decodeData, which hands it to the byte-segment
     * decoder.
     */
    public DecoderResult decodeBitMatrix(com.google.zxing.common.BitMatrix bits, Map map) {
        DecoderResult decoderResult;
        try {
            DecodeState decoder = new DecodeState();
            int dim = bits.width;
            // A QR side length is 4 × version + 17, so it is at least 21 and leaves remainder 1
            // when divided by 4: 21 and 25 pass, while 23 fails because 23 & 3 is 3.
            if ( dim >= 21 && (dim & 3) == 1 ) {
                decoder.bitMatrix = bits;
                FormatException fex = null;
                ChecksumException cex = null;
                try {
                    // On success the first attempt returns directly, without metadata.
                    return decodeData( decoder, map );
                } catch ( FormatException e ) {
                    fex = e;
                } catch ( ChecksumException e ) {
                    cex = e;
                }
                // Retry with the matrix mirrored along its diagonal
                try {
                    // The cached version and format info are cleared so that the two reads below
                    // parse them again with the mirrored flag set, instead of reusing the values
                    // from the failed attempt.
                    decoder.reset();
                    decoder.parsedVersion = null;
                    decoder.parsedFormatInfo = null;
                    decoder.mirrored = true;
                    decoder.readVersion();
                    decoder.readFormatInformation();
                    com.google.zxing.common.BitMatrix matrix = (com.google.zxing.common.BitMatrix) decoder.bitMatrix;
                    // Walks only the cells above the diagonal (y > x) and flips both cells of a
                    // pair whose values differ, which swaps them. This transposes the matrix in
                    // place; equal pairs need no change.
                    for ( int x = 0; x < matrix.height; ++x ) {
                        for ( int y = x + 1; y < matrix.width; ++y ) {
                            if ( matrix.get( x, y ) != matrix.get( y, x ) ) {
                                matrix.flip( y, x );
                                matrix.flip( x, y );
                            }
                        }
                    }
                    decoderResult = decodeData( decoder, map );
                    // The metadata is attached only on the mirrored path, which is how a caller
                    // can tell that a second attempt was needed.
                    decoderResult.metadata = new DecoderMetadata();
                } catch ( FormatException | ChecksumException ignored ) {
                    // If the retry fails too, its own exception is dropped. A FormatException from
                    // the first attempt takes priority; otherwise the ChecksumException recorded
                    // there is thrown.
                    if ( fex != null ) {
                        throw fex;
                    }
                    throw cex;
                }
                return decoderResult;
            }
            // Reached only when the width fails the size test, before any decoding is tried.
            throw FormatException.getFormatInstance();
        } catch ( Throwable t ) {
            // Every throwable, including the decode exceptions rethrown above, leaves through
            // sneakyThrow, and the method declares no checked exceptions.
            throw sneakyThrow( t );
        }
    }

    /**
     * Completes the CompletionSource held in value with a result.
     */
    public void setResult(Object result) {
        ((CompletionSource) this.value).setResult( result );
    }

    /**
     * Fails the CompletionSource held in value with the given exception.
     */
    public void setException(Exception exception) {
        ((CompletionSource) this.value).setException( exception );
    }

    /**
     * Chooses one of the engine's loggers from the level and the two flags, then picks a log call
     * that fits the number of arguments.
     */
    public void logEvent(int level, String format, List args, boolean byteMessage, boolean altMessage) {
        EventLogger eventLogger;
        LogProvider engine = (VpnEngine) this.value;
        // The level is converted to an index through Codec.ordinal, and levelIndex maps it to a
        // case. Cases 1 to 4 pick debug, error, warning and info; any other result falls to the
        // verbose logger.
        switch ( LogLevelMap.levelIndex[Codec.ordinal( level )] ) {
            case 1:
                eventLogger = engine.getLog().debugLog;
                break;
            case 2:
                // byteMessage is checked first, so when both flags are true the flagged logger
                // wins. The plain logger is used only when both are false, and the default error
                // logger only when altMessage alone is true. The warning case below follows the
                // same order.
                if ( byteMessage ) {
                    eventLogger = engine.getLog().errorFlaggedLog;
                } else if ( !altMessage ) {
                    eventLogger = engine.getLog().errorPlainLog;
                } else {
                    eventLogger = engine.getLog().errorLog;
                }
                break;
            case 3:
                if ( byteMessage ) {
                    eventLogger = engine.getLog().warningFlaggedLog;
                } else if ( !altMessage ) {
                    eventLogger = engine.getLog().warningPlainLog;
                } else {
                    eventLogger = engine.getLog().warningLog;
                }
                break;
            case 4:
                eventLogger = engine.getLog().infoLog;
                break;
            default:
                eventLogger = engine.getLog().verboseLog;
                break;
        }
        // Only one, two or three arguments are forwarded. An empty list, or one with more than
        // three entries, logs the format string alone and drops the arguments.
        switch ( args.size() ) {
            case 1:
                eventLogger.log1( format, args.get( 0 ) );
                break;
            case 2:
                eventLogger.log2( format, args.get( 0 ), args.get( 1 ) );
                break;
            case 3:
                eventLogger.log3( format, args.get( 0 ), args.get( 1 ), args.get( 2 ) );
                break;
            default:
                eventLogger.log( format );
                break;
        }
    }

    /**
     * Returns true only when the Play Store package's version code reaches a fixed minimum. Every
     * failure path logs to the info log and returns false instead of throwing.
     */
    public boolean isPlayStoreVersionSupported() {
        MeasurementService service = (MeasurementService) this.value;
        int versionCode;
        try {
            androidx.emoji2.text.n_2 packageManager = PackageManagerLookup.get( service.context );
            // A null lookup result is logged and treated as unsupported, not as an error.
            if ( packageManager == null ) {
                InstallReferrerLog log = service.log;
                MeasurementService.checkInitialized( log );
                log.infoLog.log( "Failed to get PackageManager for Install Referrer Play Store compatibility check" );
                return false;
            }
            versionCode = packageManager.e( 128, "com.android.vending" ).versionCode;
        } catch ( Exception e ) {
            // Any exception from the lookup, such as an absent package, ends in false with the
            // exception logged.
            InstallReferrerLog log = service.log;
            MeasurementService.checkInitialized( log );
            log.infoLog.log1( "Failed to retrieve Play Store version for Install Referrer", e );
            return false;
        }
        // The comparison uses greater-or-equal, so a version code exactly at the minimum counts as
        // supported.
        return versionCode >= 80837300;
    }

    public InstallReferrerLog getReferrerLogger() {
        // The instance is obtained with null for both extra arguments, and checkInitialized runs
        // before the log is handed out.
        InstallReferrerLog logger = MeasurementService.getInstance( (Service) this.value, null, null ).log;
        MeasurementService.checkInitialized( logger );
        return logger;
    }

    @Override
    public Renderer createRenderer(Context context, RenderRequest requestManager, FramePool bitmapPool, Decoder decoderFactory, RenderParams requestFactory, List list, long animationDuration) {
        // Stays null when the list holds no AttachLoader. When several are present, the loop keeps
        // overwriting, so the last one wins.
        AttachLoader optionalFrameLoader = null;
        int i = 0;
        while ( i < list.size() ) {
            RenderStep decoder = (RenderStep) list.get( i );
            if ( decoder instanceof AttachLoader ) {
                optionalFrameLoader = (AttachLoader) decoder;
            }
            ++i;
        }
        RenderContext renderContext = (RenderContext) this.value;
        // Builds the renderer from the RenderContext in value and the given collaborators, with
        // DirectExecutor and a fixed true flag.
        return new DefaultRenderer( context, renderContext, requestManager, decoderFactory, bitmapPool, DirectExecutor.INSTANCE, requestFactory, true, optionalFrameLoader, animationDuration );
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public void onError(Exception e) {
        // Shows the error state by painting the map image dark gray at half opacity and logging
        // under two tags.
        HomeFragment homeFragment = (HomeFragment) this.value;
        LoadingStateManager loadingStateManager = homeFragment.mapLoadingStateManager;
        if ( loadingStateManager != null ) {
            ((ImageView) loadingStateManager.value).setImageResource( android.R.color.darker_gray );
            ((ImageView) loadingStateManager.value).setAlpha( 0.5f );
            Log.e( "SvgMapLoader", "Map loading failed, showing error state" );
            Log.e( "HomeFragment", "Map loading failed via SvgMapLoader", e );
        } else {
            // A null mapLoadingStateManager means the Kotlin lateinit property was never set. This
            // Kotlin helper always throws, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mapLoadingStateManager");
            throw null;
        }
    }

    @Override
    public void close() throws StreamException {
        ((MediaSink) this.value).close();
    }

    @Override
    public void recordRequest(String url, int method, Throwable exception, byte[] payload, Map headers) {
        ((RequestLogger) this.value).record( url, method, exception, payload, headers );
    }

    @Override
    public void writeSample(MediaPacket packet, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) throws StreamException {
        ((MediaSink) this.value).writeSample( packet, buffer, bufferInfo );
    }

    @Override
    public void onPosition(float scaleX, float scaleY) {
        // Records the new scale on the fragment, calls applyTransform, then gives the fragment's
        // matrix to the map image and both overlays. Finally it restores full opacity and
        // refreshes the map.
        HomeFragment fragment = (HomeFragment) this.value;
        // The matrix reference is read before applyTransform runs, and this same object is what
        // each view receives.
        Matrix newMatrix = fragment.imageMatrix;
        fragment.scaleX = scaleX;
        fragment.scaleY = scaleY;
        fragment.applyTransform();
        ImageView imageView = fragment.imageView;
        // The checks are nested, and each view is updated before the next property is checked. A
        // null labelsOverlay therefore throws after imageView already has the new matrix, leaving
        // a partial update.
        if ( imageView != null ) {
            imageView.setImageMatrix( newMatrix );
            MapLabelsOverlay labelsOverlay = fragment.labelsOverlay;
            if ( labelsOverlay != null ) {
                labelsOverlay.setImageMatrix( newMatrix );
                MapServerMarkersOverlay serverMarkersOverlay = fragment.serverMarkersOverlay;
                if ( serverMarkersOverlay != null ) {
                    serverMarkersOverlay.setImageMatrix( newMatrix );
                    LoadingStateManager mapLoadingStateManager = fragment.mapLoadingStateManager;
                    if ( mapLoadingStateManager != null ) {
                        ((ImageView) mapLoadingStateManager.value).setAlpha( 1.0f );
                        fragment.refreshMap();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mapLoadingStateManager");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("labelsOverlay");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
    }

    @Override
    public int getFlags() {
        // Reads the flags of the ContentInfo held in value.
        int flags = ((ContentInfo) this.value).getFlags();
        return flags;
    }

    @Override
    public boolean onScrollBackward(View targetView) {
        // targetView must be a ViewPager2, and value must be a PagerHolder whose pagerView is a
        // ViewPager2.
        ViewPager2 pager2 = (ViewPager2) targetView;
        PagerHolder pagerHolder = (PagerHolder) this.value;
        // The target index is one before the current item. It is passed on only when Q is true,
        // yet the method reports the scroll as handled in every case.
        int currentItem = pager2.getCurrentItem() - 1;
        ViewPager2 realPager = (ViewPager2) pagerHolder.pagerView;
        if ( realPager.Q ) {
            realPager.d( currentItem, true );
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // getClass only forces a NullPointerException when value is null. The selection itself is
        // never handled, since false is always returned.
        NavigationView nav = (NavigationView) this.value;
        nav.getClass();
        return false;
    }

    @Override
    public int getTargetHeight() {
        // Reports the button's measured height.
        int measuredHeight = ((ExtendedFloatingActionButton) this.value).getMeasuredHeight();
        return measuredHeight;
    }

    @Override
    public int getHorizontalOffset() {
        // Returns the button's d0 field unchanged; getExtendedWidth adds it in as well.
        int horizontalOffset = ((ExtendedFloatingActionButton) this.value).d0;
        return horizontalOffset;
    }

    /**
     * Adds system insets to the starting padding on the top, bottom and start sides, each under
     * its own switch, then applies the padding and returns the insets unchanged.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat l(View v, androidx.core.view.WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        Insets insetValues = insets.impl.getInsets( 519 );
        NavigationRailView nrv = (NavigationRailView) this.value;
        boolean booleanValue;
        // A non-null F decides whether the top inset is added; when F is null, the view's
        // fitsSystemWindows setting decides. The same rule holds for G with the bottom inset and H
        // with the start inset below.
        Boolean bool = nrv.F;
        if ( bool != null ) {
            booleanValue = bool.booleanValue();
        } else {
            WeakHashMap weakHashMap = ViewTagStore.tagMap;
            booleanValue = nrv.getFitsSystemWindows();
        }
        if ( booleanValue ) {
            // Field b is the top padding, as its later use as the top argument of
            // setPaddingRelative shows. The inset is added to it, not put in its place.
            initialPadding.b = initialPadding.b + insetValues.top;
        }
        boolean booleanValue2;
        Boolean bool2 = nrv.G;
        if ( bool2 != null ) {
            booleanValue2 = bool2.booleanValue();
        } else {
            WeakHashMap weakHashMap2 = ViewTagStore.tagMap;
            booleanValue2 = nrv.getFitsSystemWindows();
        }
        if ( booleanValue2 ) {
            // Field d is the bottom padding, which receives the bottom inset.
            initialPadding.d = initialPadding.d + insetValues.bottom;
        }
        boolean booleanValue3;
        Boolean bool3 = nrv.H;
        if ( bool3 != null ) {
            booleanValue3 = bool3.booleanValue();
        } else {
            WeakHashMap weakHashMap3 = ViewTagStore.tagMap;
            booleanValue3 = nrv.getFitsSystemWindows();
        }
        if ( booleanValue3 ) {
            // Field a is the start padding, so in right-to-left layouts it takes the right inset
            // and otherwise the left inset. Field c, the end padding, never receives an inset.
            initialPadding.a = initialPadding.a + (ViewUtils.isLayoutRtl(v) ? insetValues.right : insetValues.left);
        }
        int start = initialPadding.a;
        int top = initialPadding.b;
        int end = initialPadding.c;
        int bottom = initialPadding.d;
        WeakHashMap weakHashMap4 = ViewTagStore.tagMap;
        // setPaddingRelative takes start, top, end and bottom in that order, matching fields a, b,
        // c and d.
        v.setPaddingRelative( start, top, end, bottom );
        return insets;
    }

    @Override
    public MediaPacket readSample(SampleSource extractor) throws StreamException {
        // Forwards the read to the MediaSink held in value.
        MediaPacket sample = ((MediaSink) this.value).readSample( extractor );
        return sample;
    }

    @Override
    public int getVerticalOffset() {
        // Returns the button's c0 field unchanged; getExtendedWidth adds it in as well.
        int verticalOffset = ((ExtendedFloatingActionButton) this.value).c0;
        return verticalOffset;
    }

    @Override
    public void onMenuOpened(MenuBuilder builder) {}

    @Override()
    public void onResponse(HttpCall call, HttpResponse response) {
        // Completes the ResponseFuture held in value directly through its atomic helper; getClass
        // throws a NullPointerException if value is null.
        ResponseFuture future = (ResponseFuture) this.value;
        future.getClass();
        // A null response is stored as the NULL_VALUE marker, so that "completed with null"
        // differs from the unset state, which is null.
        Object result = response == null ? FutureBase.NULL_VALUE : response;
        // The compare-and-set succeeds only while the future is still unset. A second response, or
        // one arriving after a failure, is ignored, and only the winning call runs complete.
        if ( FutureBase.HELPER.compareAndSetValue( future, null, result ) ) {
            FutureBase.complete( future );
        }
    }

    @Override()
    public void onFailure(HttpCall call, IOException e) {
        ((ResponseFuture) this.value).setException( e );
    }

    @Override
    public void onComplete() {
        // Unlike onError, this shows the gray placeholder at 0.3 opacity and logs nothing. It
        // still throws if mapLoadingStateManager was never set.
        LoadingStateManager loadingStateManager = ((HomeFragment) this.value).mapLoadingStateManager;
        if ( loadingStateManager != null ) {
            ((ImageView) loadingStateManager.value).setImageResource( android.R.color.darker_gray );
            ((ImageView) loadingStateManager.value).setAlpha( 0.3f );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mapLoadingStateManager");
            throw null;
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        // Returns value cast to ContentInfo.
        return (ContentInfo) this.value;
    }

    @Override
    public int getSource() {
        // Reads the source of the ContentInfo held in value.
        int source = ((ContentInfo) this.value).getSource();
        return source;
    }

    /**
     * Adds the item to the ObjectPool only when enabled is true. Otherwise the call only checks
     * that the pool is not null.
     */
    public void addIfEnabled(int item, boolean enabled) {
        ObjectPool objectPool = (ObjectPool) this.value;
        if ( enabled ) {
            objectPool.add(item);
        } else {
            // don't add if disabled
            objectPool.getClass();
        }
    }

    @Override
    public void addListener(DecodedItem listener) {
        // Registers the listener on the MediaSink held in value.
        MediaSink sink = (MediaSink) this.value;
        sink.addListener( listener );
    }

    @Override
    public int getExtendedWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.value;
        // Adds c0, d0 and the measured width, then takes away twice the collapsed padding. With c0
        // = 16, d0 = 16, width 100 and padding 12, this gives 132 − 24 = 108.
        int w = (extendedFloatingActionButton.c0 + extendedFloatingActionButton.d0 + extendedFloatingActionButton.getMeasuredWidth()) - (2 * extendedFloatingActionButton.getCollapsedPadding());
        return w;
    }

    @Override
    public com.google.android.gms.tasks.Task createTask(Object settings) {
        com.google.android.gms.tasks.Task task;
        AppSettings appSettings = (AppSettings) settings;
        ReportHolder crashlyticsApp = (ReportHolder) this.value;
        // Both branches return a task that is already complete with null, so callers never wait on
        // it. Only a non-null settings object sends the cached reports.
        if ( appSettings == null ) {
            Log.w( "FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null );
            task = Tasks.forResult(null);
        } else {
            // value must be a ReportHolder whose own value is the ReportController.
            ReportController controller = (ReportController) crashlyticsApp.value;
            // ensureReady runs before the reports are sent. The report task is completed only
            // after sendReports returns, so a throw from sendReports leaves that task pending.
            ReportController.ensureReady( controller );
            controller.reportManager.sendReports( null, controller.appData.identifier );
            controller.reportsTask.complete( null );
            task = Tasks.forResult(null);
        }
        return task;
    }

    public IntegerValue wrapInteger() {
        // value must hold an Integer; it is wrapped without any check on its range.
        Integer x = (Integer) this.value;
        return new IntegerValue( x );
    }

    /**
     * Decodes one QR symbol in five stages: it removes the data mask, maps out the function areas,
     * reads the codeword bytes, de-interleaves the blocks and corrects each block with
     * Reed-Solomon, then parses the segment bit stream into text. The bit matrix is unmasked in
     * place, so the caller's matrix is changed.
     */
    public DecoderResult decodeData(DecodeState pattern, Map map)
            throws ChecksumException, FormatException {
        Version version = pattern.readVersion();
        ErrorCorrectionLevel ecLevel = pattern.readFormatInformation().errorCorrectionLevel;
        FormatInformation formatInfo = pattern.readFormatInformation();
        Version version2 = pattern.readVersion();
        int dataMask = Codec.values( 8 )[formatInfo.dataMask];
        com.google.zxing.common.BitMatrix bitMatrix = (com.google.zxing.common.BitMatrix) pattern.bitMatrix;
        int dimension = bitMatrix.width;
        // A module is flipped wherever the mask pattern marks it. Applying the same mask a second
        // time would restore the original.
        for ( int y = 0; y < dimension; ++y ) {
            for ( int x = 0; x < dimension; ++x ) {
                if ( MaskPattern.isMasked( dataMask, y, x ) ) {
                    bitMatrix.flip( x, y );
                }
            }
        }
        // The size follows the version: version 1 gives 21 and version 7 gives 45. The
        // function-pattern matrix is built at this size, while the read loop below walks the
        // actual matrix width.
        int dimensionForVersion = (4 * version2.number) + 17;
        // Marks finder, timing, alignment and version areas that carry no data
        com.google.zxing.common.BitMatrix functionPattern = new com.google.zxing.common.BitMatrix( dimensionForVersion, dimensionForVersion );
        // setRegion takes left, top, width and height. These three cover the finder patterns with
        // their separators and format areas: 9×9 at the top left, 8×9 at the top right and 9×8 at
        // the bottom left.
        functionPattern.setRegion( 0, 0, 9, 9 );
        functionPattern.setRegion( dimensionForVersion - 8, 0, 8, 9 );
        functionPattern.setRegion( 0, dimensionForVersion - 8, 9, 8 );
        int[] alignmentPatternCenters = version2.alignmentPatternCenters;
        int max = alignmentPatternCenters.length;
        // Each pair of center coordinates marks a 5×5 alignment pattern centered there. The three
        // pairs that would overlap a finder are skipped. With centers {6, 18}, only the block at
        // left 16, top 16 is marked.
        for ( int x = 0; x < max; ++x ) {
            int top = alignmentPatternCenters[x] - 2;
            for ( int y = 0; y < max; ++y ) {
                if ( !((x == 0 && (y == 0 || y == max - 1)) || (x == max - 1 && y == 0)) ) {
                    functionPattern.setRegion( alignmentPatternCenters[y] - 2, top, 5, 5 );
                }
            }
        }
        // These are the timing row and column at index 6, between the finder areas. For size 21
        // the column segment spans rows 9 to 12.
        functionPattern.setRegion( 6, 9, 1, dimensionForVersion - 17 );
        functionPattern.setRegion( 9, 6, dimensionForVersion - 17, 1 );
        int versionNumber = version2.number;
        // Only versions 7 and above carry the two 6×3 version-information blocks.
        if ( versionNumber > 6 ) {
            functionPattern.setRegion( dimensionForVersion - 11, 0, 3, 6 );
            functionPattern.setRegion( 0, dimensionForVersion - 11, 6, 3 );
        }
        int totalCodewords = version2.totalCodewords;
        byte[] rawCodewords = new byte[totalCodewords];
        int currentByte = 0;
        boolean readingUp = true;
        int resultOffset = 0;
        int last = dimension - 1;
        int bitsRead = 0;
        // Reads the codewords in two-column strips, alternating upwards and downwards
        for ( int column = last; column > 0; column -= 2 ) {
            // Column 6 is the vertical timing pattern, so the two-column strip shifts one column
            // left to step over it.
            if ( column == 6 ) {
                column--;
            }
            for ( int count = 0; count < dimension; ++count ) {
                // Upward passes start at the bottom row. Direction flips after each strip.
                int row = readingUp ? last - count : count;
                for ( int offset = 0; offset < 2; ++offset ) {
                    int col = column - offset;
                    // Function modules are skipped, so only data modules add to the bit count.
                    if ( !functionPattern.get( col, row ) ) {
                        bitsRead++;
                        // Bits fill each byte from the most significant end: the first data module
                        // read becomes bit 7.
                        currentByte <<= 1;
                        if ( bitMatrix.get( col, row ) ) {
                            currentByte |= 1;
                        }
                        if ( bitsRead == 8 ) {
                            rawCodewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            currentByte = 0;
                            bitsRead = 0;
                        }
                    }
                }
            }
            readingUp ^= true;
        }
        // The number of bytes read must match the version's codeword count exactly; otherwise a
        // FormatException is thrown.
        if ( resultOffset == totalCodewords ) {
            if ( totalCodewords != version.totalCodewords ) {
                throw new IllegalArgumentException();
            }
            // The block layout comes from version, looked up by the error-correction level's
            // ordinal. version2 is used only for the matrix layout.
            EcBlockSet ecBlockSet = version.ecBlocks[ecLevel.ordinal()];
            EcBlock[] blocks = (EcBlock[]) ecBlockSet.blocks;
            int ecCodewordsPerBlock = ecBlockSet.ecCodewordsPerBlock;
            int totalBlocks = 0;
            for ( EcBlock block : blocks ) {
                totalBlocks += block.count;
            }
            CodewordBlock[] result = new CodewordBlock[totalBlocks];
            int numResultBlocks = 0;
            for ( EcBlock block : blocks ) {
                int i = 0;
                while ( i < block.count ) {
                    int numDataCodewords = block.dataCodewords;
                    // Each block holds its data codewords followed by the shared number of
                    // error-correction codewords.
                    result[numResultBlocks] = new CodewordBlock( numDataCodewords, new byte[ecCodewordsPerBlock + numDataCodewords] );
                    i++;
                    numResultBlocks++;
                }
            }
            int shorterBlocksTotalCodewords = result[0].codewords.length;
            // The scan runs back from the end until it finds a block as short as the first one,
            // and the index after that block is where the longer blocks start. For lengths 33, 33,
            // 34, 34 it stops at index 1, so the longer blocks start at 2.
            int longerBlocksStartAt = totalBlocks - 1;
            while ( longerBlocksStartAt >= 0 && result[longerBlocksStartAt].codewords.length != shorterBlocksTotalCodewords ) {
                longerBlocksStartAt--;
            }
            longerBlocksStartAt++;
            int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewordsPerBlock;
            int rawCodewordsOffset = 0;
            // Data bytes are dealt round-robin across all blocks. With four blocks of 15 data
            // bytes, this deals 60 bytes.
            for ( int i = 0; i < shorterBlocksNumDataCodewords; i++ ) {
                int j = 0;
                while ( j < numResultBlocks ) {
                    result[j].codewords[i] = rawCodewords[rawCodewordsOffset];
                    j++;
                    rawCodewordsOffset++;
                }
            }
            // Each longer block then receives its one extra data byte, at the index where the
            // shorter blocks run out.
            int j = longerBlocksStartAt;
            while ( j < numResultBlocks ) {
                result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset];
                j++;
                rawCodewordsOffset++;
            }
            // The error-correction bytes follow, again round-robin. Longer blocks store each one
            // shifted one place further, and the loop counter reuses
            // shorterBlocksNumDataCodewords. In the example, 18 rounds across four blocks take 72
            // bytes, for 60 + 2 + 72 = 134 in all.
            for ( int blockLength = result[0].codewords.length; shorterBlocksNumDataCodewords < blockLength; ++shorterBlocksNumDataCodewords ) {
                for ( int k = 0; k < numResultBlocks; ++k ) {
                    result[k].codewords[k < longerBlocksStartAt ? shorterBlocksNumDataCodewords : shorterBlocksNumDataCodewords + 1] = rawCodewords[rawCodewordsOffset];
                    rawCodewordsOffset++;
                }
            }
            int totalDataBytes = 0;
            for ( int i = 0; i < totalBlocks; ++i ) {
                totalDataBytes += result[i].dataCount;
            }
            byte[] resultBytes = new byte[totalDataBytes];
            int errorsCorrected = 0;
            int resultBytesOffset = 0;
            for ( int i = 0; i < totalBlocks; ++i ) {
                CodewordBlock dataBlock = result[i];
                byte[] codewordBytes = dataBlock.codewords;
                int numDataCodewords = dataBlock.dataCount;
                // The bytes are widened to unsigned ints in 0–255, since the decoder works on
                // field elements.
                int[] codewordInts = new int[codewordBytes.length];
                for ( int k = 0; k < codewordBytes.length; ++k ) {
                    codewordInts[k] = codewordBytes[k] & 255;
                }
                int corrected;
                try {
                    // The number of error-correction codewords is the block length minus its data
                    // count. The call returns how many errors it fixed, and these are summed over
                    // all blocks.
                    corrected = ((ReferenceHolder) this.value).decode( codewordInts, codewordBytes.length - numDataCodewords );
                } catch ( ReedSolomonException unused ) {
                    // An uncorrectable block becomes a ChecksumException, which decodeBitMatrix
                    // treats as a reason to try the mirrored matrix.
                    throw ChecksumException.getChecksumInstance();
                }
                // Only the corrected data bytes are copied back. The error-correction bytes in
                // codewordBytes stay as read.
                for ( int k = 0; k < numDataCodewords; ++k ) {
                    codewordBytes[k] = (byte) codewordInts[k];
                }
                errorsCorrected += corrected;
                for ( int k = 0; k < numDataCodewords; ++k ) {
                    resultBytes[resultBytesOffset] = codewordBytes[k];
                    resultBytesOffset++;
                }
            }
            char[] alphanumericChars = StreamDecoder.ALPHANUMERIC_CHARS;
            BitSource bitSource = new BitSource( resultBytes );
            StringBuilder sb = new StringBuilder( 50 );
            ArrayList byteSegments = new ArrayList( 1 );
            // Both stay −1 unless a structured-append header appears.
            int symbolSequence = -1;
            int parityData = -1;
            boolean hasFnc1First = false;
            boolean hasFnc1Second = false;
            boolean fc1InEffect = false;
            CharacterSetEci characterSetEci = null;
            Mode mode;
            while ( true ) {
                try {
                    // Fewer than four remaining bits are taken as the end of the stream, without
                    // reading them.
                    if ( bitSource.available() < 4 ) {
                        mode = Mode.TERMINATOR;
                    } else {
                        int bits = bitSource.readBits( 4 );
                        if ( bits == 0 ) {
                            mode = Mode.TERMINATOR;
                        } else if ( bits == 1 ) {
                            mode = Mode.NUMERIC;
                        } else if ( bits == 2 ) {
                            mode = Mode.ALPHANUMERIC;
                        } else if ( bits == 3 ) {
                            mode = Mode.STRUCTURED_APPEND;
                        } else if ( bits == 4 ) {
                            mode = Mode.BYTE;
                        } else if ( bits == 5 ) {
                            mode = Mode.FNC1_FIRST_POSITION;
                        } else if ( bits == 7 ) {
                            mode = Mode.ECI;
                        } else if ( bits == 8 ) {
                            mode = Mode.KANJI;
                        } else if ( bits == 9 ) {
                            mode = Mode.FNC1_SECOND_POSITION;
                        } else if ( bits == 13 ) {
                            mode = Mode.HANZI;
                        } else {
                            // Mode indicators not listed above, such as 6, are rejected. The catch
                            // below turns this into a FormatException.
                            throw new IllegalArgumentException();
                        }
                    }
                    // The case numbers are the declaration positions of the Mode constants, so
                    // reordering that enum would route modes to the wrong branches.
                    switch ( mode.ordinal() ) {
                        case 0:
                            break;
                        case 3:
                            // Structured append needs 16 bits: 8 for the sequence and 8 for the
                            // parity.
                            if ( bitSource.available() < 16 ) {
                                throw FormatException.getFormatInstance();
                            }
                            symbolSequence = bitSource.readBits( 8 );
                            parityData = bitSource.readBits( 8 );
                            break;
                        case 5:
                            // The high bits of the first byte give the length of the ECI value. A
                            // leading 0 holds 7 bits, 10 holds 14 bits with the next byte, and 110
                            // holds 21 bits with the next two bytes. For example, 130 followed by
                            // 5 gives (2 << 8) | 5 = 517.
                            int firstByte = bitSource.readBits( 8 );
                            int eciValue;
                            if ( (firstByte & 128) == 0 ) {
                                eciValue = firstByte & 127;
                            } else if ( (firstByte & 192) == 128 ) {
                                eciValue = ((firstByte & 63) << 8) | bitSource.readBits( 8 );
                            } else if ( (firstByte & 224) == 192 ) {
                                eciValue = bitSource.readBits( 16 ) | ((firstByte & 31) << 16);
                            } else {
                                throw FormatException.getFormatInstance();
                            }
                            characterSetEci = CharacterSetEci.getCharacterSetECIByValue( eciValue );
                            // An ECI value with no known character set makes the symbol invalid.
                            if ( characterSetEci == null ) {
                                throw FormatException.getFormatInstance();
                            }
                            break;
                        case 7:
                            fc1InEffect = true;
                            hasFnc1First = true;
                            break;
                        case 8:
                            hasFnc1Second = true;
                            fc1InEffect = true;
                            break;
                        case 9:
                            // The Hanzi segment is decoded only when the subset is 1.
                            int subset = bitSource.readBits( 4 );
                            int countHanzi = bitSource.readBits( mode.characterCountBits( version ) );
                            if ( subset == 1 ) {
                                StreamDecoder.decodeHanziSegment( bitSource, sb, countHanzi );
                            }
                            break;
                        default:
                            // The width of the character count depends on both the mode and the
                            // version.
                            int count = bitSource.readBits( mode.characterCountBits( version ) );
                            switch ( mode.ordinal() ) {
                                case 1:
                                    StreamDecoder.decodeNumericSegment( bitSource, sb, count );
                                    break;
                                case 2:
                                    StreamDecoder.decodeAlphanumericSegment( bitSource, sb, count, fc1InEffect );
                                    break;
                                case 4:
                                    StreamDecoder.decodeByteSegment( bitSource, sb, count, characterSetEci, byteSegments, map );
                                    break;
                                case 6:
                                    StreamDecoder.decodeKanjiSegment( bitSource, sb, count );
                                    break;
                                default:
                                    throw FormatException.getFormatInstance();
                            }
                            break;
                    }
                    // The loop ends only on a terminator, so a stream needs either an explicit
                    // zero indicator or fewer than four bits left at its end.
                    if ( mode == Mode.TERMINATOR ) {
                        break;
                    }
                } catch ( IllegalArgumentException ignored ) {
                    // Any IllegalArgumentException from parsing, including an unknown mode
                    // indicator, is reported as a FormatException.
                    throw FormatException.getFormatInstance();
                }
            }
            // The modifier is 1 for a plain symbol, 3 with FNC1 first and 5 with FNC1 second. Each
            // is one higher when an ECI segment was seen: 2, 4 or 6. FNC1 first is checked before
            // FNC1 second.
            int symbologyModifier = characterSetEci != null ? (hasFnc1First) ? 4 : (hasFnc1Second) ? 6 : 2 : (hasFnc1First) ? 3 : (hasFnc1Second) ? 5 : 1;
            String text = sb.toString();
            // The segment list is null when no byte segment was decoded.
            ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
            String name = ecLevel.toString();
            DecoderResult decoderResult = new DecoderResult( resultBytes, text, segments, name, symbolSequence, parityData, symbologyModifier );
            // The count of corrected errors is set after construction, as the total over all
            // blocks.
            decoderResult.errorsCorrected = errorsCorrected;
            return decoderResult;
        }
        // Reached when the number of bytes read from the matrix differs from the version's
        // codeword count.
        throw FormatException.getFormatInstance();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // −2 is the Android WRAP_CONTENT value, used for both width and height.
        return new ViewGroup.LayoutParams( -2, -2 );
    }

    @Override
    public RenderHandle createHandle(HandleOwner owner, Looper looper, HandleCallback callback, HandleConfig config) {
        // The ResourceProvider held in value is passed to the handle together with the config's
        // options.
        return new DefaultRenderHandle( owner, callback, (ResourceProvider) this.value, config.options );
    }

}
