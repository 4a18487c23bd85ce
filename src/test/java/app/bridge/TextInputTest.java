/*
 * Tests the text input paths. ShowTextInput opens an InputEditTextDialog fragment tagged
 * "input_edit_text". Closing it by OK, Enter or Done sends the trimmed, length-cut text as
 * ChangeText on "View", while Back closes it without sending. ShowKeyboard and HideKeyboard show
 * and hide the main fragment's TextInputView, whose keys and committed text become AppendText and
 * DeleteBackward messages. type sends a down/up pair for each key code and then settles, and
 * changed(n) reads the nth ChangeText message.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Harness;
import jp.co.mellenex.abyss.EditTextEx;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.TextInputView;

/** The input dialog (ShowTextInput) and the inline keyboard field (ShowKeyboard, HideKeyboard). */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Harness.start();
    }

    private InputEditTextDialog dialog() {
        // Returns null once the dialog has been closed, which the tests use to check that it went
        // away.
        return (InputEditTextDialog) activity.getFragmentManager().findFragmentByTag("input_edit_text");
    }

    private EditTextEx open(String text, String length, String lines, String mode) {
        Harness.deliver("View", "ShowTextInput", "text", text, "length", length, "lines", lines, "mode", mode);
        return dialog().editText.get();
    }

    private static void type(View view, int... keyCodes) {
        for (int code : keyCodes) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        Harness.settle();
    }

    private static String changed(int n) {
        // Returns null when fewer than n ChangeText messages exist, so "nothing sent" is distinct
        // from an empty text.
        return Harness.sent("View", "ChangeText").size() < n ? null
                : Harness.sent("View", "ChangeText").get(n - 1).params.get("text");
    }

    @Test
    public void dialogSendsTypedTextOnOk() {
        EditTextEx edit = open("hi", "10", "1", "0");
        assertTrue(dialog().getDialog().isShowing());
        assertEquals("hi", edit.getText().toString());
        type(edit, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_O);
        dialog().okButton.get().performClick();
        Harness.settle();
        assertEquals("hi yo", changed(1));
        // ShowTextInput carried no id, so the reply's id is empty.
        assertEquals("", Harness.last("View", "ChangeText").params.get("id"));
        assertNull(dialog());
    }

    @Test
    public void dialogTrimsCutsAndClosesByEnterDoneOrBack() {
        EditTextEx edit = open("", "10", "1", "0");
        assertEquals(1, edit.getMaxLines());
        edit.getText().append("  abcdefghijklmnopqrstuvwxyz");
        // With length "10", the field still accepts 18 characters: two spaces and 16 letters.
        assertEquals("  abcdefghijklmnop", edit.getText().toString());
        // A second request while the dialog is open is ignored.
        InputEditTextDialog first = dialog();
        Harness.deliver("View", "ShowTextInput", "text", "other", "length", "5", "lines", "1", "mode", "0");
        assertSame(first, dialog());
        assertEquals("  abcdefghijklmnop", edit.getText().toString());
        type(edit, KeyEvent.KEYCODE_ENTER);
        // On Enter, the text is trimmed and cut to the requested 10 characters.
        assertEquals("abcdefghij", changed(1));
        assertNull(dialog());

        // With lines "1" and mode "1", the field allows 2 lines and takes number input, and the
        // value " 12 " is sent trimmed as "12".
        edit = open(" 12 ", "40", "1", "1");
        assertEquals(2, edit.getMaxLines());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, edit.getInputType());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Harness.settle();
        assertEquals("12", changed(2));
        assertNull(dialog());

        edit = open("secret", "10", "1", "2");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, edit.getInputType());
        // Back is handled before the IME. It closes the dialog, and the ChangeText count stays at
        // 2, so nothing was sent.
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Harness.settle();
        assertNull(dialog());
        assertEquals(2, Harness.sent("View", "ChangeText").size());

        edit = open("any", "10", "2", "3");
        assertTrue(dialog().getDialog().isShowing());
        // Mode "3" leaves the input type of a plain EditTextEx.
        assertEquals(new EditTextEx(activity, null).getInputType(), edit.getInputType());
        // A max-lines attribute of the layout is kept.
        assertEquals(3, new EditTextEx(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "3").build()).getMaxLines());
    }

    @Test
    public void keyboardFieldSendsKeysAndCommittedText() {
        TextInputView field = MainFragment.getInputView(activity.getMainFragment());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, field.getInputType());
        field.setText("old");
        // ShowKeyboard clears the text left in the field, makes the field visible and gives it
        // focus.
        Harness.deliver("View", "ShowKeyboard");
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals("", field.getText().toString());
        assertTrue(field.isFocused());

        // The A key becomes AppendText "a", DEL becomes DeleteBackward, and committing "xy"
        // becomes a second AppendText.
        type(field, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_DEL);
        field.onCreateInputConnection(new EditorInfo()).commitText("xy", 1);
        Harness.settle();
        assertEquals("a", Harness.sent("View", "AppendText").get(0).params.get("text"));
        assertEquals(1, Harness.sent("View", "DeleteBackward").size());
        assertEquals("xy", Harness.last("View", "AppendText").params.get("text"));

        // HideKeyboard hides the field and moves focus back to Harness.view().
        Harness.deliver("View", "HideKeyboard");
        assertEquals(View.INVISIBLE, field.getVisibility());
        assertTrue(Harness.view().isFocused());
        assertFalse(field.isFocused());
    }

    @Test
    public void heldKeySendsOnce() {
        TextInputView field = MainFragment.getInputView(activity.getMainFragment());
        Harness.deliver("View", "ShowKeyboard");
        for (int repeat = 0; repeat < 3; repeat++) {
            // Repeat counts 0, 1 and 2 stand for a held key; only one AppendText is expected from
            // the three.
            field.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, repeat));
        }
        Harness.settle();
        assertEquals(1, Harness.sent("View", "AppendText").size());
        assertEquals("b", Harness.last("View", "AppendText").params.get("text"));
    }
}
