// Stand-in for the Flutter embedding (io.flutter, refused here): no Dart VM runs; keeps the initial route.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute = "/";

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
