// Stand-in for the data binding runtime's TextViewBindingAdapter (runtime not served).
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Sets the text only when it differs, so an unchanged value keeps the cursor and selection.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Styled text with equal characters also counts as unchanged here. The library compares
        // spanned text with equals.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
