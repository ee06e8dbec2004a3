/*
 * The members and kinds of app.dispatch.SupportHelper (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into SupportHelper when what it uses comes in.
 */
package app.dispatch;

/* the header as the first commit has it:
public class SupportHelper implements androidx.customview.widget.c_2, androidx.customview.widget.d_2,
        androidx.datastore.preferences.protobuf.f_2, androidx.emoji2.text.j_2, androidx.core.widget.i_2,
        com.google.crypto.tink.shaded.protobuf.g_2, Component, Extension, CodecListSource, CodecAdapterFactory,
        ViewUtils.OnApplyWindowInsetsListener, ProfileRepository, StreamSeeker {
*/

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;
import checks.AuthState;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.material.tabs.TabLayout;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import playback.ProfileRepository;
import java.util.Arrays;
import java.util.WeakHashMap;
import insets.ViewTagStore;
import app.vpn.callbacks.CodecAdapter;
import app.vpn.callbacks.CodecAdapterFactory;
import app.vpn.callbacks.CodecListSource;
import app.support2.DohService;
import util.AppLog;
import animation.Interpolators;
import resources.Styleable;
import shape.ShapeModel;
import chartdata.LineChartData;
import chartdata.LineSeries;
import chartapi.LineChartProvider;
import component.Component;
import extension.Extension;
import seeking.StreamSeeker;
import extract.InputSource;
import extract.SeekIndex;
import extract.UnseekableIndex;
import buffers.SampleBuffer;
import workcore.WorkClock;
import workcore.WorkConfiguration;
import com.google.android.material.internal.ViewUtils;
import kotlin.Pair;
/**
 * Holds helper members that work on tabs, calendar item styles, line charts, media codecs, window
 * insets and a work manager; the instance members branch on, or ignore, the variant field they
 * share.
 */
final class SupportHelperPending {

