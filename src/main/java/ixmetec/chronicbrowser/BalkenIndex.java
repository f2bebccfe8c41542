/*
 * Spreads objects over fixed 120-year buckets so that a span of years can fetch the objects that
 * may overlap it. addtoIndex and getObjects turn a span from getMinYear and getMaxYear into bucket
 * numbers with the same formula, so stored objects and queries agree on bucket boundaries. Objects
 * whose class name ends in Phase use their date range widened by their display bounds, and all
 * others are treated as Event and use their year plus or minus a display distance.
 */
package ixmetec.chronicbrowser;

import java.util.ArrayList;

class BalkenIndex
{
    int iJahrabstand = 120;
    int iYearFrom = -13000;
    int iYearTo = 2200;
    /**
     * With the values above this is (2200 + 13000) / 120 = 126 buckets plus 10 more, 136 in all,
     * each an ArrayList.
     */
    ArrayList[] alIndizes = new ArrayList[(iYearTo - iYearFrom) / iJahrabstand + 10];

    public BalkenIndex() {
        for (int i = 0; i < alIndizes.length; i++)
            alIndizes[i] = new ArrayList();

    }

    public void addtoIndex(Object this_object)
    {
        int minYear = getMinYear(this_object);
        int maxYear = getMaxYear(this_object);
        // 13000 / 120 = 108 is the bucket of year 0, so year 1990 gives 16 + 108 = 124 and year
        // -500 gives -4 + 108 = 104, since integer division truncates toward zero.
        int start = (minYear / iJahrabstand) + iYearFrom * (-1) / iJahrabstand;
        int ende = (maxYear / iJahrabstand) + iYearFrom * (-1) / iJahrabstand;

        // The object goes into every bucket from start to ende, and a start below 0 is raised to
        // 0.
        for (int i = Math.max(start, 0); i <= ende; i++)
            alIndizes[i].add(this_object);

    }

    public ArrayList getObjects(Object refobject)
    {

        ArrayList erg = new ArrayList();
        ArrayList objects;
        int minYear = getMinYear(refobject);
        int maxYear = getMaxYear(refobject);
        int start = (minYear / iJahrabstand) + iYearFrom * (-1) / iJahrabstand;
        int ende = (maxYear / iJahrabstand) + iYearFrom * (-1) / iJahrabstand;

        for (int i = Math.max(start, 0); i <= ende; i++) {
            objects = alIndizes[i];
            // An object stored in several of the visited buckets is added once per bucket, so the
            // result can hold duplicates.
            for (int z = 0; z < objects.size(); z++) {
                erg.add(objects.get(z));
            }
        }

        return erg;
    }

    public int getMinYear(Object this_object)
    {
        int iReturn = 0;

        // Dispatch is by class name, and anything whose class name does not end in Phase is cast
        // to Event.
        if (this_object.getClass().toString().endsWith("Phase")) {
            Phase this_obj = (Phase) this_object;
            int minimum = (int) this_obj.getDateFrom().getYear();
            int Erg = (int) this_obj.getfDarstellungsGroesseBedarfJahrVon();
            if (Erg < minimum)
                minimum = Erg;

            iReturn = minimum;
        }
        else {
            Event this_event = (Event) this_object;
            iReturn = (int) (this_event.getYear() - this_event.fAbstandinJahre_Darstellung);
        }
        return iReturn;
    }

    public int getMaxYear(Object this_object)
    {
        int iReturn = 0;

        if (this_object.getClass().toString().endsWith("Phase")) {
            Phase this_phase = (Phase) this_object;
            int maximum = (int) this_phase.getDateTo().getYear();
            int Erg = (int) this_phase.getfDarstellungsGroesseBedarfJahrBis();
            if (Erg > maximum)
                maximum = Erg;

            iReturn = maximum;
        }
        else {
            Event this_event = (Event) this_object;

            iReturn = (int) (this_event.getYear() + this_event.fAbstandinJahre_Darstellung);
        }
        return iReturn;
    }
}
