/*
 * Estimates in megabytes how much a list of operations will download, how much storage it needs
 * during and after installation, and how much space is free. getSizeProperties fetches the remote
 * sizes of the database zip and the image pack, adds a share per operation, subtracts what an
 * interrupted download already stored, then rounds the totals. It fills the public fields of this
 * same object and returns it, so each call overwrites the previous results.
 */
package ixmetec.chronicbrowser.downloadDialog;

import android.os.StatFs;

import java.io.File;
import java.util.List;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.DownloadStateManager;
import ixmetec.chronicbrowser.HBFunctions;

public class SizeProperties {

    public float downloadSize = 0;
    public float spaceNeededDuringInstallation = 0;
    public float spaceNeededAfterInstallation = 0;
    public float freeSpace;
    public float sizeDatabaseInMb;
    public float sizeImagePackInMb;

    public SizeProperties getSizeProperties(AppProperties appProperties,List<String> operationsList,boolean updateInPlace) {
        // Both remote sizes are fetched on every call, even when the list names neither file.
        int sizeDatabase = HBFunctions.getFileSizeFromURL(appProperties.getWebfilesURI() + appProperties.getsDatabasezip());
        int sizeImagePack = HBFunctions.getFileSizeFromURL(appProperties.getWebfilesURI() + appProperties.getsImagePack());
        // The totals are reset because the same object is refilled on each call.
        downloadSize=0;
        spaceNeededDuringInstallation = 0;
        spaceNeededAfterInstallation = 0;

        // Dividing by 1048576 bytes per megabyte and rounding to one decimal turns, e.g., 5242880
        // bytes into 5.0.
        sizeDatabaseInMb = HBFunctions.Round((float)(sizeDatabase/1048576.00),1);
        sizeImagePackInMb = HBFunctions.Round((float)(sizeImagePack/1048576.00),1);

        boolean wasinterrupted;
        DownloadStateManager se = new DownloadStateManager(appProperties.getsHistoryBrowserPath());
        wasinterrupted = se.isWasinterrupted();

        for (int i=0;i<operationsList.size();i++) {
            String item = operationsList.get(i);
            // Delete if information for linkcount requested is attached to item
            if (item.contains(";")){
                // Anything after ";" is dropped, so "history.zip;5" is compared as "history.zip".
                int baseindex = item.indexOf(";");
                item = item.substring(0,baseindex);
            }

            // For a 10 MB database zip this adds 10 MB during installation when updating in place,
            // otherwise 40 MB, the zip plus three times its size. The after-installation figure is
            // set to 30 MB, not added to.
            if (item.startsWith("history") && item.contains("zip") && !item.startsWith("update")) {
                downloadSize +=sizeDatabaseInMb;
                if (updateInPlace)
                    spaceNeededDuringInstallation += sizeDatabaseInMb;
                else
                    spaceNeededDuringInstallation += sizeDatabaseInMb*3+sizeDatabaseInMb;
                spaceNeededAfterInstallation =sizeDatabaseInMb*3;

                // Only the space figure is reduced by what is already on disk; downloadSize still
                // counts the whole file.
                if (wasinterrupted) {
                    // if file was interrupted it is less  download
                    if (se.getAldownloading().contains(item)) {
                        File file = new File(appProperties.getsDatabasePath() + appProperties.getsDatabasezip());
                        if (file.exists()) {
                            // less needed
                            float sizedownloaded = HBFunctions.Round((float) (file.length() / 1048576.00), 1);
                            spaceNeededDuringInstallation -= sizedownloaded;
                        }
                    }
                }
            }
            if (item.startsWith("images") && item.contains("zip") && !item.startsWith("update")) {
                downloadSize += sizeImagePackInMb;
                // A total of zero means no earlier item has added space. A 20 MB pack alone needs
                // 40 MB during and 20 MB after. Following a 10 MB database that was not updated in
                // place, it gives 40 - 10 + 40 = 70 MB during and 30 + 20 = 50 MB after.
                if (spaceNeededDuringInstallation == 0) {
                    // Image package only
                    spaceNeededDuringInstallation = sizeImagePackInMb * 2;
                    spaceNeededAfterInstallation =sizeImagePackInMb;
                } else {
                    // Image package and history db downloaded
                    spaceNeededAfterInstallation +=sizeImagePackInMb;
                    if (updateInPlace)
                        spaceNeededDuringInstallation += sizeImagePackInMb;
                    else
                        spaceNeededDuringInstallation = spaceNeededDuringInstallation - sizeDatabaseInMb + sizeImagePackInMb * 2;
                }
                if (wasinterrupted) {
                    // if interrupted, less spaceneeded
                    if (se.getAldownloading().contains(item)) {
                        File file = new File(appProperties.getsImagesPath() + appProperties.getsImagePack());
                        if (file.exists()) {
                            // less needed
                            float sizedownloaded = HBFunctions.Round((float) (file.length() / 1048576.00), 1);

                            spaceNeededDuringInstallation -= sizedownloaded;
                        }
                    }
                }
            }

            // and the added countries. Has not taken into account in place update.
            if (item.startsWith("update")) {
                // Needed space has to be calculated as well as space need during update (triple update files - download - extract update - final after update)
                float sizeUpdate = HBFunctions.Round((float) (HBFunctions.getFileSizeFromURL(appProperties.getWebfilesURI() + item) / 1048576.00), 1);
                // Each update item has its size fetched on its own.
                downloadSize +=sizeUpdate;
                // During installation, image updates count twice their size, maps five times and
                // others four times. After installation they count once, four times and three
                // times. Example: a 2 MB maps update adds 10 MB during and 8 MB after.
                if (item.contains("image"))
                    spaceNeededDuringInstallation += (sizeUpdate * 2);
                else if (item.contains("maps"))
                    spaceNeededDuringInstallation += sizeUpdate * 4 + sizeUpdate;
                else
                    spaceNeededDuringInstallation += sizeUpdate * 3 + sizeUpdate;
                if (item.contains("image"))
                    spaceNeededAfterInstallation += sizeUpdate;
                else if (item.contains("maps"))
                    spaceNeededAfterInstallation += sizeUpdate * 4;
                else
                    spaceNeededAfterInstallation += sizeUpdate * 3;
            }
        }
        // Sums are rounded once at the end so the per-item roundings do not pile up in the
        // reported value.
        downloadSize = HBFunctions.Round(downloadSize,1);
        freeSpace = HBFunctions.Round((float)getFreeSpaceonDevice(appProperties),2);
        spaceNeededAfterInstallation = HBFunctions.Round(spaceNeededAfterInstallation,2);
        spaceNeededDuringInstallation = HBFunctions.Round(spaceNeededDuringInstallation,2);
        return this;
    }
    private static double getFreeSpaceonDevice(AppProperties appProperties) {
        final String dirPathSelectedStorage = appProperties.getsStoragePath();
        StatFs sf = new StatFs(dirPathSelectedStorage);  // just used for getting size info on device
        // Casting each factor to double before multiplying keeps the byte count of large volumes
        // from overflowing int; dividing by 1048576 gives megabytes.
        double availableSpace = (double) sf.getAvailableBlocks() * (double) sf.getBlockSize();
        return availableSpace/1048576.00;
    }
}
