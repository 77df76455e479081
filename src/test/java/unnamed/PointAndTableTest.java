/*
 * Checks three things: the pooling of PointD objects, IndexEntry reading one fixed-size table row
 * through BinaryReader in both byte orders, and the generic superclass that DataRequest declares.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PointAndTableTest {

    @Test
    public void pointsComeFromThePoolAndGoBack() {
        // obtain reuses a recycled point and overwrites its coordinates, and toString prints both
        // coordinates as doubles.
        PointD point = PointD.obtain(1.5, -2);
        assertEquals(1.5, point.x, 0);
        assertEquals(-2, point.y, 0);
        assertEquals("MPPointD, x: 1.5, y: -2.0", point.toString());
        PointD.recycle(point);
        assertSame(point, PointD.obtain(3, 4));
        assertEquals(3, point.x, 0);

        Set<PointD> many = new HashSet<>();
        // Without recycling, every obtain returns a distinct object, so 200 calls give 200 points
        // and the reused point is not handed out again.
        for (int i = 0; i < 200; i++) {
            many.add(PointD.obtain(i, i));
        }
        assertEquals(200, many.size());
        assertNotSame(point, PointD.obtain(0, 0));
    }

    @Test
    public void indexEntryReadsItsTableRowInEitherByteOrder() throws Exception {
        for (ByteOrder order : new ByteOrder[]{ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            FileHeader header = new FileHeader();
            header.bigEndian = order == ByteOrder.BIG_ENDIAN;
            // Row i starts at tableOffset + entrySize * i, so row 2 begins at 16 + 64 * 2 = 144.
            header.tableOffset = 16;
            header.entrySize = 64;
            ByteBuffer file = ByteBuffer.allocate(16 + 64 * 3).order(order);
            int row = 16 + 64 * 2;
            // Within the row the fields sit at offsets 0, 8, 16 and 40, with the one at 0 being a
            // 4-byte int. 0xfedcba98 comes back as a positive long, so it is read unsigned, while
            // -3 keeps its sign.
            file.putInt(row, 0xfedcba98).putLong(row + 8, 1L << 40).putLong(row + 16, -3).putLong(row + 40, 77);
            File tmp = File.createTempFile("table", ".bin");
            tmp.deleteOnExit();
            Files.write(tmp.toPath(), file.array());
            try (BinaryReader reader = new BinaryReader(tmp)) {
                IndexEntry entry = new IndexEntry(reader, header, 2);
                assertEquals(0xfedcba98L, entry.dataOffset);
                assertEquals(1L << 40, entry.nameOffset);
                assertEquals(-3, entry.hashOffset);
                assertEquals(77, entry.sizeOffset);
            }
        }
    }

    @Test
    public void candleRequestIsDataOfCandleSets() {
        // DataRequest must extend SeriesData parameterized with CandleDataSetStyle, which the test
        // reads from its declared generic superclass.
        ParameterizedType type = (ParameterizedType) DataRequest.class.getGenericSuperclass();
        assertSame(SeriesData.class, type.getRawType());
        assertSame(CandleDataSetStyle.class, type.getActualTypeArguments()[0]);
    }
}
