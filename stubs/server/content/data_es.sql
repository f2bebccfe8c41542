-- Chronica sample content, language es. Years are the real years; years.sql stores them
-- shifted by rowid as the readers expect.

-- events (rowid order = file order)
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (1,'Viaje_de_Colón','Viaje_de_Colón','columbus.jpg',1492,10,12,1,'','','explorations','',24.0,-74.5,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (2,'Las_95_tesis','Las_95_tesis','reformation.jpg',1517,10,31,1,'','','religion','',51.87,12.65,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (3,'Defenestración_de_Praga','Defenestración_de_Praga','defenestration.jpg',1618,5,23,1,'Guerra_de_los_Treinta_Años','','wars','',50.09,14.4,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (4,'Viaje_del_Mayflower','Viaje_del_Mayflower','mayflower.jpg',1620,11,21,1,'','','explorations','',41.95,-70.66,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (5,'Luis_XIV_es_rey','Luis_XIV_es_rey','louis_king.jpg',1643,5,14,1,'Reinado_de_Luis_XIV','','rulers','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (6,'Paz_de_Westfalia','Paz_de_Westfalia','westphalia.jpg',1648,10,24,1,'Guerra_de_los_Treinta_Años','','wars','',51.96,7.63,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (7,'La_corte_se_traslada_a_Versalles','La_corte_se_traslada_a_Versalles','versailles.jpg',1682,5,6,1,'Reinado_de_Luis_XIV','','rulers','',48.8,2.12,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (8,'Batalla_de_Viena','Batalla_de_Viena','vienna.jpg',1683,9,12,1,'Gran_Guerra_Turca','','wars','',48.21,16.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (9,'Tratado_de_Karlowitz','Tratado_de_Karlowitz','karlowitz.jpg',1699,1,26,1,'Gran_Guerra_Turca','','wars','',45.2,19.93,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (10,'Reino_de_Prusia','Reino_de_Prusia','prussia_crown.jpg',1701,1,18,1,'','','rulers','',54.71,20.51,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (11,'Invasión_de_Sajonia','Invasión_de_Sajonia','saxony.jpg',1756,8,29,1,'Guerra_de_los_Siete_Años','','wars','',51.05,13.74,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (12,'Tratado_de_París_de_1763','Tratado_de_París_de_1763','paris1763.jpg',1763,2,10,1,'Guerra_de_los_Siete_Años','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (13,'Declaración_de_Independencia','Declaración_de_Independencia','declaration.jpg',1776,7,4,1,'Guerra_de_Independencia_de_los_Estados_Unidos','','wars','',39.95,-75.16,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (14,'Tratado_de_París_de_1783','Tratado_de_París_de_1783','paris1783.jpg',1783,9,3,1,'Guerra_de_Independencia_de_los_Estados_Unidos','','wars','',48.86,2.35,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (15,'Toma_de_la_Bastilla','Toma_de_la_Bastilla','bastille.jpg',1789,7,14,1,'Revolución_francesa','','revolutions','',48.85,2.37,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (16,'Golpe_de_Estado_del_18_de_brumario','Golpe_de_Estado_del_18_de_brumario','brumaire.jpg',1799,11,9,1,'Revolución_francesa','','revolutions','',48.8,2.13,'');
INSERT INTO historyevents (rowid,wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision) VALUES (17,'Batalla_de_Waterloo','Batalla_de_Waterloo','waterloo.jpg',1815,6,18,1,'Guerras_napoleónicas','','wars','',50.68,4.41,'');

-- phases
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (1,'Guerra_de_los_Treinta_Años','Guerra_de_los_Treinta_Años','thirty.jpg','wars','',1618,5,23,1648,10,24,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (2,'Reinado_de_Luis_XIV','Reinado_de_Luis_XIV','louis.jpg','rulers','',1643,5,14,1715,9,1,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (3,'Gran_Guerra_Turca','Gran_Guerra_Turca','turkish.jpg','wars','',1683,7,14,1699,1,26,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (4,'Guerra_de_los_Siete_Años','Guerra_de_los_Siete_Años','sevenyears.jpg','wars','',1756,8,29,1763,2,15,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (5,'Guerra_de_Independencia_de_los_Estados_Unidos','Guerra_de_Independencia_de_los_Estados_Unidos','american.jpg','wars','',1775,4,19,1783,9,3,'genau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (6,'Revolución_francesa','Revolución_francesa','revolution.jpg','revolutions','',1789,5,5,1799,11,9,'rungenau');
INSERT INTO historyphases (rowid,wikiid,title,image,grouptext,category,year,month,day,year_to,month_to,day_to,precision) VALUES (7,'Guerras_napoleónicas','Guerras_napoleónicas','napoleonic.jpg','wars','',1803,5,18,1815,11,20,'genau');

-- year (month 0) and month summaries; the gallery shows them as cards, wikiid <year>[_<month>]
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1618','Año_1618','',1618,0,0,'* Mayo: [[Defenestración de Praga]], comienzo de la [[Guerra de los Treinta Años]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1683','Año_1683','',1683,0,0,'* Septiembre: [[Batalla de Viena]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1756','Año_1756','',1756,0,0,'* Agosto: [[Invasión de Sajonia]], comienzo de la [[Guerra de los Siete Años]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1776','Año_1776','',1776,0,0,'* Julio: [[Declaración de Independencia]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1648_10','Octubre_de_1648','',1648,10,0,'===Octubre===
* 24 de octubre: [[Paz de Westfalia]]');
INSERT INTO historydata (wikiid,eventtitle,image,year,month,day,eventtext) VALUES ('1789_7','Julio_de_1789','',1789,7,0,'===Julio===
* 14 de julio: [[Toma de la Bastilla]]');

-- articles: intro (sortorder 0, level 0) and sections (level 2), old wiki markup
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Viaje_de_Colón','Introducción',0,'El 12 de octubre de 1492 ''''''Cristóbal Colón'''''' llegó a una isla de las Bahamas. Sus viajes abrieron el camino al [[Viaje del Mayflower|poblamiento de América]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Las_95_tesis','Introducción',0,'En 1517 ''''''Martín Lutero'''''' publicó sus 95 tesis en Wittenberg. La división de la Iglesia llevó un siglo después a la [[Guerra de los Treinta Años]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Defenestración_de_Praga','Introducción',0,'El 23 de mayo de 1618 nobles protestantes arrojaron a dos gobernadores imperiales por una ventana del castillo de Praga. La revuelta inició la [[Guerra de los Treinta Años]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Viaje_del_Mayflower','Introducción',0,'En noviembre de 1620 el ''''''Mayflower'''''' llevó a unos cien colonos a Plymouth, en Nueva Inglaterra. La colonia dio origen a las [[Trece Colonias]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Luis_XIV_es_rey','Introducción',0,'El 14 de mayo de 1643 ''''''Luis XIV'''''', de cuatro años, se convirtió en rey de Francia. Su [[Reinado de Luis XIV|reinado]] duró 72 años.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Paz_de_Westfalia','Introducción',0,'Los tratados firmados en Münster y Osnabrück el 24 de octubre de 1648 pusieron fin a la [[Guerra de los Treinta Años]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Paz_de_Westfalia','Consecuencias',1,'Los príncipes del Imperio se hicieron casi soberanos, y [[Reino de Francia|Francia]] y Suecia ganaron territorios. Los tratados se consideran el inicio del orden moderno de los Estados.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('La_corte_se_traslada_a_Versalles','Introducción',0,'En mayo de 1682 [[Luis XIV es rey|Luis XIV]] trasladó la corte y el gobierno al palacio de ''''''Versalles''''''.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Batalla_de_Viena','Introducción',0,'El 12 de septiembre de 1683 un ejército de socorro al mando del rey Juan III Sobieski derrotó al ejército otomano que sitiaba Viena. Así comenzó la [[Gran Guerra Turca]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Tratado_de_Karlowitz','Introducción',0,'Con el tratado del 26 de enero de 1699 el [[Imperio otomano]] cedió la mayor parte de Hungría. Puso fin a la [[Gran Guerra Turca]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reino_de_Prusia','Introducción',0,'El 18 de enero de 1701 el príncipe elector Federico III se coronó ''''''rey en Prusia'''''' en Königsberg.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Invasión_de_Sajonia','Introducción',0,'El 29 de agosto de 1756 Federico el Grande invadió Sajonia y comenzó la [[Guerra de los Siete Años]] en Europa.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Tratado_de_París_de_1763','Introducción',0,'El tratado del 10 de febrero de 1763 puso fin a la [[Guerra de los Siete Años]]. Francia perdió Canadá en favor de Gran Bretaña.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Declaración_de_Independencia','Introducción',0,'El 4 de julio de 1776 el Congreso Continental en Filadelfia declaró la independencia de las [[Trece Colonias]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Declaración_de_Independencia','Texto',1,'La declaración afirma que todos los hombres son creados iguales y tienen derecho a la vida, la libertad y la búsqueda de la felicidad. Véase también el [[Tratado de París de 1783]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Tratado_de_París_de_1783','Introducción',0,'El 3 de septiembre de 1783 Gran Bretaña reconoció a los [[Estados Unidos]]. El tratado puso fin a la [[Guerra de Independencia de los Estados Unidos]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Toma_de_la_Bastilla','Introducción',0,'El 14 de julio de 1789 el pueblo de París tomó la prisión de la ''''''Bastilla''''''. El día se convirtió en el símbolo de la [[Revolución francesa]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Toma_de_la_Bastilla','Antecedentes',1,'El pan era caro y en mayo se habían reunido los Estados Generales. La destitución del ministro Necker llevó a la multitud a las calles.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Toma_de_la_Bastilla','Consecuencias',2,'El rey aceptó el nuevo gobierno de la ciudad. Diez años después el [[Golpe de Estado del 18 de brumario]] puso fin a la revolución.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Golpe_de_Estado_del_18_de_brumario','Introducción',0,'El 9 de noviembre de 1799 ''''''Napoleón Bonaparte'''''' derrocó al Directorio y se convirtió en Primer Cónsul. El golpe puso fin a la [[Revolución francesa]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Batalla_de_Waterloo','Introducción',0,'El 18 de junio de 1815 Napoleón fue derrotado en Waterloo. La batalla puso fin a las [[Guerras napoleónicas]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Treinta_Años','Introducción',0,'La ''''''Guerra de los Treinta Años'''''' (1618 a 1648) se libró sobre todo en el Sacro Imperio Romano Germánico. Comenzó con la [[Defenestración de Praga]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Treinta_Años','Desarrollo',1,'Ejércitos imperiales y católicos lucharon contra príncipes protestantes, Dinamarca, Suecia y más tarde Francia. Gran parte de Alemania quedó devastada.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Treinta_Años','Final',2,'La [[Paz de Westfalia]] puso fin a la guerra en 1648.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reinado_de_Luis_XIV','Introducción',0,'''''''Luis XIV'''''', el Rey Sol, gobernó Francia de 1643 a 1715.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reinado_de_Luis_XIV','Absolutismo',1,'Desde 1661 gobernó sin primer ministro. La corte de [[La corte se traslada a Versalles|Versalles]] fue el modelo de Europa.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reinado_de_Luis_XIV','Guerras',2,'Francia libró varias guerras por sus fronteras. Véase [[Reino de Francia]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Gran_Guerra_Turca','Introducción',0,'La ''''''Gran Guerra Turca'''''' (1683 a 1699) enfrentó a la Santa Liga con el [[Imperio otomano]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Gran_Guerra_Turca','Desarrollo',1,'Comenzó con la [[Batalla de Viena]]. La Liga conquistó Hungría.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Gran_Guerra_Turca','Paz',2,'El [[Tratado de Karlowitz]] puso fin a la guerra.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Siete_Años','Introducción',0,'La ''''''Guerra de los Siete Años'''''' (1756 a 1763) se libró en Europa, América y la India.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Siete_Años','Europa',1,'Comenzó con la [[Invasión de Sajonia]]. Prusia resistió frente a Austria, Rusia y Francia.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_los_Siete_Años','Ultramar',2,'Gran Bretaña ganó Canadá. El [[Tratado de París de 1763]] puso fin a la guerra.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_Independencia_de_los_Estados_Unidos','Introducción',0,'En la ''''''Guerra de Independencia'''''' (1775 a 1783) las [[Trece Colonias]] obtuvieron su independencia de Gran Bretaña.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_Independencia_de_los_Estados_Unidos','Independencia',1,'En 1776 llegó la [[Declaración de Independencia]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerra_de_Independencia_de_los_Estados_Unidos','Paz',2,'El [[Tratado de París de 1783]] reconoció a los [[Estados Unidos]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Revolución_francesa','Introducción',0,'La ''''''Revolución francesa'''''' (1789 a 1799) derrocó la monarquía en Francia.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Revolución_francesa','Comienzo',1,'En mayo de 1789 se reunieron los Estados Generales. En julio llegó la [[Toma de la Bastilla]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Revolución_francesa','República',2,'En 1792 Francia se convirtió en república. El [[Golpe de Estado del 18 de brumario]] puso fin a la revolución.',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerras_napoleónicas','Introducción',0,'Las ''''''Guerras napoleónicas'''''' (1803 a 1815) enfrentaron a la Francia de Napoleón con coaliciones cambiantes.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Guerras_napoleónicas','Final',1,'Terminaron con la [[Batalla de Waterloo]].',2);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Reino_de_Francia','Introducción',0,'El ''''''Reino de Francia'''''' fue la principal potencia de Europa bajo [[Reinado de Luis XIV|Luis XIV]]. En 1792 se convirtió en república.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Prusia','Introducción',0,'''''''Brandeburgo-Prusia'''''' se convirtió en 1701 en el [[Reino de Prusia]] y con Federico el Grande en una gran potencia.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Imperio_otomano','Introducción',0,'El ''''''Imperio otomano'''''' dominaba el sureste de Europa, Anatolia y Oriente Próximo. Tras la [[Gran Guerra Turca]] perdió Hungría.',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Estados_Unidos','Introducción',0,'Los ''''''Estados Unidos'''''' fueron reconocidos por Gran Bretaña en el [[Tratado de París de 1783]].',0);
INSERT INTO wikitexts (wikiid,section,sortorder,wikitext,level) VALUES ('Trece_Colonias','Introducción',0,'Las ''''''Trece Colonias'''''' eran las colonias británicas en la costa atlántica de América del Norte. En 1776 declararon su independencia.',0);

-- cities on the map (sitename in this language, sitename_de German; labelposition r/l/o/u)
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('París','Paris',48.86,2.35,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Viena','Wien',48.21,16.37,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Londres','London',51.51,-0.13,'o');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Berlín','Berlin',52.52,13.4,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Constantinopla','Konstantinopel',41.01,28.98,'u');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Filadelfia','Philadelphia',39.95,-75.16,'l');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Madrid','Madrid',40.42,-3.7,'r');
INSERT INTO chronica_sites (sitename,sitename_de,lat,long,labelposition) VALUES ('Moscú','Moskau',55.76,37.62,'r');

-- articles of the map objects (chronica_maps comes from maps.sql)
UPDATE chronica_maps SET wikiid='Reino_de_Francia' WHERE id IN ('france_1600','france_t1600','france_b1600');
UPDATE chronica_maps SET wikiid='Revolución_francesa' WHERE id IN ('france_1792','france_t1792');
UPDATE chronica_maps SET wikiid='Prusia' WHERE id IN ('prussia_1618','prussia_1701','prussia_t1618','prussia_t1701');
UPDATE chronica_maps SET wikiid='Imperio_otomano' WHERE id IN ('ottoman_1600','ottoman_1699','ottoman_t1600');
UPDATE chronica_maps SET wikiid='Trece_Colonias' WHERE id IN ('colonies_1607','colonies_t1607');
UPDATE chronica_maps SET wikiid='Estados_Unidos' WHERE id IN ('usa_1776','usa_t1776');
