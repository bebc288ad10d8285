/*
 * Stand-in for androidx.camera (camera-view): no registry that the build reaches serves CameraX, and
 * the camera is a device. See androidx.camera.lifecycle.ProcessCameraProvider for the whole
 * stand-in. The view of a camera's live picture: its surface provider shows the bound camera's frame,
 * filling the view.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends ImageView {

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public Preview.SurfaceProvider getSurfaceProvider() {
		return this::setImageBitmap;
	}
}
