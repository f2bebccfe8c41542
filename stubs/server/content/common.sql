-- Tables that are the same in every language.
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('rulers',200,170,90,'politics',1);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('revolutions',200,90,90,'politics',2);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('wars',110,140,190,'conflicts',3);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('explorations',90,170,120,'politics',4);
INSERT INTO historygroups (groupname,colorr,colorg,colorb,visualgroup,displayorder) VALUES ('religion',150,120,180,'politics',5);
INSERT INTO visualgroups (visualgroup,sortorder) VALUES ('politics',1);
INSERT INTO visualgroups (visualgroup,sortorder) VALUES ('conflicts',2);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (-3000,2000,300);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (0,1000,150);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (1500,400,40);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (1800,240,20);
INSERT INTO historyzoommarker (year,minzoom,maxzoom) VALUES (2050,160,10);
INSERT INTO historyproperties (Property,Value) VALUES ('imageextension','');
