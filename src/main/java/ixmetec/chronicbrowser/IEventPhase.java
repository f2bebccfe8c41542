package ixmetec.chronicbrowser;

/**
 * An item of the timeline or gallery that has a text: an Event or a Phase.
 */
public interface IEventPhase {

	String getTitle();

	String getWikiId();
}
