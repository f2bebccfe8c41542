/*
 * Builds an ordered list of wiki template rules and converts integers into Roman numerals. init
 * fills alTemplates with Wikitemplate entries, each created from a name and a kind string such as
 * delete, replacewithvalues, formatierung, ersatz or datum, some given a format, a replacement or
 * opening and closing markup, and each tagged with language codes and names through addSprache.
 * The static getRomanNumeral also supplies the names of the numeral entries at the end of init.
 * The list stays empty until init runs.
 */
package ixmetec.chronicbrowser.textviewer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WikiTemplates {
    /**
     * Insertion order is kept; init only appends and never clears, so calling it a second time
     * adds every entry again.
     */
    ArrayList<Wikitemplate> alTemplates=new ArrayList<Wikitemplate>();

    /**
     * initialisiert die Template-Liste
     */
    public void init (){
        Wikitemplate w;
        // The variable w is reused for every rule, so each rule has to be appended to the list
        // before w is assigned the next one.
        w =new Wikitemplate("Voir","delete");
        w.addSprache("fr","Voir");
        alTemplates.add(w);

        w=new Wikitemplate("Infobox","delete");
        w.addSprache("en","Infobox");
        w.addSprache("de","Infobox");
        w.addSprache("es","Infobox");
        w.addSprache("fr","Infobox");
        w.addSprache("it","Infobox");
        alTemplates.add(w);

        w=new Wikitemplate("Ouvrage|","replacewithvalues");
        w.setsFormat("%titre (%auteur) de %ann\ufffde. ISBN %isbn");
        w.addSprache("fr","Ouvrage|");

        alTemplates.add(w);

        w=new Wikitemplate("Lien web|","replacewithvalues");
        w.setsFormat("%titre (%auteur)");
        w.addSprache("fr","Lien web|");
        alTemplates.add(w);




        w=new Wikitemplate("ISBN","replacewithvalues");
        w.setsFormat("ISBN $1");
        w.addSprache("en","ISBN");
        w.addSprache("de","ISBN");
        w.addSprache("es","ISBN");
        w.addSprache("fr","ISBN");
        w.addSprache("it","ISBN");
        alTemplates.add(w);

        // The four-argument form carries an opening and a closing markup string in addition to the
        // name and the kind.
        w=new Wikitemplate("quote","formatierung","\"<i>","\"</i>");
        w.addSprache("en","Quote");
        w.addSprache("de","Zitat");
        w.addSprache("es","cita");
        w.addSprache("fr","Citation");
        w.addSprache("it","citazione");



        alTemplates.add(w);

        w=new Wikitemplate("pull quote","formatierung","<br><br>\"<i>","\"</i><br><br>");
        w.addSprache("en","pull quote");
        w.addSprache("de","blockquote");
        w.addSprache("fr","citation bloc");
        alTemplates.add(w);

        w=new Wikitemplate("S|","replacewithvalues");
        w.setsFormat("$1 si\ufffdcle");
        w.addSprache("fr","S|");
        alTemplates.add(w);





        w=new Wikitemplate("sav|","replacewithvalues");
        w.setsFormat("$1 si\ufffdcle");
        w.addSprache("fr","sav|");
        alTemplates.add(w);

        w=new Wikitemplate("unit\ufffd|","replacewithvalues");
        w.setsFormat("$1 $2");
        w.addSprache("fr","unit\ufffd|");
        alTemplates.add(w);


        w=new Wikitemplate("S-|","replacewithvalues");
        w.setsFormat("$1 si\ufffdcle");
        w.addSprache("fr","S-|");
        alTemplates.add(w);


        //  -s|
        w=new Wikitemplate("-s|","replacewithvalues");
        w.setsFormat("$1e si\ufffdcle av. J.-C.");
        w.addSprache("fr","-s|");
        alTemplates.add(w);

        // m|
        w=new Wikitemplate("m|","replacewithvalues");
        w.setsFormat("$1e mill\ufffdnaire");
        w.addSprache("fr","m|");
        alTemplates.add(w);
        // -m|
        w=new Wikitemplate("-m|","replacewithvalues");
        w.setsFormat("$1e mill\ufffdnaire av. J.?C.");
        w.addSprache("fr","-m|");
        alTemplates.add(w);



        w=new Wikitemplate("Langue du titre","delete");
        w.addSprache("fr","Langue du titre");
        alTemplates.add(w);
        w=new Wikitemplate("terme d\ufffdfini|","replacewithvalues");
        w.setsFormat("$1");
        w.addSprache("fr","terme d\ufffdfini|");
        alTemplates.add(w);


        w=new Wikitemplate("Ire","ersatz");
        w.setsErsatz("I");
        w.addSprache("fr","Ire");
        alTemplates.add(w);

        w=new Wikitemplate("blockquote","formatierung","<br><br>","<br><br>");
        w.addSprache("en","blockquote");
        w.addSprache("de","blockquote");
        w.addSprache("es","blockquote");
        w.addSprache("fr","blockquote");
        w.addSprache("it","blockquote");
        alTemplates.add(w);

        w=new Wikitemplate("date","datum");
        w.addSprache("en","date");
        w.addSprache("de","date");
        w.addSprache("es","date");
        w.addSprache("fr","date");
        w.addSprache("it","date");
        alTemplates.add(w);

        w=new Wikitemplate("nobr","ersatzklammermitparameter");
        w.addSprache("en","nobr");
        w.addSprache("de","nobr");
        w.addSprache("es","nobr");
        w.addSprache("fr","nobr");
        w.addSprache("it","nobr");
        alTemplates.add(w);

        w=new Wikitemplate("JULGREGDATUM","datum");
        w.addSprache("en","JULGREGDATUM");
        w.addSprache("de","JULGREGDATUM");
        w.addSprache("es","JULGREGDATUM");
        w.addSprache("fr","JULGREGDATUM");
        w.addSprache("it","JULGREGDATUM");
        alTemplates.add(w);

        // Two entries share the name lang but differ in kind: the first is registered for fr under
        // Lang-, the second under lang for five languages, and both stay in the list in this
        // order.
        w=new Wikitemplate("lang","sprachverweis_fr");
        w.addSprache("fr","Lang-");
        alTemplates.add(w);

        w=new Wikitemplate("lang","sprachverweis");
        w.addSprache("en","lang");
        w.addSprache("de","lang");
        w.addSprache("es","lang");
        w.addSprache("fr","lang");
        w.addSprache("it","lang");
        alTemplates.add(w);

        w=new Wikitemplate("Chinois","replacewithvalues");
        w.addSprache("fr","Chinois");
        w.setsFormat("%c");
        alTemplates.add(w);

        // Roman numerals in upper case
        for (int i=1;i<25;i++){
            String s=getRomanNumeral(i);
            w=new Wikitemplate(s,"replacewithvalues");
            w.addSprache("fr",s);
            w.setsFormat("$0");
            w.setBcasesensitive(true);
            alTemplates.add(w);
        }


    }
    /**
     * Converts 1 to 3999 into a Roman numeral by repeatedly taking the largest table value that
     * does not exceed what remains.
     */
    public static String getRomanNumeral(int number)
    {

        // Zero, negative numbers and anything from 4000 upward are rejected with an
        // UnsupportedOperationException before any conversion starts.
        if (number <= 0 || number >= 4000)
        {
            throw new UnsupportedOperationException(number + " is not a valid Roman numeral.");
        }
        // Keys have to be inserted in ascending order, because the inner loop below stops at the
        // first key larger than the remainder and relies on LinkedHashMap keeping insertion order.
        // The subtractive pairs such as 4 and 900 make the greedy choice produce IV and CM rather
        // than IIII and DCCCC.
        LinkedHashMap<Integer,String> m=new LinkedHashMap<Integer,String>();
        m.put(1,"I");
        m.put(4,"IV");
        m.put(5,"V");
        m.put(9,"IX");
        m.put(10,"X");
        m.put(40,"XL");
        m.put(50,"L");
        m.put(90,"XC");
        m.put(100,"C");
        m.put(400,"CD");
        m.put(500,"D");
        m.put(900,"CM");
        m.put(1000,"M");

        String sReturn="";
        String sLoop="";
        int found=0;
        // Example for 14: the scan keeps 10 as the last key not above 14, appends X and leaves 4;
        // the next pass picks 4, appends IV and leaves 0, giving XIV. Since number is at least 1,
        // key 1 always fits, so found is positive and the loop ends.
        while(number>0){
            sLoop="";
            found=0;
            for (Map.Entry<Integer,String> me:m.entrySet()){
                if (me.getKey()<=number){
                    sLoop=me.getValue();
                    found=me.getKey();
                } else break;
            }
            number-=found;
            sReturn+=sLoop;
        }

        return sReturn;
    }

}
