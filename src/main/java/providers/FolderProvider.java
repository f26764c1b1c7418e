package providers;

import folders.Folder2;

/**
 * A screen that shows one folder; uploads and new folders started while it is on top go into it.
 */
public interface FolderProvider {
    Folder2 getCurrentFolder();
}
