/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. The error handed to
 * ImageCapture.OnImageCapturedCallback.onError when no picture can be taken.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {

	public ImageCaptureException(String message) {
		super(message);
	}
}
