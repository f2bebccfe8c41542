package ixmetec.chronicbrowser;

/**
 * A message shown when the browsed date passes its date. iDirection: 1 forward, 2 backward, 3 both.
 */
public class HistoryMessage {
	int iYear;
	int iMonth;
	int iDay;
	int iDirection;
}
