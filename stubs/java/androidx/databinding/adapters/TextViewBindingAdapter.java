package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the data binding runtime's text adapter (see androidx.databinding.ViewDataBinding).
 */
public class TextViewBindingAdapter {

    /**
     * Sets the text unless the view shows it already.
     */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
