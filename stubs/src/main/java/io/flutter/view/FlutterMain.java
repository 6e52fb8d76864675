// Stand-in for the Flutter embedding (io.flutter, refused here): no Dart VM runs; the path of the app's Dart bundle.
package io.flutter.view;

public final class FlutterMain {
    private FlutterMain() {
    }

    public static String findAppBundlePath() {
        return "flutter_assets";
    }
}
