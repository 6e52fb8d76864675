// Stand-in for Google's cameraview library (com.google.android.cameraview, as the SmartCamera library
// ships it; not served here): the camera implementation type and its callback.
package com.google.android.cameraview;

public abstract class CameraImpl {

    /** What a camera reports: opened, closed, a picture taken (JPEG bytes). */
    public abstract static class Callback {
        public void onCameraOpened(CameraImpl camera) {
        }

        public void onCameraClosed(CameraImpl camera) {
        }

        public void onPictureTaken(CameraImpl camera, byte[] data) {
        }
    }
}
