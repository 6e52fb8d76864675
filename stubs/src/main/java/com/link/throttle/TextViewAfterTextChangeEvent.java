// Stand-in for the maker's com.link.throttle.TextViewAfterTextChangeEvent.
package com.link.throttle;

import android.text.Editable;
import android.widget.TextView;

/** A TextView's text after a change. */
public class TextViewAfterTextChangeEvent {
    private final TextView view;
    private final Editable editable;

    public TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        this.view = view;
        this.editable = editable;
    }

    public TextView view() {
        return view;
    }

    public Editable editable() {
        return editable;
    }
}
