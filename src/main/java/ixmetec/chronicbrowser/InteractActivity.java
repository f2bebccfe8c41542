/*
 * Declares the callbacks a hosting screen offers to its views: card gallery selection, scrolling
 * and clicks, resource lookup by name and type, redraw, country double-clicks, loading state and
 * view switching.
 */
package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.List;

public interface InteractActivity {

	/**
	 * Placeholder for EventListener
	 */
	void interact(String eventtype, List<Object> objects);

	// Scrolling between Cards
	void galleryOnItemSelected(int position);

	void galleryLeft(int speed);

	void galleryRight(int speed);

	void galleryOnItemClickListener(int position);

	Bitmap getBitMapResource(String name, String type);

	int getResourceId(String name, String type);

	void invalidate();

	void countryDoubleClicked(List<MapDef> countries, MotionEvent event);

	boolean isLoading();

	void switchView(ViewType viewType);
}
