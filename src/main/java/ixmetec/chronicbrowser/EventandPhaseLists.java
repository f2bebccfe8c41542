package ixmetec.chronicbrowser;

/**
 * The loaded lists as one LRU cache entry.
 */
public class EventandPhaseLists {
}
