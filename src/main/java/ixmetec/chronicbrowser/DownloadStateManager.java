package ixmetec.chronicbrowser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps on disk which download items (e.g. "historydb11.zip", "images.zip") are being downloaded:
 * the file downloadstate.txt in the historybrowser folder, one item a line. The file exists only
 * while a download is unfinished, so after a crash or cancel the next start sees it was interrupted.
 */
public class DownloadStateManager {

	File stateFile;

	/**
	 * @param historyBrowserPath the historybrowser folder (AppProperties.sHistoryBrowserPath)
	 */
	public DownloadStateManager(String historyBrowserPath) {
		stateFile = new File(historyBrowserPath, "downloadstate.txt");
	}

	/**
	 * True if a download was started and not all its items finished.
	 */
	public boolean isWasinterrupted() {
		return stateFile.exists();
	}

	/**
	 * The items still listed as downloading; empty if none.
	 */
	public List<String> getAldownloading() {
		List<String> al = new ArrayList<String>();
		if (stateFile.exists()) {
			try {
				for (String s : Files.readAllLines(stateFile.toPath(), StandardCharsets.UTF_8))
					if (!s.equals(""))
						al.add(s);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return al;
	}

	/**
	 * Records the items about to be downloaded (call before the download starts). An empty list
	 * clears the state.
	 */
	public void setAldownloading(List<String> alItems) {
		if (alItems.isEmpty()) {
			stateFile.delete();
			return;
		}
		try {
			stateFile.getParentFile().mkdirs();
			Files.write(stateFile.toPath(), alItems, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes one finished item off the list; when the last one is done the state is cleared.
	 */
	public void setDownloaded(String sItem) {
		List<String> al = getAldownloading();
		al.remove(sItem);
		setAldownloading(al);
	}
}
