/*
 * Stores lists of Event and Phase objects as Java-serialized blobs in the SQLite table
 * eventphasecache and rebuilds them from it. Writers turn a cache object into bytes and insert one
 * row with a name, sortorder and DataType. Events can be split over several rows that share a
 * DataType, while phases go into one row named Phasecache. Readers find rows by DataType or name,
 * deserialize them through getObjectfromCache and append copies of the stored items to the
 * caller's list. Progress text goes to loadHandler, so setLoadHandler must be called before the
 * caching and loading methods.
 */
package ixmetec.chronicbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class EventPhaseCacher implements Serializable {
	
	HistoryData historyData;
	
	public Handler getLoadHandler() {
		return loadHandler;
	}

	public void setLoadHandler(Handler loadHandler) {
		this.loadHandler = loadHandler;
	}

	/**
	 * Receives the status strings from sendMessagetoHandler. It is null until setLoadHandler is
	 * called.
	 */
	Handler loadHandler;
	
	/**
	 * Collects the names of the rows whose DataType equals CacheName, in sortorder. It loads each
	 * row's EventsCache and appends every Event in it to Events, sending "sStatus i/n" before each
	 * row, for example "Loading 2/4". It returns true only when every row was read. Any exception
	 * ends the loop and returns false, including one from a null blob; events appended before that
	 * stay in Events. No matching rows leaves Events unchanged and returns true.
	 */
	public boolean getEventsfromCache(SQLiteDatabase db, List<Event> Events,
			String CacheName, String sStatus) {
		boolean bgotEventsfromCache = false;
		try {
			String sBestellung = "Select Name from eventphasecache where DataType=? order by sortorder asc;";
			Cursor ctable = db.rawQuery(sBestellung,
					new String[] { String.valueOf(CacheName) });
			ArrayList alCacheNamen = new ArrayList();
			ctable.moveToFirst();
			while (ctable.isAfterLast() == false) {
				alCacheNamen.add(ctable.getString(0));
				ctable.moveToNext();
			}
			ctable.close();
			int iAnzahlCaches = alCacheNamen.size();
			for (int i = 0; i < iAnzahlCaches; i++) {
				String sCacheName = (String) alCacheNamen.get(i);
				Object oCache = getObjectfromCache(sCacheName, db);
				Log.v("Debug Start :", "getObjectfromCache " + i);
				sendMessagetoHandler(sStatus + " " + (i + 1) + "/"
						+ iAnzahlCaches, loadHandler);
				EventsCache ec = (EventsCache) oCache;
				for (int j = 0; j < ec.alEvents.size(); j++) {
					Event e = new Event();
					// A new Event is filled through copy and added, instead of adding the
					// deserialized object itself.
					e.copy((Event) ec.alEvents.get(j));
					Events.add(e);
				}

			}
			Log.v("Debug Start :", "getEventsfromCache fertig");
			bgotEventsfromCache = true;
		} catch (Exception e) {
			System.out.println(e.getStackTrace());
		}
		return bgotEventsfromCache;
	}

	/**
	 * Checks the rows with DataType 'eventcache' by reading the first row in sortorder and that
	 * row's first event. It returns true only if both reads work. No rows, an empty first cache or
	 * an unreadable blob raise an exception inside the try and give false. Later rows are not
	 * checked.
	 */
	public boolean checkEventCache(SQLiteDatabase db) {
		boolean bCacheFine = false;
		try {
			String sBestellung = "Select Name from eventphasecache where DataType='eventcache' order by sortorder asc;";
			Cursor ctable = db.rawQuery(sBestellung, null);
			ArrayList alCacheNamen = new ArrayList();
			ctable.moveToFirst();
			while (ctable.isAfterLast() == false) {
				alCacheNamen.add(ctable.getString(0));
				ctable.moveToNext();
			}
			ctable.close();
			int iAnzahlCaches = alCacheNamen.size();
			String sCacheName = (String) alCacheNamen.get(0);
			EventsCache ec = (EventsCache) getObjectfromCache(sCacheName,
					db);
			Event e = new Event();
			e.copy((Event) ec.alEvents.get(0));
			int iJahr= e.getYear();
			bCacheFine=true;
		} catch (Exception e) {
			System.out.println(e.getStackTrace());
		}
		return bCacheFine;
	}

	/**
	 * Loads the single row named Phasecache that cachePhases writes and appends a copy of each
	 * Phase. The status message is sent before the try, so a missing loadHandler throws out of
	 * this method instead of returning false.
	 */
	public boolean getPhasesfromCache(SQLiteDatabase db, List<Phase> Phases,
			String sStatus) {
		sendMessagetoHandler(sStatus, loadHandler);
		boolean bgotPhasesfromCache = false;
		try {
			PhasesCache pc = (PhasesCache) getObjectfromCache("Phasecache", db);
			for (int j = 0; j < pc.alPhases.size(); j++) {
				Phase ph = new Phase();
				ph.copy(pc.alPhases.get(j));
				Phases.add(ph);
			}
			bgotPhasesfromCache = true;
		} catch (Exception e) {
			bgotPhasesfromCache = false;
		}
		return bgotPhasesfromCache;
	}

	/**
	 * iAnzahlCaches 0 writes all events as one row "<name> 0". Otherwise the chunk size is
	 * Events.size()/iAnzahlCaches, at least 1. Rows are named "<name> <id>", with sortorder id
	 * and DataType eventcachename.
	 */
	public void cacheEvents(List<Event> Events, SQLiteDatabase db,
			String eventcachename, int iAnzahlCaches) {
		ArrayList alchunk = new ArrayList();
		sendMessagetoHandler("Cache Events ...", loadHandler);

		if (iAnzahlCaches == 0) {
			// Alle mit einem insert
			EventsCache ec = new EventsCache();
			ec.setAlEvents(Events);
			cacheEventsObjectCache2Db(db, eventcachename + " 0", 0, ec,
					eventcachename);
		} else {
			// Aufsplitten
			int ChunkSize= Math.max(1, Events.size()/iAnzahlCaches);
			int id = 0;
			for (int i = 0; i < Events.size(); i++) {
				// A new chunk starts at every multiple of ChunkSize. At i 0 alchunk is still
				// empty, so nothing is written yet. Example: 10 events and iAnzahlCaches 3 give
				// ChunkSize 3. Rows 0 to 2 then hold three events each, and the leftover event
				// makes row 3, so the number of rows can exceed iAnzahlCaches.
				if (i% ChunkSize == 0) {
					if (alchunk.size() > 0) {
						// write and clear
						EventsCache ec = new EventsCache();
						ec.setAlEvents(alchunk);
						cacheEventsObjectCache2Db(db, eventcachename + " "
								+ id, id, ec, eventcachename);
						// Serialization happens inside cacheEventsObjectCache2Db, so clearing
						// alchunk here does not change the row already stored.
						alchunk.clear();
						id++;
					}
				}
				alchunk.add(Events.get(i));
			}
			if (alchunk.size() > 0) {
				EventsCache ec = new EventsCache();
				ec.setAlEvents(alchunk);
				cacheEventsObjectCache2Db(db, eventcachename + " " + id, id,
						ec, eventcachename);
				alchunk.clear();
			}
		}
	}

	/**
	 * Writes all phases into one row with name and DataType Phasecache and sortorder 0, which is
	 * the name getPhasesfromCache reads.
	 */
	public void cachePhases(List<Phase> Phases, SQLiteDatabase db) {
		PhasesCache pc = new PhasesCache();
		pc.setAlPhases(Phases);
		sendMessagetoHandler("Cache Phases ...", loadHandler);
		cachePhasesObjectCache2Db(db, "Phasecache", 0, pc, "Phasecache");
	}

	/**
	 * Returns false whenever creation throws, for example when the table already exists, because
	 * the exception is swallowed.
	 */
	public boolean createCacheTable(SQLiteDatabase db) {
		boolean bok = false;
		try {
			String sql = "CREATE TABLE eventphasecache ( "
					+ "Name  varchar(50), " + " sortorder  integer, "
					+ " blobdata   blob, " + " DataType   varchar(50))";
			db.execSQL(sql);
			bok = true;
		} catch (Exception e) {

		}
		return bok;
	}

	public boolean createCacheTable_TEST(SQLiteDatabase db) {
		boolean bok = false;
		try {
			String sql = "CREATE TABLE eventphasecache_TEST ( "
					+ "Name  varchar(50))";
			db.execSQL(sql);
			bok = true;
		} catch (Exception e) {

		}
		return bok;
	}

	
	/**
	 * Removes every cache row but keeps the table. The cache writers only insert, so old rows stay
	 * until this runs.
	 */
	public boolean deleteCacheTable(SQLiteDatabase db) {
		boolean bok = false;
		
		try {
			String sBest = "DELETE FROM eventphasecache";
			
			Log.v("DELETE FROM eventphasecache",sBest);
			db.execSQL(sBest);
			bok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bok;
	}

	/**
	 * Stores the total row count in iAnzCache and returns true. A failing query, such as one on a
	 * missing table, returns false and leaves iAnzCache unchanged.
	 */
	public boolean checkCacheTable(SQLiteDatabase db, MyInt iAnzCache) {
		boolean bok = false;
		try {
			String sBest = "select Name, sortorder, blobdata, DataType from eventphasecache ";
			Cursor ctable = db.rawQuery(sBest, null);
			ctable.moveToLast();
			ctable.moveToFirst();
			iAnzCache.setiValue(ctable.getCount());
			ctable.close();
			bok = true;
		} catch (Exception e) {

		}
		return bok;
	}

	/**
	 * Serializes Events and inserts it as one new row. The int sortorder is written into the SQL
	 * text, while name and CacheName are bound as parameters. Only IOException is caught here, so
	 * unchecked SQLite errors reach the caller.
	 */
	public void cacheEventsObjectCache2Db(SQLiteDatabase db, String name,
			int sortorder, EventsCache Events, String CacheName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutput out;
			out = new ObjectOutputStream(baos);
			out.writeObject(Events);
			byte[] blob = baos.toByteArray();
			SQLiteStatement statement = db
					.compileStatement("INSERT INTO eventphasecache (Name,sortorder,blobdata,DataType) values(?,"
							+ sortorder
							+ ",?,?)");
			statement.clearBindings();
			statement.bindString(1, String.valueOf(name));
			statement.bindBlob(2, blob);
			statement.bindString(3, String.valueOf(CacheName));
			statement.executeUpdateDelete();
			statement.close();
			out.close();
			baos.close();
		} catch (StreamCorruptedException ef) {

			ef.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as cacheEventsObjectCache2Db, applied to a PhasesCache.
	 */
	public void cachePhasesObjectCache2Db(SQLiteDatabase db, String name,
			int sortorder, PhasesCache Phasen, String CacheName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutput out;
			out = new ObjectOutputStream(baos);
			out.writeObject(Phasen);
			byte[] blob = baos.toByteArray();
			SQLiteStatement statement = db
					.compileStatement("INSERT INTO eventphasecache (Name,sortorder,blobdata,DataType) values(?,"
							+ sortorder
							+ ",?,?)");
			statement.clearBindings();
			statement.bindString(1, String.valueOf(name));
			statement.bindBlob(2, blob);
			statement.bindString(3, String.valueOf(CacheName));
			statement.executeUpdateDelete();
			statement.close();
			out.close();
			baos.close();
		} catch (StreamCorruptedException ef) {

			ef.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same insert for any object; writeObject needs the object graph to be Serializable, or the
	 * IOException branch is taken and no row is written.
	 */
	public void cacheObjectCache2Db(SQLiteDatabase db, String name,
			int sortorder, Object o, String CacheName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutput out;
			out = new ObjectOutputStream(baos);
			out.writeObject(o);
			byte[] blob = baos.toByteArray();
			SQLiteStatement statement = db
					.compileStatement("INSERT INTO eventphasecache (Name,sortorder,blobdata,DataType) values(?,"
							+ sortorder
							+ ",?,?)");
			statement.clearBindings();
			statement.bindString(1, String.valueOf(name));
			statement.bindBlob(2, blob);
			statement.bindString(3, String.valueOf(CacheName));
			statement.executeUpdateDelete();
			statement.close();
			out.close();
			baos.close();
		} catch (StreamCorruptedException ef) {

			ef.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the deserialized object of the first row with this name. Returns null when the query
	 * fails, no row matches, the blob is null or deserialization fails.
	 */
	public Object getObjectfromCache(String sCachename, SQLiteDatabase db) {
		Cursor cCache = null;
		Object oReturn = null;
		StopUhr su = new StopUhr();
		su.start();
		String sBest2 = " Select blobdata from eventphasecache where name=?";
		try {
			cCache = db.rawQuery(sBest2,
					new String[] { String.valueOf(sCachename) });
		} catch (SQLiteException e1) {
			Log.v("SQLite Excetion", e1.getMessage());
			return oReturn;
		}

		byte[] bytes = cCache.moveToFirst() ? cCache.getBlob(0) : null;
		if (bytes != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream in;
			try {
				in = new ObjectInputStream(bais);
				oReturn = in.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Reached on every path after a successful query, including failed deserialization, so the
		// cursor is always closed there.
		cCache.close();
		return oReturn;
	}
	/**
	 * Puts sText under the key "status" in a new Message's data bundle and sends it to the given
	 * handler. A null handler throws NullPointerException.
	 */
	public void sendMessagetoHandler(String sText,Handler loadHandler) {
		Bundle b = new Bundle();
		b.putString("status", sText);
		Message msg = new Message();
		msg.setData(b);
		loadHandler.sendMessage(msg);
}
}
