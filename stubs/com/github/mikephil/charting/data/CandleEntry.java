// Stand-in for MPAndroidChart's candle entry (the library is not served): the type of one candle in a
// candle data set.
package com.github.mikephil.charting.data;

public class CandleEntry {
}
