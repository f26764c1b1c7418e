/*
 * A folder that always reports no parent, even if parentId is set.
 */
package folders

class FolderItem : Folder2() {
	override val hasParent: Boolean
		get() = false
}
