/*
 * A tappable layout of an icon and a label that acts as a radio-style checkable item: pressing
 * checks it, and lifting the finger calls the stored click listener. Each constructor inflates the
 * layout, binds the icon and label from XML attributes where given, and installs its own touch
 * listener, while onInterceptTouchEvent keeps the children from seeing touches. A real check
 * change notifies every registered listener and swaps the background between two theme drawables.
 * Touch never unchecks the item; that takes setChecked(false) or toggle().
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class ObrazkowyRadioButton extends LinearLayout implements RadioCheckable {
    private ImageView _ikona;
    private TextView _nazwa;
	private int _zasob_ikony;
    private String _tekst_nazwy;
	private boolean _checked;
	private ArrayList<OnCheckedChangeListener> _onCheckedChangeListeners = new ArrayList<OnCheckedChangeListener>();
	private OnClickListener _onClickListener;
	private OnTouchListener _onTouchListener;

	/**
	 * Without an attribute set the icon id stays 0 and the text stays null, so bindView hides both
	 * the icon and the label.
	 */
	public ObrazkowyRadioButton(Context context) {
        super(context);
        setupView();
    }

    public ObrazkowyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        setupView();
    }

    public ObrazkowyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        setupView();
    }

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ObrazkowyRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr,
								int defStyleRes) {
		super(context, attributeSet, defStyleAttr, defStyleRes);
		parseAttributes(attributeSet);
		setupView();
	}

    private void parseAttributes(AttributeSet attrs) {
        // Index 0 of the styleable array gives the icon resource (0 when absent) and index 1 gives
        // the label (null when absent); recycle sits in finally so the array is returned even if
        // reading throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ObrazkowyRadioButton, 0, 0);

        try {
            _zasob_ikony = typedArray.getResourceId(0, 0);
            _tekst_nazwy = typedArray.getString(1);
        } finally {
            typedArray.recycle();
        }
    }

    private void setupView() {
        // Order matters: bindView goes through setIkona and setNazwa, which dereference the child
        // views that inflateView looks up.
        inflateView();
        bindView();
        setCustomTouchListener();
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.obrazkowy_radiobutton, this, true);

        _ikona = (ImageView) findViewById(R.id.obrazkowy_radiobutton_ikona);
        _nazwa = (TextView) findViewById(R.id.obrazkowy_radiobutton_nazwa);

		// This is the same theme drawable that setNormalState uses, so the item looks unchecked
		// before any setChecked call.
		TypedArray typedArray = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
		setBackground(typedArray.getDrawable(62));
		typedArray.recycle();
	}

    protected void bindView() {
    	setIkona(_zasob_ikony);
    	setNazwa(_tekst_nazwy);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Consume all touch events for a component so that it doesn't affect other active views.
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Do not allow external classes to set an OnClickListener directly.
		_onClickListener = l;
	}

	protected void setCustomTouchListener() {
		// Goes to the View implementation directly, because this class's own setOnTouchListener
		// only stores an outside listener, which TouchListener then forwards to.
		super.setOnTouchListener(new TouchListener());
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		// Do not allow external classes to set an OnTouchListener directly.
		_onTouchListener = onTouchListener;
	}

	public OnTouchListener getOnTouchListener() {
		return _onTouchListener;
	}

	// Custom listener for internal touch events.
	private final class TouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only down and up change anything here; other actions such as move or cancel just
			// reach the outside listener, whose return value is ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(event);
				break;
			}

			if (_onTouchListener != null) {
				_onTouchListener.onTouch(v, event);
			}

			// Reports that this was consumed by internal listeners.
			return true;
		}
	}

	private void onTouchDown(MotionEvent event) {
		setChecked(true);
	}

	private void onTouchUp(MotionEvent event) {
		// Fires on every ACTION_UP with no check of where the finger was lifted, and after
		// onTouchDown has already checked the item.
		if (_onClickListener != null) {
			// Trigger the given external on click listener.
			_onClickListener.onClick(this);
		}
	}

	public void setCheckedState() {
		TypedArray typedArray = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
		setBackground(typedArray.getDrawable(64));
		typedArray.recycle();
	}

	public void setNormalState() {
		TypedArray typedArray = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
		setBackground(typedArray.getDrawable(62));
		typedArray.recycle();
	}

	public void setIkona(Integer ikonaId) {
		// A null or 0 id hides the image view with GONE, so it takes no space, rather than
		// clearing the image.
		if ((ikonaId != null) && (ikonaId != 0)) {
			_ikona.setVisibility(View.VISIBLE);
			_ikona.setImageResource(ikonaId);
		} else {
			_ikona.setVisibility(View.GONE);
		}
	}

	public void setNazwa(Integer nazwaId) {
		// The Integer is a string resource id; null or 0 hides the label.
		if ((nazwaId != null) && (nazwaId != 0)) {
			_nazwa.setText(nazwaId);
			_nazwa.setVisibility(View.VISIBLE);
		} else {
			_nazwa.setVisibility(View.GONE);
		}
	}

	public void setNazwa(String nazwa) {
		if (!OPUtils.isEmpty(nazwa)) {
			_nazwa.setVisibility(View.VISIBLE);
			_nazwa.setText(nazwa);
		} else {
			_nazwa.setVisibility(View.GONE);
		}
	}

	public CharSequence getNazwa() {
		return _nazwa.getText();
	}

    @Override
    public void setChecked(boolean checked) {
        // Only a real change acts: setChecked(true) on an item that is already checked notifies no
        // one. Listeners hear the new state before the background switches to the checked or the
        // normal drawable.
        if (_checked != checked) {
            _checked = checked;

			if (!_onCheckedChangeListeners.isEmpty()) {
                for (int i = 0; i < _onCheckedChangeListeners.size(); i++) {
                	_onCheckedChangeListeners.get(i).onCheckedChanged(this, _checked);
                }
            }

			if (_checked) {
				setCheckedState();
			} else {
				setNormalState();
			}
        }
    }

	@Override
	public boolean isChecked() {
		return _checked;
	}

	@Override
	public void toggle() {
		setChecked(!_checked);
	}

	@Override
	public void addOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		_onCheckedChangeListeners.add(onCheckedChangeListener);
	}

	@Override
	public void removeOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		_onCheckedChangeListeners.remove(onCheckedChangeListener);
	}
}
