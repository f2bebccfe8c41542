package ixmetec.chronicbrowser.options;

/**
 * handles the options for the worldmap
 */

public class MapOptions {

    /**
     * How many events the map shows, one per entry of the spinner array amountofevents_xx. The
     * code (getAmountEvents) is the spinner position and multiplies the events shown; 0 shows one.
     */
    public enum AmountEvents {
        MINIMUM, FEW, NORMAL, MANY, MAXIMUM
    }

    boolean showEvents = true;
    boolean showGeo = true;
    boolean showCities = true;
    boolean showRoutes = true;
    boolean showTexts = true;
    AmountEvents amoutEvents = AmountEvents.NORMAL;

    public static int getAmountEvents(AmountEvents amountEvents) {
        return amountEvents.ordinal();
    }

    /**
     * Codes outside the list give the nearest end.
     */
    public static AmountEvents getEnumAmountEvents(int i) {
        return AmountEvents.values()[Math.max(0, Math.min(i, AmountEvents.values().length - 1))];
    }

    public AmountEvents getAmoutEvents() {
        return amoutEvents;
    }

    public void setAmoutEvents(AmountEvents amoutEvents) {
        this.amoutEvents = amoutEvents;
    }

    public boolean isShowEvents() {
        return showEvents;
    }

    public void setShowEvents(boolean showEvents) {
        this.showEvents = showEvents;
    }

    public boolean isShowGeo() {
        return showGeo;
    }

    public void setShowGeo(boolean showGeo) {
        this.showGeo = showGeo;
    }

    public boolean isShowCities() {
        return showCities;
    }

    public void setShowCities(boolean showCities) {
        this.showCities = showCities;
    }

    public boolean isShowRoutes() {
        return showRoutes;
    }

    public void setShowRoutes(boolean showRoutes) {
        this.showRoutes = showRoutes;
    }

    public boolean isShowTexts() {
        return showTexts;
    }

    public void setShowTexts(boolean showTexts) {
        this.showTexts = showTexts;
    }

    @Override
    public String toString() {
        return "events " + showEvents + " geo " + showGeo + " cities " + showCities + " routes " + showRoutes
                + " texts " + showTexts + " amount " + amoutEvents;
    }
}
