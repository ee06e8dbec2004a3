/*
 * Holds a single TextView found under the platform id android.R.id.text1, which the stock one-line
 * list item layouts use.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainTextViewHolder extends RecyclerView.ViewHolder {

    public final TextView textView;

    public PlainTextViewHolder(View view) {
        super(view);
        View text = view.findViewById(android.R.id.text1);
        this.textView = (TextView) text;
    }
}
