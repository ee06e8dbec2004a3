/*
 * Holds the views of one split-tunnel app row: icon, name, package text and selection checkbox.
 * All four are looked up once, when the holder is built.
 */
package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;


import io.securevpn.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;


public final class SplitTunnelViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatCheckBox checkBox;
    public final ImageView icon;
    /**
     * appItem and packageKey are the only non-final fields and start null. They stay null until
     * code outside this class assigns them. appItem holds a coroutine Job.
     */
    public Job appItem;
    public final TextView name;
    public final TextView packageText;
    public String packageKey;

    public SplitTunnelViewHolder(View view) {
        super(view);
        // Every lookup is null-checked, so a layout that lacks any of the four ids fails here with
        // an exception.
        View iconView = view.findViewById(R.id.ivAppIcon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View nameView = view.findViewById(R.id.tvAppName);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
        View packageView = view.findViewById(R.id.tvAppPackage);
        Intrinsics.checkNotNullExpressionValue(packageView, "findViewById(...)");
        this.packageText = (TextView) packageView;
        View checkBoxView = view.findViewById(R.id.cbAppSelected);
        Intrinsics.checkNotNullExpressionValue(checkBoxView, "findViewById(...)");
        this.checkBox = (AppCompatCheckBox) checkBoxView;
    }
}
