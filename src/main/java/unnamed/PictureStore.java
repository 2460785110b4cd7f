/*
 * Static list of saved picture paths, filled by scanFolder and read by My Creation.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * The paths of the app's saved pictures, which My Creation lists.
 */
public class PictureStore {
    public static ArrayList<String> pictures = new ArrayList<>();
    /**
     * The folder under /mnt/sdcard/Pictures/ that saved pictures go into.
     */
    public static String folderName = "RetroCamera";

    /**
     * Adds the paths of the folder's pictures (.jpg, .jpeg, .png); a missing folder adds nothing.
     */
    public static void scanFolder(File folder) {
        // listFiles returns null when the path is not a folder or can't be read; that case leaves
        // the list unchanged.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension check ignore case, so ".JPG" counts.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // Appends without clearing or checking, so scanning the same folder twice lists
                // each picture twice.
                pictures.add(file.getAbsolutePath());
            }
        }
    }
}
