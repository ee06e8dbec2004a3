package de.blinkt.openvpn.feature.support.ui.conversation;

import app.attach.AttachmentTrayState;
import app.attach.FileCleanup;
import app.startup.SupportRouter;
import app.support5.VideoAttachment;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment;

import java.io.File;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * One callback type covers three tray actions. The argument type depends on kind: an Integer
 * index, a VideoAttachment, or an Integer page.
 */
public final class FragmentCallback implements Function1 {
    // 0 — удаление фото, 1 — запуск видеоплеера, иначе — выбор страницы
    public final int kind;
    public final SupportConversationFragment fragment;

    public FragmentCallback(SupportConversationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    int index = (Integer) o;
                    SupportConversationFragment fragment = this.fragment;
                    File file = (File) CollectionsKt.getOrNull(fragment.replyState.photos, index);
                    // Cleanup is scheduled before removeAt, because afterwards the tray no longer
                    // holds the file.
                    if (file != null) {
                        FileCleanup.scheduleCleanup(CollectionsKt.listOf(file), null, 2);
                    }
                    fragment.replyState = fragment.replyState.removeAt(index);
                    // View-model state is reset after every photo removal, then the footer is
                    // redrawn.
                    fragment.getViewModel().resetState();
                    fragment.refreshFooter();
                    break;
                }
            case 1:
                {
                    Pair[] arguments = new Pair[1];
                    VideoAttachment video = (VideoAttachment) o;
                    String path = video.file.getPath();
                    Fragment player = new SupportVideoPlayerFragment();
                    // The video file path reaches the player fragment under the key "path".
                    arguments[0] = new Pair("path", path);
                    player.b0(BundleKt.bundleOf(arguments));
                    SupportRouter.replaceFragment(fragment, player);
                    break;
                }
            default:
                {
                    Integer page = (Integer) o;
                    SupportConversationFragment fragment = this.fragment;
                    // A copy with the selected page; the footer is refreshed to show it.
                    fragment.replyState = AttachmentTrayState.copy(fragment.replyState, null, null, page, null, 27);
                    fragment.refreshFooter();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
