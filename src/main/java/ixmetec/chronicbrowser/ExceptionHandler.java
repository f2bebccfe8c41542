/*
 * Turns an uncaught exception into a text report, shows it in the ShowGeneralError screen and then
 * ends the process. The report holds the full stack trace plus device and firmware fields from
 * Build, separated by newlines. It is passed to the new screen as the intent extra "error". The
 * Activity given to the constructor is used to start that screen.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    /**
     * Separator between report lines, always "\n" whatever the platform.
     */
    private final String LINE_SEPARATOR = "\n";

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    /**
     * Runs on the thread that threw. No previously installed handler is called here; the process
     * is ended after the error screen is started.
     */
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // Printing into a StringWriter captures the trace as text, including any chained causes,
        // instead of sending it to the console.
        exception.printStackTrace(new PrintWriter(stackTrace));
        String errorReport = stackTrace.toString();

        //Collect Device Info
        String sBrand = android.os.Build.BRAND;
        String sDevice = Build.DEVICE;
        String sModel = Build.MODEL;
        String sId = Build.ID;
        String sProduct = Build.PRODUCT;
        String sSDK = Build.VERSION.SDK;
        String sRelease = Build.VERSION.RELEASE;
        String sInc = Build.VERSION.INCREMENTAL;

        Log.v("DEBUG EXCEPTION","1");

        Intent intent = new Intent ();
        intent.setClass(myContext, ShowGeneralError.class);
        String sError="************ CAUSE OF ERROR ************\n\n" +  errorReport +
                "\n************ DEVICE INFORMATION ***********\n" +
                "Brand: " +  sBrand + LINE_SEPARATOR +
                "Device: " +  sDevice + LINE_SEPARATOR +
                "Model: " +  sModel + LINE_SEPARATOR +
                "Id: " +  sId + LINE_SEPARATOR +
                "Product: " +  sProduct + LINE_SEPARATOR +
                "\n************ FIRMWARE ************\n" +
                "SDK: " +  sSDK + LINE_SEPARATOR +
                "Release: " +  sRelease + LINE_SEPARATOR +
                "Incremental: " +  sInc + LINE_SEPARATOR;
        intent.putExtra("error", sError);
        myContext.startActivity(intent);
        Log.v("DEBUG EXCEPTION","2");
        // Ends the process right after the error screen is requested, so nothing after this line
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void general_error(String sLanguage) {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
                myContext);
        String sErrorText = "Error : "
                + ". Please contact support@app.example for further help.\r\n"
                +sLanguage;
        alertbuilder.setMessage(sErrorText);
        alertbuilder.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);        // Programm gleich beenden

                        myContext.finish();

                    }
                });

        alertbuilder.show();

    }

}
