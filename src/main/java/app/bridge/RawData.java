/*
 * Plain holder for a width-by-height image with its byte buffer and length.
 */
package app.bridge;

public class RawData {
    public int width;
    public int height;
    public byte[] bytes;
    public int length;
}
