/*
 * Stand-in for the maker's dig visual window (a debug overlay listing analytics records): the
 * records are kept in a list instead of being drawn.
 */
package com.cydetec.tools.digvisualwindow;

import java.util.ArrayList;
import java.util.List;

public class DataSourceManager {

    public interface DataSet {
        Object getOriginData();

        String format(Object data);

        String getType(Object data);
    }

    private static final DataSourceManager INSTANCE = new DataSourceManager();
    private final List<DataSet> mData = new ArrayList<>();

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(DataSet dataSet) {
        mData.add(dataSet);
    }

    public synchronized List<DataSet> getAll() {
        return new ArrayList<>(mData);
    }
}
