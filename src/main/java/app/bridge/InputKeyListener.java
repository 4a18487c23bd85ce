/*
 * Turns key presses into text input for the main view: delete queues a DeleteBackward event, and
 * any other key that has a character inserts it through the fragment.
 */
package app.bridge;

import android.view.KeyEvent;
import android.view.View;

import app.events.ViewSendTask;
import jp.co.mellenex.abyss.MainView;

public class InputKeyListener implements View.OnKeyListener {

    public final MainFragment fragment;

    public InputKeyListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Requiring repeat count 0 keeps a held key from sending repeated characters.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
            keyEvent.startTracking();
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                MainView mainView = this.fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewSendTask(mainView, "DeleteBackward"));
                }
            } else if (keyEvent.getUnicodeChar(keyEvent.getMetaState()) != 0) {
                // The meta state is applied so that shifted keys give their shifted character.
                this.fragment.appendText(Character.toString((char) keyEvent.getUnicodeChar(keyEvent.getMetaState())));
            }
        }
        // Returns false so the event is not consumed and other handlers still see it.
        return false;
    }
}
