/*
 * Keeps a reference to its MainFragment and declares no methods of its own.
 */
package app.bridge;

import jp.co.mellenex.abyss.TextInputView;

public class TextInputEventListener implements TextInputView.InputListener
{
    public final MainFragment fragment;

    public TextInputEventListener(MainFragment f)
    {
        fragment = f;
    }
}
