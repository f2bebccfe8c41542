package ixmetec.chronicbrowser.content;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.BuildConfig;
import ixmetec.chronicbrowser.CreateDemoCache;
import ixmetec.chronicbrowser.DatabaseFunctions;

/**
 * Builds what the server stand-in serves (target/server/demo/) from the sample content in
 * stubs/server/content/, with the app's own code under Robolectric: for each language the database
 * from the SQL text, its map caches by DatabaseFunctions' precache methods, its event and phase
 * caches by CreateDemoCache, then the database pack, the image pack (placeholder pictures), the
 * versions file and the info file, named as AppProperties.resetProperties names them.
 * Run by stubs/server/start.sh: mvn test -Dtest=ServedContentBuilder
 */
@RunWith(RobolectricTestRunner.class)
public class ServedContentBuilder {

	public static final File CONTENT = new File("stubs/server/content");
	static final File SERVED = new File("target/server/demo");
	static final String SDCARD = "/sdcard/historybrowser/";

	@Test
	public void build() throws Exception {
		SERVED.mkdirs();
		for (String sLanguage : new String[] { "de", "en", "es", "fr" })
			buildLanguage(sLanguage);
	}

	void buildLanguage(String sLanguage) throws Exception {
		AppProperties appprop = AppProperties.getInstance();
		appprop.resetProperties(BuildConfig.appID, sLanguage);

		File db = createCachedDatabase(sLanguage);
		zip(SERVED, appprop.getsDatabasezip(), appprop.getsDatabasename(), Files.readAllBytes(db.toPath()));
		db.delete();

		List<String> images = new ArrayList<String>();
		SQLiteDatabase content = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		execSqlFiles(content, sLanguage);
		// The demo shows event pictures from 1600 to 1800 only (CreateDemoCache), so the pack holds no
		// others; ValidateActivity lists the events of phases whose picture is missing.
		Cursor c = content.rawQuery("select image from historyevents where year-(rowid/5)+(rowid/2) between 1600 and 1800"
				+ " union select image from historyphases", null);
		while (c.moveToNext())
			images.add(c.getString(0));
		c.close();
		content.close();
		writeImagePack(new File(SERVED, appprop.getsImagePack()), images);

		String sVersions = read(new File(CONTENT, "versions.txt")).replace("{lang}",
				sLanguage.equals("de") ? "" : "_" + sLanguage);
		Files.write(new File(SERVED, appprop.getsVersionenFile()).toPath(), sVersions.getBytes(StandardCharsets.UTF_8));
		Files.copy(new File(CONTENT, "info_" + sLanguage + ".txt").toPath(),
				new File(SERVED, appprop.getsInfoFile()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * The content database of a language with map caches, put where CreateDemoCache takes it from
	 * (historydb11[_xx]_nocache.db in /sdcard/historybrowser/demodb_for_create_cache.zip); returns
	 * the database CreateDemoCache made of it (its event and phase caches added).
	 */
	public static File createCachedDatabase(String sLanguage) throws Exception {
		new File(SDCARD).mkdirs();
		String sSuffix = sLanguage.equals("de") ? "" : "_" + sLanguage;
		File nocache = new File(SDCARD, "historydb11" + sSuffix + "_nocache.db");
		nocache.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(nocache, null);
		execSqlFiles(db, sLanguage);
		precacheMaps(db, sLanguage);
		db.close();
		zip(new File(SDCARD), "demodb_for_create_cache.zip", nocache.getName(), Files.readAllBytes(nocache.toPath()));
		nocache.delete();

		Robolectric.buildActivity(CreateDemoCache.class,
				new Intent().putExtra("language", sLanguage)).create();

		File finished = new File(SDCARD, "demodb_for_create_cache_finished.zip");
		File cached = File.createTempFile("historydb11" + sSuffix, ".db");
		try (ZipFile zf = new ZipFile(finished); InputStream in = zf.getInputStream(zf.entries().nextElement())) {
			Files.copy(in, cached.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		finished.delete();
		new File(SDCARD, "historydb11_cached4debug.db").delete();
		return cached;
	}

	/**
	 * schema, tables common to all languages, map sources, the language's data, then the year
	 * encoding.
	 */
	public static void execSqlFiles(SQLiteDatabase db, String sLanguage) throws IOException {
		for (String sFile : new String[] { "schema.sql", "common.sql", "maps.sql", "data_" + sLanguage + ".sql", "years.sql" })
			for (String sStatement : splitStatements(read(new File(CONTENT, sFile))))
				db.execSQL(sStatement);
	}

	/**
	 * Map caches as the precache methods write them: theme caches (labels in the language; this
	 * empties thememapcache first), world tiles, river tiles, borders per theme and map definitions.
	 */
	public static void precacheMaps(SQLiteDatabase db, String sLanguage) {
		DatabaseFunctions df = new DatabaseFunctions(db, db);
		df.setLoadHandler(new Handler(Looper.getMainLooper()));
		df.precacheThememapCache(sLanguage);
		DatabaseFunctions.precache_worldcache();
		DatabaseFunctions.precache_riverscache();
		DatabaseFunctions.precacheBordersCache();
		df.cache_all_mapdefs();
	}

	/**
	 * Statements end with ';' outside quotes; "--" comments are dropped.
	 */
	static List<String> splitStatements(String sSql) {
		List<String> statements = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean bQuoted = false;
		for (int i = 0; i < sSql.length(); i++) {
			char ch = sSql.charAt(i);
			if (!bQuoted && sSql.startsWith("--", i)) {
				while (i < sSql.length() && sSql.charAt(i) != '\n')
					i++;
				continue;
			}
			if (ch == '\'')
				bQuoted = !bQuoted;
			if (ch == ';' && !bQuoted) {
				if (sb.toString().trim().length() > 0)
					statements.add(sb.toString());
				sb.setLength(0);
			} else
				sb.append(ch);
		}
		return statements;
	}

	/**
	 * Every picture as <first two letters>/<name>.jpg for gallery and texts and as .png for the
	 * timeline (the code's names for imageextension ""), plus the gallery's fallback na.jpg.
	 * Each one is a solid shape on white, its colour from its name.
	 */
	static void writeImagePack(File pack, List<String> images) throws IOException {
		images.add("na.jpg");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
			for (String sImage : images) {
				String sBase = sImage.substring(0, sImage.lastIndexOf('.'));
				String sFolder = sImage.substring(0, 2).toLowerCase() + "/";
				BufferedImage bi = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = bi.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, 96, 72);
				g.setColor(Color.getHSBColor((sBase.hashCode() & 0xff) / 255f, 0.7f, 0.8f));
				g.fillOval(16, 8, 64, 56);
				g.dispose();
				for (String sType : new String[] { "jpg", "png" }) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ImageIO.write(bi, sType, baos);
					out.putNextEntry(new ZipEntry(sFolder + sBase + "." + sType));
					out.write(baos.toByteArray());
					out.closeEntry();
				}
			}
		}
	}

	static void zip(File dir, String sZipName, String sEntryName, byte[] data) throws IOException {
		try (OutputStream fos = new FileOutputStream(new File(dir, sZipName));
				ZipOutputStream out = new ZipOutputStream(fos)) {
			out.putNextEntry(new ZipEntry(sEntryName));
			out.write(data);
			out.closeEntry();
		}
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
