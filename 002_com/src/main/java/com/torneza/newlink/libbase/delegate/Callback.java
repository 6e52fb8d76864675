package com.torneza.newlink.libbase.delegate;

import android.content.Intent;

/** Receives the result of a screen started through ActivityRequest. */
public interface Callback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
