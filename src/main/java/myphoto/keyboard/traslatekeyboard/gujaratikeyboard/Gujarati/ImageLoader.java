/*
 * Decodes images into bitmaps no larger than needed, then turns them upright. Both decode methods
 * work the same way. A bounds-only pass reads the image size, the sample size doubles while the
 * image still meets the request, and a second pass decodes at that sample. fixOrientation is
 * applied afterwards to a decoded file bitmap. It rotates by the EXIF orientation stored in the
 * file.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked and camera images downsampled to the screen, upright as the camera saw them.
 */
public class ImageLoader {

    /**
     * The stream is opened twice because the bounds pass reads it through. Only the larger side is
     * compared with requiredSize.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int requiredSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        int larger = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Example: a 4000x3000 image with requiredSize 1000. 4000/2 ≥ 1000 gives sample 2, and
        // 4000/4 ≥ 1000 gives 4. Then 4000/8 < 1000 stops the loop, so the bitmap decodes near
        // 1000x750.
        while (larger / (sample * 2) >= requiredSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /**
     * Takes height before width. Both sides must still meet their request after a halving, so the
     * result is never smaller than asked on either side.
     */
    public static Bitmap decodeFile(String path, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 4000 high and 3000 wide, asked for 800x600. Sample 2 gives 2000/1500 and sample
        // 4 gives 1000/750. Sample 8 would give 500 < 800, so it stays at 4.
        while (options.outHeight / (sample * 2) >= reqHeight && options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        // The same options object is reused, so the bounds-only flag must be cleared or no pixels
        // would be decoded.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap fixOrientation(String path, Bitmap bitmap) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        // Only the three plain rotations are handled. Normal, flipped, transposed and missing
        // orientations return the input bitmap as is.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the width and height swap. Filtering is on for smoother rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
