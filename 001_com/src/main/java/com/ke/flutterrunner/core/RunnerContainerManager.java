/*
 * Tracks the live Flutter containers and routes page openings, closings and results between
 * Flutter and the host platform. pushRecord adds containers to a stack, popRecord and removeRecord
 * drop them, and lookups by unique id search that stack. Opening a page with a positive
 * "_requestCode_" stores a result callback keyed by the opener's id; when the platform later
 * reports the outcome through onContainerResult with that id, the callback is removed and given a
 * map of the returned extras plus the request and result codes.
 */
package com.ke.flutterrunner.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ke.flutterrunner.core.interfaces.IContainerManager;
import com.ke.flutterrunner.core.interfaces.IFlutterViewContainer;
import com.ke.flutterrunner.support.FlutterRunnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Container对象的管理类
 */
public class  RunnerContainerManager implements IContainerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Live containers in push order; the top is the most recently pushed and is treated as the
     * current page.
     */
    private final Stack<IFlutterViewContainer> mRecordStack;
    /**
     * Pending result callbacks keyed by container unique id; one per id, so a second registration
     * for the same id replaces the first.
     */
    private final Map<String, IContainerResult> mOnResults;
    /**
     * Hands out the live map itself, so changes made by callers affect the pending results held
     * here.
     */
    public Map<String, IContainerResult> getResults() {
        return this.mOnResults;
    }

    RunnerContainerManager() {
        this.mRecordStack = new Stack();
        this.mOnResults = new HashMap();
    }

    @Override
    public void openContainer(Context context, String url, Map<String, Object> urlParams, Map<String, Object> exts, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{context, url, urlParams, exts, result}, this, changeQuickRedirect, false, 981, new Class[]{Context.class, String.class, Map.class, Map.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        // -1 marks that no result is wanted; only codes above zero register a callback.
        int requestCode = -1;
        if (urlParams != null) {
            // The code is removed from urlParams so it is not forwarded to the page as a
            // parameter; its string form is parsed, so both 7 and "7" yield 7, and a non-numeric
            // value throws NumberFormatException.
            Object code = urlParams.remove("_requestCode_");
            if (code != null) {
                requestCode = Integer.valueOf(String.valueOf(code));
            }
        }
        if (requestCode > 0) {
            // The callback is keyed by the container currently on top, taken as the page that
            // issued the request, and that id is what onContainerResult must later receive.
            mOnResults.put(topRecord().uniqueId(), new ActivityResultImpl(result));
        }

        // The context is resolved before the platform call so that a result-bearing open from an
        // Application context starts from a container activity instead.
        Context newContext = getContext(context, requestCode);
        FlutterRunner.singleton().platform().openContainer(newContext, url, urlParams, requestCode);
    }

    @Override
    public void openContainerFromFragment(String url, Map<String, Object> urlParams, Map<String, Object> exts, IContainerResult result) {
        if (PatchProxy.proxy(new Object[]{url, urlParams, exts, result}, this, changeQuickRedirect, false, 982, new Class[]{String.class, Map.class, Map.class, IContainerResult.class}, Void.TYPE).isSupported) {
            return;
        }
        int requestCode = -1;
        if (urlParams != null) {
            Object code = urlParams.remove("_requestCode_");
            if (code != null) {
                requestCode = Integer.valueOf(String.valueOf(code));
            }
        }

        // The opener's id comes from exts rather than the stack; if the key is absent,
        // String.valueOf gives the text "null" and that text is used as the id.
        String uniqueId = String.valueOf(exts.get("uniqueId"));
        if (requestCode > 0) {
            // Unlike openContainer, the caller's own callback is stored directly instead of being
            // wrapped around a MethodChannel reply.
            mOnResults.put(uniqueId, result);
        }
        Fragment fragment = getFragment(uniqueId);
        FlutterRunner.singleton().platform().openContainerFromFragment(fragment, url, urlParams, requestCode);
    }

    @Override
    public void closeContainer(String uniqueId, Map<String, Object> urlParams, Map<String, Object> exts) {
        if (PatchProxy.proxy(new Object[]{uniqueId, urlParams, exts}, this, changeQuickRedirect, false, 983, new Class[]{String.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // An id with no live container is ignored; otherwise the matching container is finished
        // and handed urlParams.
        IFlutterViewContainer flutterViewContainer = findContainerById(uniqueId);
        if (flutterViewContainer != null) {
            flutterViewContainer.finishContainer(urlParams);
        }
    }

    @Override
    public void pushRecord(IFlutterViewContainer container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 984, new Class[]{IFlutterViewContainer.class}, Void.TYPE).isSupported) {
            return;
        }
        mRecordStack.push(container);
    }

    @Override
    public void popRecord(IFlutterViewContainer container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 985, new Class[]{IFlutterViewContainer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Compared by identity and popped only when it is on top, so a container that is not the
        // top leaves the stack unchanged; peek throws EmptyStackException if the stack is empty.
        if (mRecordStack.peek() == container) {
            mRecordStack.pop();
        }
    }

    @Override
    public void removeRecord(IFlutterViewContainer container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 986, new Class[]{IFlutterViewContainer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the first equal entry wherever it sits, for containers that leave out of order;
        // an absent container is ignored.
        mRecordStack.remove(container);
    }

    @Override
    public IFlutterViewContainer topRecord() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 987, new Class[0], IFlutterViewContainer.class);
        if (proxy.isSupported) {
            return (IFlutterViewContainer) proxy.result;
        }
        // Returns null on an empty stack instead of letting peek throw.
        if (mRecordStack.size() > 0) {
            return mRecordStack.peek();
        }
        return null;
    }

    @Override
    public void onContainerResult(String flutterViewId, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{flutterViewId, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 988, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnResults.isEmpty()) {
            return;
        }
        // Removing before invoking makes each callback fire at most once; ids without a pending
        // callback are ignored.
        IContainerResult containerResult = mOnResults.remove(flutterViewId);
        if (containerResult == null) {
            return;
        }

        // Without data the map holds only the two codes; e.g. requestCode 3 and resultCode -1 with
        // null data give {_requestCode_=3, _resultCode_=-1}.
        Map<String, Object> resultMap = new HashMap<>();
        if (data != null) {
            resultMap = FlutterRunnerUtils.bundle2Map(data.getExtras());
        }

        // These keys are written after the extras, so an extra with the same name is overwritten.
        resultMap.put("_requestCode_", requestCode);
        resultMap.put("_resultCode_", resultCode);
        containerResult.onResult(resultMap);
    }

    @Nullable
    private IFlutterViewContainer findContainerById(String flutterViewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flutterViewId}, this, changeQuickRedirect, false, 989, new Class[]{String.class}, IFlutterViewContainer.class);
        if (proxy.isSupported) {
            return (IFlutterViewContainer) proxy.result;
        }

        // Scans from the bottom of the stack, so if two containers share an id the earliest pushed
        // one wins; each container's uniqueId must be non-null for the equals call.
        Iterator<IFlutterViewContainer> iterator = mRecordStack.iterator();
        while (iterator.hasNext()) {
            IFlutterViewContainer container = iterator.next();
            if (container.uniqueId().equals(flutterViewId)) {
                return container;
            }
        }

        return null;
    }

    private Context getContext(Context context, int requestCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(requestCode)}, this, changeQuickRedirect, false, 990, new Class[]{Context.class, Integer.TYPE}, Context.class);
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }
        // Only an Application context paired with a positive request code is replaced, by the
        // activity of the last pushed container; lastElement throws NoSuchElementException when
        // the stack is empty.
        return (!(context instanceof Application) || requestCode <= 0) ? context : mRecordStack.lastElement().getContainerActivity();
    }

    @Nullable
    private Activity getActivity(String uniqueId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uniqueId}, this, changeQuickRedirect, false, 991, new Class[]{String.class}, Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        // Returns null when no live container has this id.
        IFlutterViewContainer container = findContainerById(uniqueId);
        if (container != null) {
            return container.getContainerActivity();
        }
        return null;
    }


    @Nullable
    private Fragment getFragment(String uniqueId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uniqueId}, this, changeQuickRedirect, false, 992, new Class[]{String.class}, Fragment.class);
        if (proxy.isSupported) {
            return (Fragment) proxy.result;
        }
        // Returns null when no live container has this id, which openContainerFromFragment then
        // passes on to the platform.
        IFlutterViewContainer container = findContainerById(uniqueId);
        if (container != null) {
            return container.getContainerFragment();
        }
        return null;
    }
}
