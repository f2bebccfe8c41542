-- Chronica sample content, language en. Years are the real years; years.sql stores them
-- shifted by rowid as the readers expect.

-- events (rowid order = file order)
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (1,'Voyage_of_Columbus','Voyage_of_Columbus','columbus.jpg',1492,10,12,1,'','','explorations','',24.0,-74.5,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (2,'Ninety-five_Theses','Ninety-five_Theses','reformation.jpg',1517,10,31,1,'','','religion','',51.87,12.65,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (3,'Defenestration_of_Prague','Defenestration_of_Prague','defenestration.jpg',1618,5,23,1,'Thirty_Years_War','','wars','',50.09,14.4,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (4,'Mayflower_Voyage','Mayflower_Voyage','mayflower.jpg',1620,11,21,1,'','','explorations','',41.95,-70.66,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (5,'Louis_XIV_becomes_King','Louis_XIV_becomes_King','louis_king.jpg',1643,5,14,1,'Reign_of_Louis_XIV','','rulers','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (6,'Peace_of_Westphalia','Peace_of_Westphalia','westphalia.jpg',1648,10,24,1,'Thirty_Years_War','','wars','',51.96,7.63,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (7,'Court_moves_to_Versailles','Court_moves_to_Versailles','versailles.jpg',1682,5,6,1,'Reign_of_Louis_XIV','','rulers','',48.8,2.12,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (8,'Battle_of_Vienna','Battle_of_Vienna','vienna.jpg',1683,9,12,1,'Great_Turkish_War','','wars','',48.21,16.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (9,'Treaty_of_Karlowitz','Treaty_of_Karlowitz','karlowitz.jpg',1699,1,26,1,'Great_Turkish_War','','wars','',45.2,19.93,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (10,'Kingdom_of_Prussia','Kingdom_of_Prussia','prussia_crown.jpg',1701,1,18,1,'','','rulers','',54.71,20.51,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (11,'Invasion_of_Saxony','Invasion_of_Saxony','saxony.jpg',1756,8,29,1,'Seven_Years_War','','wars','',51.05,13.74,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (12,'Treaty_of_Paris_1763','Treaty_of_Paris_1763','paris1763.jpg',1763,2,10,1,'Seven_Years_War','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (13,'Declaration_of_Independence','Declaration_of_Independence','declaration.jpg',1776,7,4,1,'American_Revolutionary_War','','wars','',39.95,-75.16,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (14,'Treaty_of_Paris_1783','Treaty_of_Paris_1783','paris1783.jpg',1783,9,3,1,'American_Revolutionary_War','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (15,'Storming_of_the_Bastille','Storming_of_the_Bastille','bastille.jpg',1789,7,14,1,'French_Revolution','','revolutions','',48.85,2.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (16,'Coup_of_18_Brumaire','Coup_of_18_Brumaire','brumaire.jpg',1799,11,9,1,'French_Revolution','','revolutions','',48.8,2.13,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (17,'Battle_of_Waterloo','Battle_of_Waterloo','waterloo.jpg',1815,6,18,1,'Napoleonic_Wars','','wars','',50.68,4.41,'');

-- phases
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (1,'Thirty_Years_War','Thirty_Years_War','thirty.jpg','wars','',1618,5,23,1648,10,24,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (2,'Reign_of_Louis_XIV','Reign_of_Louis_XIV','louis.jpg','rulers','',1643,5,14,1715,9,1,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (3,'Great_Turkish_War','Great_Turkish_War','turkish.jpg','wars','',1683,7,14,1699,1,26,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (4,'Seven_Years_War','Seven_Years_War','sevenyears.jpg','wars','',1756,8,29,1763,2,15,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (5,'American_Revolutionary_War','American_Revolutionary_War','american.jpg','wars','',1775,4,19,1783,9,3,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (6,'French_Revolution','French_Revolution','revolution.jpg','revolutions','',1789,5,5,1799,11,9,'rungenau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (7,'Napoleonic_Wars','Napoleonic_Wars','napoleonic.jpg','wars','',1803,5,18,1815,11,20,'genau');

-- year (month 0) and month summaries; the gallery shows them as cards, wikiid <year>[_<month>]
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1618','Year_1618','',1618,0,0,'* May: [[Defenestration of Prague]], beginning of the [[Thirty Years War]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1683','Year_1683','',1683,0,0,'* September: [[Battle of Vienna]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1756','Year_1756','',1756,0,0,'* August: [[Invasion of Saxony]], beginning of the [[Seven Years War]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1776','Year_1776','',1776,0,0,'* July: [[Declaration of Independence]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1648_10','October_1648','',1648,10,0,'==October===
* 24 October: [[Peace of Westphalia]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1789_7','July_1789','',1789,7,0,'==July===
* 14 July: [[Storming of the Bastille]]');

-- articles: intro (sortorder 0, level 0) and sections (level 2), old wiki markup
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Voyage_of_Columbus','Introduction',0,'On 12 October 1492 ''''''Christopher Columbus'''''' reached an island of the Bahamas. His voyages opened the way to the [[Mayflower Voyage|settlement of the Americas]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Ninety-five_Theses','Introduction',0,'In 1517 ''''''Martin Luther'''''' published his Ninety-five Theses in Wittenberg. The split of the church led a century later into the [[Thirty Years War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Defenestration_of_Prague','Introduction',0,'On 23 May 1618 Protestant nobles threw two imperial governors out of a window of Prague Castle. The revolt started the [[Thirty Years War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Mayflower_Voyage','Introduction',0,'In November 1620 the ''''''Mayflower'''''' brought about one hundred settlers to Plymouth in New England. The colony grew into the [[Thirteen Colonies]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Louis_XIV_becomes_King','Introduction',0,'On 14 May 1643 the four-year-old ''''''Louis XIV'''''' became King of France. His [[Reign of Louis XIV|reign]] lasted 72 years.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Peace_of_Westphalia','Introduction',0,'The treaties signed in Münster and Osnabrück on 24 October 1648 ended the [[Thirty Years War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Peace_of_Westphalia','Consequences',1,'The princes of the Empire became nearly sovereign, and [[Kingdom of France|France]] and Sweden gained land. The treaties are seen as the start of the modern order of states.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Court_moves_to_Versailles','Introduction',0,'In May 1682 [[Louis XIV becomes King|Louis XIV]] moved his court and government to the palace of ''''''Versailles''''''.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Battle_of_Vienna','Introduction',0,'On 12 September 1683 a relief army under King John III Sobieski defeated the Ottoman army besieging Vienna. It began the [[Great Turkish War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Treaty_of_Karlowitz','Introduction',0,'With the treaty of 26 January 1699 the [[Ottoman Empire]] gave up most of Hungary. It ended the [[Great Turkish War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Kingdom_of_Prussia','Introduction',0,'On 18 January 1701 Elector Frederick III crowned himself ''''''King in Prussia'''''' in Königsberg.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Invasion_of_Saxony','Introduction',0,'On 29 August 1756 Frederick the Great marched into Saxony and started the [[Seven Years War]] in Europe.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Treaty_of_Paris_1763','Introduction',0,'The treaty of 10 February 1763 ended the [[Seven Years War]]. France lost Canada to Britain.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Declaration_of_Independence','Introduction',0,'On 4 July 1776 the Continental Congress in Philadelphia declared the independence of the [[Thirteen Colonies]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Declaration_of_Independence','Text',1,'The declaration states that all men are created equal and have rights to life, liberty and the pursuit of happiness. See also the [[Treaty of Paris 1783]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Treaty_of_Paris_1783','Introduction',0,'On 3 September 1783 Britain recognised the [[United States]]. The treaty ended the [[American Revolutionary War]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Storming_of_the_Bastille','Introduction',0,'On 14 July 1789 the people of Paris stormed the ''''''Bastille'''''' prison. The day became the symbol of the [[French Revolution]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Storming_of_the_Bastille','Background',1,'Bread was dear and the Estates-General had met in May. The dismissal of the minister Necker brought the crowd onto the streets.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Storming_of_the_Bastille','Aftermath',2,'The king accepted the new city government. Ten years later the [[Coup of 18 Brumaire]] ended the revolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Coup_of_18_Brumaire','Introduction',0,'On 9 November 1799 ''''''Napoleon Bonaparte'''''' overthrew the Directory and became First Consul. The coup ended the [[French Revolution]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Battle_of_Waterloo','Introduction',0,'On 18 June 1815 Napoleon was defeated at Waterloo. The battle ended the [[Napoleonic Wars]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Thirty_Years_War','Introduction',0,'The ''''''Thirty Years War'''''' (1618 to 1648) was fought mainly in the Holy Roman Empire. It began with the [[Defenestration of Prague]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Thirty_Years_War','Course',1,'Imperial and Catholic armies fought Protestant princes, Denmark, Sweden and later France. Large parts of Germany were laid waste.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Thirty_Years_War','End',2,'The [[Peace of Westphalia]] ended the war in 1648.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reign_of_Louis_XIV','Introduction',0,'''''''Louis XIV'''''', the Sun King, ruled France from 1643 to 1715.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reign_of_Louis_XIV','Absolutism',1,'After 1661 he governed without a first minister. The court at [[Court moves to Versailles|Versailles]] became the model for Europe.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reign_of_Louis_XIV','Wars',2,'France fought several wars for its borders. See [[Kingdom of France]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Great_Turkish_War','Introduction',0,'The ''''''Great Turkish War'''''' (1683 to 1699) was fought between the Holy League and the [[Ottoman Empire]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Great_Turkish_War','Course',1,'It began with the [[Battle of Vienna]]. The League took Hungary.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Great_Turkish_War','Peace',2,'The [[Treaty of Karlowitz]] ended the war.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Seven_Years_War','Introduction',0,'The ''''''Seven Years War'''''' (1756 to 1763) was fought in Europe, America and India.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Seven_Years_War','Europe',1,'It began with the [[Invasion of Saxony]]. Prussia held out against Austria, Russia and France.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Seven_Years_War','Overseas',2,'Britain won Canada. The [[Treaty of Paris 1763]] ended the war.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('American_Revolutionary_War','Introduction',0,'In the ''''''American Revolutionary War'''''' (1775 to 1783) the [[Thirteen Colonies]] won their independence from Britain.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('American_Revolutionary_War','Independence',1,'In 1776 came the [[Declaration of Independence]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('American_Revolutionary_War','Peace',2,'The [[Treaty of Paris 1783]] recognised the [[United States]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('French_Revolution','Introduction',0,'The ''''''French Revolution'''''' (1789 to 1799) overthrew the monarchy in France.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('French_Revolution','Beginning',1,'The Estates-General met in May 1789. In July came the [[Storming of the Bastille]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('French_Revolution','Republic',2,'In 1792 France became a republic. The [[Coup of 18 Brumaire]] ended the revolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Napoleonic_Wars','Introduction',0,'The ''''''Napoleonic Wars'''''' (1803 to 1815) were fought between Napoleon''s France and changing coalitions.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Napoleonic_Wars','End',1,'They ended with the [[Battle of Waterloo]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Kingdom_of_France','Introduction',0,'The ''''''Kingdom of France'''''' was the leading power of Europe under [[Reign of Louis XIV|Louis XIV]]. It became a republic in 1792.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prussia','Introduction',0,'''''''Brandenburg-Prussia'''''' became the [[Kingdom of Prussia]] in 1701 and a great power under Frederick the Great.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Ottoman_Empire','Introduction',0,'The ''''''Ottoman Empire'''''' ruled south-eastern Europe, Anatolia and the Middle East. After the [[Great Turkish War]] it lost Hungary.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('United_States','Introduction',0,'The ''''''United States'''''' were recognised by Britain in the [[Treaty of Paris 1783]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Thirteen_Colonies','Introduction',0,'The ''''''Thirteen Colonies'''''' were the British colonies on the Atlantic coast of North America. They declared their independence in 1776.',0);

-- cities on the map (sitename in this language, sitename_de German; labelposition r/l/o/u)
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Paris','Paris',48.86,2.35,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Vienna','Wien',48.21,16.37,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('London','London',51.51,-0.13,'o');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Berlin','Berlin',52.52,13.4,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Constantinople','Konstantinopel',41.01,28.98,'u');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Philadelphia','Philadelphia',39.95,-75.16,'l');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Madrid','Madrid',40.42,-3.7,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Moscow','Moskau',55.76,37.62,'r');

-- articles of the map objects (chronica_maps comes from maps.sql)
UPDATE chronica_maps SET wikiid='Kingdom_of_France' WHERE id IN ('france_1600','france_t1600','france_b1600');
UPDATE chronica_maps SET wikiid='French_Revolution' WHERE id IN ('france_1792','france_t1792');
UPDATE chronica_maps SET wikiid='Prussia' WHERE id IN ('prussia_1618','prussia_1701','prussia_t1618','prussia_t1701');
UPDATE chronica_maps SET wikiid='Ottoman_Empire' WHERE id IN ('ottoman_1600','ottoman_1699','ottoman_t1600');
UPDATE chronica_maps SET wikiid='Thirteen_Colonies' WHERE id IN ('colonies_1607','colonies_t1607');
UPDATE chronica_maps SET wikiid='United_States' WHERE id IN ('usa_1776','usa_t1776');
