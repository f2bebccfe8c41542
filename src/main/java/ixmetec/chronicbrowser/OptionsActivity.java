/*
 * Shows the options screen, where the user picks text sizes for the text viewer and the timeline,
 * a phase size, a watermark toggle and, when a night-reading marker file exists, a text color
 * scheme. onCreate looks up every view and string by name at run time, loads the stored choices
 * from ChronicaPreferences into fields, and shows them as spinner positions. The spinner listeners
 * only update those fields. Nothing is written until the save button copies the fields back to the
 * preferences and returns a result intent. A separate delete button, hidden for some storage
 * paths, asks for confirmation, then empties the history browser directory and ends the process.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixmetec.library.ChronicaPreferences;

public class OptionsActivity extends Activity
{
    /**
     * Static, so one reference is shared by every instance of this activity; onCreate reassigns it
     * from AppProperties.getInstance() before any use.
     */
    static AppProperties appprop;
    ChronicaPreferences chronicapreferences;


    Button bok;
    Button bdelete;
    Spinner sptextsize,sptextcolors,sptextsizetimeline,spphasesize, spwatermark;
    TextView tvcolor;


    int iOrientation;
    int iScreenHeight = 0;
    int iScreenWidth = 0;
    /**
     * Holds a color scheme key, either blackwhite or grayblack, rather than the shown label, so
     * the stored value does not depend on the language.
     */
    String sTextviewercolors = "";
    /**
     * True only when the nightreading marker file exists. It decides whether the color spinner is
     * shown and whether the save button writes textcolor.
     */
    boolean bnightreadingoption = false;
    /**
     * These positions live from loading until saving: stored values fill them first, the spinner
     * listeners overwrite them, and the save button persists them.
     */
    int iTextSizeSelection;
    int iTextSizeTimelineSelection;
    int iPhaseSizeSelection;
    int iWatermark;
    public void onCreate(Bundle instance)
    {
        super.onCreate(instance);
        final AlertDialog.Builder alertboxdelete = new AlertDialog.Builder(OptionsActivity.this);
        appprop = AppProperties.getInstance();
        chronicapreferences = ChronicaPreferences.getInstance();
        
        // Window flags and features are set before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        // The layout and view ids are looked up by name through getIdentifier instead of R
        // constants. A misspelled name yields id 0, findViewById then returns null, and the
        // failure appears at the first use of that view.
        setContentView(this.getResources().getIdentifier("options", "layout",this.getPackageName()));
   	    
   	    int itextsizeid = this.getResources().getIdentifier("spinnertextsize", "id", getPackageName());
   	    int itextcolorsid = this.getResources().getIdentifier("spinnertextcolors", "id", getPackageName());
   	    int itextsizetimelineid = this.getResources().getIdentifier("spinnertextsizetimeline", "id", getPackageName());
   	    int iphasesizeid = this.getResources().getIdentifier("spinnerphasesize", "id", getPackageName());
   	    int iwatermarkid = this.getResources().getIdentifier("spinnerwatermark", "id", this.getPackageName());

   	    

   	    sptextsize = findViewById(itextsizeid);
   	    sptextcolors = findViewById(itextcolorsid);
   	    sptextsizetimeline = findViewById(itextsizetimelineid);
   	    spphasesize = findViewById(iphasesizeid);
   	    spwatermark = findViewById(iwatermarkid);
   	    tvcolor  = findViewById(this.getResources().getIdentifier("labeltextcolor", "id", getPackageName()));
   	    
   	   //check night reading option
        File fnightreading = new File(appprop.getsHistoryBrowserPath() + "nightreading");
        // Only the marker file's existence matters, not its contents. The name is appended with no
        // separator, so the stored path must already end in one.
        bnightreadingoption = fnightreading.exists();
        
        // Without night reading, both the color label and its spinner are removed from the layout,
        // not just hidden.
        if (bnightreadingoption == false)
        {	
        	sptextcolors.setVisibility(View.GONE);
        	tvcolor.setVisibility(View.GONE);
        	sptextcolors.setVisibility(View.GONE);
        }	
        
       
        this.getApplicationContext();
        // The English strings are loaded first as defaults, then replaced by entries whose names
        // end in the current language code; for example, optionstitle_de is used when
        // getsAppLanguage returns de.
        String s_title_en = getStringResourceByName("optionstitle_en");
        String s_textviewoptions_en = getStringResourceByName("textviewoptions_en");
        String s_textsizeintextview_en = getStringResourceByName("textsizeintextview_en");
        String s_timelineoptions_en = getStringResourceByName("timelineoptions_en");
        String s_textsizeintimeline_en = getStringResourceByName("textsizeintimeline_en");
        String s_phasesizeintimeline_en = getStringResourceByName("phasesizeintimeline_en");
        String s_savebutton_en = getStringResourceByName("optionssavebutton_en");
        String s_verysmall_en = getStringResourceByName("optionverysmall_en");
        String s_small_en = getStringResourceByName("optionsmall_en");
        String s_normal_en = getStringResourceByName("optionnormal_en");
        String s_large_en = getStringResourceByName("optionlarge_en");
        String s_verylarge_en = getStringResourceByName("optionverylarge_en");
        String s_watermark_en = getStringResourceByName("optionwatermark_en");
        String s_hidden_en = getStringResourceByName("optionhidden_en");
        String s_visible_en = getStringResourceByName("optionvisible_en");
        String s_optiondeletecontent_en = getStringResourceByName("optiondeletecontent_en");
        String s_optiondelete_en = getStringResourceByName("optiondelete_en");
        String s_deletequestion = getStringResourceByName("deletequestion_en");
        
        
        try
        {
        	// getStringResourceByName catches its own failures, so a missing localized entry does
        	// not reach the catch below. The variable then receives the not-found message rather
        	// than keeping its English value.
        	s_title_en =  getStringResourceByName("optionstitle_" + appprop.getsAppLanguage());
        	s_textviewoptions_en =  getStringResourceByName("textviewoptions_" + appprop.getsAppLanguage());
        	s_textsizeintextview_en =  getStringResourceByName("textsizeintextview_" + appprop.getsAppLanguage());
        	s_timelineoptions_en =  getStringResourceByName("timelineoptions_" + appprop.getsAppLanguage());
        	s_textsizeintimeline_en =  getStringResourceByName("textsizeintimeline_" + appprop.getsAppLanguage());
        	s_phasesizeintimeline_en =  getStringResourceByName("phasesizeintimeline_" + appprop.getsAppLanguage());
        	s_savebutton_en =  getStringResourceByName("optionssavebutton_" + appprop.getsAppLanguage());
        	s_verysmall_en =  getStringResourceByName("optionverysmall_" + appprop.getsAppLanguage());
        	s_small_en =  getStringResourceByName("optionsmall_" + appprop.getsAppLanguage());
        	s_normal_en =  getStringResourceByName("optionnormal_" + appprop.getsAppLanguage());
        	s_large_en =  getStringResourceByName("optionlarge_" + appprop.getsAppLanguage());
        	s_verylarge_en =  getStringResourceByName("optionverylarge_" + appprop.getsAppLanguage());
        	s_watermark_en =  getStringResourceByName("optionwatermark_" + appprop.getsAppLanguage());
            s_hidden_en =  getStringResourceByName("optionhidden_" + appprop.getsAppLanguage());
            s_visible_en =  getStringResourceByName("optionvisible_" + appprop.getsAppLanguage());
            s_optiondeletecontent_en =  getStringResourceByName("optiondeletecontent_" + appprop.getsAppLanguage());
            s_optiondelete_en =  getStringResourceByName("optiondelete_" + appprop.getsAppLanguage());
            s_deletequestion =  getStringResourceByName("deletequestion_" + appprop.getsAppLanguage());
        } 	
    	catch (Exception e)
    	{       		
    		//nothing
    	}	
        
        // assigning text data 
        
        TextView titel = findViewById(this.getResources().getIdentifier("optionstitle", "id", this.getPackageName()));
        titel.setText(s_title_en);
        
        TextView toptionstextviewer = findViewById(this.getResources().getIdentifier("textviewoptions", "id", this.getPackageName()));
        toptionstextviewer.setText(s_textviewoptions_en);
        
        TextView textsizeintextview = findViewById(this.getResources().getIdentifier("textsizeintextview", "id", this.getPackageName()));
        textsizeintextview.setText(s_textsizeintextview_en);
        
        TextView ttimelineoptions = findViewById(this.getResources().getIdentifier("timelineoptions", "id", this.getPackageName()));
        ttimelineoptions.setText(s_timelineoptions_en);
        
        TextView ttextsizeintimeline = findViewById(this.getResources().getIdentifier("textsizeintimeline", "id", this.getPackageName()));
        ttextsizeintimeline.setText(s_textsizeintimeline_en);
        
        TextView tphasesizeintimeline = findViewById(this.getResources().getIdentifier("phasesizeintimeline", "id", this.getPackageName()));
        tphasesizeintimeline.setText(s_phasesizeintimeline_en);
        
        TextView tWatermark = findViewById(this.getResources().getIdentifier("watermark", "id", this.getPackageName()));
        tWatermark.setText(s_watermark_en);
        
        bok = findViewById(this.getResources().getIdentifier("optionsokbutton", "id", this.getPackageName()));
        bok.setText(s_savebutton_en);
        
        bdelete = findViewById(this.getResources().getIdentifier("optionsdeletebutton", "id", this.getPackageName()));
        bdelete.setText(s_optiondelete_en);
        
        TextView tlabeldeletecontent = findViewById(this.getResources().getIdentifier("labeldeletecontent", "id", this.getPackageName()));
        tlabeldeletecontent.setText(s_optiondeletecontent_en);
        
        // The delete label and button are hidden whenever the text files appears anywhere in the
        // history browser path, so the purge is offered only for other storage locations.
        if (appprop.sHistoryBrowserPath.contains("files"))
        {
        	tlabeldeletecontent.setVisibility(View.GONE);
        	bdelete.setVisibility(View.GONE);
        }	
        
        
    	// The list order defines the stored number: position 0 is very small and position 4 is
    	// very large, so a saved textsize of 2 means normal.
    	List<String> listtextsize = new ArrayList<String>();
    	listtextsize.add(s_verysmall_en);
    	listtextsize.add(s_small_en);
    	listtextsize.add(s_normal_en);
    	listtextsize.add(s_large_en);
    	listtextsize.add(s_verylarge_en);
    	
    	// The color labels are written here per language instead of read from resources, and the
    	// sptextcolors listener matches these exact texts, so a change here needs the same change
    	// there. In every language, position 0 is black on white and position 1 is gray on black.
    	List<String> listtextcolors = new ArrayList<String>();
    	if (appprop.getsAppLanguage().equals("de"))
    	{	
    		listtextcolors.add("Schwarz auf Weiss");
    		listtextcolors.add("Grau auf Schwarz");
    	}	
    	else if (appprop.getsAppLanguage().equals("es"))
    	{	
    		listtextcolors.add("En blanco y negro");
    		listtextcolors.add("Gris sobre Negro");
    	}	
    	else
    	{	
    		listtextcolors.add("Black on White");
    		listtextcolors.add("Gray on Black");
    	}	
    	
    	// The timeline list has only three entries, so its positions 0 to 2 mean small, normal and
    	// large. They do not line up with the five-entry lists: position 1 here matches position 2
    	// there.
    	List<String> listtextsizetimeline = new ArrayList<String>();    	
    	listtextsizetimeline.add(s_small_en);
    	listtextsizetimeline.add(s_normal_en);
    	listtextsizetimeline.add(s_large_en);
    	
    	List<String> listphasesize = new ArrayList<String>();    	
    	listphasesize.add(s_verysmall_en);
    	listphasesize.add(s_small_en);
    	listphasesize.add(s_normal_en);
    	listphasesize.add(s_large_en);
    	listphasesize.add(s_verylarge_en);
    	
    	// Position 0 hides the watermark and position 1 shows it, which matches the iWatermark ==
    	// 1 test when saving.
    	List<String> listwatermark = new ArrayList<String>();
    	listwatermark.add(s_hidden_en);
    	listwatermark.add(s_visible_en);
    	

    	
    	
    	final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listtextsize);
    	
    	ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listtextcolors);
    	
    	ArrayAdapter<String> dataadaptertimeline = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listtextsizetimeline);
    	ArrayAdapter<String> dataadapterphase = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listphasesize);
    	final ArrayAdapter<String> dataadapterwatermark = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listwatermark);
    	
        // attaching data adapter to spinner
    	sptextsize.setAdapter(dataAdapter);        
        sptextcolors.setAdapter(dataAdapter2);
        sptextsizetimeline.setAdapter(dataadaptertimeline);
        spphasesize.setAdapter(dataadapterphase);
        spwatermark.setAdapter(dataadapterwatermark);
        
    	
    	
    	//take preexisting options
        String stextsize = chronicapreferences.getPreferenceValue("textsize");
        String stextcolor = chronicapreferences.getPreferenceValue("textcolor");
        String stextsizetimeline = chronicapreferences.getPreferenceValue("textsizetimeline");
        String sphasesize = chronicapreferences.getPreferenceValue("phasesize");
        String swatermark = chronicapreferences.getPreferenceValue("watermark");
        
         
        
        
        // Defaults apply when nothing is stored: normal text size (2), normal timeline size (1),
        // normal phase size (2), watermark visible (1) and black on white.
        iTextSizeSelection = 2;
        sTextviewercolors = "blackwhite";
        iPhaseSizeSelection = 2;
        iTextSizeTimelineSelection =1;
        iWatermark = 1;
        
        // An empty stored value means the option was never saved, so the default stays. Otherwise
        // the value is a decimal position written by the save button with String.valueOf; the
        // watermark is "TRUE"/"FALSE" as OptionHandler stores it.
        if (!stextsize.equals(""))
        {	
        	iTextSizeSelection = Integer.valueOf(stextsize);
        }	
        if (!stextcolor.equals(""))
        {	
        	sTextviewercolors = stextcolor;
        }	
        if (!stextsizetimeline.equals(""))
        {	
        	iTextSizeTimelineSelection = Integer.valueOf(stextsizetimeline);
        }
        if (!sphasesize.equals(""))
        {	
        	iPhaseSizeSelection = Integer.valueOf(sphasesize);
        }
        if (!swatermark.equals(""))
        {	
        	iWatermark = swatermark.equals("TRUE") ? 1 : 0;
        }
        
        // The stored number is used directly as the spinner position; for example, a stored
        // textsize of 4 selects very large. The listeners are attached only after these calls.
        // When the spinner reports its current position, the listener writes the same value back
        // into the field.
        sptextsize.setSelection(iTextSizeSelection);
        
        // Any stored color other than blackwhite, including grayblack, selects position 1.
        if (sTextviewercolors.equals("blackwhite"))
        	sptextcolors.setSelection(0);
        else
        	sptextcolors.setSelection(1);
        
        sptextsizetimeline.setSelection(iTextSizeTimelineSelection);
        
        spphasesize.setSelection(iPhaseSizeSelection);
        
        spwatermark.setSelection(iWatermark);
        
        
        
        
        sptextcolors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {  
             public void onItemSelected(AdapterView<?> parent, 
                  View view, int position,long id)
            { 
            	 
            	 // The shown label is mapped back to a key. A label that matches none of the six
            	 // texts leaves sTextviewercolors unchanged.
            	 String ssel = (String) parent.getItemAtPosition(position);
            	 if (ssel.equals("Schwarz auf Weiss") || ssel.equals("Black on White") || ssel.equals("En blanco y negro"))
            		 sTextviewercolors = "blackwhite";
            	 else if (ssel.equals("Grau auf Schwarz") || ssel.equals("Gray on Black") || ssel.equals("Gris sobre Negro"))   
            		 sTextviewercolors = "grayblack";
            }                
            public void onNothingSelected(AdapterView<?> arg0) 
            { 
            } 
       });
        
        sptextsize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {  
             public void onItemSelected(AdapterView<?> parent, 
                  View view, int position,long id)
            { 
            	// The raw position is kept, so the value saved is the same 0 to 4 index that
            	// setSelection reads back on the next load.
            	iTextSizeSelection = position;
            	
            }                
            public void onNothingSelected(AdapterView<?> arg0) 
            { 
            	
            } 
       });
        
        sptextsizetimeline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {  
             public void onItemSelected(AdapterView<?> parent, 
                  View view, int position,long id)
            { 
            	// Here the position runs from 0 to 2, matching the three-entry timeline list.
            	iTextSizeTimelineSelection = position;
            }                
            public void onNothingSelected(AdapterView<?> arg0) 
            { 
            } 
       });
        
        spphasesize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {  
             public void onItemSelected(AdapterView<?> parent, 
                  View view, int position,long id)
            { 
            	iPhaseSizeSelection = position;
            }                
            public void onNothingSelected(AdapterView<?> arg0) 
            { 
            } 
       });
        
        spwatermark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {  
             public void onItemSelected(AdapterView<?> parent, 
                  View view, int position,long id)
            { 
            	// A position of 1 becomes TRUE on save and a position of 0 becomes FALSE.
            	iWatermark = position;
            }                
            public void onNothingSelected(AdapterView<?> arg0) 
            { 
            } 
       });
        
        
       
        bok.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {   
            	// All values are written only on this click. Leaving the screen any other way
            	// discards changes made in the spinners.
            	chronicapreferences.setPreferenceValue("textsize",String.valueOf(iTextSizeSelection));
            	// Without night reading, textcolor is not written, so any previously stored value
            	// stays as it was.
            	if (bnightreadingoption)
            		chronicapreferences.setPreferenceValue("textcolor",sTextviewercolors);
            	chronicapreferences.setPreferenceValue("textsizetimeline",String.valueOf(iTextSizeTimelineSelection));
            	chronicapreferences.setPreferenceValue("phasesize",String.valueOf(iPhaseSizeSelection));
            	chronicapreferences.setPreferenceValue("watermark",iWatermark == 1 ? "TRUE" : "FALSE");
            	
            	
            	
            	// The result intent carries function=readoptions with RESULT_OK, which an activity
            	// that started this one for a result receives. Leaving by the back key sends no
            	// such result.
            	Intent output = new Intent();
                output.putExtra("function","readoptions");
                setResult(RESULT_OK,output);
            	finish();
            	
            }
        });
        
        
        bdelete.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {   

            	 
            	 // The dialog texts use only the language-suffixed names, with no English default.
            	 // The same builder is reused, so each press sets its message and buttons again
            	 // before show.
            	 alertboxdelete.setMessage(getStringResourceByName("deletequestion_" + appprop.getsAppLanguage()));

                 alertboxdelete.setPositiveButton(getStringResourceByName("optiondelete_" + appprop.getsAppLanguage()), new DialogInterface.OnClickListener()
                 {                 
                     public void onClick(DialogInterface arg0, int arg1)
                     {                         
                    	 
                    	 // Empties the whole history browser directory tree but keeps the
                    	 // directory itself, then finishes and terminates the process, so no
                    	 // in-memory state from before the purge survives.
                    	 purgeDirectory(new File(appprop.sHistoryBrowserPath));
                    	 finish();
                         System.exit(1);
                         android.os.Process.killProcess(android.os.Process.myPid());
                     }
                 });
                 // The negative button has an empty handler; the dialog closes and nothing is
                 // deleted.
                 alertboxdelete.setNegativeButton(getStringResourceByName("cancel_" + appprop.getsAppLanguage()), new android.content.DialogInterface.OnClickListener()
                 {                 
                     public void onClick(DialogInterface dialog, int which)
                     {                           
                     }
                 });
                 alertboxdelete.show();
            }
        });
        
    }
    
    /**
     * Resolves a string resource by name. When no resource has that name, getIdentifier yields 0,
     * getString throws, and the caller gets the text String not found for'name' instead of an
     * exception. The result is therefore never null.
     */
    String getStringResourceByName(String sname)
    {
       String sReturnString = "";
        try{
              int ires = getResources().getIdentifier(
                    sname, "string", getPackageName());
              sReturnString = getString(ires);
 
           }catch(Exception e){
              sReturnString = "String not found for'" + sname + "'";
           }
         return sReturnString;
    }
    
    
    
   
   
    /**
     * Only key-down events are examined, and the menu key case does nothing. Every key, including
     * back, still goes to the default handling in super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	    if (event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	    	switch (keyCode)
	    	{
	        case KeyEvent.KEYCODE_MENU: //MENU BUTTON
	    	break;
			}
	    }
	    return super.onKeyDown(keyCode, event);
    }
    
   
    /**
     * Deletes everything beneath dir, depth first: each subdirectory is emptied by the recursive
     * call before its own delete, because File.delete removes a directory only when it is empty.
     * dir itself is not deleted. The boolean results of delete are ignored, so a file that cannot
     * be removed is skipped without notice.
     */
    void purgeDirectory(File dir) 
    {
        for (File file: dir.listFiles()) 
        {
            if (file.isDirectory()) purgeDirectory(file);
            file.delete();
        }
    }
    
    
    
}
