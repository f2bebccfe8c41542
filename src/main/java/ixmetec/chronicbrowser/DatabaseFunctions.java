package ixmetec.chronicbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixmetec.chronicbrowser.textviewer.TextType;
import ixmetec.chronicbrowser.textviewer.WikiSection;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewer.WikiTextVersionType;

/**
 * All three fields are static, so constructing an instance or calling any setter replaces the
 * connections and handler seen by every static and instance method at once.
 */
public class DatabaseFunctions {

	/**
	 * Used for every SELECT except the count in saveCorrection; it must be open before any query
	 * method runs.
	 */
	static SQLiteDatabase connection_read;
	/**
	 * Receives every INSERT, UPDATE, DELETE and CREATE INDEX issued here; the cache writers and
	 * saveCorrection compile their statements against it.
	 */
	static SQLiteDatabase connection_readwrite;
	/**
	 * Target of the progress messages; each message carries one "status" string in its Bundle.
	 */
	static Handler loadHandler;

	/**
	 * Assigns both connections into the static fields, so the most recently constructed instance
	 * decides the databases for all callers.
	 */
	public DatabaseFunctions(SQLiteDatabase connection_read,
			SQLiteDatabase connection_readwrite) {
		super();
		DatabaseFunctions.connection_read = connection_read;
		DatabaseFunctions.connection_readwrite = connection_readwrite;
	}

	public static SQLiteDatabase getConnection_readwrite() {
		return connection_readwrite;
	}

	public static void setConnection_readwrite(
			SQLiteDatabase connection_readwrite) {
		DatabaseFunctions.connection_readwrite = connection_readwrite;
	}

	/**
	 * Builds a column-only CREATE TABLE statement from the column names and declared types that
	 * connection_read reports for strTable; keys, defaults and constraints are not copied.
	 * Example: columns id INTEGER and name TEXT in table t give "CREATE TABLE t(id INTEGER,name
	 * TEXT);".
	 */
	public static String createCreateTableStatement(String strSQL,
			String strTable) {

		ArrayList<DBField> alFields = getFieldsofTable(strTable,
				connection_read);

		String sRetVal = "CREATE TABLE " + strTable + "(";

		for (int i = 0; i < alFields.size(); i++) {
			// The last column is written without a trailing comma so the list closes cleanly
			// before the parenthesis.
			if (i == alFields.size() - 1) {
				sRetVal += alFields.get(i).getsName() + " "
						+ alFields.get(i).getsType();
			} else {
				sRetVal += alFields.get(i).getsName() + " "
						+ alFields.get(i).getsType() + ",";
			}

		}
		sRetVal += ");";
		return sRetVal;

	}

	/**
	 * Returns true only when both tables have the same number of columns and every column name
	 * found through db_read also appears through dbTemp; declared types and column order are
	 * ignored. Example: (a,b) against (b,a) is true, (a,b) against (a,c) is false. A table absent
	 * from both databases yields two empty lists and so true.
	 */
	public static boolean bsamestructure(String strTable,
			SQLiteDatabase db_read, SQLiteDatabase dbTemp) {

		boolean bIsthesame = false;
		ArrayList<DBField> alFieldsRead = getFieldsofTable(strTable, db_read);
		ArrayList<DBField> alFieldsTemp = getFieldsofTable(strTable, dbTemp);
		if (alFieldsRead.size() == alFieldsTemp.size()) {
			bIsthesame = true;
		}

		for (int i = 0; i < alFieldsRead.size(); i++) {
			String sName = alFieldsRead.get(i).getsName();

			boolean bexists_in_both = false;
			for (int j = 0; j < alFieldsTemp.size(); j++) {
				// Matching is only attempted while the flag is still true, so once a size mismatch
				// or a missing name clears it, every later name also counts as missing and the
				// result stays false.
				if (bIsthesame) {
					if (alFieldsTemp.get(j).getsName().equals(sName)) {
						bexists_in_both = true;
					}
				}
			}

			if (!bexists_in_both)
				bIsthesame = false;

		}

		return bIsthesame;
	}

	// Get alFields of a existing Table
	public static ArrayList<DBField> getFieldsofTable(String strTable,
			SQLiteDatabase conn) {

		Cursor c;
		String s;
		ArrayList<DBField> alretval = new ArrayList<DBField>();

		s = "PRAGMA table_info(" + strTable + ");";

		c = conn.rawQuery(s, null);
		c.moveToFirst();

		// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
		// runs.
		while (c.isAfterLast() == false) {
			String sTempName = "";
			String sTempType = "";

			sTempName = c.getString(c.getColumnIndex("name"));
			sTempType = c.getString(c.getColumnIndex("type"));

			DBField f = new DBField();
			f.setsName(sTempName);
			f.setsType(sTempType);

			alretval.add(f);

			c.moveToNext();
		}

		c.close();
		return alretval;

	}

	/**
	 * Scans the whole list even after a match; the comparison is exact and case-sensitive, so "ID"
	 * does not match a column reported as "id".
	 */
	public static boolean fieldexists(ArrayList<DBField> alFields,
			String sFieldname) {

		boolean bretval = false;
		for (DBField dbField : alFields) {
			if (dbField.getsName().equals(sFieldname)) {
				bretval = true;
			}
		}
		return bretval;
	}

	/**
	 * Produces an INSERT ... SELECT that copies strTable from the database named db_read into the
	 * table of the same name on the executing connection, listing the columns of the db_temp copy
	 * and copying rowid explicitly so row ids are kept. db_read is used as a schema qualifier, so
	 * that database must be attached under this name. Example: columns a,b, db_read "src", sWhere
	 * "" give "Insert into t(rowid,a,b) select rowid,a,b from src.t;".
	 */
	public static String createInsertStatementforCopy(String strTable,
			SQLiteDatabase db_temp, String db_read, String sWhere) {

		ArrayList<DBField> alFields = getFieldsofTable(strTable, db_temp);

		String sretval = "";
		String sFields = "";
		for (int i = 0; i < alFields.size(); i++) {

			String sName = alFields.get(i).getsName();

			if (i == alFields.size() - 1) {
				sFields += sName;
			} else {
				sFields += sName + ",";
			}
		}

		sretval = "Insert into " + strTable + "(rowid," + sFields + ") select rowid,"
				+ sFields + " from " + db_read + "." + strTable;

		// An empty sWhere means no filter; sWhere itself must not be null because equals is called
		// on it.
		if (!sWhere.equals(""))
			sretval += " where " + sWhere;

		sretval += ";";

		return sretval;
	}

