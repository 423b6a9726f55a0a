/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): a data set of pie slices.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
