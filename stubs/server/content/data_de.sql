-- Chronica sample content, language de. Years are the real years; years.sql stores them
-- shifted by rowid as the readers expect.

-- events (rowid order = file order)
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (1,'Reise_des_Kolumbus','Reise_des_Kolumbus','columbus.jpg',1492,10,12,1,'','','explorations','',24.0,-74.5,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (2,'95_Thesen','95_Thesen','reformation.jpg',1517,10,31,1,'','','religion','',51.87,12.65,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (3,'Prager_Fenstersturz','Prager_Fenstersturz','defenestration.jpg',1618,5,23,1,'Dreißigjähriger_Krieg','','wars','',50.09,14.4,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (4,'Fahrt_der_Mayflower','Fahrt_der_Mayflower','mayflower.jpg',1620,11,21,1,'','','explorations','',41.95,-70.66,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (5,'Ludwig_XIV._wird_König','Ludwig_XIV._wird_König','louis_king.jpg',1643,5,14,1,'Herrschaft_Ludwigs_XIV.','','rulers','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (6,'Westfälischer_Friede','Westfälischer_Friede','westphalia.jpg',1648,10,24,1,'Dreißigjähriger_Krieg','','wars','',51.96,7.63,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (7,'Hof_zieht_nach_Versailles','Hof_zieht_nach_Versailles','versailles.jpg',1682,5,6,1,'Herrschaft_Ludwigs_XIV.','','rulers','',48.8,2.12,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (8,'Schlacht_am_Kahlenberg','Schlacht_am_Kahlenberg','vienna.jpg',1683,9,12,1,'Großer_Türkenkrieg','','wars','',48.21,16.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (9,'Friede_von_Karlowitz','Friede_von_Karlowitz','karlowitz.jpg',1699,1,26,1,'Großer_Türkenkrieg','','wars','',45.2,19.93,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (10,'Königreich_Preußen','Königreich_Preußen','prussia_crown.jpg',1701,1,18,1,'','','rulers','',54.71,20.51,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (11,'Einmarsch_in_Sachsen','Einmarsch_in_Sachsen','saxony.jpg',1756,8,29,1,'Siebenjähriger_Krieg','','wars','',51.05,13.74,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (12,'Friede_von_Paris_1763','Friede_von_Paris_1763','paris1763.jpg',1763,2,10,1,'Siebenjähriger_Krieg','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (13,'Unabhängigkeitserklärung','Unabhängigkeitserklärung','declaration.jpg',1776,7,4,1,'Amerikanischer_Unabhängigkeitskrieg','','wars','',39.95,-75.16,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (14,'Friede_von_Paris_1783','Friede_von_Paris_1783','paris1783.jpg',1783,9,3,1,'Amerikanischer_Unabhängigkeitskrieg','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (15,'Sturm_auf_die_Bastille','Sturm_auf_die_Bastille','bastille.jpg',1789,7,14,1,'Französische_Revolution','','revolutions','',48.85,2.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (16,'Staatsstreich_des_18._Brumaire','Staatsstreich_des_18._Brumaire','brumaire.jpg',1799,11,9,1,'Französische_Revolution','','revolutions','',48.8,2.13,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (17,'Schlacht_bei_Waterloo','Schlacht_bei_Waterloo','waterloo.jpg',1815,6,18,1,'Koalitionskriege','','wars','',50.68,4.41,'');

-- phases
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (1,'Dreißigjähriger_Krieg','Dreißigjähriger_Krieg','thirty.jpg','wars','',1618,5,23,1648,10,24,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (2,'Herrschaft_Ludwigs_XIV.','Herrschaft_Ludwigs_XIV.','louis.jpg','rulers','',1643,5,14,1715,9,1,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (3,'Großer_Türkenkrieg','Großer_Türkenkrieg','turkish.jpg','wars','',1683,7,14,1699,1,26,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (4,'Siebenjähriger_Krieg','Siebenjähriger_Krieg','sevenyears.jpg','wars','',1756,8,29,1763,2,15,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (5,'Amerikanischer_Unabhängigkeitskrieg','Amerikanischer_Unabhängigkeitskrieg','american.jpg','wars','',1775,4,19,1783,9,3,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (6,'Französische_Revolution','Französische_Revolution','revolution.jpg','revolutions','',1789,5,5,1799,11,9,'rungenau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (7,'Koalitionskriege','Koalitionskriege','napoleonic.jpg','wars','',1803,5,18,1815,11,20,'genau');

-- year (month 0) and month summaries; the gallery shows them as cards, wikiid <year>[_<month>]
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1618','Jahr_1618','',1618,0,0,'* Mai: [[Prager Fenstersturz]], Beginn des [[Dreißigjähriger Krieg|Dreißigjährigen Krieges]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1683','Jahr_1683','',1683,0,0,'* September: [[Schlacht am Kahlenberg]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1756','Jahr_1756','',1756,0,0,'* August: [[Einmarsch in Sachsen]], Beginn des [[Siebenjähriger Krieg|Siebenjährigen Krieges]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1776','Jahr_1776','',1776,0,0,'* Juli: [[Unabhängigkeitserklärung]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1648_10','Oktober_1648','',1648,10,0,'===Oktober===
* 24. Oktober: [[Westfälischer Friede]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1789_7','Juli_1789','',1789,7,0,'===Juli===
* 14. Juli: [[Sturm auf die Bastille]]');

-- articles: intro (sortorder 0, level 0) and sections (level 2), old wiki markup
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reise_des_Kolumbus','Einleitung',0,'Am 12. Oktober 1492 erreichte ''''''Christoph Kolumbus'''''' eine Insel der Bahamas. Seine Fahrten öffneten den Weg zur [[Fahrt der Mayflower|Besiedlung Amerikas]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('95_Thesen','Einleitung',0,'1517 veröffentlichte ''''''Martin Luther'''''' in Wittenberg seine 95 Thesen. Die Spaltung der Kirche führte ein Jahrhundert später in den [[Dreißigjähriger Krieg|Dreißigjährigen Krieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prager_Fenstersturz','Einleitung',0,'Am 23. Mai 1618 warfen protestantische Adlige zwei kaiserliche Statthalter aus einem Fenster der Prager Burg. Der Aufstand begann den [[Dreißigjähriger Krieg|Dreißigjährigen Krieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Fahrt_der_Mayflower','Einleitung',0,'Im November 1620 brachte die ''''''Mayflower'''''' etwa hundert Siedler nach Plymouth in Neuengland. Aus der Kolonie wurden die [[Dreizehn Kolonien]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Ludwig_XIV._wird_König','Einleitung',0,'Am 14. Mai 1643 wurde der vierjährige ''''''Ludwig XIV.'''''' König von Frankreich. Seine [[Herrschaft Ludwigs XIV.|Herrschaft]] dauerte 72 Jahre.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Westfälischer_Friede','Einleitung',0,'Die am 24. Oktober 1648 in Münster und Osnabrück unterzeichneten Verträge beendeten den [[Dreißigjähriger Krieg|Dreißigjährigen Krieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Westfälischer_Friede','Folgen',1,'Die Reichsfürsten wurden fast souverän, [[Königreich Frankreich|Frankreich]] und Schweden gewannen Land. Die Verträge gelten als Beginn der modernen Staatenordnung.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Hof_zieht_nach_Versailles','Einleitung',0,'Im Mai 1682 verlegte [[Ludwig XIV. wird König|Ludwig XIV.]] Hof und Regierung in das Schloss ''''''Versailles''''''.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Schlacht_am_Kahlenberg','Einleitung',0,'Am 12. September 1683 besiegte ein Entsatzheer unter König Johann III. Sobieski das Osmanische Heer vor Wien. Damit begann der [[Großer Türkenkrieg|Große Türkenkrieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Friede_von_Karlowitz','Einleitung',0,'Mit dem Vertrag vom 26. Januar 1699 gab das [[Osmanisches Reich|Osmanische Reich]] den größten Teil Ungarns ab. Er beendete den [[Großer Türkenkrieg|Großen Türkenkrieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Königreich_Preußen','Einleitung',0,'Am 18. Januar 1701 krönte sich Kurfürst Friedrich III. in Königsberg zum ''''''König in Preußen''''''.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Einmarsch_in_Sachsen','Einleitung',0,'Am 29. August 1756 marschierte Friedrich der Große in Sachsen ein und begann den [[Siebenjähriger Krieg|Siebenjährigen Krieg]] in Europa.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Friede_von_Paris_1763','Einleitung',0,'Der Vertrag vom 10. Februar 1763 beendete den [[Siebenjähriger Krieg|Siebenjährigen Krieg]]. Frankreich verlor Kanada an Großbritannien.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Unabhängigkeitserklärung','Einleitung',0,'Am 4. Juli 1776 erklärte der Kontinentalkongress in Philadelphia die Unabhängigkeit der [[Dreizehn Kolonien]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Unabhängigkeitserklärung','Text',1,'Die Erklärung sagt, dass alle Menschen gleich geschaffen sind und ein Recht auf Leben, Freiheit und das Streben nach Glück haben. Siehe auch [[Friede von Paris 1783]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Friede_von_Paris_1783','Einleitung',0,'Am 3. September 1783 erkannte Großbritannien die [[Vereinigte Staaten|Vereinigten Staaten]] an. Der Vertrag beendete den [[Amerikanischer Unabhängigkeitskrieg|Unabhängigkeitskrieg]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Sturm_auf_die_Bastille','Einleitung',0,'Am 14. Juli 1789 stürmte das Volk von Paris das Gefängnis der ''''''Bastille''''''. Der Tag wurde zum Sinnbild der [[Französische Revolution|Französischen Revolution]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Sturm_auf_die_Bastille','Vorgeschichte',1,'Das Brot war teuer, und im Mai waren die Generalstände zusammengetreten. Die Entlassung des Ministers Necker brachte die Menge auf die Straße.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Sturm_auf_die_Bastille','Folgen',2,'Der König nahm die neue Stadtregierung an. Zehn Jahre später beendete der [[Staatsstreich des 18. Brumaire]] die Revolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Staatsstreich_des_18._Brumaire','Einleitung',0,'Am 9. November 1799 stürzte ''''''Napoleon Bonaparte'''''' das Direktorium und wurde Erster Konsul. Der Staatsstreich beendete die [[Französische Revolution]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Schlacht_bei_Waterloo','Einleitung',0,'Am 18. Juni 1815 wurde Napoleon bei Waterloo geschlagen. Die Schlacht beendete die [[Koalitionskriege]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Dreißigjähriger_Krieg','Einleitung',0,'Der ''''''Dreißigjährige Krieg'''''' (1618 bis 1648) wurde vor allem im Heiligen Römischen Reich ausgetragen. Er begann mit dem [[Prager Fenstersturz]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Dreißigjähriger_Krieg','Verlauf',1,'Kaiserliche und katholische Heere kämpften gegen protestantische Fürsten, Dänemark, Schweden und später Frankreich. Weite Teile Deutschlands wurden verwüstet.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Dreißigjähriger_Krieg','Ende',2,'Der [[Westfälischer Friede|Westfälische Friede]] beendete 1648 den Krieg.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Herrschaft_Ludwigs_XIV.','Einleitung',0,'''''''Ludwig XIV.'''''', der Sonnenkönig, regierte Frankreich von 1643 bis 1715.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Herrschaft_Ludwigs_XIV.','Absolutismus',1,'Ab 1661 regierte er ohne Ersten Minister. Der Hof von [[Hof zieht nach Versailles|Versailles]] wurde zum Vorbild Europas.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Herrschaft_Ludwigs_XIV.','Kriege',2,'Frankreich führte mehrere Kriege um seine Grenzen. Siehe [[Königreich Frankreich]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Großer_Türkenkrieg','Einleitung',0,'Der ''''''Große Türkenkrieg'''''' (1683 bis 1699) wurde zwischen der Heiligen Liga und dem [[Osmanisches Reich|Osmanischen Reich]] geführt.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Großer_Türkenkrieg','Verlauf',1,'Er begann mit der [[Schlacht am Kahlenberg]]. Die Liga eroberte Ungarn.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Großer_Türkenkrieg','Friede',2,'Der [[Friede von Karlowitz]] beendete den Krieg.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Siebenjähriger_Krieg','Einleitung',0,'Der ''''''Siebenjährige Krieg'''''' (1756 bis 1763) wurde in Europa, Amerika und Indien geführt.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Siebenjähriger_Krieg','Europa',1,'Er begann mit dem [[Einmarsch in Sachsen]]. Preußen hielt gegen Österreich, Russland und Frankreich stand.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Siebenjähriger_Krieg','Übersee',2,'Großbritannien gewann Kanada. Der [[Friede von Paris 1763]] beendete den Krieg.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Amerikanischer_Unabhängigkeitskrieg','Einleitung',0,'Im ''''''Amerikanischen Unabhängigkeitskrieg'''''' (1775 bis 1783) erkämpften die [[Dreizehn Kolonien]] ihre Unabhängigkeit von Großbritannien.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Amerikanischer_Unabhängigkeitskrieg','Unabhängigkeit',1,'1776 folgte die [[Unabhängigkeitserklärung]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Amerikanischer_Unabhängigkeitskrieg','Friede',2,'Der [[Friede von Paris 1783]] erkannte die [[Vereinigte Staaten|Vereinigten Staaten]] an.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Französische_Revolution','Einleitung',0,'Die ''''''Französische Revolution'''''' (1789 bis 1799) stürzte die Monarchie in Frankreich.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Französische_Revolution','Beginn',1,'Im Mai 1789 traten die Generalstände zusammen. Im Juli folgte der [[Sturm auf die Bastille]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Französische_Revolution','Republik',2,'1792 wurde Frankreich Republik. Der [[Staatsstreich des 18. Brumaire]] beendete die Revolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Koalitionskriege','Einleitung',0,'In den ''''''Koalitionskriegen'''''' (hier 1803 bis 1815) kämpfte Napoleons Frankreich gegen wechselnde Bündnisse.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Koalitionskriege','Ende',1,'Sie endeten mit der [[Schlacht bei Waterloo]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Königreich_Frankreich','Einleitung',0,'Das ''''''Königreich Frankreich'''''' war unter [[Herrschaft Ludwigs XIV.|Ludwig XIV.]] die führende Macht Europas. 1792 wurde es Republik.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Preußen','Einleitung',0,'''''''Brandenburg-Preußen'''''' wurde 1701 zum [[Königreich Preußen]] und unter Friedrich dem Großen zur Großmacht.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Osmanisches_Reich','Einleitung',0,'Das ''''''Osmanische Reich'''''' beherrschte Südosteuropa, Anatolien und den Nahen Osten. Nach dem [[Großer Türkenkrieg|Großen Türkenkrieg]] verlor es Ungarn.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Vereinigte_Staaten','Einleitung',0,'Die ''''''Vereinigten Staaten'''''' wurden im [[Friede von Paris 1783|Frieden von Paris 1783]] von Großbritannien anerkannt.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Dreizehn_Kolonien','Einleitung',0,'Die ''''''Dreizehn Kolonien'''''' waren die britischen Kolonien an der Atlantikküste Nordamerikas. 1776 erklärten sie ihre Unabhängigkeit.',0);

-- cities on the map (sitename in this language, sitename_de German; labelposition r/l/o/u)
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Paris','Paris',48.86,2.35,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Wien','Wien',48.21,16.37,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('London','London',51.51,-0.13,'o');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Berlin','Berlin',52.52,13.4,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Konstantinopel','Konstantinopel',41.01,28.98,'u');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Philadelphia','Philadelphia',39.95,-75.16,'l');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Madrid','Madrid',40.42,-3.7,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Moskau','Moskau',55.76,37.62,'r');

-- articles of the map objects (chronica_maps comes from maps.sql)
UPDATE chronica_maps SET wikiid='Königreich_Frankreich' WHERE id IN ('france_1600','france_t1600','france_b1600');
UPDATE chronica_maps SET wikiid='Französische_Revolution' WHERE id IN ('france_1792','france_t1792');
UPDATE chronica_maps SET wikiid='Preußen' WHERE id IN ('prussia_1618','prussia_1701','prussia_t1618','prussia_t1701');
UPDATE chronica_maps SET wikiid='Osmanisches_Reich' WHERE id IN ('ottoman_1600','ottoman_1699','ottoman_t1600');
UPDATE chronica_maps SET wikiid='Dreizehn_Kolonien' WHERE id IN ('colonies_1607','colonies_t1607');
UPDATE chronica_maps SET wikiid='Vereinigte_Staaten' WHERE id IN ('usa_1776','usa_t1776');
