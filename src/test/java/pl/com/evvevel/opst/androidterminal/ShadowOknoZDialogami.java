/*
 * Replaces Activity.showDialog so that a dialog is built once per id, has its onCreate dispatched,
 * and is then prepared on every call before Robolectric's own showDialog shows it. The built
 * dialogs live in ShadowActivity's private dialogForId map, reached by reflection, so the dialog
 * stored here is the same one the superclass shows and reuses.
 */
package pl.com.evvevel.opst.androidterminal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's Activity.showDialog as on a phone: a dialog made by onCreateDialog is created
 * (Dialog.onCreate) before onPrepareDialog, and onPrepareDialog runs at every showing. Robolectric's
 * own shadow prepares the dialog before creating it. Named in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowOknoZDialogami extends ShadowActivity {

	/**
	 * The Activity being shadowed; onCreateDialog and onPrepareDialog are invoked on it.
	 */
	@RealObject
	private Activity okno;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle argumenty) {
		try {
			// This is ShadowActivity's own cache, so putting the created dialog in it lets
			// super.showDialog find it and not call onCreateDialog a second time.
			Field pole = ShadowActivity.class.getDeclaredField("dialogForId");
			pole.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<Integer, Dialog> dialogi = (Map<Integer, Dialog>) pole.get(this);
			Dialog dialog = dialogi.get(id);
			if (dialog == null) {
				Method tworzenie = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
				tworzenie.setAccessible(true);
				dialog = (Dialog) tworzenie.invoke(okno, id, argumenty);
				// onCreateDialog gave no dialog for this id, so nothing is cached, prepared or
				// shown.
				if (dialog == null)
					return false;
				// dispatchOnCreate runs Dialog.onCreate here, before onPrepareDialog below.
				Method onCreate = Dialog.class.getDeclaredMethod("dispatchOnCreate", Bundle.class);
				onCreate.setAccessible(true);
				onCreate.invoke(dialog, (Bundle) null);
				dialogi.put(id, dialog);
			}
			Method przygotowanie = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
			przygotowanie.setAccessible(true);
			przygotowanie.invoke(okno, id, dialog, argumenty);
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked because showDialog declares no checked
			// exceptions.
			throw new IllegalStateException(e);
		}
		return super.showDialog(id, argumenty);
	}
}
