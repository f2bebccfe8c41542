-- Tables of the Chronica content database as the app reads them. eventphasecache is created by
-- EventPhaseCacher itself; thememapcache and mapdefcache are filled by DatabaseFunctions' precache methods.
CREATE TABLE historyevents (wikiid TEXT, title TEXT, image TEXT, year INTEGER, month INTEGER, day INTEGER,
  display INTEGER, phase TEXT, category TEXT, grouptext TEXT, precision TEXT, lat REAL, long REAL, locationprecision TEXT);
CREATE TABLE historyphases (wikiid TEXT, title TEXT, image TEXT, grouptext TEXT NOT NULL, category TEXT,
  year INTEGER, month INTEGER, day INTEGER, year_to INTEGER, month_to INTEGER, day_to INTEGER, precision TEXT NOT NULL);
CREATE TABLE historydata (wikiid TEXT, eventtitle TEXT, image TEXT, year INTEGER, month INTEGER, day INTEGER, eventtext TEXT);
CREATE TABLE historygroups (groupname TEXT, colorr INTEGER, colorg INTEGER, colorb INTEGER, visualgroup TEXT, displayorder INTEGER);
CREATE TABLE visualgroups (visualgroup TEXT, sortorder INTEGER);
CREATE TABLE historyzoommarker (year INTEGER, minzoom INTEGER, maxzoom INTEGER);
CREATE TABLE historyproperties (Property TEXT, Value TEXT);
CREATE TABLE wikitexts (wikiid TEXT, section TEXT NOT NULL, sortorder INTEGER, wikitext TEXT NOT NULL, level INTEGER);
CREATE TABLE chronica_world (name TEXT, xmin REAL, ymin REAL, xmax REAL, ymax REAL, mapdata_text TEXT);
CREATE TABLE chronica_maps (name TEXT, theme TEXT, type INTEGER, year INTEGER, month INTEGER, day INTEGER,
  year_to INTEGER, month_to INTEGER, day_to INTEGER, wikiid TEXT, filename TEXT, id TEXT,
  xmin REAL, ymin REAL, xmax REAL, ymax REAL, mapdata_text TEXT);
CREATE TABLE texttranslations (label TEXT, theme TEXT, de TEXT, en TEXT, es TEXT, fr TEXT);
CREATE TABLE chronica_sites (sitename TEXT, sitename_de TEXT, lat REAL, long REAL, labelposition TEXT);
CREATE TABLE chronica_corrections (type TEXT, object TEXT, correction1 TEXT, correction2 TEXT);
CREATE TABLE thememapcache (identifier TEXT, theme TEXT, year INTEGER, year_to INTEGER, cache BLOB,
  xmin INTEGER, xmax INTEGER, ymin INTEGER, ymax INTEGER, checksum TEXT);
CREATE TABLE mapdefcache (identifier TEXT, theme TEXT, cache BLOB);
