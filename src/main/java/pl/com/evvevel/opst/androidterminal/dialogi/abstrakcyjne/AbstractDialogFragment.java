/*
 * Empty abstract base that adds nothing to DialogFragment.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import androidx.fragment.app.DialogFragment;

public abstract class AbstractDialogFragment extends DialogFragment {
}
