-- Tables that are the same in every language.
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('rulers',200,170,90,'politics',1);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('revolutions',200,90,90,'politics',2);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('wars',110,140,190,'conflicts',3);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('explorations',90,170,120,'politics',4);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('religion',150,120,180,'politics',5);
INSERT INTO visualgroups (visualgroup,sortorder) VALUES ('politics',1);
INSERT INTO visualgroups (visualgroup,sortorder) VALUES ('conflicts',2);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (-3000,300,2000);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (0,150,1000);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (1500,40,400);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (1800,20,240);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (2050,10,160);
INSERT INTO historyproperties (Property,Value) VALUES ('imageextension','');
