/*
 * Editor action listener that ignores its fragment and always returns false, so no editor action
 * is consumed.
 */
package app.bridge;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener
{
    public EditorActionListener(MainFragment f)
    {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        return false;
    }
}
