package ixmetec.chronicbrowser;

import java.util.ArrayList;

/** Handles all messages */

public class MessageHandler {

	// Array list with all messages
	ArrayList<HistoryMessage> alMessages = new ArrayList<HistoryMessage>();
	
	HistoryMessage hmnext;
	HistoryMessage hmprevious;
	
	/// Date of the next message
	private int iNextMessageDate;
	/// Date of the previous message
	private int iPreviousMessageDate;
	
    /// Index of the next message
	int iindexnext=0;
	/// Index of the previous message
	int iindexprevious=0;
	
	/// Speed of the message
	int iMessageSpeed=25;
	
	/// whether a message is currently shown
	boolean bshowmessage=false;

	public int getiMessageSpeed() {
		return iMessageSpeed;
	}

	public void setiMessageSpeed(int iMessageSpeed) {
		this.iMessageSpeed = iMessageSpeed;
	}

	public boolean isBshowmessage() {
		return bshowmessage;
	}

	public void setBshowmessage(boolean bshowmessage) {
		this.bshowmessage = bshowmessage;
	}
	
	/** Adds a message */
	public void addMessage(HistoryMessage hm)
	{
		alMessages.add(hm);
	}
	
	
	/** Checks messages which must be displayed  */
    public HistoryMessage check_mustbedisplayed(boolean bgoforward, int iY, int iM, int iD )
    {
    	// Date key for comparisons here is year*372 + month*31 + day. For example, 1805/12/2 gives
    	// 671834. Message dates use the same formula.
    	int iIntDate = iY*372 + iM * 31 + iD;
    	HistoryMessage hm =null;
    	
    	// 9999 and -1 mark the ends of the list. At most one message is returned per call, and
    	// null when none is due.
    	if (hmnext != null && iindexnext != 9999)
    	{
	    	if (bgoforward)
	    	{
	     	 // Only a date strictly past the next message triggers it. The pointer then moves one
	     	 // step, so passing several messages at once reports them over several calls.
	     	 if (iIntDate > iNextMessageDate)
	     	 {
	     		// Direction 1 or 3 shows the message when moving forward, and 2 or 3 when moving
	     		// back.
	     		if (hmnext.iDirection==1 || hmnext.iDirection==3)
	     			hm=hmnext;
	     		
	     		if (iindexnext+1 < alMessages.size())
	     		 {
	     			iindexnext++;
	     			iindexprevious=iindexnext-1;
		   	       hmnext=alMessages.get(iindexnext);
	     		   hmprevious=alMessages.get(iindexprevious);
	     		   iNextMessageDate = hmnext.iYear * 372 +  hmnext.iMonth * 31 +  hmnext.iDay;
				   iPreviousMessageDate = hmprevious.iYear * 372 +  hmprevious.iMonth * 31 +  hmprevious.iDay;
	     		}
	     		else
	     		{
	     			// 9999 marks that no next message exists
	     			iindexnext=9999;
	     			iindexprevious=iindexprevious+1;
	     			hmprevious=alMessages.get(iindexprevious);
	     			iPreviousMessageDate = hmprevious.iYear * 372 +  hmprevious.iMonth * 31 +  hmprevious.iDay;
	     		}
	     	 }
	    	}
    	}
    	
    	if (hmprevious != null && iindexprevious != -1)
    	{
    	 if (!bgoforward)
    	 {
    		 
    	   if (iIntDate < iPreviousMessageDate)
    	   {
    		   
    		  if (hmprevious.iDirection==2 || hmprevious.iDirection==3)
  	     			hm=hmprevious;
  	     		
    		  if (iindexprevious-1 >= 0)
     		 {
    			  iindexprevious--;
    			  iindexnext=iindexprevious+1;
    			  hmnext=alMessages.get(iindexnext);
	     		  hmprevious=alMessages.get(iindexprevious);
	     		  iNextMessageDate = hmnext.iYear * 372 +  hmnext.iMonth * 31 +  hmnext.iDay;
				  iPreviousMessageDate = hmprevious.iYear * 372 +  hmprevious.iMonth * 31 +  hmprevious.iDay;
	     	}
     		else
     		{
     			// At the first message, -1 marks that no previous one exists and next steps back
     			// one index.
     			iindexnext--;
     			iindexprevious=-1;
     			hmnext=alMessages.get(iindexnext);
     			iNextMessageDate = hmnext.iYear * 372 +  hmnext.iMonth * 31 +  hmnext.iDay;
     		}
    	  }
     	}
    	}
    	
    	return hm;
    }	
	
	
    /** Sets the message pointer to a specific position  */
	public void setPointer (int iY , int iM , int iD)
	{
		// Picks the first message whose key reaches the target. When none does, hmnext and
		// hmprevious stay null and check_mustbedisplayed returns null.
		boolean bfound=false;
		hmnext=null;
		hmprevious=null;
		
		for (int i=0;i<alMessages.size() && !bfound;i++)
		{
			 HistoryMessage hm = alMessages.get(i);
			 if (hm.iYear * 372 + hm.iMonth * 31 + hm.iDay >= iY * 372 + iM * 31 + iD)
			 {
				iindexnext=i;
				// At index 0, previous and next share the index and hmprevious stays null.
				if (i>0) 
				{
					iindexprevious=i-1;
					hmprevious=alMessages.get(iindexprevious);
					iPreviousMessageDate =  hmprevious.iYear * 372 +  hmprevious.iMonth * 31 +  hmprevious.iDay;
				}
				else iindexprevious=iindexnext;
					
				if (i < alMessages.size()) 
				{
					iindexnext=i;
					hmnext=alMessages.get(iindexnext);
					iNextMessageDate =  hmnext.iYear * 372 +  hmnext.iMonth * 31 +  hmnext.iDay;
				}
				else iindexnext=iindexprevious;	
					
				bfound=true;
			 }
		}
	}
}
