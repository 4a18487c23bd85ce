/*
 * Callback contract for window focus gains and losses, given as a boolean.
 */
package app.bridge;

/**
 * フォーカスが変化したときの処理
 *
 */
public interface WindowFocusListener {
    void onWindowFocusChanged(boolean hasWindowFocus);
}
