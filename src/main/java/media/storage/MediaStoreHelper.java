/*
 * Creates MediaStore entries for new image, video or audio files, maps content and document Uris
 * back to filesystem paths, and marks a finished entry as visible. On API 29 and later,
 * createMediaUri inserts a relative_path with an is_pending flag that notifyMediaScanned later
 * clears. On older versions, it builds an absolute _data path under external storage, and
 * notifyMediaScanned asks the media scanner to scan the path found by getRealPathFromUri.
 * isAndroidQOrLater chooses the branch in both methods.
 */
package media.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;

public final class MediaStoreHelper {
    /**
     * Type 0 creates an image under Pictures and 2 creates audio under Music; every other value
     * falls to default and creates a video under Movies. The Uri returned by insert is passed
     * back, and it can be null.
     */
    public static Uri createMediaUri(Context context,String directory,String filename,String extension,int type,boolean addPendingScans){
        ContentResolver resolver=context.getApplicationContext().getContentResolver();
        Uri fileUri;
        switch(type){
            case 0: {
                ContentValues contentValues = new ContentValues();
                if (MediaStoreHelper.isAndroidQOrLater()) {
                    fileUri = MediaStore.Images.Media.getContentUri("external_primary");
                    contentValues.put("relative_path",Environment.DIRECTORY_PICTURES + File.separator + directory);
                    contentValues.put("_display_name",filename+"."+extension);
                    // is_pending is 1 only when addPendingScans is false, and such an entry stays
                    // hidden until notifyMediaScanned sets it to 0.
                    contentValues.put("is_pending",(addPendingScans)?(0):(1));
                } else {
                    fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Before API 29 the file path is external storage/Pictures/directory, and the
                    // directories are created if absent.
                    File directoryStructure = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + directory);
                    if(!directoryStructure.exists()){
                        directoryStructure.mkdirs();
                    }
                    contentValues.put("_data",directoryStructure+File.separator+filename+"."+extension);
                }
                // The MIME type comes from the extension, so "png" gives "image/png".
                contentValues.put("mime_type","image/"+extension);
                fileUri = resolver.insert(fileUri,contentValues);
                break;
            }
            default: {
                ContentValues contentValues = new ContentValues();
                if(MediaStoreHelper.isAndroidQOrLater()){
                    fileUri = MediaStore.Video.Media.getContentUri("external_primary");
                    contentValues.put("relative_path",Environment.DIRECTORY_MOVIES+File.separator+directory);
                    contentValues.put("_display_name",filename+"."+extension);
                    contentValues.put("is_pending",(addPendingScans)?(0):(1));
                }else{
                    fileUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    File directoryStructure = new File(Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_MOVIES+File.separator+directory);
                    if(!directoryStructure.exists()){
                        directoryStructure.mkdirs();
                    }
                    contentValues.put("_data",directoryStructure+File.separator+filename+"."+extension);
                }
                contentValues.put("mime_type","video/"+extension);
                fileUri = resolver.insert(fileUri,contentValues);
                break;
            }
            case 2: {
                ContentValues contentValues = new ContentValues();
                if(MediaStoreHelper.isAndroidQOrLater()){
                    fileUri = MediaStore.Audio.Media.getContentUri("external_primary");
                    contentValues.put("relative_path",Environment.DIRECTORY_MUSIC+File.separator+directory);
                    contentValues.put("_display_name",filename+"."+extension);
                    contentValues.put("is_pending",(addPendingScans)?(0):(1));
                }else{
                    fileUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    File directoryStructure = new File(Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_MUSIC+File.separator+directory);
                    if(!directoryStructure.exists()){
                        directoryStructure.mkdirs();
                    }
                    contentValues.put("_data",directoryStructure+File.separator+filename+"."+extension);
                }
                // Audio always gets this fixed MIME type, whatever the extension.
                contentValues.put("mime_type","audio/mp4a-latm");
                fileUri = resolver.insert(fileUri,contentValues);
                break;
            }
        }
        return fileUri;
    }

    /**
     * Document Uris are resolved first by authority, then content Uris are queried for the _data
     * column and file Uris return their path; null is returned in every other case.
     */
    public static String getRealPathFromUri(Context context,Uri uri){
        String selection=null;
        String[] selectionArgs=null;
        if(DocumentsContract.isDocumentUri(context.getApplicationContext(),uri)){
            if("com.android.externalstorage.documents".equals(uri.getAuthority())){
                String[] split=DocumentsContract.getDocumentId(uri).split(":");
                // The part after the colon is appended to the primary external storage directory,
                // so "primary:Music/a.mp3" maps to its Music/a.mp3.
                return android.os.Environment.getExternalStorageDirectory()+"/"+split[1];
            }
            if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                final String id=DocumentsContract.getDocumentId(uri);
                // A non-numeric id cannot be parsed here, and the method then ends in null.
                try{
                    // A numeric id becomes a row of the public downloads table, which is queried
                    // below.
                    uri=ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(id));
                }catch(NumberFormatException e){
                    return null;
                }
            }else if("com.android.providers.media.documents".equals(uri.getAuthority())){
                final String docId=DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" picks the collection from its prefix and queries _id
                // 42; an unknown prefix keeps the document Uri with that selection.
                final String[] split=docId.split(":");
                final String type=split[0];
                if("image".equals(type)){
                    uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if("video".equals(type)){
                    uri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if("audio".equals(type)){
                    uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection="_id=?";
                selectionArgs=new String[]{split[1]};
            }
        }
        if("content".equalsIgnoreCase(uri.getScheme())){
            if("com.google.android.apps.photos.content".equals(uri.getAuthority())){
                // For this authority, the last path segment is returned without a query.
                return uri.getLastPathSegment();
            }
            final String[] projection={MediaStore.Images.Media.DATA};
            Cursor cursor=null;
            try {
                // Only the first row is read; any exception is printed, the method returns null,
                // and the cursor is closed in finally.
                cursor=context.getContentResolver().query(uri,projection,selection,selectionArgs,null);
                final int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if (cursor!=null) {
                    cursor.close();
                }
            }
        }else if("file".equalsIgnoreCase(uri.getScheme())){
            return uri.getPath();
        }
        return null;
    }

    public static void notifyMediaScanned(@NonNull final Context context,@NonNull final Uri uri){
        // On API 29 and later, clearing is_pending makes the entry visible; older versions scan
        // the resolved file path instead.
        if(MediaStoreHelper.isAndroidQOrLater()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_pending",0);
            context.getContentResolver().update(uri,contentValues,null,null);
        } else {
            MediaScannerConnection.scanFile(context,new String[]{MediaStoreHelper.getRealPathFromUri(context,uri)},null,null);
        }
    }

    public static boolean isAndroidQOrLater(){
        // Android Q is API level 29.
        return Build.VERSION.SDK_INT>=29;//Build.VERSION_CODES.Q
    }

}
