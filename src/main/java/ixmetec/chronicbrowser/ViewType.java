package ixmetec.chronicbrowser;

public enum ViewType {
	TIMELINE, WORLDMAP
}
