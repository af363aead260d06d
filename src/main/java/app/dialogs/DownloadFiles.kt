/*
 * Picks a downloads folder and unpacks zip archives into the folder they sit in. getDownloadPath
 * prefers a folder saved in preferences, then falls back to a Downloads folder under the data
 * directory or the public Downloads directory. unzip walks the archive entries, passes each one
 * through createSafeEntryFile to resolve and create its target, copies file contents there, and
 * deletes the archive only when every entry succeeds. Both unzip and createSafeEntryFile return
 * failures as ApiResult values and do not throw them.
 */
package app.dialogs

import android.os.Environment
import app.browse2.ApiResult
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class DownloadFiles(val preferencesHandler: PreferencesHandler) {

    fun getDownloadPath(): String {
        var targetedFolder: File? = null
        try {
            // A saved path that is missing or not a directory, or a SecurityException, leaves
            // targetedFolder null so the defaults below apply.
            val currentPath = preferencesHandler.preferences.getString("DOWNLOADS_DIRECTORY", "")
            val savedFolder = File(currentPath)
            if (savedFolder.exists()&&savedFolder.isDirectory){
                targetedFolder = savedFolder
            }
        } catch (e: SecurityException) {
        }
        // The data-directory fallback is used only when the storage state is null; otherwise the
        // public Downloads directory is chosen.
        if ((targetedFolder == null) && (Environment.getExternalStorageState() == null)) {
            targetedFolder = File(
                Environment.getDataDirectory()
                    .toString() + "/Downloads/"
            )
            if (!targetedFolder.exists()) {
                targetedFolder.mkdir()
            }
        } else if (targetedFolder === null) {
            targetedFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!targetedFolder.exists()) {
                targetedFolder.mkdir()
            }
        }
        return targetedFolder!!.path
    }


    fun unzip(fileZip: String): ApiResult<List<File>> {
        var zip: ZipInputStream? = null
        var fout: FileOutputStream? = null
        try {
            // Entries are extracted beside the archive, in its parent folder.
            val destination = File(fileZip).parent
            val bufferLength = 1024
            // Each entry is copied in chunks of at most 1024 bytes; a 2500-byte entry reads 1024,
            // 1024 and 452, then read returns -1 at the entry's end.
            val buffer = ByteArray(bufferLength)
            zip = ZipInputStream(FileInputStream(fileZip))
            var entry: ZipEntry? = zip.nextEntry
            val list = mutableListOf<File>()
            while (entry!=null) {
                val fileResult = createSafeEntryFile(File(destination), entry)
                if (!fileResult.success){
                    // The first rejected entry stops the walk; files already extracted stay on
                    // disk and the archive is kept.
                    return ApiResult.failure(fileResult.error)
                }
                // A folder entry only creates its folder and is not listed.
                if (entry.isDirectory) { entry = zip.nextEntry; continue }
                fout= FileOutputStream(fileResult.data)
                var count= zip.read(buffer)
                while (count>0){
                    fout.write(buffer, 0, count)
                    count= zip.read(buffer)
                }
                list.add(fileResult.data)
                fout.close()
                entry=zip.nextEntry
            }
            zip.closeEntry()
            zip.close()
            // The archive is deleted only after every entry has been written.
            File(fileZip).delete()
            return ApiResult.success(list)
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.failure(e)
        } finally {
            // These closes matter when an exception interrupts a copy; on the success path the
            // streams are already closed.
            fout?.close()
            zip?.close()
        }
    }

    fun createSafeEntryFile(destinationDir: File, zipEntry: ZipEntry): ApiResult<File> {
        try {
            val destFile = File(destinationDir, zipEntry.name)
            val destinationDirPath = destinationDir.canonicalPath
            val destFilePath = destFile.canonicalPath
            // Rejects entries that would resolve outside the destination directory
            return if (!destFilePath.startsWith(destinationDirPath + File.separator)) {
                ApiResult.failure(IOException("Entry is outside of the target dir: " + zipEntry.name))
            } else {
                // Folder entries and the parent folders of file entries are created first.
                if (zipEntry.isDirectory) destFile.mkdirs() else { destFile.parentFile?.mkdirs(); destFile.createNewFile() }
                ApiResult.success(destFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.failure(e)
        }
    }

}
