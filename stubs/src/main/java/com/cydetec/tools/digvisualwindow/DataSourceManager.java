// Stand-in for the maker's debug overlay of analytics events (com.cydetec.tools.digvisualwindow.DataSourceManager):
// keeps the formatted lines in memory (last 100) instead of drawing a window.
package com.cydetec.tools.digvisualwindow;

import java.util.ArrayList;
import java.util.List;

public class DataSourceManager {
    public interface DataSet {
        Object getOriginData();

        String getType(Object model);

        String format(Object model);
    }

    private static final DataSourceManager INSTANCE = new DataSourceManager();
    private final List<String> lines = new ArrayList<>();

    public static DataSourceManager getInstance() { return INSTANCE; }

    public synchronized void add(DataSet set) {
        if (set == null) return;
        Object model = set.getOriginData();
        lines.add(set.getType(model) + ": " + set.format(model));
        if (lines.size() > 100) lines.remove(0);
    }

    public synchronized List<String> lines() { return new ArrayList<>(lines); }
}
