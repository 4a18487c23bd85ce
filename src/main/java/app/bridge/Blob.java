/*
 * Plain holder for a named binary payload together with its size and MIME type.
 */
package app.bridge;

/**
 * バイナリ情報
 */
public class Blob {
    public int size;
    public String name;
    public String mimeType;
    public byte[] data;
}
