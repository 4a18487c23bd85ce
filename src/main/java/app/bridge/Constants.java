/*
 * Shared constants; EMPTY is a reusable zero-length String array.
 */
package app.bridge;

public class Constants {
	// 文字列配列サイズがゼロの配列
	static public final String[] EMPTY = {};
}
