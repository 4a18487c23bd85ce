/*
 * Stand-in for Google Play Games' client implementation type, which keys the Games API.
 */
package c.d.a.d.h.w;

public class l {
}
