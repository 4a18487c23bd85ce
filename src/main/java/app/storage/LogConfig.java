/*
 * Global switch, false by default, for extra logging of scheduled ids.
 */
package app.storage;

/** デバッグ用のログ出力を有効にするかどうか */
public class LogConfig {
    public static boolean verbose;
}
