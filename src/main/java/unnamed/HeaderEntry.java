/*
 * Abstract, so only subclasses are created; it has four long offset fields and no methods.
 */
package unnamed;

/**
 * 表中一项的字段。
 */
public abstract class HeaderEntry {
    public long dataOffset;
    public long nameOffset;
    public long hashOffset;
    public long sizeOffset;
}
