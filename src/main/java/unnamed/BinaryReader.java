/*
 * Reads fixed-size numbers at absolute file positions with positional channel reads, so the calls
 * never move a shared file pointer. The caller supplies the buffer and sets its byte order. The
 * buffer needs at least 8 bytes for readLong, or limit throws. close releases the channel.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

/**
 * 从文件的指定位置按缓冲区的字节序读取数值。
 */
public class BinaryReader implements Closeable {
    public final FileChannel channel;

    public BinaryReader(File file) throws IOException {
        this.channel = FileChannel.open(file.toPath(), StandardOpenOption.READ);
    }

    /** 读 4 字节的无符号数。 */
    public long readWord(ByteBuffer buffer, long position) throws IOException {
        // The mask keeps the 32 bits unsigned, so the bytes FF FF FF FF give 4294967295, not -1.
        return read(buffer, position, 4).getInt() & 0xffffffffL;
    }

    /** 读 8 字节的数。 */
    public long readLong(ByteBuffer buffer, long position) throws IOException {
        return read(buffer, position, 8).getLong();
    }

    private ByteBuffer read(ByteBuffer buffer, long position, int length) throws IOException {
        buffer.clear();
        buffer.limit(length);
        // A read can return fewer bytes than asked for, so the loop continues from the bytes
        // already filled until the limit is reached or the file ends.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new EOFException("end of file at " + (position + buffer.position()));
            }
        }
        buffer.flip();
        return buffer;
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
