// Stand-in for the maker's photo-picker library (com.cydetec.photocollection): the picker's pages.
package com.cydetec.photocollection;

public enum PageName {
    MainPage, SortPage, PreviewPage
}