    /**
     * A null view gives an empty RectF, so callers still get a rectangle to lerp from.
     */
    public static RectF getItemBounds(TabLayout tabLayout, View view) {
        int width;
        int left;
        int centerX;
        int top;
        int centerY;
        int halfWidth;
        if (view == null) {
            return new RectF();
        }
        // When g0 is set, or the view is not a TabItemView, the indicator simply covers the view's
        // own left, top, right and bottom.
        if (tabLayout.g0 || !(view instanceof tabs.TabItemView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        tabs.TabItemView tabView = (tabs.TabItemView) view;
        int contentWidth = tabView.getContentWidth();
        int contentHeight = tabView.getContentHeight();
        // The indicator is at least 24dp wide and widens to the content when the content is wider.
        // For example, at density 2 the floor is 48px, so 30px of content gives width 48; a tab
        // from 100 to 300 has centerX 200 and spans 176 to 224.
        width = (int) ViewUtils.dpToPx(tabView.getContext(), 24);
        if (contentWidth >= width) {
            width = contentWidth;
        }
        left = tabView.getLeft();
        centerX = (left + tabView.getRight()) / 2;
        top = tabView.getTop();
        // The top edge sits half the content height above the vertical midpoint of the tab.
        centerY = (tabView.getBottom() + top) / 2;
        halfWidth = width / 2;
        return new RectF(centerX - halfWidth, centerY - (contentHeight / 2), centerX + halfWidth, (centerX / 2) + centerY);
    }

    public static SupportHelper createItemStyle(Context context, int styleResId) {
        int insetLeft;
        int insetTop;
        int insetRight;
        int insetBottom;
        int shapeAppearance;
        // A styleResId of 0 is passed to checkArgument as a false condition before any attribute
        // is read.
        AuthState.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, Styleable.MaterialCalendarItem);
        int leftIndex = Styleable.MaterialCalendarItem_android_insetLeft;
        // Each inset is read with a default of 0 when the style leaves it unset.
        insetLeft = obtainStyledAttributes.getDimensionPixelOffset(leftIndex, 0);
        int topIndex = Styleable.MaterialCalendarItem_android_insetTop;
        insetTop = obtainStyledAttributes.getDimensionPixelOffset(topIndex, 0);
        int rightIndex = Styleable.MaterialCalendarItem_android_insetRight;
        insetRight = obtainStyledAttributes.getDimensionPixelOffset(rightIndex, 0);
        int bottomIndex = Styleable.MaterialCalendarItem_android_insetBottom;
        insetBottom = obtainStyledAttributes.getDimensionPixelOffset(bottomIndex, 0);
        Rect rect = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        int fillColorIndex = Styleable.MaterialCalendarItem_itemFillColor;
        AuthState.getColorStateList(context, obtainStyledAttributes, fillColorIndex);
        int textColorIndex = Styleable.MaterialCalendarItem_itemTextColor;
        AuthState.getColorStateList(context, obtainStyledAttributes, textColorIndex);
        int strokeColorIndex = Styleable.MaterialCalendarItem_itemStrokeColor;
        AuthState.getColorStateList(context, obtainStyledAttributes, strokeColorIndex);
        int strokeWidthIndex = Styleable.MaterialCalendarItem_itemStrokeWidth;
        obtainStyledAttributes.getDimensionPixelSize(strokeWidthIndex, 0);
        int shapeAppearanceIndex = Styleable.MaterialCalendarItem_itemShapeAppearance;
        shapeAppearance = obtainStyledAttributes.getResourceId(shapeAppearanceIndex, 0);
        ShapeModel.builder(context, shapeAppearance, obtainStyledAttributes.getResourceId(Styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)).build();
        // The typed array is recycled once every attribute has been read; nothing reads from it
        // after this line.
        obtainStyledAttributes.recycle();
        SupportHelper supportHelper = new SupportHelper(12);
        // The four insets are checked only after the array is recycled, on the Rect built from
        // them earlier.
        AuthState.checkNonNegative(rect.left);
        AuthState.checkNonNegative(rect.top);
        AuthState.checkNonNegative(rect.right);
        AuthState.checkNonNegative(rect.bottom);
        return supportHelper;
    }

    public static float resolveLineBound(LineSeries series, LineChartProvider provider) {
        float yChartMax = provider.getYChartMax();
        float yChartMin = provider.getYChartMin();
        LineChartData lineData = provider.getLineData();
        // A series that spans zero, with yMax above and yMin below it, always resolves to 0.
        if (series.yMax > 0.0f && series.yMin < 0.0f) {
            return 0.0f;
        }
        // If the whole data set reaches above zero, the upper bound is 0, otherwise the chart
        // maximum. The lower bound follows the same rule using the minimum.
        float maxBound = lineData.yMax > 0.0f ? 0.0f : yChartMax;
        float minBound = lineData.yMin < 0.0f ? 0.0f : yChartMin;
        // A series lying wholly at or above zero takes the lower bound. For example, with yMin 2,
        // data yMin -1 gives 0, while data yMin 1 and chart minimum 0.5 give 0.5.
        return series.yMin >= 0.0f ? minBound : maxBound;
    }

    public static SupportComposerFragment newSupportComposer() {
        SupportComposerFragment supportComposerFragment = new SupportComposerFragment();
        // All five argument keys are present in the bundle, each mapped to null.
        Pair[] arguments = new Pair[5];
        arguments[0] = new Pair("origin", null);
        arguments[1] = new Pair("prefill", null);
        arguments[2] = new Pair("last_error", null);
        arguments[3] = new Pair("server_id", null);
        arguments[4] = new Pair("server_name", null);
        supportComposerFragment.b0(Bundles.bundleOf(arguments));
        return supportComposerFragment;
    }

    /**
     * The switch on variant has no effect; every variant takes the same copy.
     */
    @Override
    public byte[] a(byte[] original, int from, int to) {
        byte[] copyOfRange;
        switch (this.variant) {
            case 5:
                break;
            default:
                break;
        }
        // The third parameter is used as a length counted from from, not as an end index. For
        // example, from 2 and to 3 copy bytes 2 through 4.
        copyOfRange = Arrays.copyOfRange(original, from, to + from);
        return copyOfRange;
    }

    @Override
    public int getCodecCount() {
        int codecCount;
        codecCount = MediaCodecList.getCodecCount();
        return codecCount;
    }

    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Always reports no support, whatever feature or capabilities are passed in.
     */
    @Override
    public boolean isSecureSupported(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    /**
     * Ignores formatHolder and flags and fills in nothing on the buffer except its flags.
     */
    @Override
    public int readData(l4_2 formatHolder, SampleBuffer sampleBuffer, int flags) {
        sampleBuffer.flags = 4;
        return -4;
    }

    @Override
    public void release() {
    }

    @Override
    public long getPeriodDurationUs(InputSource input) {
        return -1L;
    }

    @Override
    public int getSampleOffset(long positionUs) {
        return 0;
    }

    /**
     * The codec is created, configured with flags 0 and then started; only a started codec is
     * wrapped in a DohService and returned.
     */
    @Override
    public CodecAdapter configureAndStart(MediaCodecAdapter.Configuration configuration) throws IOException {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(configuration);
            Trace.beginSection("configureCodec");
            mediaCodec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            DohService dohService = new DohService(mediaCodec);
            return dohService;
        } catch (IOException | RuntimeException e) {
            // The codec is null here when createCodec itself threw, so only a codec that was
            // actually created is released before the exception is rethrown.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public SeekIndex createSeekMap() {
        return new UnseekableIndex(-9223372036854775807L);
    }

    @Override
    public boolean supportsSecurePlayback(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Both values must match exactly: a feature other than secure-playback, or any MIME type
        // other than video/avc, gives false.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public void onSeek(long position) {
    }

    @Override
    public androidx.core.view.WindowInsetsCompat l(View view, androidx.core.view.WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding padding) {
        int bottom;
        int end;
        // The bottom inset is added to d, and b is left as it was. The fields are changed in
        // place, so running this again on the same padding adds the insets a second time.
        bottom = padding.d;
        padding.d = windowInsetsCompat.getBottomInset() + bottom;
        WeakHashMap weakHashMap = ViewTagStore.registry;
        int layoutDirection = view.getLayoutDirection();
        boolean isRtl = true;
        // Layout direction 1 is right-to-left. In that case the right inset is added to a and the
        // left inset to c; in any other direction it is the other way round.
        if (layoutDirection != 1) {
            isRtl = false;
        }
        int left = windowInsetsCompat.getLeftInset();
        int right = windowInsetsCompat.getRightInset();
        int start = padding.a;
        padding.a = start + (isRtl ? right : left);
        end = padding.c;
        padding.c = end + (isRtl ? left : right);
        // The padding is applied as relative padding, so a and c follow the view's start and end
        // sides.
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return windowInsetsCompat;
    }

    public EditorActionListener getWorkManager(Context context) {
        EditorActionListener workManager;
        Context applicationContext = context.getApplicationContext();
        try {
            // The monitor on this is taken first and EditorActionListener.lock second; any other
            // code that takes both must keep that order.
            synchronized (this) {
                synchronized (EditorActionListener.lock) {
                    EditorActionListener editorActionListener = EditorActionListener.instance;
                    if (editorActionListener != null) {
                        workManager = editorActionListener;
                    } else {
                        workManager = EditorActionListener.defaultInstance;
                    }
                }
                // Initialization runs only when neither instance nor defaultInstance is set, so an
                // existing manager is never replaced.
                if (workManager == null) {
                    EditorActionListener.initialize(applicationContext, new WorkConfiguration(new WorkClock()));
                }
            }
            // The instance is fetched after both locks are released.
            return EditorActionListener.getInstance(applicationContext);
        } catch (Exception e) {
            // Any exception, from initialization or from the lookup, is logged by its simple class
            // name only, and the method returns null instead of throwing.
            AppLog.d("WorkManager unavailable (", e.getClass().getSimpleName(), ")", "msg");
            return null;
        }
    }

    public void applyIndicatorBounds(TabLayout tabLayout, View view, View nextView, float fraction, Drawable drawable) {
        float nextLeft;
        int bottom;
        float nextRight;
        // Both rectangles come from getItemBounds, so a null view or nextView contributes an empty
        // RectF.
        RectF itemBounds = getItemBounds(tabLayout, view);
        RectF nextBounds = getItemBounds(tabLayout, nextView);
        float left = itemBounds.left;
        nextLeft = nextBounds.left;
        // The left and right edges are each interpolated by fraction between the current and next
        // item, after being truncated to int.
        int boundLeft = Interpolators.lerp((int) left, fraction, (int) nextLeft);
        float right = itemBounds.right;
        nextRight = nextBounds.right;
        int boundRight = Interpolators.lerp((int) right, fraction, (int) nextRight);
        Rect bounds = drawable.getBounds();
        bottom = drawable.getBounds().bottom;
        // Only the horizontal edges move; the top and bottom are taken from the drawable's current
        // bounds, so its height is never changed here.
        drawable.setBounds(boundLeft, bounds.top, boundRight, bottom);
    }

}
