// Stand-in for the Flutter embedding (io.flutter, refused here): no Dart VM runs; a messenger is the in-process
// end point that MethodChannels with the same name meet on.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
