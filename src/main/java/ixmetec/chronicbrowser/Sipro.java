/*
 * Runs a Google Play licensing check and reports its outcome to an InteractActivity. Each entry
 * point first stores the activity and three caller values in static fields. sendBackLicenseCheck
 * then packs the result, a code and those values into one list and sends it as
 * licenceCheckfinished. CheckLicenseEmpty reports Allow with code 0 at once, while CheckLicense
 * builds a LicenseChecker whose asynchronous callback reports later through the same path.
 */
package ixmetec.chronicbrowser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.android.vending.licensing.StrictPolicy;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class Sipro
{
	private static LicenseCheckerCallback mLicenseCheckerCallback;
	private static LicenseChecker mChecker;
	static boolean  bmustbeupgraded2maps,bversionfile_exists;
	static InteractActivity iActivity;
	static List<String> lUpdateOperationen;
	ProgressDialog dialog;


	/**
	 * The list holds, in this order: result string, code, version-file flag, update operation list
	 * and maps-upgrade flag.
	 */
	public static void sendBackLicenseCheck(String sResult, int iCode)
	{
		List<Object> lParams=new ArrayList<Object>();
		lParams.add(sResult);
		lParams.add(iCode);
		lParams.add(bversionfile_exists);
		lParams.add(lUpdateOperationen);
		lParams.add(bmustbeupgraded2maps);
		iActivity.interact("licenceCheckfinished", lParams);
	}
	
	public static void CheckLicenseEmpty(String sPolicy, InteractActivity iActivity, Context context, boolean bmustbeupgraded2maps,
			boolean bversionfile_exists, List<String> lUpdateOperationen)
	{
		Sipro.iActivity=iActivity;
		Sipro.bmustbeupgraded2maps=bmustbeupgraded2maps;
		Sipro.bversionfile_exists=bversionfile_exists;
		Sipro.lUpdateOperationen=lUpdateOperationen;
		sendBackLicenseCheck("Allow", 0);		
	}
	
    public static void CheckLicense(String sPolicy, InteractActivity iActivity, Context context, boolean bmustbeupgraded2maps,
			boolean bversionfile_exists, List<String> lUpdateOperationen, byte[] byteRandy, String sBase64Key) {
        boolean              bweakpolicy=false;
        Sipro.iActivity=iActivity;
		Sipro.bmustbeupgraded2maps=bmustbeupgraded2maps;
		Sipro.bversionfile_exists=bversionfile_exists;
		Sipro.lUpdateOperationen=lUpdateOperationen;
        // Only W selects the server-managed policy; S and any other value keep the strict policy.
        if(sPolicy.equals("S"))  bweakpolicy=false;
        else if(sPolicy.equals("W")) bweakpolicy=true;
        String packageName = context.getPackageName();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback=new LicenseCheckerCallbackNew();

        try {
            // Construct the LicenseChecker with a policy.
            if(!bweakpolicy) mChecker = new LicenseChecker(context,new StrictPolicy(),sBase64Key);
            else mChecker = new LicenseChecker(context, new ServerManagedPolicy(context, new AESObfuscator(byteRandy, packageName, deviceId)),sBase64Key);

            // Initiate a check.
            mChecker.checkAccess(mLicenseCheckerCallback);
        
        } catch (Exception e) {
            // Any exception while building or starting the checker is reported as ApplicationError
            // with code 0, distinct from the callback's Error.
            sendBackLicenseCheck("ApplicationError",0);
        }
    }

    //Class of licensing
   private static class LicenseCheckerCallbackNew implements LicenseCheckerCallback {
       /**
        * Maps the three licensing outcomes to Allow, Deny and Error, passing on the library's
        * reason or error code.
        */
       public void allow(int reason) {
           sendBackLicenseCheck("Allow",reason);

       }

       public void dontAllow(int reason) {
    	   sendBackLicenseCheck("Deny",reason);

       }

       public void applicationError(int errorCode) {
    	   sendBackLicenseCheck("Error",errorCode);

       }
   }
   
  
}
