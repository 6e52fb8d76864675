package com.cydetec.link.platform.jstrans;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Runs the JavaScript that turns a server list into display rows (the assets'
 * "*.js" with a transfer function). Uses Rhino, interpreted, as Android cannot load generated
 * bytecode. A string result comes back as a Java String; undefined or null as null.
 */
public class JsEngine {
    private static final JsEngine ENGINE = new JsEngine();

    private JsEngine() {
    }

    public static JsEngine getEngine() {
        return ENGINE;
    }

    /**
     * Evaluates script (named sourceName in errors) and calls its global function functionName
     * with args. Script errors propagate as Rhino's exceptions.
     */
    public Object exec(String script, String sourceName, String functionName, Object... args) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, sourceName, 1, null);
            Object fn = ScriptableObject.getProperty(scope, functionName);
            if (!(fn instanceof Function)) {
                throw new IllegalArgumentException(sourceName + " has no function " + functionName);
            }
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            Object result = ((Function) fn).call(cx, scope, scope, jsArgs);
            if (result == null || result instanceof Undefined) {
                return null;
            }
            if (result instanceof CharSequence) {
                return result.toString();
            }
            return Context.jsToJava(result, Object.class);
        } finally {
            Context.exit();
        }
    }
}
