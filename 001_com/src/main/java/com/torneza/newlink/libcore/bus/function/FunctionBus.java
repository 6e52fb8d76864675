package com.torneza.newlink.libcore.bus.function;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of function implementations by the interfaces they implement: a plug-in adds its
 * implementation at start (FunctionBus.addFunction(new FunctionWorkImpl())), and library views call
 * it through getFunction(FunctionWork.class).
 */
public final class FunctionBus {
    private static final Map<Class<?>, Object> FUNCTIONS = new HashMap<>();

    private FunctionBus() {
    }

    /** Registers the object under every interface it implements (directly). */
    public static synchronized void addFunction(Object function) {
        if (function == null) {
            return;
        }
        for (Class<?> c = function.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Class<?> itf : c.getInterfaces()) {
                FUNCTIONS.put(itf, function);
            }
        }
    }

    public static synchronized void removeFunction(Class<?> type) {
        FUNCTIONS.remove(type);
    }

    /**
     * The registered implementation of type.
     *
     * @throws IllegalStateException when no implementation is registered
     */
    public static synchronized <T> T getFunction(Class<T> type) {
        Object function = FUNCTIONS.get(type);
        if (function == null) {
            throw new IllegalStateException("no function registered for " + type.getName());
        }
        return type.cast(function);
    }
}
