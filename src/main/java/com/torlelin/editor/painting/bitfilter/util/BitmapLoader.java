package com.torlelin.editor.painting.bitfilter.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images;

/**
 * Bitmap loader methods
 *
 */
public class BitmapLoader {
    /**
     * Calculates bitmap sample size for width and height
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For 90 and 270 degree orientations the stored width and height are swapped relative to
        // the display, so each is compared with the other requested side.
        if (((orientation == ExifInterface.ORIENTATION_ROTATE_270) || (orientation == ExifInterface.ORIENTATION_ROTATE_90))	&& (height > reqWidth || width > reqHeight)) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqWidth);
            final int widthRatio = Math.round((float) width / (float) reqHeight);


            // Choose the smallest ratio as inSampleSize value, this will guarantee	a final image with both dimensions larger than or equal to the requested height	and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        } else if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height	/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            // Choose the smallest ratio as inSampleSize value, this will guarantee	a final image with both dimensions larger than or equal to the requested height	and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Snaps down to a power of two, capped at 16. 20 gives 16, 12 gives 8, and 3 gives 2.
        // 4000x3000 against 1000x1000 gives ratios 3 and 4, so the result is 2.
        if(inSampleSize > 16)
            inSampleSize = 16;
        else if(inSampleSize > 8)
            inSampleSize = 8;
        else if(inSampleSize > 4)
            inSampleSize = 4;
        else if(inSampleSize > 2)
            inSampleSize = 2;

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, boolean isContent, Uri uri, String realPath) {
        String path = null;

        // realPath takes precedence. A content Uri is resolved through the MediaStore DATA column;
        // if the cursor has no row, path stays null.
        if(realPath != null) {
            path = realPath;
        } else {
            if(isContent) {
                String[] projection = {Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                path = uri.getPath();
            }
        }
        // First decode with inJustDecodeBounds=true to check dimensions

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);

        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        try {
            orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (Exception exception) {}

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, orientation);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return applyExifRotation(BitmapFactory.decodeFile(path, options), path);
    }

    /**
     * Handles only 90, 180 and 270 degree orientations. The input bitmap is recycled when rotated,
     * so callers must use the returned bitmap.
     */
    public static Bitmap applyExifRotation(Bitmap bitmap, String filePath) {
        try {
            final ExifInterface exif = new ExifInterface(filePath);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap rotatedBitmap = null;
            Matrix matrix = new Matrix();
            float rotateAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) { rotateAngle = 90; }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {	rotateAngle = 180; }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {  rotateAngle = 270; }
            if (rotateAngle != 0) {
                matrix.postRotate(rotateAngle);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
}
