/*
 * Fills list rows with an event's date, its name with underscores shown as spaces, and a 70 by 70
 * icon. Three parallel lists are indexed by row position: names sets the row count, datum gives
 * the date text and wikiid is the key for the icon lookup. The icon's image name comes from a
 * read-only SQLite database opened in the constructor and queried on each getView call. The lookup
 * tries historyevents, then historyphases, then category and group pictures, and finally the
 * bmUnknown bitmap. Rows are reused through the ViewHolder stored in each view's tag.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class EventsAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final ArrayList<String> names;
	private final ArrayList<String> datum;

	private final ArrayList<String> wikiid;
	/**
	 * Static, so each new adapter replaces the image path for all instances.
	 */
	static String sImagesPath = "";
	static String sDatabasePath = "";

	static String sDatabasename = "";
	static AppProperties appprop;

	int rowResourceId = 0;
	int eventyearResource = 0;
	int eventtextResource = 0;
	int iconResource = 0;
	Bitmap bmUnknown;
	/**
	 * Opened in the constructor and closed in finalize. It stays null when opening fails.
	 */
	SQLiteDatabase mysqlitedb = null;

	static class ViewHolder {
		public TextView textView;
		public TextView eventDateView;
		public ImageView imageView;
	}

	/**
	 * names, wikiids and datum must be the same length, because getView reads all three at the
	 * same position. The database file path is sDatabasePath joined directly to sDatabaseName, so
	 * sDatabasePath needs its own trailing separator.
	 */
	public EventsAdapter(Activity context, ArrayList<String> names,
			ArrayList<String> wikiids, ArrayList<String> datum,
			String sImagesPath, String sDatabasePath, String sDatabaseName,
			Bitmap bmUnknown, int rowResourceId, int eventyearResource,
			int eventtextResource, int iconResource) {
		super(context, rowResourceId, names);

		this.rowResourceId = rowResourceId;
		this.eventyearResource = eventyearResource;
		this.eventtextResource = eventtextResource;
		this.iconResource = iconResource;

		this.context = context;
		this.names = names;
		this.datum = datum;
		this.wikiid = wikiids;
		EventsAdapter.sImagesPath = sImagesPath;
		EventsAdapter.sDatabasename = sDatabasePath;
		EventsAdapter.sDatabasename = sDatabaseName;
		// Errors from opening the database are swallowed here, so mysqlitedb stays null after a
		// failure.
		try {
			mysqlitedb = SQLiteDatabase.openDatabase(sDatabasePath
					+ sDatabaseName, null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
		}
		this.bmUnknown = bmUnknown;

	}

	public ArrayList<String> getdatum() {
		return datum;

	}

	public ArrayList<String> getNames() {
		return names;

	}

	public ArrayList<String> getWikiid() {
		return wikiid;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// INPUT: get the view, layout and data to which the row has to be
		// attached.
		// OUTPUT: returns the view which contains a complete row.

		if (view == null) {
			/*
			 * A non-null view is a recycled row layout; only its contents are
			 * updated. A new row layout is inflated only when none is given.
			 */
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(rowResourceId, null, true);

			// Initialize a ViewHolder instance
			viewHolder = new ViewHolder();

			viewHolder.eventDateView = (TextView) view
					.findViewById(eventyearResource);
			viewHolder.textView = (TextView) view
					.findViewById(eventtextResource);
			viewHolder.imageView = (ImageView) view
					.findViewById(iconResource);

			view.setTag(viewHolder);

		} else {
			// ViewHolder already exist, just update its data
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.eventDateView.setText(datum.get(position));
		String sFulltext = names.get(position).replace("_", " ");
		viewHolder.textView.setText(sFulltext);

		String sCategory = "";
		String sGroup = "";
		String sImage = "";
		boolean bimageisunknown = false;
		Cursor cimage = null;

		// An id containing the word for bookmark in any of five languages gets a fixed image name
		// and skips the database.
		if (wikiid.get(position).contains("bookmark")
				|| wikiid.get(position).contains("Marcador")
				|| wikiid.get(position).contains("Marque-page")
				|| wikiid.get(position).contains("Segnalibro")
				|| wikiid.get(position).contains("Lesezeichen")) {
			sImage = "lesezeichen.jpa";
		} else {
			cimage = mysqlitedb
					.rawQuery(
							"select image,category,grouptext from historyevents where wikiid=?;",
							new String[] { wikiid.get(position) });
			// A new cursor sits before its first row, and isAfterLast is true only for an empty
			// result. This test therefore means at least one row matched, and only the first
			// matching row is read.
			if (!cimage.isAfterLast()) {
				cimage.moveToFirst();
				sImage = cimage.getString(0);
				sCategory = cimage.getString(1);
				sGroup = cimage.getString(2);
			} else {
				cimage.close();
				cimage = mysqlitedb
						.rawQuery(
								"select image,category,grouptext from historyphases where wikiid=?;",
								new String[] { wikiid.get(position) });
				if (!cimage.isAfterLast()) {
					cimage.moveToFirst();
					sImage = cimage.getString(0);
					sCategory = cimage.getString(1);
					sGroup = cimage.getString(2);
				}
			}
			cimage.close();
			// An empty image column falls back first to a category picture, then to a group
			// picture. Each is used only if its file exists under sImagesPath and its text is
			// non-empty. Otherwise na.jpg is chosen and marked unknown, so bmUnknown is shown and
			// no file is loaded.
			if (sImage.equals("")) {
				String sCategoryCropped = HBFunctions.sWegmitunerwuenschtenZeichen(sCategory);
				String sGroupCropped = HBFunctions.sWegmitunerwuenschtenZeichen(sGroup);
				if ((new File(sImagesPath + "kategorien/" + sCategoryCropped + ".jpg").exists())
						&& (!sCategory.equals(""))) {
					sImage = "kategorien/" + sCategoryCropped + ".jpg";
				} else {
					if ((new File(sImagesPath + "gruppen/" + sGroupCropped + ".jpg").exists())
							&& (!sGroup.equals(""))) {
						sImage = "gruppen/" + sGroupCropped + ".jpg";
					} else {
						sImage = "na.jpg";
						bimageisunknown = true;
					}

				}

			}
		}
		// Every icon, whether decoded from a file or taken from bmUnknown, is scaled to 70 by 70
		// pixels before it is set.
		if ((sImage != null) && (!sImage.equals(""))) {
			if (bimageisunknown == true) {
				Bitmap b = Bitmap
						.createScaledBitmap(bmUnknown, 70, 70, true);
				viewHolder.imageView.setImageBitmap(b);

			} else {
				// The picture file is found as everywhere else in the app: category and group
				// images by their path, others in the folder of their first two letters.
				File f = HBFunctions.getEventPictureFile(sImagesPath, sImage);
				// A missing file or one that decodeFile cannot read gives null, which falls back
				// to bmUnknown below.
				Bitmap b = f == null ? null : BitmapFactory.decodeFile(f.getPath());
				if (b != null)// sonst ist irgendwie bild ungültig
				{
					b = Bitmap.createScaledBitmap(b, 70, 70, true);
					viewHolder.imageView.setImageBitmap(b);
				} else {
					b = Bitmap.createScaledBitmap(bmUnknown, 70, 70, true);
					viewHolder.imageView.setImageBitmap(b);
				}

			}

		}
		return view;
	};

	/**
	 * The database is closed only when the adapter is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		mysqlitedb.close();

		super.finalize();
	}

	@Override
	public void clear() {
		super.clear();
	}
}
