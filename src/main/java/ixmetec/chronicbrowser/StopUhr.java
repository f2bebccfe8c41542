/*
 * Measures wall-clock milliseconds: stop returns the time since the last start or stop and
 * restarts timing, so repeated stops give lap times.
 */
package ixmetec.chronicbrowser;

public class StopUhr 
{
	long start,stop;
	
	public StopUhr()
	{
		
	}
	
	public void start()
	{
		start=System.currentTimeMillis();
	}
	
	public int stop()
	{
		stop=System.currentTimeMillis();
		int iElapsed=(int)(stop-start);
		
		start=System.currentTimeMillis();
		return iElapsed;
	}
}
