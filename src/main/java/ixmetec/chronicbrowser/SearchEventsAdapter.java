/*
 * Fills the rows of a search result list from parallel lists that share one index per row. Each
 * row is inflated once and its child views are cached in a ViewHolder tag. Every bind sets date
 * and text, shows the world icon when the entry has a valid location and maps are enabled, and
 * wires both icons to callbacks on the hosting SearchActivity. The row image comes from a
 * read-only SQLite lookup by wikiid, falling back to a category picture, then a group picture,
 * then the supplied placeholder, and every picture set is scaled to 120 by 120 pixels.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class SearchEventsAdapter extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Entry i of names, datum, wikiid and validLocation all describe row i, so the other lists
	 * must be at least as long as names.
	 */
	private final List<String> names;
	private final List<String> datum;
	private final List<String> wikiid;
	int         rowResourceId;
    int         eventyearResource ;
    int         eventtextResource ;
    int         iconResource; 
	/**
	 * Opened once in the constructor and queried on every getView call for the image lookup;
	 * closed in finalize.
	 */
	SQLiteDatabase mysqlitedb=null;
	Bitmap bmUnknown;
	/**
	 * Static, so these are shared by all adapters and each constructor overwrites them.
	 */
	static String sDatabasename="",sImagesPath="";
	static AppProperties appprop;
	
	private final List<Boolean> validLocation;
	
	public List<Boolean> getValidLocation() {
		return validLocation;
	}

	public List<String> getWikiid() {
		return wikiid;
	}

	/**
	 * The row count comes from names, because that is the list handed to ArrayAdapter; the
	 * resource IDs name the row layout and the date, text and icon views inside it.
	 */
	public SearchEventsAdapter(Activity context, List<String> names, 
			List<String> wikiid,List<String> datum,
			List<Boolean> validLocation
			, String sImagesPath, String sDatabasePath, String sDatabasename, 
			Bitmap bmUnknown, int rowResourceId, int eventyearResource, 
			int eventtextResource, int iconResource ) {
		super(context, rowResourceId, names);
		//bind the parameters of the calling activity
		this.rowResourceId = rowResourceId;
		this.eventyearResource = eventyearResource;
		this.eventtextResource = eventtextResource;
		this.iconResource = iconResource;
		this.context = context;
		this.names = names;
		this.datum=datum;
		this.wikiid=wikiid;
		this.sImagesPath = sImagesPath;
		this.sDatabasename = sDatabasePath;
		this.sDatabasename = sDatabasename;
		this.validLocation = validLocation;
		try
		{
			// The file path is the prefix joined directly to the file name, so sDatabasePath needs
			// its trailing separator; any exception is swallowed and mysqlitedb then stays null.
			mysqlitedb=SQLiteDatabase.openDatabase(sDatabasePath+sDatabasename, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e){}

		this.bmUnknown = bmUnknown;
	}

	/**
	 * Holds the row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		public TextView eventDateView;
		public TextView textView;
		public ImageView imageView;
		public ImageView worldIconView;
		public ImageView timelineIconView;
	}
	@Override
	public View getView(final int listposition, View convertView, ViewGroup parent) 
	{
		String sFileName="";
		boolean bimageisunknown=false;

		View rowView = convertView;
		if (rowView == null) 
		{
			Log.v("DEBUG_SEARCH","in getView : in rowView");
			LayoutInflater inflater = context.getLayoutInflater();

			rowView=inflater.inflate(rowResourceId, null, true);
			// configure view holder
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.eventDateView = rowView.findViewById(eventyearResource);
			viewHolder.textView = rowView.findViewById(eventtextResource);
			viewHolder.imageView = rowView.findViewById(iconResource);
			viewHolder.worldIconView = rowView.findViewById(R.id.worldicon);
			
			viewHolder.timelineIconView= rowView.findViewById(R.id.timelineicon);
			Log.v("DEBUG_SEARCH","getView : "+listposition + " " + names.get(listposition));
			rowView.setTag(viewHolder);
		}
		else
			Log.v("DEBUG_SEARCH","in getView : in getTag");

		// fill data
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		
		Boolean locationValid = getValidLocation().get(listposition);
		Boolean mapsenabled = AppProperties.getInstance().isMapsEnabled();
		
		// INVISIBLE rather than GONE keeps the icon's space, so row layouts stay aligned
		// whether or not the world icon shows; set on every bind, for the row's current item.
		if(locationValid && mapsenabled)
			holder.worldIconView.setVisibility(View.VISIBLE);
		else
			holder.worldIconView.setVisibility(View.INVISIBLE);
		
		// Listeners are set again on every bind because a recycled row still carries the listener
		// for the position it showed before; each new one captures the current listposition.
		holder.worldIconView.setOnClickListener(new View.OnClickListener() 
		{ 	public void onClick(final View v) {
			Log.v("DEBUG_SEARCH","onClick : worldIconView.listposition : "+listposition);
			((SearchActivity)context).jumpWorldfromEvent(listposition);   
			}  
			});

		holder.timelineIconView.setOnClickListener(new View.OnClickListener() 
		{	public void onClick(final View v) {
			Log.v("DEBUG_SEARCH","onClick : timelineIconView.listposition : "+listposition);
			((SearchActivity)context).jumpTimelinefromEvent(listposition);    
			}  
			});

		holder.eventDateView.setText(datum.get(listposition));

		holder.textView.setText(names.get(listposition).replace("_", " "));

		// A bookmark is recognised by any of five words in its wikiid and gets the fixed file
		// lesezeichen.jpa with no database lookup.
		if(wikiid.get(listposition).contains(("bookmark"))||wikiid.get(listposition).contains(("Marcador"))||
				wikiid.get(listposition).contains(("Marque-page"))||wikiid.get(listposition).contains(("Segnalibro"))||
				wikiid.get(listposition).contains(("Lesezeichen")))
			sFileName="lesezeichen.jpa";
		else
		{
			String sCategory="",sGroup="";
			Cursor k=mysqlitedb.rawQuery("select image,category,grouptext from historyevents where wikiid=?;", new String[]{wikiid.get(listposition)});
			// A fresh cursor reports isAfterLast only when it has no rows, so this branch means at
			// least one match, and only the first row is read; phases are searched only when no
			// event matches.
			if (!k.isAfterLast())
			{
				k.moveToFirst();
				sFileName=k.getString(0);
				sCategory=k.getString(1);
				sGroup=k.getString(2);
			}
			else
			{
				k.close();
				k=mysqlitedb.rawQuery("select image,category,grouptext from historyphases where wikiid=?;", new String[]{wikiid.get(listposition)});
				if (!k.isAfterLast())
				{
					k.moveToFirst();
					sFileName=k.getString(0);
					sCategory=k.getString(1);
					sGroup=k.getString(2);
				}
			}
				
			k.close();
			
			bimageisunknown=false;
			// no own image: fall back to the category image, then the group image, then the unknown image
			if (sFileName.equals("")&&sFileName.equals(""))
			{
				// The existence checks use the full path under sImagesPath, while sFileName keeps
				// only the part relative to it.
				String sCategoryFile=HBFunctions.sWegmitunerwuenschtenZeichen(sCategory);
				String sGroupFile=HBFunctions.sWegmitunerwuenschtenZeichen(sGroup);

				File check=new File(sImagesPath+"kategorien/"+sCategoryFile+".jpg");
				if(check.exists()&&!sCategory.equals(""))
					sFileName="kategorien/"+sCategoryFile+".jpg";
				else
				{
					check=new File(sImagesPath+"gruppen/"+sGroupFile+".jpg");
					if(check.exists()&&!sGroup.equals(""))
						sFileName="gruppen/"+sGroupFile+".jpg";
					else
					{
						// bimageisunknown marks that no image file was found, so the preloaded bmUnknown is
						// used and na.jpg is never decoded.
						sFileName="na.jpg";
						bimageisunknown=true;
					}
				}
			}
		}
		if (sFileName!=null)
			if (!sFileName.equals(""))
			{
				Bitmap bitmap=null;
				if (bimageisunknown)
					bitmap=Bitmap.createScaledBitmap(bmUnknown, 120, 120, true);
				else
				{
					// The picture file is found as everywhere else in the app: category and group
					// images by their path, others in the folder of their first two letters.
					File f=HBFunctions.getEventPictureFile(sImagesPath, sFileName);

					// A null f and a failed decode both end in the scaled placeholder.
					bitmap = f==null?null:BitmapFactory.decodeFile(f.getPath());

					if(bitmap!=null)
						bitmap =Bitmap.createScaledBitmap(bitmap, 120, 120, true);
					else
						bitmap =Bitmap.createScaledBitmap(bmUnknown, 120, 120, true);
				}

				holder.imageView.setImageBitmap(bitmap);        
			}

		return rowView;
	} 
	
	/**
	 * The database is closed only when the garbage collector finalizes the adapter, so it stays
	 * open for the adapter's whole life.
	 */
	@Override protected void finalize () throws Throwable {
		//release resources
		mysqlitedb.close();
		super.finalize();
	}

	@Override
	public void clear() {
		super.clear();
	}
}
