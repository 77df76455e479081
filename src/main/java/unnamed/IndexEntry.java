/*
 * Reads one fixed-size entry of a binary file's table, locating it through the header's table
 * offset and entry size, and decoding it in the header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexEntry extends HeaderEntry {
    // Reads the fields of the entry at the given index of the header's table.
    public IndexEntry(BinaryReader reader, FileHeader header, long index) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entry n starts at tableOffset + entrySize * n; for example, offset 64, size 64 and index
        // 2 give position 192.
        long position = header.tableOffset + (header.entrySize * index);
        this.dataOffset = reader.readWord(allocate, position);
        this.nameOffset = reader.readLong(allocate, position + 8);
        this.hashOffset = reader.readLong(allocate, position + 16);
        this.sizeOffset = reader.readLong(allocate, position + 40);
    }
}
