package ixmetec.chronicbrowser;

/**
 * The error screen opened by ExceptionHandler; it shows and sends the report as ErrorActivity
 * does.
 */
public class ShowGeneralError extends ErrorActivity {
}
