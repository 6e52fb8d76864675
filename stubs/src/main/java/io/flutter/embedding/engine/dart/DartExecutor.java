// Stand-in for the Flutter embedding (io.flutter, refused here): no Dart VM runs; it records the entry point it was asked to
// run and is the engine's messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private DartEntrypoint executed;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (executed != null) {
            return;
        }
        executed = entrypoint;
    }

    public boolean isExecutingDart() {
        return executed != null;
    }

    public DartEntrypoint getExecutedEntrypoint() {
        return executed;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
