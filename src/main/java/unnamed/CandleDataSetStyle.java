/*
 * Declares the styling a candlestick data set supplies: colors and paint styles for rising,
 * falling and neutral candles, shadow settings, bar spacing and highlighting.
 */
package unnamed;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

public interface CandleDataSetStyle extends EntryDataSet<CandleEntry> {
    float getBarSpace();

    Paint.Style getDecreasingPaintStyle();

    int getDecreasingColor();

    Paint.Style getIncreasingPaintStyle();

    int getIncreasingColor();

    int getNeutralColor();

    int getShadowColor();

    float getShadowWidth();

    boolean isHighlightEnabled();

    boolean isShadowEnabled();
}
