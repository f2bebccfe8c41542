package ixmetec.chronicbrowser;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.List;

/**
 * The row of event cards above the timeline. Selection and clicks go to the activity
 * (galleryOnItemSelected, galleryOnItemClickListener); the position is the index in
 * HistoryData.getEvents().
 */
@SuppressWarnings("deprecation")
public class HistoryGallery extends Gallery {

	private static int iActualPosition = 0;

	public HistoryGallery(final Context context) {
		super(context);

		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				iActualPosition = position;
				((InteractActivity) context).galleryOnItemSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((InteractActivity) context).galleryOnItemClickListener(position);
			}
		});
	}

	public static int getActualPosition() {
		return iActualPosition;
	}

	public void setiActualPosition(int iPosition) {
		iActualPosition = iPosition;
		setSelection(iPosition);
	}

	/**
	 * Selects the card whose date is nearest to the given date.
	 */
	public void setTonearestDate(HistoryDate date) {
		List<Event> alEvents = HistoryData.getEvents();
		int iNearest = 0;
		for (int i = 1; i < alEvents.size(); i++)
			if (Math.abs(alEvents.get(i).getDayId() - date.getDayId())
					< Math.abs(alEvents.get(iNearest).getDayId() - date.getDayId()))
				iNearest = i;
		setiActualPosition(iNearest);
	}
}
