/*
 * Dialog fragment that shows a text input near the top of the screen and sends the entered text to
 * the main view as a ChangeText message. onCreateDialog reads text, length, lines and mode from
 * the arguments, sets up the EditTextEx and the OK button, and keeps both in weak references.
 * Enter, the IME done or search action, and the OK button all call submitText and then
 * dismissDialog. Back only dismisses the dialog and discards the text.
 */
package app.bridge;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.EditTextEx;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;

/**
 * インプットボックスの表示を行う。
 */
public class InputEditTextDialog extends DialogFragment {
    /** The mode argument, by ordinal. */
    public enum InputMode { TEXT, NUMBER, PASSWORD, DEFAULT }

    /**
     * Filled in onCreateDialog from the layout; the weak reference means the fragment does not
     * keep the view alive on its own.
     */
    public WeakReference<EditTextEx> editText = null;
    public WeakReference<Button> okButton = null;
    /**
     * Length that submitted text is cut to; it comes from the length argument, while the field
     * itself accepts 8 more characters.
     */
    public int maxLength;

    /**
     * Sends the current text only while the dialog is showing and both the edit view and the main
     * view still exist; otherwise it returns silently.
     */
    public void submitText() {
        Dialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing())
            return;
        EditTextEx editText = this.editText.get();
        if (editText == null)
            return;
        // Example: with maxLength 10, "  abcdefghijkl " trims to 12 characters and is then cut to
        // "abcdefghij".
        String str = editText.getText().toString().trim();
        if (str.length() > maxLength)
            str = str.substring(0, maxLength);
        MainActivity activity = (MainActivity) getActivity();
        final MainFragment fragment = activity.getMainFragment();
        final MainView mainView = (fragment == null) ? null : fragment.getMainView();
        if (mainView == null)
            return;
        HashMap<String, String> entry = new HashMap<String, String>();
        // id is always sent empty, and text carries the trimmed, truncated string.
        entry.put("id", "");
        entry.put("text", str);
        mainView.queueEvent(new ViewReportTask(mainView, "ChangeText", entry));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated from saved state, such as after a configuration change, dismisses
        // itself instead of keeping the restored dialog.
        if(null!=savedInstanceState){
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String initialText = getArguments().getString("text");
        int max_length = getArguments().getInt("length");
        int lines = getArguments().getInt("lines");

        int inputType;
        // The stored mode index selects an InputMode constant; an index out of range throws
        // ArrayIndexOutOfBoundsException, and ordinals past 2 leave the input type at its layout
        // default.
        switch (InputMode.values()[getArguments().getInt("mode")].ordinal()) {
            case 0:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;

            case 1:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;

            case 2:
                // Mode 2 masks input as a password and disables suggestions, the same way mode 1
                // disables them for numbers.
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;

            default:
                inputType = InputType.TYPE_NULL;
                break;
        }
        // 入力欄の上限は保持する最大長より8文字多くする
        final int editMaxLength = max_length + 8;
        this.maxLength = max_length;

        // コントロールの高さを算出
        int min_lines = max_length / 32 + 1;
        if (lines < min_lines) {
            lines = min_lines;
        }

        // The window sits at the top with a y offset of 30, spans the full width, keeps the soft
        // keyboard visible and ignores touches outside.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_edittext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 30;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Views are looked up after setContentView; a view of an unexpected type leaves the
        // matching reference null.
        View viewEditText = dialog.findViewById(R.id.editText1);
        if (null != viewEditText) {
            if (viewEditText instanceof EditTextEx) {
                this.editText = new WeakReference<EditTextEx>((EditTextEx) viewEditText);
            }
        }
        View viewOkButton = dialog.findViewById(R.id.button1);
        if (null != viewOkButton) {
            if (viewOkButton instanceof Button) {
                this.okButton = new WeakReference<Button>((Button) viewOkButton);
            }
        }

        final EditTextEx editText = this.editText.get();
        if (editText != null) {
            // A length argument of -8 or less makes editMaxLength non-positive, and then no length
            // limit is applied.
            if (editMaxLength > 0) {
                editText.setMaxLength(editMaxLength);
            }
            // Single-line mode needs exactly one line; because of the minimum computed above, that
            // is possible only when length is below 32.
            editText.setSingleLine(lines == 1);
            if (lines > 0) {
                editText.setMaxLines(lines);
            }
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
            if (inputType != InputType.TYPE_NULL) {
                editText.setInputType(inputType);
            }
            editText.setText(initialText);
            editText.setSelection(initialText.length());
            editText.requestFocus();
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down Enter is consumed; the key-up event and all other keys go
                    // on to the view.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                // エンターキー時に文字列を取得する（テキストエリア用）
                                submitText();
                                dismissDialog();
                                return true;
                        }
                    }
                    return false;
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An IME action id or a raw Enter key-down triggers submission; event can be
                    // null for IME actions, which is why it is checked first.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // エンターキー時に文字列を取得する（１行のみのテキストボックス用）
                        submitText();
                        dismissDialog();
                        return true;
                    }
                    return false;
                }

            });
            editText.setOnKeyPreImeListener(new EditTextEx.OnKeyPreImeListener() {
                @Override
                public boolean onKeyPre(EditTextEx v, int keyCode, KeyEvent event) {
                    // Back on key-up closes the dialog without submitting, and returning false
                    // lets normal handling of the event continue.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismissDialog();
                        return false;
                    }
                    return false;
                }
            });
        }
        Button okButton = this.okButton.get();
        if (okButton != null) {
            // The OK button submits the text and closes the dialog, the same as the Enter paths.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitText();
                    dismissDialog();
                }
            });
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing when no dialog is attached to the fragment.
     */
    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.hide(); // ちらつき対策
            dialog.dismiss();
        }
    }
}
