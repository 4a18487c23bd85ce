/*
 * Holds the shared "Games" logger and a helper that wraps a tag as PlayGamesServices[tag]; log
 * builds the tag and a prefixed message but returns nothing.
 */
package play.games.internal;

import android.util.Log;

/**
 * Defines a set of wrapper GamesLog methods for interacting throughout the
 * codebase. This is a utility class.
 */
public final class GamesLog {

  /** Refers to the logging wrapper for this class. */
  public static final c.d.a.d.d.n.i logger = new c.d.a.d.d.n.i("Games", null);

  /**
   * Checks the logger at the warning level and prefixes the message; the result is not written
   * anywhere.
   */
  public static void log(String tag, String msg) {
    formatTag(tag);
    if (logger.a(Log.WARN)) {
      String prefix = logger.b;
      if (prefix != null) {
        prefix.concat(msg);
      }
    }
  }

  /**
   * Returns a formatted tag of the form: {@code PlayGamesServices[tagName]}
   *
   * @param tagName an unformatted logging value
   */
  public static String formatTag(String tagName) {
    // formatTag("Snapshots") returns "PlayGamesServices[Snapshots]"; a null tag gives
    // "PlayGamesServices[null]" because %s formats null as the text null.
    return String.format("%s[%s]", "PlayGamesServices", tagName);
  }
}
