/*
 * Searches historical events and phases in a SQLite database and lists the matches. From the list
 * the user can open an entry's text, or return a wikiid to the calling activity for a timeline or
 * map jump. onCreate loads the localized layout, fills the filter's autocomplete from event
 * titles, and wires Enter and the search button to suche with the index of the checked radio
 * button. suche queries on a background thread and posts the new result arrays to the UI thread.
 * It then sends a status message, which suchHandler turns into a list adapter before dismissing
 * the progress dialog. sWikiidResults maps list positions to wikiids for item taps and the context
 * menu.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixmetec.library.Layouts;

public class SearchActivity extends Activity {
	/**
	 * Item ids for the result list's context menu; onContextItemSelected switches on them, and any
	 * id other than text or map goes to the timeline jump.
	 */
	private static final int MENU_JUMPTIMELINE = 0;
	private static final int MENU_JUMPTEXT = 1;
	private static final int MENU_JUMPMAP = 2;

	/**
	 * Set to this activity in onCreate; the handler uses it as the Context for toasts and casts it
	 * to Activity for the adapter.
	 */
	Context cRoot;
	
	final String sVersionType = "Demo";
	
	
	/**
	 * Fetched from AppProperties.getInstance() in onCreate; supplies the language suffix for
	 * string resource names, the maps flag, and the image and database paths for the adapter.
	 */
	static AppProperties appprop;

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the activity; both the list refill Runnable and the status messages run through
	 * it in the order they were queued.
	 */
	private final Handler suchHandler;
	
	
	/**
	 * Static, so all instances of this activity share it; each search run replaces it with the
	 * read connection from MainActivityHelperClass.
	 */
	private static SQLiteDatabase historydbConnection;

	Button bcancel,bsuche ;
	TextView tvsearchfor;
	ProgressDialog progressBar;
	RadioGroup radioSearchoption;
	RadioButton rb_searchtitle,rb_searchpreface,rb_searchall;
	int iScreenHeight=0,iScreenWidth=0;
	ListView lvResults;
	
	
	/**
	 * Holds one wikiid per result row, by list position; it stays null until a search first
	 * returns rows, and item taps and context menu choices index into it.
	 */
	String[] sWikiidResults;
	/**
	 * Parallel lists with one entry per row, handed by reference to SearchEventsAdapter; the code
	 * here clears and refills them only on the UI thread.
	 */
	List<String> lsttitle = new ArrayList<String>();
	List<String> lstwikiid = new ArrayList<String>();
	List<String> lstdatum = new ArrayList<String>();
	List<Boolean> lstValidLocation = new ArrayList<Boolean>();

	View.OnClickListener buttonclicklistener = new View.OnClickListener() {

		public void onClick(View v)
		{
		}
	};
	
	/**
	 * Only builds suchHandler; the views and appprop that its messages use are assigned later in
	 * onCreate.
	 */
	public SearchActivity(){
		
		suchHandler = new Handler(){		

			@Override
			public void handleMessage(final Message msg) 
			{			
				final Bundle b = msg.getData();
				String thestatus=b.getString("status");
				// The search thread sends "finish" after filling the result lists, and
				// "nothingfound" for no rows or an SQLiteException. On "finish" the list is rebuilt
				// from the shared lists. If the adapter has no database handle, the "nothing
				// found" toast is shown instead.
				if (thestatus.equals("finish"))
				{
					// The binocular drawable is decoded once per result set and passed to the
					// adapter, together with the row layout and its year, text and icon view ids,
					// all looked up by name.
					int iUnknownIconId=getResources().getIdentifier("binocular", "drawable", getPackageName());
					Bitmap bmUnknown=BitmapFactory.decodeResource(getResources(), iUnknownIconId);
					int isearchrowlayoutId=getResources().getIdentifier("searchrow", "layout", getPackageName());
					int ieventyearId=getResources().getIdentifier("eventyear", "id", getPackageName());
					int ieventtextId=getResources().getIdentifier("eventtext", "id", getPackageName());
					int iiconId=getResources().getIdentifier("icon", "id", getPackageName());

					SearchEventsAdapter a = new SearchEventsAdapter((Activity)(cRoot), lsttitle,lstwikiid,lstdatum,lstValidLocation,appprop.getsImagesPath(),appprop.getsDatabasePath(),
					appprop.getsDatabasename(),bmUnknown,isearchrowlayoutId,ieventyearId,ieventtextId,iiconId);				
					if (a.mysqlitedb!=null)
					{
						a.notifyDataSetChanged();
						lvResults.setAdapter(a);
						lvResults.invalidate();
						progressBar.dismiss();	

					}
					else
					{
						Toast.makeText(cRoot, getStringResourceByName("nichtsgefunden_"+appprop.getsAppLanguage())
								, Toast.LENGTH_LONG).show();	
						progressBar.dismiss();						
					}

				}
				
				else if (thestatus.equals("nothingfound"))
				{
					Toast.makeText(cRoot, getStringResourceByName("nichtsgefunden_"+appprop.getsAppLanguage())
							, Toast.LENGTH_LONG).show();
					progressBar.dismiss();	

				}
			}
		};


	}

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		
		appprop = AppProperties.getInstance();

		
		// Window flags and features are requested before setContentView, which
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);	   

		setContentView(  getResources().getIdentifier("searchdialog", "layout", getPackageName()));
		int iergebnisseId=getResources().getIdentifier("ergebnisse", "id", getPackageName());
		int isuchbuttonId=getResources().getIdentifier("suchbutton", "id", getPackageName());
		int isuchcancelId=getResources().getIdentifier("suchcancel", "id", getPackageName());
		int ifilterId=getResources().getIdentifier("filter", "id", getPackageName());
		
		cRoot=this;

		
		lvResults = findViewById(iergebnisseId);
		registerForContextMenu(lvResults);

		
		bsuche=findViewById(isuchbuttonId);
		bcancel=findViewById(isuchcancelId);
		
		AutoCompleteTextView etFilter=findViewById(ifilterId);
		
    	// Every event title from HistoryData, with underscores replaced by spaces, becomes one
    	// autocomplete suggestion.
    	String[] sSuchworte = getsearchwords();
		
		
		// Create the adapter and set it to the AutoCompleteTextView 
		ArrayAdapter<String> adapter = 
		        new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, sSuchworte);
		
		etFilter.setAdapter(adapter);
		etFilter.setTextColor(Color.BLACK);
		
		rb_searchtitle=findViewById(getResources().getIdentifier("searchtitleonly", "id", getPackageName()));

		rb_searchpreface=findViewById(getResources().getIdentifier("searchpreface", "id", getPackageName()));

		rb_searchall=findViewById(getResources().getIdentifier("searchall", "id", getPackageName()));

		tvsearchfor=findViewById(getResources().getIdentifier("suchlabel", "id", getPackageName()));

		// English strings load first as defaults, and the try block swaps in the current
		// language's names; getStringResourceByName catches its own lookup failures, so an unknown
		// localized name puts its placeholder text on the view.
		String sRB_SearchTitle=getStringResourceByName("searchtitle_en");
		
		String sRB_SearchPreface=getStringResourceByName("searchpreface_en");

		String sRB_SearchAll=getStringResourceByName("searchoverall_en");

		String sSearch=getStringResourceByName("searchbuttonstart_en");
		String sCancel=getStringResourceByName("searchbuttonback_en");
		String stvsearchfor=getStringResourceByName("searchfor_en");;
	

		try
		{

			sRB_SearchTitle=getStringResourceByName("searchtitle_"+appprop.getsAppLanguage());
		
			sRB_SearchPreface=getStringResourceByName("searchpreface_"+appprop.getsAppLanguage());

			sRB_SearchAll=getStringResourceByName("searchoverall_"+appprop.getsAppLanguage());

			sSearch=getStringResourceByName("searchbuttonstart_"+appprop.getsAppLanguage());
			sCancel=getStringResourceByName("searchbuttonback_"+appprop.getsAppLanguage());
			stvsearchfor=getStringResourceByName("searchfor_"+appprop.getsAppLanguage());

			}
			catch(Exception err)		 {	 }
				
		
		rb_searchtitle.setText(sRB_SearchTitle);
		rb_searchpreface.setText(sRB_SearchPreface);
		rb_searchall.setText(sRB_SearchAll);
		
		// Adds 10 dp of left padding converted to pixels, with the 0.5 rounding to nearest:
		// density 2.0 gives (int)(20.5) = 20 px, and density 1.5 gives (int)(15.5) = 15 px.
		float scale = getResources().getDisplayMetrics().density;
		rb_searchtitle.setPadding (rb_searchtitle.getPaddingLeft () + (int)(10.0f * scale + 0.5f),rb_searchtitle.getPaddingTop (),rb_searchtitle.getPaddingRight (),rb_searchtitle.getPaddingBottom ());
		rb_searchpreface.setPadding (rb_searchpreface.getPaddingLeft () + (int)(10.0f * scale + 0.5f),rb_searchpreface.getPaddingTop (),rb_searchpreface.getPaddingRight (),rb_searchpreface.getPaddingBottom ());
		rb_searchall.setPadding (rb_searchall.getPaddingLeft () + (int)(10.0f * scale + 0.5f),rb_searchall.getPaddingTop (),rb_searchall.getPaddingRight (),rb_searchall.getPaddingBottom ());

		bsuche.setText(sSearch);
		bcancel.setText(sCancel);
		
		tvsearchfor.setText(stvsearchfor);
		// Enter in the filter runs the same search as the search button; returning true consumes
		// the key-down so it goes no further.
		etFilter.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		      // If the event is a key-down event on the "enter" button
		      if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		          (keyCode == KeyEvent.KEYCODE_ENTER)) {
		    	String sSuchstring=getSuchText();
					// The mode is the checked button's index inside the radio group, so the
					// layout's button order decides which branch of suche runs.
					int iCurrentSearchmode=radioSearchoption.
							indexOfChild(SearchActivity.this.findViewById(radioSearchoption.getCheckedRadioButtonId()));
					
					suche(sSuchstring,iCurrentSearchmode);
					
		        return true;
		      }
		      return false;
		    }
		});
		
		// Assigned after the key listener is attached; the listener reads it only when a key
		// arrives, after onCreate has finished.
		radioSearchoption=findViewById(getResources().getIdentifier("radiosearchoptions", "id", getPackageName()));
		
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				lvResults.getItemAtPosition(position);
						
				// Positions past the result array are ignored; the wikiid is passed as both id and
				// title, with type 1.
				if (position<sWikiidResults.length)
				{
					openTextviewer(sWikiidResults[position],1, sWikiidResults[position]);
				}

				
			}
		});

		bcancel.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		bsuche.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				String sSuchstring=getSuchText();
				int iCurrentSearchmode=radioSearchoption.
				indexOfChild(SearchActivity.this.findViewById(radioSearchoption.getCheckedRadioButtonId()));
				
				suche(sSuchstring,iCurrentSearchmode);
			}
		});
		
		bcancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				finish();
			}
		});
		
	}
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		Toast.makeText(this, "onCreateContextMenu !", Toast.LENGTH_LONG);
		
		// German labels when the app language is de, English otherwise; the map entry is added
		// only when appprop enables maps.
		if (appprop.getsAppLanguage().equals("de"))
		{
			menu.add(0, MENU_JUMPTIMELINE, 0, "Zur Zeitleiste");
			menu.add(0, MENU_JUMPTEXT, 0, "Zum Text");
			if (appprop.isMapsEnabled())
				menu.add(0, MENU_JUMPMAP, 0, "Zur Karte");			
		}
		else
		{
			menu.add(0, MENU_JUMPTIMELINE, 0, "jump to timeline");
			menu.add(0, MENU_JUMPTEXT, 0, "Show text");
			
			if (appprop.isMapsEnabled())
				menu.add(0, MENU_JUMPMAP, 0, "jump to atlas");
		}

		
	}
	
	   public String[] getsearchwords (){

		    	List<Event> lstEvents=HistoryData.getEvents();

		        ArrayList<String> lsSearchwords = new ArrayList<String>();

		        for(Event theevent:lstEvents)
		        {
		            // Each event adds one suggestion, so duplicate titles stay duplicated in the
		            // dropdown.
		            lsSearchwords.add(theevent.getsEventTitle().replace("_", " "));
		        }
		        	
		      	return lsSearchwords.toArray(new String[lsSearchwords.size()]);
		    }

		    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	   
			// The menu was registered on lvResults, so the menu info is an AdapterContextMenuInfo
			// whose position indexes sWikiidResults.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int pos=info.position;
			String thewikiid=sWikiidResults[pos];

				switch (item.getItemId())
				{
			
				case MENU_JUMPTEXT:
				{
					// Text ansehen...
						
					openTextviewer(thewikiid,1, thewikiid);
				}
				break;
				
				case MENU_JUMPMAP:
				{
					jumpWorldfromEvent(pos);
	
				}
				break;

				// Handles MENU_JUMPTIMELINE and any other item id.
				default:
				{
					jumpTimelinefromEvent(pos);
	
				}
				break;
				}
			
			return true;

	}
	
	public void suche (String sSuchstring,int isearchmode)	{ 

		// A new dialog is created and shown for each search before the thread starts; the handler
		// dismisses it for either status.
		progressBar=new ProgressDialog(this);
		progressBar.setTitle(getStringResourceByName("suchestarten_"+appprop.getsAppLanguage()));
		progressBar.show();


		
		new Thread(){
			@Override

			public void run()
			{

				try
				{
					
						historydbConnection = MainActivityHelperClass.getChronica_connection_read();

					
					
				String squery = "",sQuerySelect,sQueryWhere;
				// the search text is bound as a parameter, not concatenated into the SQL
				String sLikePattern = "%"+sSuchstring.toLowerCase()+"%";
				String[] sQueryArgs;
				
				// Mode 0 matches titles only, over the union of phases and events; phase rows get
				// the literal 0 for lat and long.
				if (isearchmode==0)
				{
					sQuerySelect="select distinct title, wikiid,year,month,day,image,lat,long from ";
					sQuerySelect+="(select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,0 lat,0 long from historyphases ";
					sQuerySelect+="union ";
					sQuerySelect+="select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,lat,long from historyevents ";
					sQuerySelect+=" ) ";
					sQueryWhere="where lower(title) like ?";
					sQueryArgs=new String[]{sLikePattern};
					squery=sQuerySelect + sQueryWhere + " order by year,month,day asc " ;
					
					// Every mode caps the result at 1000 rows, ordered by year, month and day.
					squery+=	 " LIMIT 1000;" ;

				}
				else if (isearchmode==1)
				{

					// Modes 1 and 2 join the union to wikitexts by wikiid and match the text or
					// the title, so several text rows can yield the same output row; distinct
					// collapses identical ones.
					sQuerySelect="select distinct title, a.wikiid,year,month,day,image,lat,long from"; 
					sQuerySelect+=" (select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,0 lat,0 long from historyphases ";
					sQuerySelect+="union ";
					sQuerySelect+="select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,lat,long from historyevents) a,wikitexts ";
		
					sQueryWhere=" where ";
					sQueryWhere+="wikitexts.wikiid=a.wikiid ";

					// Mode 1 keeps only text rows with sortorder 0 or 1, and the clause further
					// down also requires a # in the wikiid or sortorder 0.
					sQueryWhere+=" and sortorder in ('0','1') ";
					
					
					sQueryWhere+="and (lower(wikitexts.wikitext) like ? ";
					sQueryWhere+="or lower(a.title) like ? ) ";
					// The argument array must hold one value per ? in the final query, in order;
					// here there are two placeholders.
					sQueryArgs=new String[]{sLikePattern,sLikePattern};
							
					// Hintergrundereignisse in der Anfangsliste verhindern...
					
					sQueryWhere+= " and (a.wikiid like '%#%' or wikitexts.sortorder=0 ) ";

					squery= sQuerySelect+sQueryWhere;
					squery+=	" order by a.year,a.month,a.day asc " ;				
					squery+=	" LIMIT 1000;" ;
					
				}
				else
				{

					// Any other mode lands here, including -1: with no button checked,
					// getCheckedRadioButtonId returns -1, findViewById then gives null, and
					// indexOfChild(null) returns -1.
					sQuerySelect="select distinct title, a.wikiid,year,month,day,image,lat,long from";
					sQuerySelect+=" (select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,0 lat,0 long from historyphases ";
					sQuerySelect+="union ";
					sQuerySelect+="select title,wikiid,(year-(rowid/5)+(rowid/2)) year,month,day,image,lat,long from historyevents) a,wikitexts ";
		
					sQueryWhere="where ";
					sQueryWhere+="wikitexts.wikiid=a.wikiid ";

					sQueryWhere += "and (lower(wikitexts.wikitext) like ? ";
					sQueryWhere+=" or lower(a.title) like ? ) ";
					sQueryArgs=new String[]{sLikePattern,sLikePattern};

					squery= sQuerySelect+sQueryWhere;
					squery+=	" order by a.year,a.month,a.day asc " ;	
					squery+=	" LIMIT 1000;" ;
				}
				
				
				
				Cursor checkCursor = historydbConnection.rawQuery(squery, sQueryArgs);

			// Arrays are sized by getCount and filled in cursor order, so index i matches the
			// row's list position.
			if (checkCursor.getCount()>0)
			{
				String sEventTitle[] = new String[checkCursor.getCount()];
				String sWikiid[]= new String[checkCursor.getCount()];
				String sDatum[]= new String[checkCursor.getCount()]; 
				String sImage[]= new String[checkCursor.getCount()];
				Boolean sValidLocation[]=new Boolean[checkCursor.getCount()];
				
				String sResults[] = new  String[checkCursor.getCount()];
				
				int i=0;
				checkCursor.moveToFirst();
		        while (checkCursor.isAfterLast()==false)
		        {
		        	sEventTitle[i]=checkCursor.getString(0);
		        	sWikiid[i]=checkCursor.getString(1);
		        	sImage[i]=checkCursor.getString(5);
		        	
		        	// Columns 6 and 7 are lat and long; for phase rows they are the 0 literals
		        	// from the query.
		        	if (WorldMapHelper.isValidLocation(checkCursor.getFloat(6), checkCursor.getFloat(7)))
		        		sValidLocation[i]=true;
		        	else
		        		sValidLocation[i]=false;

		        	sDatum[i]=getDateString(checkCursor);

		 			// Holds the same wikiid as sWikiid[i]; this array becomes sWikiidResults on
		 			// the UI thread.
		 			sResults[i]=checkCursor.getString(1);
		        	
		         	checkCursor.moveToNext();
		        	i+=1;
		         }


					// Cleared and refilled on the UI thread, posted before the "finish" message,
					// so the rows shown and their taps keep the old results until the handler
					// sets the complete new result set.
					suchHandler.post(new Runnable() {
						public void run() {
							sWikiidResults = sResults;
							lsttitle.clear();
							lstwikiid.clear();
							lstdatum.clear();
							lstValidLocation.clear();
							
							lsttitle.addAll(Arrays.asList(sEventTitle));
							lstwikiid.addAll(Arrays.asList(sWikiid));
							lstdatum.addAll(Arrays.asList(sDatum));
							lstValidLocation.addAll(Arrays.asList(sValidLocation));
						}
					});


		
					// Sent after the Runnable was posted to the same handler, so the refill runs
					// before the handler handles finish.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("status", "finish");
					msg.setData(b);
					
					suchHandler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("status", "nothingfound");
				msg.setData(b);
				suchHandler.sendMessage(msg);
			}
					
			// All values were copied into arrays before this point, so closing the cursor does not
			// affect the posted Runnable.
			checkCursor.close();

				}
				catch (SQLiteException err)
				{
					// Only SQLiteException is caught; its message is logged at verbose level
					// before the nothing-found status is sent.
					Log.v("SQLite Excetion",err.getMessage());
					
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("status", "nothingfound");
					msg.setData(b);
					
					suchHandler.sendMessage(msg);
									
				}



			}
		}.start();
	}
	
	private String getDateString(Cursor checkCursor)
	{
		String sDatum;
		String sTag=checkCursor.getString(4);
		String sMonat=checkCursor.getString(3);
		String sJahr=checkCursor.getString(2);
		
		// Builds the date from columns 4, 3 and 2, skipping parts that are empty or 0. Day 14,
		// month 7, year -44 gives 14. then Layouts' short name for month 7, then 44 and the
		// getBC() label. A non-numeric month is appended as text with a dot, and a non-numeric
		// year is dropped.
		sDatum="";
		// Datum kompilieren
		if (!sTag.equals("")&&!sTag.equals("0"))
			sDatum+=sTag+".";

		if (!sMonat.equals("")&&!sMonat.equals("0"))
		{
			if (HBFunctions.isNumeric(sMonat))
				sDatum+=" "+Layouts.getMonthShort(Integer.parseInt(sMonat))+" ";
			else
				sDatum+=sMonat+".";
		}

		if (HBFunctions.isNumeric(sJahr))
		{
			int iJahr=Integer.parseInt(sJahr);
			if (iJahr<0)
				sDatum+=iJahr*-1+" "+Layouts.getBC();
			else
				sDatum+=sJahr;
		}
		return sDatum;
	}
	
	public String getSuchText()
	{
		AutoCompleteTextView etFilter=findViewById(getResources().getIdentifier("filter", "id", getPackageName()));        
        InputMethodManager imm = (InputMethodManager)SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each search request also hides the soft keyboard from the filter's window.
		imm.hideSoftInputFromWindow(etFilter.getWindowToken(), 0);

		String sSuchstring="";
		if (etFilter!=null&&etFilter.getText().toString()!=null)
			sSuchstring=etFilter.getText().toString();
		
		// Trimming turns "  Rome " into Rome; an empty string becomes the pattern %%, which
		// matches every non-null value.
		return sSuchstring.trim();
		
	}
	

	String getStringResourceByName(String name) {
		try{
			// getIdentifier returns 0 for an unknown name and getString(0) throws, so a missing
			// resource yields the placeholder text instead of an exception.
			int resId = getResources().getIdentifier(name, "string", getPackageName());
			return getString(resId);
		}catch(Exception e){
			return "String not found for'"+name+"'";
		}
	}
	private void openTextviewer(String thestrWiki,int searchmode,String thestrTitle) 
	{
		Intent ITextView = new Intent(SearchActivity.this, TextViewerActivity.class);
		// provide search result as input
		ITextView.putExtra("wikiid", thestrWiki);
		ITextView.putExtra("title",thestrTitle);
		// The type extra is sent as a string, so 1 arrives as "1"; the activity starts with
		// request code 0.
		ITextView.putExtra("type", String.valueOf(searchmode));
		
		startActivityForResult(ITextView, 0);
		
	}
	
	public void jumpWorldfromEvent(int pos)
	{
		String thewikiid=sWikiidResults[pos];
		
		Intent mIntent = new Intent();
		mIntent.putExtra("wikiid", thewikiid);
		mIntent.putExtra("function", "jumpmap");
		
		// The result carries the wikiid and the function jumpmap. It is set on the parent activity
		// when one exists, else on this one, and finish then closes the search.
		if (getParent()==null)
			setResult(RESULT_OK, mIntent);
		else
			getParent().setResult(RESULT_OK, mIntent);
		finish();
	}

	public void jumpTimelinefromEvent(int pos)
	{
		String thewikiid=sWikiidResults[pos];
		
		Intent mIntent = new Intent();
		mIntent.putExtra("wikiid", thewikiid);
		mIntent.putExtra("function", "jumptimeline");
		
		// Same result path as jumpWorldfromEvent, with the function jumptimeline.
		if (getParent()==null)
			setResult(RESULT_OK, mIntent);
		else
			getParent().setResult(RESULT_OK, mIntent);
		finish();
	}



	
}
