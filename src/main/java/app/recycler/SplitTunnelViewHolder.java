package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import bj.c2_2;

import io.securevpn.android.R;

import ri.k_2;

/**
 * Holds the views for one app row in the split-tunnel list.
 */
public final class SplitTunnelViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatCheckBox checkBox;
    public final ImageView icon;
    /**
     * Not set by the constructor; stays null until assigned after binding.
     */
    public c2_2 appItem;
    public final TextView name;
    public final TextView packageText;
    /**
     * Also unset at construction, so code reading it before a bind sees null.
     */
    public String packageKey;

    public SplitTunnelViewHolder(View view) {
        super(view);
        View iconView = view.findViewById(R.id.ivAppIcon);
        k_2.i("findViewById(...)", iconView);
        this.icon = (ImageView) iconView;
        View nameView = view.findViewById(R.id.tvAppName);
        k_2.i("findViewById(...)", nameView);
        this.name = (TextView) nameView;
        View packageView = view.findViewById(R.id.tvAppPackage);
        k_2.i("findViewById(...)", packageView);
        this.packageText = (TextView) packageView;
        View checkBoxView = view.findViewById(R.id.cbAppSelected);
        k_2.i("findViewById(...)", checkBoxView);
        this.checkBox = (AppCompatCheckBox) checkBoxView;
    }
}
