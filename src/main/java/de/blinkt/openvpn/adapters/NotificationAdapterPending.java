// NotificationAdapter's constructors with default callbacks wait on app.media.ResultMapper (left
// out); this file is on left-out.txt. They go back after the diffCallback field.
import app.media.ResultMapper;

    public NotificationAdapter() {
        // Mask 3 sets both bits, so both callbacks get ResultMapper defaults.
        this(null, null, 3, null);
    }

    /**
     * Bit 1 replaces onItemClick and bit 2 replaces onActionClick. For example, mask 2 keeps the
     * given onItemClick and defaults only onActionClick.
     */
    public NotificationAdapter(kotlin.jvm.functions.Function1 onItemClick, kotlin.jvm.functions.Function1 onActionClick, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ResultMapper(27) : onItemClick, (mask & 2) != 0 ? new ResultMapper(28) : onActionClick);
    }

