/*
 * Keeps a process-wide, string-keyed map of listeners and passes each change bean to every
 * registered listener. The single instance is created through a holder class.
 */
package com.torneza.newlink.ui.customer.detail.update;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomerUpDataManager {

    private CustomerUpDataManager() {
    }

    /**
     * Registering an existing key replaces its listener; HashMap iteration gives no set order for
     * notification.
     */
    private Map<String, ICustomerInfoChangeListener> customerInfoChange = new HashMap<>();

    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which makes creation lazy
         * and thread-safe under JVM class initialization.
         */
        static CustomerUpDataManager mInstance = new CustomerUpDataManager();
    }

    public static CustomerUpDataManager getInstance() {
        return InstanceHolder.mInstance;
    }

    public void registOnCustomerInfoChangeListener(String key, ICustomerInfoChangeListener listener) {
        // An empty key or a null listener is ignored without error.
        if (!TextUtils.isEmpty(key) && listener != null)
            customerInfoChange.put(key, listener);
    }

    public void unRegistOnCustomerInfoChangeListener(String key) {
        if (!TextUtils.isEmpty(key))
            customerInfoChange.remove(key);

    }

    public void notifiyChange(CustomerChangeBean bean) {
        // Listeners must not register or unregister inside onCustomerInfoChange, since the map
        // would change while this loop iterates it.
        for (Map.Entry<String, ICustomerInfoChangeListener> m : customerInfoChange.entrySet()) {
            ICustomerInfoChangeListener listener = m.getValue();
            if (listener != null)
                listener.onCustomerInfoChange(bean);
        }

    }
}
