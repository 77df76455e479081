/*
 * Plain public fields with no checks; the offsets and sizes are longs.
 */
package unnamed;

/**
 * 文件头：字节序、表的位置和每项的大小。
 */
public class FileHeader {
    public boolean bigEndian;
    public long tableOffset;
    public long entrySize;
}
