package audio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Scale down then up action, used for button effect.
 */
public abstract class ScaleTouchListener implements View.OnTouchListener {

	protected abstract void onTapped(int x, int y);

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Coordinates are relative to the view, rounded to whole pixels.
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setScaleX(0.95f);
				v.setScaleY(0.95f);
				// Returning true on DOWN is what makes the later UP arrive.
				return true;
			case MotionEvent.ACTION_UP:
				v.setScaleX(1.f);
				v.setScaleY(1.f);
				// Fires on any UP, even if the finger has moved off the view.
				onTapped(x, y);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled press restores the size without a tap.
				v.setScaleX(1.f);
				v.setScaleY(1.f);
				return true;
		}
		return false;
	}
}
