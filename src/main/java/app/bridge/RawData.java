/*
 * Plain holder for an HTTP reply: its status code, the error-code header, the body bytes and their
 * size.
 */
package app.bridge;

public class RawData {
    public int statusCode;
    public int errorCode;
    public byte[] bytes;
    public int size;
}