	/**
	 * Collects every chronica_world row of one layer whose bounding box overlaps the window,
	 * parses its mapdata_text into a Cpath and stores the resulting WorldCache with Java
	 * serialization under theme "World" and identifier world_<layer>_<xmin>_<ymin>_<xmax>_<ymax>.
	 * Only the four layer names below select a query. Such rows are read back with
	 * getWorldCachefromDb.
	 */
	public static void cacheWorldMapSection(int xmin, int ymin, int xmax,
			int ymax, String layer) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache World Object : " + layer + "_" + xmin
				+ "_" + ymin + "_" + xmax + "_" + ymax);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		WorldCache cacheObj = new WorldCache();
		MapParser oMapParser = new MapParser();

		String sql = "";

		// Three layers match their name anywhere in the row name; seen matches only names that
		// start with it.
		if (layer.equals("inseln"))
			sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text from chronica_world "
					+ " where name like '%inseln%' ";

		if (layer.equals("kontinente"))
			sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text from chronica_world "
					+ " where name like '%kontinente%' ";

		if (layer.equals("grenzen"))
			sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text from chronica_world "
					+ " where name like '%grenzen%' ";

		if (layer.equals("seen"))
			sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text from chronica_world "
					+ " where name like 'seen%' ";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		while (c.isAfterLast() == false) {

			String strname = c.getString(0);
			if (strname.contains("kaspisches_meer"))
				Log.v("cache kaspisches_meer", strname);

			int ixmin = c.getInt(1);
			int iymin = c.getInt(2);
			int ixmax = c.getInt(3);
			int iymax = c.getInt(4);
			long rowid = c.getLong(5);

			// The row's own box is passed first and the requested window second; intersection2
			// applies a strict overlap rule.
			boolean insect = intersection2(ixmin, iymin, ixmax, iymax,
					xmin, ymin, xmax, ymax);

			// The ./frame row is never cached, even when its box overlaps.
			if (strname.equals("./frame"))
				insect = false;

			if (insect) {

				String mapdata_text = c.getString(6);

				Cpath p = oMapParser.getpath_from_string(
						mapdata_text, false);
				cacheObj.getAlPathes().add(p);

			}

			c.moveToNext();
		}

		c.close();

		// Nothing is written for a window with no overlapping path, so empty windows leave no row
		// behind; both year columns are stored as 0.
		if (cacheObj.getAlPathes().size() > 0) {
			cacheThemeCache2Db_serialize("World", "world_" + layer + "_" + xmin
					+ "_" + ymin + "_" + xmax + "_" + ymax, 0,0,
					cacheObj, xmin, ymin, xmax, ymax);
		}

	}

	/**
	 * Caches the rivers rows of chronica_maps that overlap the window: types 1 and 3 are parsed as
	 * paths, type 2 as texts, and the ThemeCache is written in ChronicaBuffer format under theme
	 * "Rivers" and identifier rivers_<xmin>_<ymin>_<xmax>_<ymax>.
	 */
	public static void cacheRiverSection(int xmin, int ymin, int xmax,
			int ymax, int minsize) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache World Object : " + xmin + "_" + ymin
				+ "_" + xmax + "_" + ymax);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		ThemeCache cacheObj = new ThemeCache();
		MapParser oMapParser = new MapParser();

		String sql;

		sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text,type from chronica_maps "
				+ " where name like 'rivers%'";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		while (c.isAfterLast() == false) {

			String strname = c.getString(0);
			if (strname.contains("kaspisches_meer"))
				Log.v("cache kaspisches_meer", strname);

			int ixmin = c.getInt(1);
			int iymin = c.getInt(2);
			int ixmax = c.getInt(3);
			int iymax = c.getInt(4);
			long rowid = c.getLong(5);

			boolean insect = intersection2(ixmin, iymin, ixmax, iymax,
					xmin, ymin, xmax, ymax);

			if (strname.equals("./frame"))
				insect = false;

			if (insect) {

				String mapdata_text = c.getString(6);
				int iType = c.getInt(7);

				// cache pathes only
				if (iType == 1 || iType == 3) {
					Cpath p = oMapParser.getpath_from_string(
							mapdata_text, false);
					cacheObj.getAlPathes().add(p);
				}

				// cache texts only
				if (iType == 2) {
					Ctext t = oMapParser.getTextfromString(mapdata_text);
					cacheObj.getAlTexts().add(t);
				}

			}

			c.moveToNext();
		}

		c.close();

		// The write depends on paths alone, so a window that holds only texts is not stored.
		if (cacheObj.getAlPathes().size() > 0) {
			cacheThemeCache2Db_externalize("Rivers",
					"rivers_" + xmin + "_" + ymin + "_" + xmax + "_" + ymax, 0,0,
					cacheObj, xmin, ymin, xmax, ymax);
		}

	}

	/**
	 * Caches every type 5 row of one theme as paths, with no window test, under theme "Borders"
	 * and identifier borders_<theme>; the stored bounds are fixed at -100,-100,10000,10000 rather
	 * than computed from the rows.
	 */
	public static void cacheBordersperTheme(String strTheme) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache Borders for : " + strTheme);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		ThemeCache cacheObj = new ThemeCache();
		MapParser oMapParser = new MapParser();

		String sql;

		sql = "  Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text,type from chronica_maps "
				+ " where theme = ? " + " and type=5";

		Cursor c = null;

		try {
			// The theme is bound as a parameter, so quotes in the theme name need no escaping
			// here.
			c = connection_read.rawQuery(sql, new String[] { strTheme });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		while (c.isAfterLast() == false) {

			String strname = c.getString(0);
			if (strname.contains("kaspisches_meer"))
				Log.v("cache kaspisches_meer", strname);

			int ixmin = c.getInt(1);
			int iymin = c.getInt(2);
			int ixmax = c.getInt(3);
			int iymax = c.getInt(4);
			long rowid = c.getLong(5);

			// No spatial test applies here; every row other than ./frame is parsed.
			boolean insect = true;

			if (strname.equals("./frame"))
				insect = false;

			if (insect) {

				String mapdata_text = c.getString(6);

				Cpath p = oMapParser.getpath_from_string(
						mapdata_text, false);
				cacheObj.getAlPathes().add(p);

			}

			c.moveToNext();
		}

		c.close();

		if (cacheObj.getAlPathes().size() > 0) {
			cacheThemeCache2Db_externalize("Borders", "borders_" + strTheme, 0,0,
					cacheObj, -100, -100, 10000, 10000);
		}

	}

	/**
	 * Tests two axis-aligned boxes, each given as min x, min y, max x, max y, for strict overlap:
	 * the smaller right edge must exceed the larger left edge, and likewise for y. Example:
	 * (0,0,10,10) and (5,5,15,15) give min(10,15)=10 > max(5,0)=5 on both axes, so true;
	 * (0,0,10,10) and (10,0,20,10) give 10 > 10 on x, false, so boxes that only touch do not
	 * count.
	 */
	private static boolean intersection2(int x11, int y11, int x12, int y12,
			int x21, int y21, int x22, int y22) {
		if ((Math.min(x12, x22) > Math.max(x21, x11))
				&& (Math.min(y12, y22) > Math.max(y21, y11)))
			return true;
		else
			return false;

	}

	/**
	 * Walks a 6 by 6 grid of 850-unit windows starting at -50 and caches the four world layers for
	 * each window, returning the number of windows, 36. The outer loop moves in x and the inner in
	 * y: the first window is (-50,-50,800,800), the next in the same column is (-50,800,800,1650),
	 * and the last is (4200,4200,5050,5050).
	 */
	public static int precache_worldcache() {
		
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache World Objects ...");
		msg.setData(b);
		loadHandler.sendMessage(msg);

		
		int icount=0;

		int xmin = -50;
		int ymin = -50;

		int xgroesse = 850;
		int ygroesse = 850;

		for (int x = 0; x < 6; x++) {
			int xmin2 = xmin + xgroesse;
			for (int y = 0; y < 6; y++) {

				int ymin2 = ymin + ygroesse;

				cacheWorldMapSection(xmin, ymin, xmin2, ymin2, "inseln");
				cacheWorldMapSection(xmin, ymin, xmin2, ymin2, "kontinente");
				cacheWorldMapSection(xmin, ymin, xmin2, ymin2, "grenzen");
				cacheWorldMapSection(xmin, ymin, xmin2, ymin2, "seen");

				ymin = ymin2;
				icount++;
			}
			// Resetting ymin makes every column start again at the first row.
			ymin = -50;
			xmin = xmin2;
		}
		
		return icount;

	}

	/**
	 * Same grid walk as precache_worldcache with a 2 by 2 grid of 2550-unit windows, returning 4;
	 * the windows are (-50,-50,2500,2500), (-50,2500,2500,5050), (2500,-50,5050,2500) and
	 * (2500,2500,5050,5050).
	 */
	public static int precache_riverscache() {
		
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache River Objects ...");
		msg.setData(b);
		loadHandler.sendMessage(msg);
		
		int icount=0;

		int xmin = -50;
		int ymin = -50;

		int xgroesse = 2550;
		int ygroesse = 2550;

		for (int x = 0; x < 2; x++) {
			int xmin2 = xmin + xgroesse;
			for (int y = 0; y < 2; y++) {

				int ymin2 = ymin + ygroesse;

				cacheRiverSection(xmin, ymin, xmin2, ymin2, 0);

				ymin = ymin2;
				icount++;
			}
			ymin = -50;
			xmin = xmin2;
		}
		
		return icount;

	}

	/**
	 * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
	 * hex digits.
	 */
	public static String getMD5EncryptedString(String encTarget) {
		MessageDigest mdEnc = null;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Exception while encrypting to md5");
			e.printStackTrace();
		}
		mdEnc.update(encTarget.getBytes());
		// BigInteger with signum 1 reads the digest as a positive number and toString(16) drops
		// leading zeros, so a digest whose first byte is 0x0a yields 31 digits and the loop below
		// prepends one 0.
		String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}
		return md5;
	}

	/**
	 * Byte-array variant of the same digest; the cache writers use it to fingerprint each blob
	 * they store.
	 */
	public static String getMD5EncryptedString(byte[] buffer) {
		MessageDigest mdEnc = null;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Exception while encrypting to md5");
			e.printStackTrace();
		}
		mdEnc.update(buffer, 0, buffer.length);
		String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}
		return md5;
	}

	/**
	 * Runs cacheBordersperTheme once for each distinct theme that has type 5 rows in
	 * chronica_maps, so each such theme gets one borders_<theme> row.
	 */
	public static void precacheBordersCache() {
		String strsql;
		strsql = "select distinct theme from chronica_maps where type=5 ";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToLast();
		c.moveToFirst();
		
		String sTheme;
		String IdentifierMapdef;

		// cache all borders
		while (c.isAfterLast() == false) {
			// load theme information
			sTheme = c.getString(0);
			IdentifierMapdef = sTheme + "Bordertheme " + sTheme;

			cacheBordersperTheme(sTheme);

			c.moveToNext();
		}
	}

	/**
	 * Encodes cacheObj with ChronicaBuffer.writeThemeCache and inserts it into thememapcache. The
	 * identifier column gets IdentifierCache unchanged, while the checksum column gets
	 * IdentifierCache, both years and the four bounds concatenated without separators, then "_"
	 * and the blob's MD5. Example: "rivers_-50_-50_2500_2500" with years 0,0 and bounds
	 * -50,-50,2500,2500 gives "rivers_-50_-50_2500_250000-50-5025002500_" followed by 32 hex
	 * digits. Rows written here are read back with a getThemeCachefromDb_externalized method.
	 */
	public static void cacheThemeCache2Db_externalize(String sTheme,
			String IdentifierCache, int yearfrom, int yearto, ThemeCache cacheObj,
			int xmin, int ymin, int xmax, int ymax) {

		ByteArrayOutputStream baos;

		try {

			baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			ChronicaBuffer.writeThemeCache(cacheObj, daos);
			byte[] arr = baos.toByteArray();

			String sRealIdentifier = IdentifierCache + yearfrom + yearto
					+ xmin + ymin + xmax + ymax;
			String sMD5Identifier = getMD5EncryptedString(arr);

			sRealIdentifier = sRealIdentifier + "_" + sMD5Identifier;

			// Parameters arrive as xmin, ymin, xmax, ymax but the column list is xmin, xmax, ymin,
			// ymax, and the numbers are appended in column order; identifier, theme, blob and
			// checksum are bound as parameters 1 to 4.
			String strsql = "INSERT INTO thememapcache (identifier,theme,year,year_to,cache,xmin,xmax,ymin,ymax,checksum) values(?,?,"
					+ yearfrom
					+ ","
					+ yearto
					+ ",?,"
					+ xmin
					+ ","
					+ xmax
					+ ","
					+ ymin
					+ ","
					+ ymax
					+ ",?)";

			SQLiteStatement stmt = connection_readwrite.compileStatement(strsql);
			stmt.clearBindings();
			stmt.bindString(1, String.valueOf(IdentifierCache));
			stmt.bindString(2, String.valueOf(sTheme));
			stmt.bindBlob(3, arr);
			stmt.bindString(4, sRealIdentifier);
			// A plain INSERT: calling twice with the same identifier either adds a second row or
			// fails, depending on the table's constraints; the loaders take the first row their
			// query returns.
			stmt.executeUpdateDelete();

			daos.close();
			baos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}

	}

	/**
	 * Stores cacheObj in the same thememapcache row layout as cacheThemeCache2Db_externalize, but
	 * the blob is Java serialization, so only getCachefromDb and the getters built on it can
	 * decode it. cacheObj must be Serializable; otherwise writeObject throws
	 * NotSerializableException, an IOException, which is printed and no row is inserted.
	 */
	public static void cacheThemeCache2Db_serialize(String sTheme,
			String IdentifierCache,int yearfrom, int yearto, Object cacheObj, int xmin, int ymin,
			int xmax, int ymax) {

		ByteArrayOutputStream baos;

		try {

			baos = new ByteArrayOutputStream();
			ObjectOutput out;

			out = new ObjectOutputStream(baos);
			out.writeObject(cacheObj);
			byte[] arr = baos.toByteArray();

			String sRealIdentifier = IdentifierCache + yearfrom+ yearto +  xmin + ymin + xmax + ymax;
			String sMD5Identifier = getMD5EncryptedString(arr);

			sRealIdentifier = sRealIdentifier + "_" + sMD5Identifier;

			String strsql = "INSERT INTO thememapcache (identifier,theme,year,year_to,cache,xmin,xmax,ymin,ymax,checksum) values(?,?,"
					+ yearfrom
					+ ","
					+ yearto
					+ ",?,"
					+ xmin
					+ ","
					+ xmax
					+ ","
					+ ymin
					+ ","
					+ ymax
					+ ",?)";

			SQLiteStatement stmt = connection_readwrite.compileStatement(strsql);
			stmt.clearBindings();
			stmt.bindString(1, String.valueOf(IdentifierCache));
			stmt.bindString(2, String.valueOf(sTheme));
			stmt.bindBlob(3, arr);
			stmt.bindString(4, sRealIdentifier);
			stmt.executeUpdateDelete();

			out.close();
			baos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}

	}

	/**
	 * Upserts a correction keyed by type and object: counts existing rows, then updates
	 * correction1 and correction2 on all matches or inserts a new row. String.valueOf turns a null
	 * argument into the text "null", so nulls are stored as that string rather than SQL NULL.
	 */
	public static void saveCorrection(String sType, String sObject,
			String sCorrection1, String sCorrection2) {

		int icount = 0;
		String sql = "";
		String sqlcount = "select count(*) from chronica_corrections where type=? and object=?";

		Cursor c = null;
		try {
			c = connection_readwrite.rawQuery(sqlcount, new String[] {
					String.valueOf(sType), String.valueOf(sObject) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// count(*) returns exactly one row, so this loop reads the count once.
		while (c.isAfterLast() == false) {
			icount = c.getInt(0);

			c.moveToNext();
		}

		c.close();

		if (icount > 0) {
			sql = "UPDATE chronica_corrections set correction1=?, correction2=? where type=? and object=?";
			SQLiteStatement stmt = connection_readwrite.compileStatement(sql);
			stmt.bindString(1, String.valueOf(sCorrection1));
			stmt.bindString(2, String.valueOf(sCorrection2));
			stmt.bindString(3, String.valueOf(sType));
			stmt.bindString(4, String.valueOf(sObject));
			stmt.executeUpdateDelete();
		} else {
			sql = "INSERT INTO chronica_corrections (type,object,correction1,correction2) values(?,?,?,?)";
			SQLiteStatement stmt = connection_readwrite.compileStatement(sql);
			stmt.bindString(1, String.valueOf(sType));
			stmt.bindString(2, String.valueOf(sObject));
			stmt.bindString(3, String.valueOf(sCorrection1));
			stmt.bindString(4, String.valueOf(sCorrection2));
			stmt.executeInsert();
		}

	}

	/**
	 * Loads the ChronicaBuffer-encoded ThemeObjects that cacheMapDefs stored for the given themes,
	 * applies SpecialCorrections to each and records its blob size. One ? placeholder is generated
	 * per theme and the names are bound, so two themes produce " ( ?, ? ) ".
	 */
	public static List<ThemeObjects> loadThemeObjects(List<Theme> alThemes) {
		String strsql;

		List<ThemeObjects> alThemeCacheList = new ArrayList<ThemeObjects>();

		List<String> alThemeNames = new ArrayList<>();
		List<String> alThemeArgs = new ArrayList<>();
		for (Theme t : alThemes) {
			alThemeNames.add("?");
			alThemeArgs.add(String.valueOf(t.getThemeName()));
		}

		String sThemeNames = " ( " + TextUtils.join(", ", alThemeNames) + " ) ";
		strsql = "Select identifier,theme,cache from mapdefcache  where theme in "
				+ sThemeNames;

		// In LIKE, _ matches any single character, so this keeps identifiers that begin with
		// MapDef followed by at least one character, such as MapDef_<theme>; the Border_<theme>
		// rows in the same table are left out, which keeps them away from readThemeObjects since
		// they were written with Java serialization.
		strsql += " and identifier like 'MapDef_%'";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql,
					alThemeArgs.toArray(new String[alThemeArgs.size()]));
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// load theme information
		while (c.isAfterLast() == false) {

			String strtheme = c.getString(c.getColumnIndex("theme"));

			if (strtheme.contains("damot")) {
				System.out.println("stop !");
			}

			byte[] bRetVal = null;
			// A row whose blob cannot be read is skipped after the stack trace, leaving the other
			// themes in the result.
			try {
				bRetVal = c.getBlob(c.getColumnIndex("cache"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bRetVal != null) {

				ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);
				DataInputStream oin = new DataInputStream(baos);

				ThemeObjects to;
				try {

					to = ChronicaBuffer.readThemeObjects(oin);

					// Corrections run on the decoded object before it is added, and the recorded
					// size is the encoded blob length in bytes, not the memory the object
					// occupies.
					SpecialCorrections.specialTextDataCorrections(strtheme, to);

					to.setSize(bRetVal.length);

					alThemeCacheList.add(to);

					oin.close();
					baos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			c.moveToNext();
		}
		c.close();

		return alThemeCacheList;
	}

	/**
	 * Turns every stored correction into an SQL script of UPDATE statements for chronica_sites,
	 * one per line ending in CRLF, each setting labelposition only where it is NULL, the text
	 * 'null' or empty. Single quotes in object and correction1 are doubled for the literals, and a
	 * NULL column becomes the text null through String.valueOf. Example: object O'Hara with
	 * correction1 left gives "... set labelposition='left' where (...) and sitename='O''Hara'; ".
	 */
	public static String getCorrectionasText() {

		String strretval = "";

		String sql = "Select type,object,correction1,correction2 from chronica_corrections ";

		Cursor c = null;
		try {
			c = connection_read.rawQuery(sql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		while (c.isAfterLast() == false) {

			String sType = c.getString(0);
			String sObject = String.valueOf(c.getString(1)).replace("'", "''");
			String sCorrection1 = String.valueOf(c.getString(2)).replace("'", "''");
			String sCorrection2 = c.getString(3);

			// With the app language "de" the object is matched against sitename_de, otherwise
			// against sitename.
			if (AppProperties.getInstance().sAppLanguage.equals("de")) {
				strretval += "update chronica_sites set labelposition='"
						+ sCorrection1
						+ "' where (labelposition is null  or labelposition='null'  or labelposition='' ) and sitename_de='"
						+ sObject + "'; \r\n";
			}

			else {
				strretval += "update chronica_sites set labelposition='"
						+ sCorrection1
						+ "' where (labelposition is null  or labelposition='null'  or labelposition='' ) and sitename='"
						+ sObject + "'; \r\n";
			}

			c.moveToNext();
		}

		c.close();
		return strretval;
	}

	/**
	 * Loads the first thememapcache row with this identifier and decodes it in place with
	 * ChronicaBuffer.readThemeCache, storing the blob length in lSize. When no row matches,
	 * moveToFirst fails, getBlob throws and is caught, and an empty ThemeCache comes back with
	 * lSize left unchanged; the result is never null.
	 */
	public static ThemeCache<Path> getThemeCachefromDb_externalized(
			String strIdentifier, MyLong lSize ) {
		
		ThemeCache cacheObj = new ThemeCache();


		String strsql = " Select cache from thememapcache where identifier=?";

		byte[] bRetVal = null;
		Cursor c = null;
		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(strIdentifier) });
		} catch (SQLiteException e) {

		}

		c.moveToFirst();

		try {
			bRetVal = c.getBlob(0);
		} catch (Exception e) {
			// When the message reports a failed native byte-array allocation, a garbage collection
			// is requested; the blob is still not loaded on this call.
			if (e.getMessage().contains("Native could not create new byte"))
				System.gc();

			e.printStackTrace();

		}
		if (bRetVal != null) {

			ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);
			DataInputStream oin = new DataInputStream(baos);

			try {

				ChronicaBuffer.readThemeCache(cacheObj, oin);

			} catch (IOException e) {
				e.printStackTrace();
			}
			lSize.setlValue(bRetVal.length);
		}
		c.close();

		if (strIdentifier.contains("sovietruss")) {
			
			for (int i = 0; i < cacheObj.alTexts.size(); i++) {
				Ctext c11 = (Ctext) cacheObj.alTexts.get(i);
				
				
			}
		}
		
		
		return cacheObj;
	}

	/**
	 * Java-serialization counterpart of getThemeCachefromDb_externalized: returns the deserialized
	 * object of the first row with this identifier, or null when there is no row or
	 * deserialization fails. lSizeofObjectinRawMemory receives the blob length whenever a blob was
	 * read, even if readObject then failed.
	 */
	public static Object getCachefromDb(String strIdentifier,
		MyLong lSizeofObjectinRawMemory) {

	
		String strsql = " Select cache from thememapcache where identifier=?";

		Object objectCache = null;
		byte[] bRetVal = null;
		Cursor c = null;
		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(strIdentifier) });
		} catch (SQLiteException e) {

		}

		c.moveToFirst();

		try {
			bRetVal = c.getBlob(0);
		} catch (Exception e) {
			if (e.getMessage().contains("Native could not create new byte"))
				System.gc();

			e.printStackTrace();

		}
		if (bRetVal != null) {

			ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);

			ObjectInputStream oin;
			try {
				oin = new ObjectInputStream(baos);
				objectCache = oin.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			lSizeofObjectinRawMemory.setlValue(bRetVal.length);
		
		}
		c.close();
		
		return objectCache;

	}

	/**
	 * Loads all sections of the article except those named in alSectionsFilter.
	 */
	public static WikiText loadWikiTexts(String wikiID,
										 List<String> alSectionsFilter,
										 SQLiteDatabase db_read) {

		return loadWikiTexts(wikiID,alSectionsFilter,db_read,false);
	}

	/**
	 * Loads every section of the article with nothing excluded.
	 */
	public static WikiText loadWikiTexts(String wikiID,
										 SQLiteDatabase db_read) {

		return loadWikiTexts(wikiID,Collections.<String>emptyList(),db_read,false);
	}


	/**
	 * Selects number of {@link WikiText} entries in Table
	 *
	 * @param db_read database
	 * @return number of entries
	 */
	public static String getWikitextCount(SQLiteDatabase db_read) {
		// count(*) always yields one row, so moveToFirst succeeds and the count is returned as
		// text, for example "4812".
		Cursor c;
		c = executeQuery(db_read, "Select count(*) from wikitexts ");

		if (c != null) {
			c.moveToFirst();
			return c.getString(0);
		}
		return "";
	}


	/**
	 * Removes wikisections from {@link WikiText} which are doublicates.
	 *
	 * @param wikiText The {@link WikiText} to cleanup
	 * @return The cleaned up {@link WikiText}
	 */
	private static WikiText removeDoublicates(WikiText wikiText){
		// Only consecutive sections are compared: a section is dropped when its name, with spaces
		// turned into underscores and compared ignoring case, and its number both equal those of
		// the section just before it. Example: "See also" 5 followed by "see_also" 5 drops the
		// second; with another section between them both stay. Removal waits until after the loop
		// so the list is not modified while it is iterated.
		List<WikiSection> toDelete = new ArrayList<>();
		String curSectionName = "";
		int curSectionnumber = -1;
		for (WikiSection ws: wikiText.getWikisections()) {
			String wsName = ws.getSectionName().replace(" ","_");
			int wsNumber = ws.getSectionNumber();

			if (wsName.equalsIgnoreCase(curSectionName) && curSectionnumber == wsNumber){
				toDelete.add(ws);
			}
			curSectionName=wsName;
			curSectionnumber = wsNumber;
		}

		for (WikiSection ws: toDelete) {
			wikiText.getWikisections().remove(ws);
		}
		return wikiText;
	}

	/**
	 * Builds a WikiText for wikiID from the wikitexts table: the lookup uses only the part before
	 * "#", matching either the underscored or the original spelling, and the rows then pass
	 * through the exclusion filter, duplicate removal and, for old-format texts, renumbering and
	 * merging. The WikiText keeps the full wikiID including any anchor.
	 */
	private static WikiText loadWikiTexts(String wikiID,
										  List<String> excludedSections,
										  SQLiteDatabase db_read,
										  boolean bOnlyIntroduction) {
		WikiText wikiText_normal = new WikiText();

		wikiText_normal.setWikiid(wikiID);

		String tempWikiID = wikiID;
		// Anchor removal: "Thirty Years' War#Causes" is looked up as "Thirty Years' War".
		if (wikiID.contains("#"))
			tempWikiID = wikiID.substring(0, wikiID.indexOf("#"));

		wikiText_normal.setWikiid(wikiID);

		Cursor c = null;

		String strSQL = "Select distinct section, sortorder, wikitext, level "
				+ "from wikitexts where wikiid = '\"WIKIID\"' ";
		// The first placeholder is filled before the second clause is appended, because replace
		// changes every occurrence and filling both at once would give both the underscored form.
		// Quotes are doubled for the literal, so the example becomes wikiid = 'Thirty_Years''_War'
		// or wikiid = 'Thirty Years'' War'.
		strSQL = strSQL.replace("\"WIKIID\"", tempWikiID.replace(" ", "_")
				.replace("'", "''"));

		strSQL += " or wikiid = '\"WIKIID\"' ";
		strSQL = strSQL.replace("\"WIKIID\"", tempWikiID
				.replace("'", "''"));

		if (bOnlyIntroduction) {
			strSQL += " and sortorder =0 ";
		}

		// Sorting by sortorder puts sections in article order, which removeDoublicates needs since
		// it only compares neighbours; DISTINCT already drops rows identical in all four columns.
		strSQL += " order by sortorder asc ;";

		c = executeQuery(db_read, strSQL);
		if (c != null) {
			addDbContentToWikiText(wikiID, excludedSections, wikiText_normal, c);
		}

		wikiText_normal = removeDoublicates(wikiText_normal);

		//correct section names for old Wiki Versions with H1, H2 tags
		if (wikiText_normal.getTextVersionType().equals(WikiTextVersionType.OLD_WIKITAGS)) {
			correctSectionsForOldVersion(wikiText_normal);
		}

		return wikiText_normal;
	}

	/**
	 * Appends one WikiSection per cursor row in cursor order, tagging each with the full wikiID,
	 * and closes the cursor. excludedSections is compared with the section name lowercased and
	 * with spaces turned into underscores, so entries must be given in that form, e.g. "see_also"
	 * to skip "See also".
	 */
	private static void addDbContentToWikiText(String wikiID, List<String> excludedSections, WikiText wikiText, Cursor c) {
		// load wikitext information
		c.moveToFirst();
		while (c.isAfterLast() == false) {

			String wikitext = c.getString(c.getColumnIndex("wikitext"));
			String section = c.getString(c.getColumnIndex("section"));
			int sectionnumber = c.getInt(c.getColumnIndex("sortorder"));
			int level = c.getInt(c.getColumnIndex("level"));


			if (!excludedSections.contains(section.replace(" ", "_").toLowerCase())) {
				WikiSection wiki = new WikiSection();
				wiki.setWikitext(wikitext);
				wiki.setLevel(level);
				wiki.setSectionName(section);
				wiki.setSectionNumber(sectionnumber);
				wiki.setsWikiid(wikiID);
				wikiText.addSection(wiki);
			}
			c.moveToNext();

		}
		c.close();
	}


	/**
	 * Corrections for old versions: renumbers sections and merges subsections
	 * into the preceding section.
	 *
	 * @param wikiText_temp the {@link WikiText} object to correct
	 */
	private static void correctSectionsForOldVersion(WikiText wikiText_temp) {
		WikiSection prev = null;
		List<WikiSection> toDelete = new ArrayList<>();
		int secNumber = 1;

		//level 0 = Introduction
		//level 2 = section
		//level above 2 = subsection
		//other levels are left as they are

		for (WikiSection ws: wikiText_temp.getWikisections()) {
			// Level 2 sections are renumbered 1, 2, 3 in order; level 0 keeps its number; levels
			// above 2 are appended to the last level 0 or 2 section and removed; level 1 and
			// negative levels stay unchanged. Example: levels 0, 2, 3, 3, 2 become the
			// introduction, section 1 holding both subsection texts, and section 2.
			switch (ws.getLevel()) {
				case 0:
					break;
				case 2:
					ws.setSectionNumber(secNumber);
					secNumber++;
					break;
				default:
					if (ws.getLevel() > 2) {
						prev.setWikitext(prev.getWikitext() + ws.getWikitext());
						toDelete.add(ws);
					}
					// continue skips the assignment below, so merged subsections and unchanged odd
					// levels never become prev, and consecutive subsections all attach to the same
					// parent.
					continue;
			}
			prev = ws;
		}

		// Removal happens after the loop so the list is not changed during iteration.
		for (WikiSection ws: toDelete) {
			wikiText_temp.getWikisections().remove(ws);
		}
	}

	/**
	 * Executes an SQL-query on a given database
	 *
	 * @param db_read database to query
	 * @param sql SQL query
	 * @return the corresponding {@link Cursor}
	 */
	private static Cursor executeQuery(SQLiteDatabase db_read, String sql) {
		return db_read.rawQuery(sql, null);
	}


	/**
	 * Returns the eventtext of the first historydata row for the year, or for year and month when
	 * a month other than "" or "0" is given; null inputs count as "". Example: ("1618","0") runs
	 * the year-only query. An empty year, no matching row or a NULL eventtext all give "".
	 */
	public static String getSummary(String sYear, String sMonth,
			SQLiteDatabase db_read) {

		Cursor c;

		String sretval = "";

		if (sYear == null)
			sYear = "";

		if (sMonth == null)
			sMonth = "";

		if (sYear.equals(""))
			return sretval;

		String strsql = "";
		String[] args = null;
		if (!sYear.equals("") && !sMonth.equals("") && !sMonth.equals("0")) {
			strsql = "select eventtext from historydata where year=? and month=?;";
			args = new String[] { sYear, sMonth };

		} else {
			if (!sYear.equals("")) {
				strsql = "select eventtext from historydata where year=?;";
				args = new String[] { sYear };
			}
		}

		if (!strsql.equals("")) {

			c = db_read.rawQuery(strsql, args);

			String sPicPath = "";

			if (c != null) {
				c.moveToFirst();

				if (c.isAfterLast() == false)
					sPicPath = c.getString(0);

				c.close();
			}

			if (sPicPath != null)
				sretval = sPicPath;
		}

		return sretval;
	}

	/**
	 * Finds the image stored for an event or phase and returns its file path relative to the
	 * images folder. Summaries never get a picture; event texts try historyevents with a lowercase
	 * comparison and then the wikiid as given; phase texts try historyphases with a lowercase
	 * comparison. Because the wikiid is placed into a LIKE pattern with only quotes doubled, % and
	 * _ inside it act as wildcards.
	 */
	public static String getPicturePath(String sWikiid, TextType iTextType) {

		String sPicPath = "";

		String sql1 = "select image from historyevents where lower(wikiid) like '"
				+ sWikiid.toLowerCase().replace("'", "''") + "'";
		String sql2 = "select image from historyevents where wikiid like '"
				+ sWikiid.replace("'", "''") + "'";
		String sql3 = "select image from historyphases where lower(wikiid) like '"
				+ sWikiid.toLowerCase().replace("'", "''") + "'";

		Cursor c;

		try {

			// summaries have no picture at all
			if (iTextType.equals(TextType.SUMMARY)) {
				sPicPath = "";

			} else {
				if (iTextType.equals(TextType.EVENTTEXT)) {
					// Try find with lower case wikiid
					c = connection_read.rawQuery(sql1, null);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();
							sPicPath = c.getString(0);
						}
						;

						c.close();
					} else {
						sPicPath = "";
					}

					// Try find with original wikiid
					if (sPicPath.equals("")) {
						c = connection_read.rawQuery(sql2, null);
						if (c != null) {
							if (c.getCount() > 0) {
								c.moveToFirst();
								sPicPath = c.getString(0);
							}

							c.close();
						} else {
							sPicPath = "";
						}
					}
				} else if (iTextType.equals(TextType.PHASETEXT)) {
					c = connection_read.rawQuery(sql3, null);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();
							sPicPath = c.getString(0);
						}
						;

						c.close();
					} else {
						sPicPath = "";
					}
				}

			}

		} finally {

		}
		;

		AppProperties p = AppProperties.getInstance();
		String sImagesPth = p.getsImagesPath();

		String sReturn = "";
		// The image column may be NULL, hence the null check before resolving the file.
		if (sPicPath!=null && !sPicPath.equals("")) {
			// HBFunctions resolves the stored name under the images folder; the folder prefix is
			// then cut from the absolute path, e.g. /img/a#b.jpg with folder /img becomes
			// /a#b.jpg.
			File f = HBFunctions.getEventPictureFile(sImagesPth, sPicPath);
			if (f != null)
				sReturn = f.getAbsolutePath().replace(sImagesPth, "");
		}
		
		// URLEncoder.encode("#") gives %23, so the example ends as /a%23b.jpg; all other
		// characters are left as they are.
		if (sReturn.contains("#")){
			sReturn = sReturn.replace("#",URLEncoder.encode("#"));
		}

		return sReturn;
	} 


	public Handler getLoadHandler() {
		return loadHandler;
	}

	/**
	 * Although an instance method, it sets the static handler shared by all static caching
	 * methods.
	 */
	public void setLoadHandler(Handler loadHandler) {
		DatabaseFunctions.loadHandler = loadHandler;
	}


	public SQLiteDatabase getConnection_read() {
		return connection_read;
	}

	/**
	 * Static setter: replaces the read connection for every method in the class.
	 */
	public static void setConnection_read(SQLiteDatabase connection_read) {
		DatabaseFunctions.connection_read = connection_read;
	}

	/**
	 * Variant of cacheWorldMapSection that takes every chronica_world row without a layer filter
	 * and stores them under world_<xmin>_<ymin>_<xmax>_<ymax>, with no layer in the identifier.
	 */
	public void cacheWorldMapSection_old(int xmin, int ymin, int xmax,
			int ymax, int minsize) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache World Object : " + xmin + "_" + ymin
				+ "_" + xmax + "_" + ymax);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		WorldCache cacheObj = new WorldCache();
		MapParser oMapParser = new MapParser();

		String sql;

		sql = " Select name,xmin,ymin,xmax,ymax,rowid,mapdata_text from chronica_world ";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		while (c.isAfterLast() == false) {

			String strname = c.getString(0);
			if (strname.contains("kaspisches_meer"))
				Log.v("cache kaspisches_meer", strname);

			int ixmin = c.getInt(1);
			int iymin = c.getInt(2);
			int ixmax = c.getInt(3);
			int iymax = c.getInt(4);
			long rowid = c.getLong(5);

			boolean insect = intersection2(ixmin, iymin, ixmax, iymax,
					xmin, ymin, xmax, ymax);

			if (strname.equals("./frame"))
				insect = false;

			if (insect) {

				String mapdata_text = c.getString(6);

				Cpath p = oMapParser.getpath_from_string(
						mapdata_text, false);
				cacheObj.getAlPathes().add(p);

			}

			c.moveToNext();
		}

		c.close();

		if (cacheObj.getAlPathes().size() > 0) {
			cacheThemeCache2Db_serialize("World", "world_" + xmin + "_" + ymin
					+ "_" + xmax + "_" + ymax, 0,0, cacheObj, xmin, ymin,
					xmax, ymax);
		}

	}

	/**
	 * Returns the label's translation from texttranslations for the given theme, reading the
	 * column whose name is sLanguage; that value is concatenated into the SQL, so it must name an
	 * existing column, while label and theme are bound. The first matching row is used; no row or
	 * a NULL value gives "".
	 */
	public String sGetLabelinotherLanguage(String label, String theme,
			String sLanguage) {

		String sRetVal = "";
		String sql = "  Select " + sLanguage + " from texttranslations "
				+ " where label = ? and theme = ?";
		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql, new String[] {
					String.valueOf(label), String.valueOf(theme) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		if (c.getCount() > 0) {
			sRetVal = c.getString(0);
		}
		c.close();

		if (sRetVal == null)
			sRetVal = "";
		return sRetVal;

	}

	/**
	 * Runs cacheMapDefs and then cacheBorders for every distinct theme in chronica_maps, so each
	 * theme gets up to two mapdefcache rows: MapDef_<theme> in ChronicaBuffer format and
	 * Border_<theme> in Java serialization.
	 */
	public void cache_all_mapdefs() {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "cache_all_mapdefs");
		msg.setData(b);
		loadHandler.sendMessage(msg);

		String strsql;

		strsql = "Select distinct theme from chronica_maps ";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		String sTheme;

		// cache all mapdefs
		while (c.isAfterLast() == false) {
			// load theme information
			sTheme = c.getString(0);

			// READ THEME
			cacheMapDefs(sTheme);

			// READ BORDERS
			cacheBorders(sTheme);

			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Collects the type 1, 2 and 3 rows of a theme into MapDef entries, writes them as
	 * MapDef_<theme> in ChronicaBuffer format and reads the row back once to log the list sizes.
	 * NULL date parts are replaced before parsing: years become -999999 and months and days 1, so
	 * a row with year 1640 and no month or day starts at 1640-1-1. Non-numeric year, month or day
	 * text makes Integer.valueOf throw.
	 */
	public void cacheMapDefs(String sTheme) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache MapDefs Theme : " + sTheme);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		ThemeObjects oMapObjects = new ThemeObjects();
		oMapObjects.setsTheme(sTheme);

		String strsql;

		strsql = "Select xmin,ymin,xmax,ymax,year,year_to,theme,name,wikiid,month,day,month_to,day_to,filename,type,rowid,id "
				+ "from chronica_maps  where theme=?"
				+ " and type in ('1','2','3')";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(sTheme) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// load theme information
		while (c.isAfterLast() == false) {

			float xmin = c.getFloat(0);
			float ymin = c.getFloat(1);
			float xmax = c.getFloat(2);
			float ymax = c.getFloat(3);
			String sYear = c.getString(4);
			String sYearto = c.getString(5);
			String sTheme2 = c.getString(6);
			String sName = c.getString(7);
			String sWikiID = c.getString(8);
			String sMonth = c.getString(9);
			String sDay = c.getString(10);
			String sMonth2 = c.getString(11);
			String sDay2 = c.getString(12);
			String sType = c.getString(14);
			long iRowid = c.getLong(15);
			String sID = c.getString(16);

			if (sYear == null)
				sYear = "-999999";

			if (sMonth == null)
				sMonth = "1";
			if (sDay == null)
				sDay = "1";

			if (sYearto == null)
				sYearto = "-999999";

			if (sMonth2 == null)
				sMonth2 = "1";
			if (sDay2 == null)
				sDay2 = "1";

			// Create Draw Element and add to Map Container Object

			MapDef oMapInformation = new MapDef();
			oMapInformation.sWiki = sWikiID;
			oMapInformation.getDateFrom().setDate(Integer.valueOf(sYear),
					Integer.valueOf(sMonth), Integer.valueOf(sDay));
			oMapInformation.getDateTo().setDate(Integer.valueOf(sYearto),
					Integer.valueOf(sMonth2), Integer.valueOf(sDay2));
			oMapInformation.sType = sType;

			// calc program parseable coordinates
			oMapInformation.fxmin = xmin;
			oMapInformation.fxmax = xmax;
			oMapInformation.fymin = ymin;
			oMapInformation.fymax = ymax;

			oMapInformation.sID = sID;
			oMapInformation.lRowid = iRowid;
			oMapInformation.sTheme = sTheme2;

			if (sName.startsWith("kingdomportugal_1640_12_i13_text63850"))
				System.out.println("kingdomportugal_1640_12_i13_text63850");
			// Load correct to objects lists
			if (!sType.equals("5")) {
				if (sType.equals("2")) {
					oMapObjects.alMapTexts.add(oMapInformation);
				} else if (sType.equals("3")) {
					oMapObjects.alMapDefs.add(oMapInformation);
				} else {
					oMapObjects.alMapDefs.add(oMapInformation);
				}
			}

			c.moveToNext();
		}
		c.close();

		// Only a theme with at least one entry is written.
		if (oMapObjects.getAlMapDefs().size() > 0
				|| oMapObjects.getAlMapTexts().size() > 0) {

			Log.v("Cache ThemeObjects", "vor " + sTheme);
			cacheMapDef2Db_externalize(sTheme, "MapDef_" + sTheme, oMapObjects);
			Log.v("Cache ThemeObjects", "nach " + sTheme);

			// Within cache_all_mapdefs this readback runs before cacheBorders for the same theme,
			// so that pass's Border_ row is not yet in the table; with several rows for the theme
			// the last decoded one is returned.
			ThemeObjects oMapObjecttemp = loadMapDefsfromCache_externalized(sTheme);
			Log.v("Cache ThemeObjects Validate", oMapObjecttemp.getsTheme()
					+ " - " + oMapObjecttemp.alMapDefs.size() + "/"
					+ oMapObjecttemp.alMapDefsBorder.size() + "/"
					+ oMapObjecttemp.alMapTexts.size());

		}

	}

	/**
	 * Collects the type 5 rows of a theme the same way as cacheMapDefs and stores them with Java
	 * serialization as Border_<theme>, so ThemeObjects must be Serializable for a row to be
	 * written.
	 */
	public void cacheBorders(String sTheme) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Precache MapDefs Theme : " + sTheme);
		msg.setData(b);
		loadHandler.sendMessage(msg);

		ThemeObjects oMapObjects = new ThemeObjects();
		oMapObjects.setsTheme(sTheme);

		String strsql;

		MapParser oMapParser = new MapParser();
		
		
		strsql = "Select xmin,ymin,xmax,ymax,year,year_to,theme,name,wikiid,month,day,month_to,day_to,filename,type,rowid,id "
				+ "from chronica_maps  where theme=?"
				+ " and type in ('5')";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(sTheme) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// load theme information
		while (c.isAfterLast() == false) {

			float fXmin = c.getFloat(0);
			float fYmin = c.getFloat(1);
			float fXmax = c.getFloat(2);
			float fYmax = c.getFloat(3);
			String sYear = c.getString(4);
			String sYearto = c.getString(5);
			String sTheme2 = c.getString(6);
			String sName = c.getString(7);
			String sWikiID = c.getString(8);
			String sMonth = c.getString(9);
			String sDay = c.getString(10);
			String sMonth2 = c.getString(11);
			String sDay2 = c.getString(12);
			String sFilename = c.getString(13);
			String sType = c.getString(14);
			long iRowid = c.getLong(15);
			String sID = c.getString(16);

			if (sYear == null)
				sYear = "-999999";

			if (sMonth == null)
				sMonth = "1";
			if (sDay == null)
				sDay = "1";

			if (sYearto == null)
				sYearto = "-999999";

			if (sMonth2 == null)
				sMonth2 = "1";
			if (sDay2 == null)
				sDay2 = "1";


			// Create Draw Element and add to Map Container Object

			MapDef oMapInformation = new MapDef();
			oMapInformation.sWiki = sWikiID;
			oMapInformation.getDateFrom().setDate(Integer.valueOf(sYear),
					Integer.valueOf(sMonth), Integer.valueOf(sDay));
			oMapInformation.getDateTo().setDate(Integer.valueOf(sYearto),
					Integer.valueOf(sMonth2), Integer.valueOf(sDay2));
			oMapInformation.sType = sType;

			// calc program parseable coordinates
			oMapInformation.fxmin = fXmin;
			oMapInformation.fxmax = fXmax;
			oMapInformation.fymin = fYmin;
			oMapInformation.fymax = fYmax;

			oMapInformation.sID = sID;
			oMapInformation.lRowid = iRowid;
			oMapInformation.sTheme = sTheme2;

			// Load correct to objects lists
			if (sType.equals("5")) {
				oMapObjects.alMapDefs.add(oMapInformation);
			} else {
				if (sType.equals("2")) {
					oMapObjects.alMapTexts.add(oMapInformation);
				} else if (sType.equals("3")) {
					oMapObjects.alMapDefs.add(oMapInformation);
				} else {
					oMapObjects.alMapDefs.add(oMapInformation);
				}
			}

			c.moveToNext();
		}
		c.close();

		if (oMapObjects.getAlMapDefs().size() > 0
				|| oMapObjects.getAlMapTexts().size() > 0) {
			cacheMapDef2Db(sTheme, "Border_" + sTheme, oMapObjects);
		}

	}

	/**
	 * Removes every thememapcache row whatever its encoding or theme, including World, Rivers and
	 * Borders rows.
	 */
	public void deletethememapcache() {
		String sql = " delete from thememapcache; ";
		connection_readwrite.execSQL(sql);

	}

	/**
	 * Rebuilds thememapcache for every theme except rivers: after clearing the table it reads each
	 * theme's total mapdata_text length, row count and year range, largest first, and caches the
	 * theme in one or more year chunks through precacherMapObjects without a coordinate filter.
	 * sLanguage is passed on for label translation.
	 */
	public void precacheThememapCache(String sLanguage) {

		
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Delete thememapcache ...");
		msg.setData(b);
		loadHandler.sendMessage(msg);
		
		deletethememapcache();

		// Inner query: one row per type 1, 2 or 3 map row; outer: per theme the summed text
		// length, row count, smallest year and largest year_to.
		String strsql = "select a,sum(b),count(*),min(c),max(d) from "
				+ "( Select theme a, length(mapdata_text) b,year c,year_to d from chronica_maps "
				+ "where theme not in ('rivers') and type in (1,2,3)) " + 
				" group by a  order by sum(b) desc; ";
		
		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql, null);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}
		c.moveToLast();
		c.moveToFirst();

		int iYear_From = -1;
		int iYear_To = -1;
		String sProgress = "";


		int iCount = c.getCount();
		int iStep = 0;

		
		while (c.isAfterLast() == false) {

			String sTheme = c.getString(0);
			int ilength_sum = c.getInt(1);
			int iCount_signs = c.getInt(2);
			int iYearMin = c.getInt(3);
			int iYearMax = c.getInt(4);

			int iTimespan = iYearMax - iYearMin;

			boolean bsplittoyears = false;

			if (iTimespan > 30)
				bsplittoyears = true;

			int iStartTime = iYearMin;

			sProgress = 
					"(" + iStep + "/" + iCount + ")";
			
			String strdatainfo = sTheme+  "/" + ilength_sum + "/" + iCount_signs + "/" + iYearMin + "/" + iYearMax + 
					"(" + iStep + "/" + iCount + ")";
					
			
			Log.v("Cache Theme", strdatainfo);
			

			int icountyearsteps;
			// Chunk count is the summed text length divided by 100000, at least 1, and each chunk
			// spans the integer share of the years. Example: years 1000 to 1310 with 350000
			// characters give 3 chunks of 103 years: 1000-1103, 1103-1206 and 1206-1310. Adjacent
			// chunks share their boundary year because the year filter is inclusive.
			if (bsplittoyears) {
				icountyearsteps = ilength_sum / 100000;
				if (icountyearsteps == 0)
					icountyearsteps = 1;

				iTimespan = iTimespan / icountyearsteps;

			} else
				icountyearsteps = 1;

			int iDeltay = iTimespan;
			for (int i = 0; i < icountyearsteps; i++) {

				iYear_From = iStartTime;
				iYear_To = iYear_From + iDeltay;
				iStartTime = iYear_To;

				// The last chunk always ends at the theme's largest year, absorbing the remainder
				// of the integer division.
				if (i + 1 == icountyearsteps)
					iYear_To = iYearMax;

				// The -1 coordinates switch off the spatial filter and the bounds suffix in
				// precacherMapObjects.
				precacherMapObjects(  sTheme, iYear_From, iYear_To, -1, -1,
						-1, -1, sProgress , sLanguage);

			}

			c.moveToNext();
			iStep++;

		}

	}
	
	/**
	 * Builds a ThemeCache from a theme's type 1, 2 and 3 rows: types 1 and 3 become paths and type
	 * 2 becomes texts that are translated and centred. Passing -1 for both years, or for both
	 * iXMIN and iXMAX, turns that filter off. The cache also records the years and the bounds of
	 * the rows read, ignoring coordinates that are exactly zero; with no such value a bound stays
	 * at 999999 or -999999.
	 */
	public ThemeCache createThemeCacheObject( String sTheme, int iYear_From, int iYear_To,
			int iXMIN, int iXMAX, int iYMIN, int iYMAX, String sProgress,
			Handler loadHandler, String sLanguage) {

		Paint paint = new Paint();
		
		MapParser oMapParser = new MapParser();
		ThemeCache cacheObj = new ThemeCache();

		String sql;

		boolean bYearPresent = true;
		boolean bCoordinatesPresent = true;

		if (iYear_From == -1 && iYear_To == -1)
			bYearPresent = false;

		if (iXMIN == -1 && iXMAX == -1)
			bCoordinatesPresent = false;

		sql = "Select xmin,ymin,xmax,ymax,year,year_to,name,wikiid,filename,rowid,"
				+ "mapdata_text,type "
				+ "from chronica_maps where  type in (1,2,3) and theme = ? ";

		// A row passes when its start year or end year lies in the inclusive range, or it starts
		// before and ends after it. Example with 1100-1200: 1050-1150 passes, 1000-1300 passes,
		// 1000-1099 does not.
		if (bYearPresent)
			sql += "and ((year between " + iYear_From + " and " + iYear_To
					+ ") or (year_to between " + iYear_From + " and " + iYear_To
					+ ") or ( year < " + iYear_From + " and year_to > "
					+ iYear_To + " ))";

		// A minus sign is written before iXMIN and iYMIN, so passing 50 makes -50 the lower limit;
		// all four comparisons are strict.
		if (bCoordinatesPresent)
			sql += "and ( xmin>-" + iXMIN + " and xmax <" + iXMAX
					+ " and ymin>-" + iYMIN + " and ymax<" + iYMAX + ")";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql,
					new String[] { String.valueOf(sTheme) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		float fXmin, fXmax, fYmin, fYmax;
		String sYear, sYearto, sName, sWikiID, sFilename;
		long iRowid;

		int iCount = c.getCount();
		int iRemaining = 0;
		int iMinX = 999999;
		int iMinY = 999999;
		int iMaxX = -999999;
		int iMaxY = -999999;

		int iRemaining_info_message = 0;

		// load theme information
		while (c.isAfterLast() == false) {

			iRemaining_info_message++;
			
			fXmin = 1.0f * c.getFloat(0);
			fYmin = 1.0f * c.getFloat(1);
			fXmax = 1.0f * c.getFloat(2);
			fYmax = 1.0f * c.getFloat(3);

			// bounds of all objects, ignoring zero coordinates
			if (iMinX > fXmin && fXmin != 0.0f)
				iMinX = (int) fXmin;
			// The float bounds are truncated to int, so 12.7 becomes 12 and -3.5 becomes -3.
			if (iMaxX < fXmax && fXmax != 0.0f)
				iMaxX = (int) fXmax;
			if (iMinY > fYmin && fYmin != 0.0f)
				iMinY = (int) fYmin;
			if (iMaxY < fYmax && fYmax != 0.0f)
				iMaxY = (int) fYmax;

			sYear = "" + c.getInt(4);
			sYearto = "" + c.getInt(5);
			sName = c.getString(6);

			if (sName == null)
				sName = "";

			sWikiID = c.getString(7);
			sFilename = c.getString(8);
			iRowid = c.getLong(9);

			String mapdata_text = c.getString(10);

			String TypeofCoordinates_Type = c.getString(11);

			if (TypeofCoordinates_Type.equals("1")) {
				
				if (sName.equals("holyromanempire_1039_i3_1039_1191_12566-6_i3_kontinente_af-as-eu_mod_intersect_238.map"))
					System.out.println("Debug");
				
				
				Cpath p = 
						oMapParser.getpath_from_string(
								mapdata_text, true);
				
				cacheObj.getAlPathes().add(p);

			} else if (TypeofCoordinates_Type.equals("2")) {

				Ctext t = oMapParser.getTextfromString(mapdata_text);

				float size = t.getfTextsize();
				String strTextfortranslation = t.getsText();
				
				// The translation lookup runs for every text row, but the result replaces the text
				// only when the language is not "en" and a non-empty translation exists.
				String strTextfortranslation_temp = 
						sGetLabelinotherLanguage( strTextfortranslation, sTheme,
								sLanguage);

				if (sLanguage.equals("en") == false
						&& !strTextfortranslation_temp.equals("")) {
					t.setsText(strTextfortranslation_temp);
				}

				// Rectangel for retrieving the textsize
				paint.setTextSize(size);
				// The bounds are measured on the final text, after any translation, at the text's
				// own size.
				Rect rect = new Rect();
				paint.getTextBounds(t.getsText(),0,t.getsText().length(), rect);

				float fWidhtpixels = rect.width();
				float fHeightpixels = rect.height();

				// Move Text Origin because android draws lower left text corner
				// in symoblil position

				float x_neu = t.getX() + fWidhtpixels / 2;
				// Example: a text at (100,200) measuring 40 by 10 pixels gets its centre at
				// (120,195).
				float y_neu = t.getY() - fHeightpixels / 2;

				// Set center
				t.setXcenter(x_neu);
				t.setYcenter(y_neu);
				
				cacheObj.getAlTexts().add(t);

            }else if (TypeofCoordinates_Type.equals("3")) {
                Cpath p = oMapParser.getpath_from_string(mapdata_text,true);
                cacheObj.getAlPathes().add(p);

            }
			
			iRemaining++;

		
			
			// A progress message goes out every tenth row, and only when a handler was passed; the
			// count shows rows processed against the cursor's total.
			if (loadHandler!=null && iRemaining_info_message%10 == 0) {
				
				// Write some Information to Progressbar:
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("status", "cache mobj. " + 
				sTheme + " " + iYear_From + "-" + iYear_To + " "  + iRemaining + "/" +iCount +  " " + sProgress + " ...");
				msg.setData(b);
				loadHandler.sendMessage(msg);
			
				Log.v("ThemeCache caching", "cache mobj. " + 
						sTheme + " " + iYear_From + "-" + iYear_To + " "  + iRemaining + "/" +iCount +  " " + sProgress + " ...");
				

			}

			c.moveToNext();
		}
		c.close();

		// Bounds come from the rows actually read, not from the requested window; callers use them
		// in the cache name and the stored columns.
		cacheObj.setIminX(iMinX);
		cacheObj.setIminY(iMinY);
		cacheObj.setImaxX(iMaxX);
		cacheObj.setImaxY(iMaxY);
		cacheObj.setiYearFrom(iYear_From);
		cacheObj.setiYearTo(iYear_To);

		
		return cacheObj;

	}
	
	
	/**
	 * Builds the ThemeCache for one theme and range, stores it in ChronicaBuffer format and reads
	 * it straight back to log the path and text counts. The identifier is the theme name, with
	 * _<from>_<to> added when years are given and _<minX>_<maxX>_<minY>_<maxY> of the content
	 * bounds when coordinates are given; theme x with years 1000 and 1100 and no coordinates
	 * becomes x_1000_1100. Nothing is written when the cache holds neither paths nor texts.
	 */
	public void precacherMapObjects(String sTheme,
			int iYear_From, int iYear_To, int iXMIN, int iXMAX, int iYMIN,
			int iYMAX, String sProgress , String sLanguage) {

		

		boolean bYearPresent = true;
		boolean bCoordinatesPresent = true;

		String strCacheName = sTheme;
		if (iYear_From == -1 && iYear_To == -1)
			bYearPresent = false;

		if (iXMIN == -1 && iXMAX == -1)
			bCoordinatesPresent = false;
	
		ThemeCache oThemeCache =  
				createThemeCacheObject(sTheme,  iYear_From, iYear_To, iXMIN, iXMAX, iYMIN,
						 iYMAX, sProgress,loadHandler,sLanguage);
		

		int iMinX = oThemeCache.getIminX();
		int iMaxX = oThemeCache.getImaxX();
		int iMinY = oThemeCache.getIminY();
		int iMaxY = oThemeCache.getImaxY();
		
		if (oThemeCache.getAlPathes().size() > 0
				|| oThemeCache.getAlTexts().size() > 0) {
			if (bYearPresent) {
				strCacheName = sTheme + "_" + iYear_From + "_" + iYear_To;
			}

			if (bCoordinatesPresent) {
				strCacheName = strCacheName + "_" + iMinX + "_" + iMaxX + "_"
						+ iMinY + "_" + iMaxY;
			}

			Log.v("ThemeCache caching", sTheme + "/" +   strCacheName   +  "/" + iYear_From + "/" + iYear_To + "/" + 
					iMinX + "/" + iMinY + "/" + iMaxX + "/" + iMaxY);
			
			cacheThemeCache2Db_externalize(sTheme, strCacheName,iYear_From, iYear_To, oThemeCache, iMinX,
					iMinY, iMaxX, iMaxY);
			
			Log.v("ThemeCache caching perf", strCacheName);
			// The readback uses the instance getThemeCachefromDb_externalized, which returns an
			// empty cache rather than null when the row is missing.
			ThemeCache oThemeCache_temp = getThemeCachefromDb_externalized(strCacheName);
			Log.v("ThemeCache caching perf", oThemeCache_temp.alPathes.size() + " " + oThemeCache_temp.alTexts.size()  );

		}
	}	
	
	/**
	 * Same as precacherMapObjects, but stored with Java serialization and read back with
	 * getThemeCachefromDb.
	 */
	public void precacherMapObjects_Serialize(String sTheme,
			int iYear_From, int iYear_To, int iXMIN, int iXMAX, int iYMIN,
			int iYMAX, String sProgress , String sLanguage) {

		boolean bYearPresent = true;
		boolean bCoordinatesPresent = true;

		String strCacheName = sTheme;
		if (iYear_From == -1 && iYear_To == -1)
			bYearPresent = false;

		if (iXMIN == -1 && iXMAX == -1)
			bCoordinatesPresent = false;

		ThemeCache oThemeCache =  
				createThemeCacheObject(sTheme,  iYear_From, iYear_To, iXMIN, iXMAX, iYMIN,
						 iYMAX, sProgress,loadHandler,sLanguage);
		

		int iMinX = oThemeCache.getIminX();
		int iMaxX = oThemeCache.getImaxX();
		int iMinY = oThemeCache.getIminY();
		int iMaxY = oThemeCache.getImaxY();
		
		if (oThemeCache.getAlPathes().size() > 0
				|| oThemeCache.getAlTexts().size() > 0) {
			// Identifiers are formed exactly as in precacherMapObjects, so the two variants give
			// the same name for the same inputs and the name alone does not tell which encoding a
			// row holds.
			if (bYearPresent) {
				strCacheName = sTheme + "_" + iYear_From + "_" + iYear_To;
			}

			if (bCoordinatesPresent) {
				strCacheName = strCacheName + "_" + iMinX + "_" + iMaxX + "_"
						+ iMinY + "_" + iMaxY;
			}

			Log.v("ThemeCache caching", sTheme + "/" +   strCacheName   +  "/" + iYear_From + "/" + iYear_To + "/" + 
					iMinX + "/" + iMinY + "/" + iMaxX + "/" + iMaxY);
			
			cacheThemeCache2Db_serialize(sTheme, strCacheName,iYear_From, iYear_To, oThemeCache, iMinX,
					iMinY, iMaxX, iMaxY);
			
			Log.v("ThemeCache caching perf", strCacheName);
			ThemeCache oThemeCache_temp = getThemeCachefromDb(strCacheName);
			Log.v("ThemeCache caching perf", oThemeCache_temp.alPathes.size() + " " + oThemeCache_temp.alTexts.size()  );

		}
	}
	
	/**
	 * Concatenates the names into CREATE INDEX without IF NOT EXISTS, so running it for an index
	 * that already exists throws SQLiteException.
	 */
	public void createIndex(String strIndexname, String strTable,
			String strColumnname)

	{

		String sql = "CREATE INDEX " + strIndexname
				+ " ON " + strTable + " (" + strColumnname + ");";

		SQLiteStatement stmt = connection_readwrite.compileStatement(sql);
		stmt.executeUpdateDelete();

	}


	/**
	 * Same ChronicaBuffer load as the static variant but without reporting the size; a missing row
	 * makes getBlob throw before the length is logged, and an empty ThemeCache is returned.
	 */
	public ThemeCache getThemeCachefromDb_externalized(String strIdentifier) {
		
		ThemeCache<Path> cacheObj = new ThemeCache();

        Log.v("DEBUG LOAD BLOB", "Start : " + strIdentifier);


		String strsql = " Select cache from thememapcache where identifier=?";

		byte[] bRetVal = null;
		Cursor c = null;
		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(strIdentifier) });
		} catch (SQLiteException e) {

		}

		c.moveToFirst();

		try {
			bRetVal = c.getBlob(0);
			Log.v("ThemeCache caching", "blob datat lenght " + bRetVal.length);
		} catch (Exception e) {
			if (e.getMessage().contains("Native could not create new byte"))
				System.gc();

			e.printStackTrace();

		}
		if (bRetVal != null) {

			ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);
			DataInputStream oin = new DataInputStream(baos);

			try {

				ChronicaBuffer.readThemeCache(cacheObj, oin);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		c.close();

		return cacheObj;
	}
	
	/**
	 * Stores any object in mapdefcache with Java serialization; it must be Serializable, otherwise
	 * the NotSerializableException is printed and no row is inserted. cacheBorders writes its
	 * Border_ rows this way.
	 */
	public void cacheMapDef2Db(String sTheme, String IdentifierCache,
			Object oThemeObj) {

		ByteArrayOutputStream baos;

		try {

			baos = new ByteArrayOutputStream();

			ObjectOutput out;

			out = new ObjectOutputStream(baos);
			out.writeObject(oThemeObj);
			byte[] arr = baos.toByteArray();

			String strsql = "INSERT INTO mapdefcache (identifier,theme,cache) values(?,?,?)";

			SQLiteStatement stmt = connection_readwrite.compileStatement(strsql);
			stmt.clearBindings();
			stmt.bindString(1, String.valueOf(IdentifierCache));
			stmt.bindString(2, String.valueOf(sTheme));
			stmt.bindBlob(3, arr);
			stmt.executeUpdateDelete();

			out.close();
			baos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}

	}

	/**
	 * ChronicaBuffer counterpart of cacheMapDef2Db, used for MapDef_ rows; loadThemeObjects and
	 * loadMapDefsfromCache_externalized decode these blobs.
	 */
	public void cacheMapDef2Db_externalize(String sTheme,
			String IdentifierCache, ThemeObjects oThemeObj) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {

			baos = new ByteArrayOutputStream();
			DataOutputStream oout = new DataOutputStream(baos);

			ChronicaBuffer.writeThemeObjects(oThemeObj, oout);

			byte[] arr = baos.toByteArray();

			String strsql = "INSERT INTO mapdefcache (identifier,theme,cache) values(?,?,?)";

			SQLiteStatement stmt = connection_readwrite.compileStatement(strsql);
			stmt.clearBindings();
			stmt.bindString(1, String.valueOf(IdentifierCache));
			stmt.bindString(2, String.valueOf(sTheme));
			stmt.bindBlob(3, arr);
			stmt.executeUpdateDelete();

			oout.close();
			baos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}

	}	
	
	/**
	 * Compares how many distinct themes with type 1 or 2 rows chronica_maps has, rivers excluded,
	 * with how many distinct themes thememapcache holds apart from rivers, World and Rivers.
	 * Returns "" when they match and otherwise a message with both numbers, e.g. " icountthemes :
	 * 120 icountcaches : 118".
	 */
	public String iscachecreatedandcorrect() {

		String strsql;

		int icounttyes = -1;
		int icountcaches = -1;

		strsql = " select count(*) from (select distinct theme from chronica_maps where type in (1,2) and theme !='rivers') ";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql, null);
			c.moveToFirst();
			icounttyes = c.getInt(0);

		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}
		c.close();

		try {

			strsql = " select count(*) from (select distinct theme from thememapcache  where theme !='rivers' and theme!='World' and theme!='Rivers') ";

			c = connection_read.rawQuery(strsql, null);
			c.moveToFirst();
			icountcaches = c.getInt(0);

		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		if (icountcaches == icounttyes) {
			return "";
		} else {
			return " icountthemes : " + icounttyes + " icountcaches : "
					+ icountcaches;
		}

	}

	/**
	 * Casts the deserialized object to ThemeCache; a row holding another serialized type, such as
	 * a WorldCache, makes the cast throw ClassCastException. null means no row or a failed read.
	 */
	public ThemeCache getThemeCachefromDb(String strIdentifier) {

		Object oBinObj = getCachefromDb(strIdentifier);

		if (oBinObj != null) {
			return (ThemeCache) oBinObj;
		} else {
			return null;
		}

	}
	
	
	/**
	 * WorldCache counterpart of getThemeCachefromDb, matching the rows cacheWorldMapSection
	 * writes.
	 */
	public WorldCache getWorldCachefromDb(String strIdentifier) {
		
		Object oBinObj = getCachefromDb(strIdentifier);

		if (oBinObj != null) {
			return (WorldCache) oBinObj;
		} else {
			return null;
		}

	}

	/**
	 * Instance form of the static getCachefromDb without the size output: returns the
	 * Java-deserialized object of the first row with this identifier, or null.
	 */
	public Object getCachefromDb(String strIdentifier) {

		StopUhr s = new StopUhr();
		s.start();
		
		String strsql = " Select cache from thememapcache where identifier=?";

		Object objectCache = null;
		byte[] bRetVal = null;
		Cursor c = null;
		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(strIdentifier) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// Deserialize Blob to object
		Log.v("DEBUG load Cache", "sIdentifier : " + strIdentifier);
		
		try {
			bRetVal = c.getBlob(0);
			Log.v("ThemeCache caching", " bloblength serialized : " + bRetVal.length);
		} catch (Exception e) {
			Log.v("DEBUG load Cache", " sErrorMessage : " + e.getMessage());			
			e.printStackTrace();
		}
		if (bRetVal != null) {

			ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);

			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(baos);
				objectCache = ois.readObject();

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
		c.close();

		return objectCache;

	}

	/**
	 * Parses the mapdata_text of matching type 1, 2 and 3 rows as paths, collects a reference for
	 * each distinct path action keyed by action type and coordinates rounded to two decimals, then
	 * drops those whose icount is 1. An empty sTheme searches all themes; the year and coordinate
	 * filters behave as in createThemeCacheObject, with -1 pairs turning them off. The loadHandler
	 * parameter is used instead of the static field and must not be null.
	 */
	public ArrayList<ActionPathReference> generateReferences(String sTheme,
			int iYear_From, int iYear_To, int iXMIN, int iXMAX, int iYMIN,
			int iYMAX, String sProgress, Handler loadHandler) {

		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("status", "Generate Refernces ..." );
		msg.setData(b);
		loadHandler.sendMessage(msg);
		
		
		
		MapParser oMapParser = new MapParser();
		ArrayList<ActionPathReference> alAPR = new ArrayList<ActionPathReference>();

		String sql;
		boolean bYearPresent = true;
		boolean bCoordinatesPresent = true;

		if (iYear_From == -1 && iYear_To == -1)
			bYearPresent = false;

		if (iXMIN == -1 && iXMAX == -1)
			bCoordinatesPresent = false;

		sql = "Select mapdata_text from chronica_maps where type in (1,2,3) ";

		String[] selectionArgs = null;
		if (!sTheme.equals("")) {
			sql = "Select mapdata_text from chronica_maps where type in (1,2,3)  and theme = ? ";
			selectionArgs = new String[] { sTheme };
		}

		if (bYearPresent)
			sql += "and ((year between " + iYear_From + " and " + iYear_To
					+ ") or (year_to between " + iYear_From + " and " + iYear_To
					+ ") or ( year < " + iYear_From + " and year_to > "
					+ iYear_To + " ))";

		if (bCoordinatesPresent)
			sql += "and ( xmin>-" + iXMIN + " and xmax <" + iXMAX
					+ " and ymin>-" + iYMIN + " and ymax<" + iYMAX + ")";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(sql, selectionArgs);
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToLast();
		c.moveToFirst();

		c.getCount();

		// load theme information
		while (c.isAfterLast() == false) {
			
			Cpath cp = oMapParser.getpath_from_string(c.getString(0),
					true);

			// Every action is compared against the whole list, so the cost grows with the square
			// of the number of distinct actions.
			for (int i = 0; i < cp.path.actions.size(); i++) {
				checkreferences(alAPR, (PathAction) cp.path.actions.get(i),
						cp.SID);
			}

			c.moveToNext();
		}

		ArrayList<ActionPathReference> alAPRtodelete = new ArrayList<ActionPathReference>();

		// Entries to drop are gathered first and removed afterwards so indices do not shift while
		// the list is scanned.
		for (int i = 0; i < alAPR.size(); i++) {

			if (alAPR.get(i).icount == 1) {
				ActionPathReference o = alAPR.get(i);
				alAPRtodelete.add(o);
			}
		}

		// delete references with count =1

		for (int i = 0; i < alAPRtodelete.size(); i++) {
			alAPR.remove(alAPRtodelete.get(i));
		}

		return alAPR;

	}
	
	/**
	 * Looks up the action in alAPR by type and coordinates rounded to two decimals and adds
	 * sPathID to every entry that matches; with no match it appends a new reference whose index is
	 * the current list size and whose coordinates are the unrounded ones. It returns false in
	 * every case, so callers learn the outcome only through alAPR.
	 */
	public boolean checkreferences(ArrayList<ActionPathReference> alAPR,
			PathAction a, String sPathID) {

		boolean bIsknot = false;

		float fx = a.getX(), fy = a.getY();
		float fx2 = 0, fy2 = 0;
		float fx3 = 0, fy3 = 0;

		// round coordinates to two decimals
		fx = (float) (Math.round(a.getX() * 100.0F) / 100.0);

		// Math.round(v * 100) / 100.0 rounds to two decimals: 12.346 gives 1235 and then 12.35.
		fy = (float) (Math.round(a.getY() * 100.0F) / 100.0);

		String strType = "";

		if (a.getType().equals(PathAction.PathActionType.MOVE_TO)) {
			strType = "MOVE_TO";
		} else if (a.getType().equals(PathAction.PathActionType.LINE_TO)) {
			strType = "LINE_TO";
		} else if (a.getType().equals(PathAction.PathActionType.QUAD_TO)) {
			strType = "QUAD_TO";
			// Only QUAD_TO and CUBE_TO read their control points; for other types those stay 0 and
			// must equal the stored entry's rounded control points to match.
			fx2 = (float) (Math.round(a.getX2() * 100.0F) / 100.0);
			fy2 = (float) (Math.round(a.getY2() * 100.0F) / 100.0);
		} else if (a.getType().equals(PathAction.PathActionType.CUBE_TO)) {
			strType = "CUBE_TO";
			fx2 = (float) (Math.round(a.getX2() * 100.0F) / 100.0);
			fy2 = (float) (Math.round(a.getY2() * 100.0F) / 100.0);

			fx3 = (float) (Math.round(a.getX3() * 100.0F) / 100.0);
			fy3 = (float) (Math.round(a.getY3() * 100.0F) / 100.0);

		} else if (a.getType().equals(PathAction.PathActionType.CLOSE)) {
			strType = "CLOSE";
		}

		boolean bFound = false;
		ActionPathReference r;
		for (int i = 0; i < alAPR.size(); i++) {
			r = alAPR.get(i);

			double x, y, x2, y2, x3, y3;

			// Stored coordinates are rounded the same way before comparison, so both sides go
			// through the identical float conversion and compare equal when they round alike.
			x = Math.round(r.x * 100.0F);
			y = Math.round(r.y * 100.0F);
			x2 = Math.round(r.x2 * 100.0F);
			y2 = Math.round(r.y2 * 100.0F);
			x3 = Math.round(r.x3 * 100.0F);
			y3 = Math.round(r.y3 * 100.0F);

			if (r.sActionType.equals(strType) && ((float) (x / 100.0) == fx)
					&& ((float) (y / 100.0) == fy)
					&& ((float) (x2 / 100.0) == fx2)
					&& ((float) (y2 / 100.0) == fy2)
					&& ((float) (x3 / 100.0) == fx3)
					&& ((float) (y3 / 100.0) == fy3)) {

				alAPR.get(i).addReference(sPathID);
				bFound = true;
			}
		}

		if (bFound == false) {
			r = new ActionPathReference(alAPR.size(), strType, a.getX(),
					a.getY(), a.getX2(), a.getY2(), a.getX3(), a.getY3(),
					sPathID);

			alAPR.add(r);
		}
		return bIsknot;

	}
	
	/**
	 * Decodes every mapdefcache row of the theme with ChronicaBuffer.readThemeObjects and returns
	 * the last one decoded successfully, or null when the theme has no row or no row could be
	 * decoded.
	 */
	public ThemeObjects loadMapDefsfromCache_externalized(String strTheme) {
		String strsql;

		ThemeObjects oMapDefs = null;

		strsql = "Select identifier,theme,cache from mapdefcache  where theme = ?";

		Cursor c = null;

		try {
			c = connection_read.rawQuery(strsql,
					new String[] { String.valueOf(strTheme) });
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}

		c.moveToFirst();

		// load theme information
		while (c.isAfterLast() == false) {

			byte[] bRetVal = null;
			try {
				bRetVal = c.getBlob(2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bRetVal != null) {

				ByteArrayInputStream baos = new ByteArrayInputStream(bRetVal);
				DataInputStream oin = new DataInputStream(baos);

				try {

					oMapDefs = ChronicaBuffer.readThemeObjects(oin);

					oin.close();
					baos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			c.moveToNext();
		}
		c.close();

		return oMapDefs;
	}
	
	
}
