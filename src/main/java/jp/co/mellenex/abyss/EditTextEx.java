/*
 * EditText that intercepts Back and Home releases before the IME sees them, handing them to the
 * registered listener, and keeps its own copy of the max-lines setting.
 */
package jp.co.mellenex.abyss;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextEx extends EditText {
    public int maxLines;

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            // Back or home key released
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
                keyPreImeListener.onKeyPre(this, keyCode, event);
                // Returning true consumes the key so the IME does not also act on it; key downs
                // and other keys fall through to false.
                return true;
            }
        }
        return false;
    }

    public OnKeyPreImeListener keyPreImeListener;

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        keyPreImeListener = listener;
    }

    /**
     * Replaces every existing input filter with a single length filter.
     */
    public void setMaxLength(int maxLength) {
        this.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public int getMaxLines() {
        // Returns the value last stored by setMaxLines, starting at 0.
        return maxLines;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPre(EditTextEx v, int keyCode, KeyEvent event);
    }
}
