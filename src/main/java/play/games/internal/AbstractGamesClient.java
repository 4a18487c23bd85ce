/*
 * Declares an abstract type extending a_2 that adds no members.
 */
package play.games.internal;

import c.d.a.d.d.n.r.a_2;

public abstract class AbstractGamesClient extends a_2 {
}
