-- Chronica sample content, language fr. Years are the real years; years.sql stores them
-- shifted by rowid as the readers expect.

-- events (rowid order = file order)
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (1,'Voyage_de_Christophe_Colomb','Voyage_de_Christophe_Colomb','columbus.jpg',1492,10,12,1,'','','explorations','',24.0,-74.5,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (2,'Les_95_thèses','Les_95_thèses','reformation.jpg',1517,10,31,1,'','','religion','',51.87,12.65,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (3,'Défenestration_de_Prague','Défenestration_de_Prague','defenestration.jpg',1618,5,23,1,'Guerre_de_Trente_Ans','','wars','',50.09,14.4,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (4,'Voyage_du_Mayflower','Voyage_du_Mayflower','mayflower.jpg',1620,11,21,1,'','','explorations','',41.95,-70.66,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (5,'Louis_XIV_devient_roi','Louis_XIV_devient_roi','louis_king.jpg',1643,5,14,1,'Règne_de_Louis_XIV','','rulers','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (6,'Traités_de_Westphalie','Traités_de_Westphalie','westphalia.jpg',1648,10,24,1,'Guerre_de_Trente_Ans','','wars','',51.96,7.63,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (7,'La_cour_s''installe_à_Versailles','La_cour_s''installe_à_Versailles','versailles.jpg',1682,5,6,1,'Règne_de_Louis_XIV','','rulers','',48.8,2.12,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (8,'Bataille_de_Vienne','Bataille_de_Vienne','vienna.jpg',1683,9,12,1,'Grande_guerre_turque','','wars','',48.21,16.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (9,'Traité_de_Karlowitz','Traité_de_Karlowitz','karlowitz.jpg',1699,1,26,1,'Grande_guerre_turque','','wars','',45.2,19.93,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (10,'Royaume_de_Prusse','Royaume_de_Prusse','prussia_crown.jpg',1701,1,18,1,'','','rulers','',54.71,20.51,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (11,'Invasion_de_la_Saxe','Invasion_de_la_Saxe','saxony.jpg',1756,8,29,1,'Guerre_de_Sept_Ans','','wars','',51.05,13.74,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (12,'Traité_de_Paris_de_1763','Traité_de_Paris_de_1763','paris1763.jpg',1763,2,10,1,'Guerre_de_Sept_Ans','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (13,'Déclaration_d''indépendance','Déclaration_d''indépendance','declaration.jpg',1776,7,4,1,'Guerre_d''indépendance_des_États-Unis','','wars','',39.95,-75.16,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (14,'Traité_de_Paris_de_1783','Traité_de_Paris_de_1783','paris1783.jpg',1783,9,3,1,'Guerre_d''indépendance_des_États-Unis','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (15,'Prise_de_la_Bastille','Prise_de_la_Bastille','bastille.jpg',1789,7,14,1,'Révolution_française','','revolutions','',48.85,2.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (16,'Coup_d''État_du_18_Brumaire','Coup_d''État_du_18_Brumaire','brumaire.jpg',1799,11,9,1,'Révolution_française','','revolutions','',48.8,2.13,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (17,'Bataille_de_Waterloo','Bataille_de_Waterloo','waterloo.jpg',1815,6,18,1,'Guerres_napoléoniennes','','wars','',50.68,4.41,'');

-- phases
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (1,'Guerre_de_Trente_Ans','Guerre_de_Trente_Ans','thirty.jpg','wars','',1618,5,23,1648,10,24,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (2,'Règne_de_Louis_XIV','Règne_de_Louis_XIV','louis.jpg','rulers','',1643,5,14,1715,9,1,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (3,'Grande_guerre_turque','Grande_guerre_turque','turkish.jpg','wars','',1683,7,14,1699,1,26,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (4,'Guerre_de_Sept_Ans','Guerre_de_Sept_Ans','sevenyears.jpg','wars','',1756,8,29,1763,2,15,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (5,'Guerre_d''indépendance_des_États-Unis','Guerre_d''indépendance_des_États-Unis','american.jpg','wars','',1775,4,19,1783,9,3,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (6,'Révolution_française','Révolution_française','revolution.jpg','revolutions','',1789,5,5,1799,11,9,'rungenau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (7,'Guerres_napoléoniennes','Guerres_napoléoniennes','napoleonic.jpg','wars','',1803,5,18,1815,11,20,'genau');

-- year (month 0) and month summaries; the gallery shows them as cards, wikiid <year>[_<month>]
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1618','Année_1618','',1618,0,0,'* Mai : [[Défenestration de Prague]], début de la [[Guerre de Trente Ans]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1683','Année_1683','',1683,0,0,'* Septembre : [[Bataille de Vienne]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1756','Année_1756','',1756,0,0,'* Août : [[Invasion de la Saxe]], début de la [[Guerre de Sept Ans]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1776','Année_1776','',1776,0,0,'* Juillet : [[Déclaration d''indépendance]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1648_10','Octobre_1648','',1648,10,0,'===Octobre===
* 24 octobre : [[Traités de Westphalie]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1789_7','Juillet_1789','',1789,7,0,'===Juillet===
* 14 juillet : [[Prise de la Bastille]]');

-- articles: intro (sortorder 0, level 0) and sections (level 2), old wiki markup
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Voyage_de_Christophe_Colomb','Introduction',0,'Le 12 octobre 1492 ''''''Christophe Colomb'''''' atteignit une île des Bahamas. Ses voyages ouvrirent la voie au [[Voyage du Mayflower|peuplement des Amériques]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Les_95_thèses','Introduction',0,'En 1517 ''''''Martin Luther'''''' publia ses 95 thèses à Wittenberg. La division de l''Église mena un siècle plus tard à la [[Guerre de Trente Ans]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Défenestration_de_Prague','Introduction',0,'Le 23 mai 1618 des nobles protestants jetèrent deux gouverneurs impériaux par une fenêtre du château de Prague. La révolte déclencha la [[Guerre de Trente Ans]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Voyage_du_Mayflower','Introduction',0,'En novembre 1620 le ''''''Mayflower'''''' amena une centaine de colons à Plymouth, en Nouvelle-Angleterre. La colonie donna naissance aux [[Treize colonies]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Louis_XIV_devient_roi','Introduction',0,'Le 14 mai 1643 ''''''Louis XIV'''''', âgé de quatre ans, devint roi de France. Son [[Règne de Louis XIV|règne]] dura 72 ans.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Traités_de_Westphalie','Introduction',0,'Les traités signés à Münster et Osnabrück le 24 octobre 1648 mirent fin à la [[Guerre de Trente Ans]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Traités_de_Westphalie','Conséquences',1,'Les princes de l''Empire devinrent presque souverains, et le [[Royaume de France]] et la Suède gagnèrent des terres. Les traités marquent le début de l''ordre moderne des États.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('La_cour_s''installe_à_Versailles','Introduction',0,'En mai 1682 [[Louis XIV devient roi|Louis XIV]] installa la cour et le gouvernement au château de ''''''Versailles''''''.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Bataille_de_Vienne','Introduction',0,'Le 12 septembre 1683 une armée de secours menée par le roi Jean III Sobieski battit l''armée ottomane qui assiégeait Vienne. Ainsi commença la [[Grande guerre turque]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Traité_de_Karlowitz','Introduction',0,'Par le traité du 26 janvier 1699 l''[[Empire ottoman]] céda la plus grande partie de la Hongrie. Il mit fin à la [[Grande guerre turque]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Royaume_de_Prusse','Introduction',0,'Le 18 janvier 1701 l''électeur Frédéric III se couronna ''''''roi en Prusse'''''' à Königsberg.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Invasion_de_la_Saxe','Introduction',0,'Le 29 août 1756 Frédéric le Grand envahit la Saxe et commença la [[Guerre de Sept Ans]] en Europe.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Traité_de_Paris_de_1763','Introduction',0,'Le traité du 10 février 1763 mit fin à la [[Guerre de Sept Ans]]. La France perdit le Canada au profit de la Grande-Bretagne.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Déclaration_d''indépendance','Introduction',0,'Le 4 juillet 1776 le Congrès continental à Philadelphie déclara l''indépendance des [[Treize colonies]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Déclaration_d''indépendance','Texte',1,'La déclaration affirme que tous les hommes sont créés égaux et ont droit à la vie, à la liberté et à la recherche du bonheur. Voir aussi le [[Traité de Paris de 1783]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Traité_de_Paris_de_1783','Introduction',0,'Le 3 septembre 1783 la Grande-Bretagne reconnut les [[États-Unis]]. Le traité mit fin à la [[Guerre d''indépendance des États-Unis]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prise_de_la_Bastille','Introduction',0,'Le 14 juillet 1789 le peuple de Paris prit la prison de la ''''''Bastille''''''. Ce jour devint le symbole de la [[Révolution française]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prise_de_la_Bastille','Contexte',1,'Le pain était cher et les États généraux s''étaient réunis en mai. Le renvoi du ministre Necker fit descendre la foule dans la rue.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prise_de_la_Bastille','Suites',2,'Le roi accepta la nouvelle municipalité. Dix ans plus tard le [[Coup d''État du 18 Brumaire]] mit fin à la révolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Coup_d''État_du_18_Brumaire','Introduction',0,'Le 9 novembre 1799 ''''''Napoléon Bonaparte'''''' renversa le Directoire et devint Premier consul. Le coup d''État mit fin à la [[Révolution française]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Bataille_de_Waterloo','Introduction',0,'Le 18 juin 1815 Napoléon fut battu à Waterloo. La bataille mit fin aux [[Guerres napoléoniennes]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Trente_Ans','Introduction',0,'La ''''''guerre de Trente Ans'''''' (1618 à 1648) se déroula surtout dans le Saint-Empire. Elle commença par la [[Défenestration de Prague]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Trente_Ans','Déroulement',1,'Les armées impériales et catholiques combattirent les princes protestants, le Danemark, la Suède puis la France. Une grande partie de l''Allemagne fut dévastée.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Trente_Ans','Fin',2,'Les [[Traités de Westphalie]] mirent fin à la guerre en 1648.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Règne_de_Louis_XIV','Introduction',0,'''''''Louis XIV'''''', le Roi-Soleil, régna sur la France de 1643 à 1715.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Règne_de_Louis_XIV','Absolutisme',1,'À partir de 1661 il gouverna sans Premier ministre. La cour de [[La cour s''installe à Versailles|Versailles]] devint le modèle de l''Europe.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Règne_de_Louis_XIV','Guerres',2,'La France mena plusieurs guerres pour ses frontières. Voir [[Royaume de France]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Grande_guerre_turque','Introduction',0,'La ''''''Grande guerre turque'''''' (1683 à 1699) opposa la Sainte Ligue à l''[[Empire ottoman]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Grande_guerre_turque','Déroulement',1,'Elle commença par la [[Bataille de Vienne]]. La Ligue conquit la Hongrie.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Grande_guerre_turque','Paix',2,'Le [[Traité de Karlowitz]] mit fin à la guerre.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Sept_Ans','Introduction',0,'La ''''''guerre de Sept Ans'''''' (1756 à 1763) se déroula en Europe, en Amérique et en Inde.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Sept_Ans','Europe',1,'Elle commença par l''[[Invasion de la Saxe]]. La Prusse tint tête à l''Autriche, à la Russie et à la France.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_de_Sept_Ans','Outre-mer',2,'La Grande-Bretagne gagna le Canada. Le [[Traité de Paris de 1763]] mit fin à la guerre.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_d''indépendance_des_États-Unis','Introduction',0,'Pendant la ''''''guerre d''indépendance'''''' (1775 à 1783) les [[Treize colonies]] obtinrent leur indépendance de la Grande-Bretagne.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_d''indépendance_des_États-Unis','Indépendance',1,'En 1776 vint la [[Déclaration d''indépendance]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerre_d''indépendance_des_États-Unis','Paix',2,'Le [[Traité de Paris de 1783]] reconnut les [[États-Unis]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Révolution_française','Introduction',0,'La ''''''Révolution française'''''' (1789 à 1799) renversa la monarchie en France.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Révolution_française','Début',1,'En mai 1789 se réunirent les États généraux. En juillet vint la [[Prise de la Bastille]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Révolution_française','République',2,'En 1792 la France devint une république. Le [[Coup d''État du 18 Brumaire]] mit fin à la révolution.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerres_napoléoniennes','Introduction',0,'Les ''''''guerres napoléoniennes'''''' (1803 à 1815) opposèrent la France de Napoléon à des coalitions changeantes.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerres_napoléoniennes','Fin',1,'Elles prirent fin avec la [[Bataille de Waterloo]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Royaume_de_France','Introduction',0,'Le ''''''royaume de France'''''' fut la première puissance d''Europe sous [[Règne de Louis XIV|Louis XIV]]. Il devint une république en 1792.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prusse','Introduction',0,'Le ''''''Brandebourg-Prusse'''''' devint en 1701 le [[Royaume de Prusse]] et une grande puissance sous Frédéric le Grand.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Empire_ottoman','Introduction',0,'L''''''''Empire ottoman'''''' dominait l''Europe du Sud-Est, l''Anatolie et le Proche-Orient. Après la [[Grande guerre turque]] il perdit la Hongrie.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('États-Unis','Introduction',0,'Les ''''''États-Unis'''''' furent reconnus par la Grande-Bretagne au [[Traité de Paris de 1783]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Treize_colonies','Introduction',0,'Les ''''''Treize colonies'''''' étaient les colonies britanniques de la côte atlantique de l''Amérique du Nord. Elles déclarèrent leur indépendance en 1776.',0);

-- cities on the map (sitename in this language, sitename_de German; labelposition r/l/o/u)
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Paris','Paris',48.86,2.35,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Vienne','Wien',48.21,16.37,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Londres','London',51.51,-0.13,'o');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Berlin','Berlin',52.52,13.4,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Constantinople','Konstantinopel',41.01,28.98,'u');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Philadelphie','Philadelphia',39.95,-75.16,'l');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Madrid','Madrid',40.42,-3.7,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Moscou','Moskau',55.76,37.62,'r');

-- articles of the map objects (chronica_maps comes from maps.sql)
UPDATE chronica_maps SET wikiid='Royaume_de_France' WHERE id IN ('france_1600','france_t1600','france_b1600');
UPDATE chronica_maps SET wikiid='Révolution_française' WHERE id IN ('france_1792','france_t1792');
UPDATE chronica_maps SET wikiid='Prusse' WHERE id IN ('prussia_1618','prussia_1701','prussia_t1618','prussia_t1701');
UPDATE chronica_maps SET wikiid='Empire_ottoman' WHERE id IN ('ottoman_1600','ottoman_1699','ottoman_t1600');
UPDATE chronica_maps SET wikiid='Treize_colonies' WHERE id IN ('colonies_1607','colonies_t1607');
UPDATE chronica_maps SET wikiid='États-Unis' WHERE id IN ('usa_1776','usa_t1776');
