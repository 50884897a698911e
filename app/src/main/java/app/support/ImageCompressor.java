/*
 * Makes a JPEG copy, at most about 1080x1920, of an image given as a URI string and writes it to
 * the app cache directory. compressImage reads only the bounds first and computes a target size
 * that keeps the aspect ratio. It then decodes a subsampled bitmap using calculateSampleSize,
 * draws it scaled onto the target bitmap and applies the EXIF rotation. Finally it writes the
 * result at quality 80 under a unique name from createImageFile. It returns that path, or null
 * when the source is not an image, cannot be decoded, or an I/O error or out-of-memory occurs.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor {
    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the decoded pixel count is at most twice the requested count. Example: 4000x3000 to 1080x810
     * gives both ratios round(3.7) = 4; 12,000,000 / 16 = 750,000, which is at most 1,749,600, so
     * 4 is returned.
     */
    private int calculateSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/(float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Builds IMG_<timestamp>.jpg in cacheDir and appends _1, _2 and so on until no file has that
     * name. The timestamp has one-second resolution, so a second call in the same second gets a
     * suffix. Only the name is returned; no file is created here.
     */
    private String createImageFile(String path, File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = cacheDir.getAbsolutePath() + "/IMG" + "_" + timeStamp;
        int i = 1;
        String originalFileName = fileName;
        String suffix = ".jpg";
        fileName = originalFileName + suffix;
        File file = new File(fileName);

        while (file.exists()) {
            fileName = originalFileName + "_" + i + suffix;
            file = new File(fileName);
            i++;
        }

        return fileName;
    }

    public String compressImage(Context context, String path){
        try {
            File cache = context.getCacheDir();
            Uri uri = Uri.parse(path);

            //Decode image size to determine image quality
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // Not an image: nothing to compress.
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;

            int nHeight = options.outHeight;
            int nWidth = options.outWidth;
            // The width-to-height ratio is compared with 9/16 to decide whether height or width
            // limits the target.
            float ratio = (float) nWidth / nHeight;

            int dstWidth = nWidth;
            int dstHeight = nHeight;
            // The image is resized only when it exceeds 1080 wide or 1920 tall. Example: 3000x4000
            // (ratio 0.75) becomes 1080x1440, and 1000x3000 (ratio 0.33) becomes 640x1920.
            if (nHeight > 1920 || nWidth > 1080) {
                if (ratio < 9f / 16) {
                    dstWidth = (int) (1920 / (float) nHeight * nWidth);
                    dstHeight = 1920;
                } else if (ratio > 9f / 16) {
                    dstWidth = 1080;
                    dstHeight = (int) (1080 / (float) nWidth * nHeight);
                } else {
                    dstWidth = 1080;
                    dstHeight = 1920;
                }
            }

            // outWidth and outHeight still hold the full source size here, so the sample size is
            // measured against the original.
            options.inSampleSize = calculateSampleSize(options, dstWidth, dstHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16*1024];

            //Decode bitmap with inSampleSize set
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream,null,options);
            inputStream.close();
            if (bitmap == null) return null;

            //Scale down to target size
            Bitmap scaledImage = Bitmap.createBitmap(dstWidth,dstHeight, Bitmap.Config.ARGB_8888);
            // After a full decode, outWidth and outHeight hold the subsampled bitmap's size, so
            // these factors map the decoded bitmap exactly onto the target.
            float scaleX = dstWidth / (float) options.outWidth;
            float scaleY = dstHeight / (float) options.outHeight;
            float pivotX = dstWidth / 2f;
            float pivotY = dstHeight / 2f;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY, pivotX, pivotY);

            Canvas canvas = new Canvas(scaledImage);
            canvas.setMatrix(matrix);
            // The bitmap is drawn centred on the pivot and the matrix scales about that pivot, so
            // it fills the target. Example: 1000x750 into 1080x810 is drawn at (40,30), and a
            // scale of 1.08 moves the left edge to 0.
            canvas.drawBitmap(bitmap, pivotX - bitmap.getWidth() / 2, pivotY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            //Rotate image if imageOrientation is different with reading order
            try (InputStream exifStream = context.getContentResolver().openInputStream(uri)) {
                ExifInterface exif = new ExifInterface(exifStream);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrixRotation = new Matrix();

                if(orientation == 6) {
                    matrixRotation.postRotate(90);
                }
                else if(orientation == 3) {
                    matrixRotation.postRotate(180);
                }
                else if(orientation == 8) {
                    matrixRotation.postRotate(270);
                }

                // A 90 or 270 degree rotation swaps the output's width and height.
                scaledImage = Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), matrixRotation, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String fileName = createImageFile(path,cache);
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                scaledImage.compress(Bitmap.CompressFormat.JPEG,80, out);
            }
            return fileName;
        } catch (IOException|OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
