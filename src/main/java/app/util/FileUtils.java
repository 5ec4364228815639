package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri returned by a picker into a file-system path, for code that later opens the file
 * with new File(path) (images, PDF sheets, Excel and database imports).
 */
public class FileUtils {

    /**
     * Absolute path of the file behind uri: a file:// Uri, a document of the external storage,
     * downloads or media providers, or any content:// Uri whose provider exposes the _data
     * column. Returns null when no path can be derived.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Documents/produits.xls" or "<volume id>:dir/file"
                String[] split = docId.split(":", 2);
                String relative = split.length > 1 ? split[1] : "";
                // The primary volume is the root that holds the shared Documents folder (the
                // app's documentsDir).
                if ("primary".equalsIgnoreCase(split[0]))
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParent() + "/" + relative;
                return "/storage/" + split[0] + "/" + relative;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:/storage/emulated/0/Download/x.pdf" already holds the path
                if (docId.startsWith("raw:"))
                    return docId.substring(4);
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException ex) {
                    return queryDataColumn(context, uri, null, null);
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42", "video:42" or "audio:42"
                String[] split = docId.split(":", 2);
                Uri contentUri = null;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                if (contentUri == null || split.length < 2)
                    return null;
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()))
            return queryDataColumn(context, uri, null, null);
        return null;
    }

    /**
     * Same as getPathFromUri; FileBrowser asks the user to move the file into the documents
     * folder when this returns null.
     */
    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * Value of the _data column of the first row, or null when the provider has no such column
     * or no row.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } catch (Exception ex) {
            AppUtils.addLog("FileUtils:queryDataColumn:" + uri, ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
