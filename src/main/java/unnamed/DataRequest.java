/*
 * A SeriesData specialised to candlestick data sets, adding no members.
 */
package unnamed;

public class DataRequest extends SeriesData<CandleDataSetStyle> {}
