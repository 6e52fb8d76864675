/*
 * Drives the Flutter runner's Java side without running Dart code. It covers the container
 * manager's open-for-result flow and record stack, the cached engine and its method channel, and
 * the phone plugin's handlers. init() hands the FlutterRunner singleton a Platform whose
 * openContainer only records the url, params and request code in opened, then returns the
 * container manager cast to RunnerContainerManager. Recorder captures each MethodChannel result in
 * call order and turns errors into "error:" plus the code.
 */
package com.ke.flutterrunner.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ke.flutter_phone_plugin.FlutterPhonePlugin;
import com.ke.flutterrunner.core.interfaces.IFlutterViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

@RunWith(RobolectricTestRunner.class)
public class FlutterRunnerTest {

    static class Recorder implements MethodChannel.Result {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object r) { got.add(r); }
        @Override public void error(String code, String msg, Object d) { got.add("error:" + code); }
        @Override public void notImplemented() { got.add("notImplemented"); }
    }

    /**
     * A minimal container that keeps only its id and the map passed to finishContainer, so the
     * test can see which page was closed and with what.
     */
    static class Page implements IFlutterViewContainer {
        final String id;
        Map<String, Object> closedWith;
        Page(String id) { this.id = id; }
        @Override public String uniqueId() { return id; }
        @Override public Activity getContainerActivity() { return null; }
        @Override public Fragment getContainerFragment() { return null; }
        @Override public void finishContainer(Map<String, Object> result) { closedWith = result; }
    }

    private final List<String> opened = new ArrayList<>();

    private RunnerContainerManager init() {
        FlutterRunner.singleton().init(new Platform() {
            @Override public String initialRoute() { return "/house"; }
            @Override public void openContainer(Context c, String url, Map<String, Object> p, int requestCode) {
                opened.add(url + " " + p + " " + requestCode);
            }
            @Override public void openContainerFromFragment(Fragment f, String url, Map<String, Object> p, int requestCode) { }
        });
        return (RunnerContainerManager) FlutterRunner.singleton().containerManager();
    }

    @Test
    public void pageOpenedForAResultGetsItOnceUnderTheCallersId() {
        RunnerContainerManager m = init();
        Page first = new Page("p1");
        m.pushRecord(first);
        Recorder r = new Recorder();
        Map<String, Object> params = new HashMap<>();
        // The request code goes in as the string "3" under _requestCode_ and is taken out of the
        // params: the recorded call shows {id=9} with request code 3.
        params.put("_requestCode_", "3");
        params.put("id", 9);
        m.openContainer(RuntimeEnvironment.getApplication(), "native://detail", params, null, r);
        assertEquals("[native://detail {id=9} 3]", opened.toString());

        Intent data = new Intent().putExtra("picked", "A1");
        // The result is delivered twice under the opener's id p1 and code 3, yet Recorder holds
        // one entry, so a pending result is answered once.
        m.onContainerResult("p1", 3, Activity.RESULT_OK, data);
        m.onContainerResult("p1", 3, Activity.RESULT_OK, data);
        assertEquals(1, r.got.size());
        Map<?, ?> result = (Map<?, ?>) r.got.get(0);
        assertEquals("A1", result.get("picked"));
        // The result map carries the intent's extras plus _resultCode_ set to the activity result
        // code.
        assertEquals(Activity.RESULT_OK, result.get("_resultCode_"));

        Page second = new Page("p2");
        m.pushRecord(second);
        // Popping first while second is on top leaves second as the top record. Closing by p1
        // afterwards still finishes first with the given map and leaves second untouched.
        m.popRecord(first);
        assertSame(second, m.topRecord());
        m.closeContainer("p1", new HashMap<String, Object>(), null);
        assertEquals(new HashMap<String, Object>(), first.closedWith);
        assertNull(second.closedWith);
    }

    @Test
    public void engineIsCachedWithTheRoutesEntryPointAndChannelsMeetOnItsMessenger() {
        init();
        FlutterEngine engine = FlutterRunner.singleton().createFlutterEngine(RuntimeEnvironment.getApplication());
        // A second createFlutterEngine call returns the same engine, so the engine is built once
        // and then reused.
        assertSame(engine, FlutterRunner.singleton().createFlutterEngine(RuntimeEnvironment.getApplication()));
        // The initial route comes from the Platform passed to init, and the entry point is Dart's
        // main.
        assertEquals("/house", engine.getNavigationChannel().getInitialRoute());
        assertEquals("main", engine.getDartExecutor().getExecutedEntrypoint().dartEntrypointFunctionName);

        DartExecutor messenger = engine.getDartExecutor();
        List<Object> seen = new ArrayList<>();
        // A handler on "flutter_runner" over the engine's DartExecutor receives what
        // invokeMethodCallback sends, so both sides use that channel name and messenger.
        new MethodChannel(messenger, "flutter_runner").setMethodCallHandler((call, result) -> {
            seen.add(call.method + "=" + call.arguments);
            result.success("ok");
        });
        Recorder r = new Recorder();
        RunnerMethodChannel.invokeMethodCallback(messenger, "onResume", "p1", r);
        assertEquals("[onResume=p1]", seen.toString());
        assertEquals("[ok]", r.got.toString());
    }

    @Test
    public void phonePluginChecksTheNumberAndNeedsAnActivityToCall() {
        BinaryMessenger messenger = new BinaryMessenger() { };
        PluginRegistry.Registrar registrar = new PluginRegistry.Registrar() {
            // No activity is available, so launchPhone is expected to answer NO_ACTIVITY.
            @Override public Activity activity() { return null; }
            @Override public Context context() { return RuntimeEnvironment.getApplication(); }
            @Override public BinaryMessenger messenger() { return messenger; }
        };
        FlutterPhonePlugin.registerWith(registrar);
        MethodChannel channel = new MethodChannel(messenger, "flutter_phone_plugin");
        Map<String, Object> args = new HashMap<>();
        args.put("phoneNumber", "10086");

        Recorder r = new Recorder();
        channel.invokeMethod("launchPhone", args, r);
        channel.invokeMethod("unknown", args, r);
        // canLaunchPhone without a phoneNumber answers NO_PHONE_NUMBER. With the number set it
        // answers false, read as the fourth result.
        channel.invokeMethod("canLaunchPhone", new HashMap<String, Object>(), r);
        channel.invokeMethod("canLaunchPhone", args, r);
        assertEquals("error:NO_ACTIVITY", r.got.get(0));
        assertEquals("notImplemented", r.got.get(1));
        assertEquals("error:NO_PHONE_NUMBER", r.got.get(2));
        // Four invocations give exactly four results, one per call and in call order.
        assertEquals(4, r.got.size());
        assertFalse((Boolean) r.got.get(3));
    }
}
