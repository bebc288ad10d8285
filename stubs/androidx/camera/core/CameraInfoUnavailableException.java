/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. The error of a camera
 * whose facts cannot be read; the stand-in reads the device's declared features, which does not fail.
 */
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
}
