/*
 * A Folder2 that keeps every inherited behaviour unchanged.
 */
package folders

class RootFolder : Folder2()
