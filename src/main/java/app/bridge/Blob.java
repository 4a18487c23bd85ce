/*
 * Plain holder for an HTTP request: the body bytes and their size, the method and the URL.
 */
package app.bridge;

/**
 * バイナリ情報
 */
public class Blob {
    public int size;
    public String method;
    public String url;
    public byte[] data;
}
