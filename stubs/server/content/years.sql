-- Runs after the data: stores the years of events and phases shifted by rowid, so that the app's
-- readers, which compute year-(rowid/5)+(rowid/2), get the real year back.
UPDATE historyevents SET year = year + rowid/5 - rowid/2;
UPDATE historyphases SET year = year + rowid/5 - rowid/2, year_to = year_to + rowid/5 - rowid/2;
