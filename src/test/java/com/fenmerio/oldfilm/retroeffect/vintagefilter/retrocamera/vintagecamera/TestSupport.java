package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests take from the device: its media store, and MediaStore.getBitmap's decoding. */
public final class TestSupport {

    /** Writes a w x h JPEG of one colour. */
    public static File writeImage(File file, int w, int h, int color) throws IOException {
        // Creates missing folders so the stream can open; if the folder already exists, nothing
        // changes.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is still lossy, so callers reading pixels back should allow a small
            // colour error.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The device's MediaStore.getBitmap: decodes the Uri's stream (use with @Config(shadows=...)). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The resolver opens the stream through the provider's openFile, and
            // try-with-resources closes it even when decoding fails.
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data that isn't an image; turning that into an
                // IOException means callers never get a null bitmap.
                if (bitmap == null) {
                    throw new IOException("not a picture: " + uri);
                }
                return bitmap;
            }
        }
    }

    /** The device's media store: rows of (_id, _data, bucket_id, bucket_display_name). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so every provider instance and every call in a test shares the same rows until
         * register() clears them.
         */
        public static final List<String[]> rows = new ArrayList<>();
        /**
         * Every cursor query has returned, in order, kept for tests to inspect.
         */
        public static final List<Cursor> cursors = new ArrayList<>();

        public static void register() {
            rows.clear();
            cursors.clear();
            ProviderInfo info = new ProviderInfo();
            info.authority = "media";
            Robolectric.buildContentProvider(MediaProvider.class).create(info);
        }

        public static void add(File image, String bucketId, String bucketName) {
            // The id is the new size, so the third row added gets "3", matching rows.get(2) in
            // openFile; register() restarts the count at 1.
            rows.add(new String[]{String.valueOf(rows.size() + 1), image.getAbsolutePath(), bucketId, bucketName});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the caller's projection, so a projection is required.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursors.add(cursor);
            for (String[] row : rows) {
                // Any non-null selection is treated as a bucket filter on args[0], whatever its
                // text: args {"0"} keeps only the Camera rows added by call().
                if (selection != null && !row[2].equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only these four column names can be asked for; any other name gives index
                    // -1.
                    int column = List.of("_id", "_data", "bucket_id", "bucket_display_name").indexOf(projection[i]);
                    values[i] = row[column];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the id: .../media/3 reads rows.get(2).
            String[] row = rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            // Always opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** The media scanner, which Intent asks to turn a camera's file:// output into content://. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument is taken as the file path and filed in bucket "0", named Camera.
            add(new File(arg), "0", "Camera");
            Bundle out = new Bundle();
            // The Uri ends with the new row's id: the first call after register() returns
            // .../images/media/1.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + rows.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
