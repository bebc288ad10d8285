/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. A taken picture: the
 * image (one plane holding the JPEG bytes) and its facts.
 */
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {

	Image getImage();

	ImageInfo getImageInfo();

	void close();
}
