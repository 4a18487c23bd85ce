/*
 * An EditText that routes soft-keyboard input to the game. Committed IME text is forwarded to the
 * listener's fragment, but composing text is not. A Back key release while the input panel is
 * visible becomes a DeleteBackward event on the main view. Gaining focus forces the soft keyboard
 * up and losing focus hides it. Forwarding starts only after setOnEventListener supplies a
 * TextInputEventListener; until then input only updates the view itself.
 */
package jp.co.mellenex.abyss;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.bridge.MainFragment;
import app.bridge.TextInputEventListener;
import app.events.ViewSendTask;

public class TextInputView extends EditText {

	//	InputMethod Bridge
	public interface InputListener {}
	/**
	 * Null until setOnEventListener is called. Every handler checks it and casts it to
	 * TextInputEventListener, so any other InputListener implementation would throw
	 * ClassCastException.
	 */
	public InputListener		listener;

	//	constructor
	public TextInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener	= null;
	}

	//	入力変換オーバーライド
	@Override public boolean onCheckIsTextEditor() {
		// Returning true tells the framework this view accepts text input, so an IME can attach to
		// it.
		return true;
	}
	public class ImeInputConnection extends BaseInputConnection {
		public ImeInputConnection(View targetView, boolean fullEditor) {
			super(targetView, fullEditor);
		}
		@Override public boolean commitText(CharSequence text, int newCursorPosition) {
			if (listener != null) {
				TextInputEventListener bridge	= (TextInputEventListener)listener;
				// The text goes to the bridge before super.commitText, so the fragment sees each
				// committed chunk and the base connection still applies it to the view.
				bridge.fragment.appendText(text.toString());
			}
			return super.commitText(text, newCursorPosition);
		}
		@Override public boolean setComposingText(CharSequence text, int newCursorPosition) {
			if (listener != null) {
				//	変換中の文字列は転送しない
				TextInputEventListener bridge	= (TextInputEventListener)listener;
				text.toString();
			}
			return super.setComposingText(text, newCursorPosition);
		}
	}
	@Override public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Each IME session gets a fresh ImeInputConnection, which is how the commitText and
		// setComposingText overrides get to intercept keyboard text.
		return new ImeInputConnection(this, false);
	}	

	@Override public boolean onKeyPreIme(int code, KeyEvent ev) {
		if (listener != null) {
			TextInputEventListener bridge	= (TextInputEventListener)listener;
			//	入力パネル表示中にBackキーが離されたら DeleteBackward を送る
			if (ev.getAction() == KeyEvent.ACTION_UP && code == KeyEvent.KEYCODE_BACK
					&& MainFragment.getInputView(bridge.fragment).getVisibility() == View.VISIBLE) {
				MainView view	= bridge.fragment.getMainView();
				if (view != null) {
					view.queueEvent(new ViewSendTask(view, "DeleteBackward"));
				}
			}
		}
		// super is still called, so the Back key keeps its normal pre-IME handling after
		// DeleteBackward is queued.
		return super.onKeyPreIme(code, ev);
	}
	
	//	フォーカスイベントオーバーライド
	@Override public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(gainFocus)	{
			imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
			}
		else			{
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
	}

	//	InputMethod Listener
	public void setOnEventListener(InputListener l) {	
		listener = l;
		}	
	}
