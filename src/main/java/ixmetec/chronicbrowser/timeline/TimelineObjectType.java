/*
 * Distinguishes the two kinds of timeline objects, events and phases.
 */
package ixmetec.chronicbrowser.timeline;

public enum TimelineObjectType {
    EVENT, PHASE
}
