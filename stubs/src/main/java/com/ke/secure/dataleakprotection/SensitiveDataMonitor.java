// Stand-in for the maker's data-leak monitor (com.ke.secure.dataleakprotection.SensitiveDataMonitor): it only
// watched shown text for sensitive data and reported it; nothing is reported here.
package com.ke.secure.dataleakprotection;

public class SensitiveDataMonitor {
    public static void monitor(CharSequence text) {
    }
}
