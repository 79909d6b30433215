package cn.evmerix.libOss.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrero.gzgst.ui.index.v2.PreViewPhotoActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device through the image picker and hands back their paths; also shows
 * pictures full screen.
 */
public class MediaPickerHelper {

    /** Longest side of a compressed picture, in pixels. */
    private static final int COMPRESS_SIZE = 1280;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    /**
     * Opens the picker; the result comes to the activity's onActivityResult under requestCode.
     */
    public static void chooseMedia(Activity activity, int requestCode, int maxCount, Mode mode) {
        ImagePicker.getInstance().setSelectLimit(mode == Mode.SINGLE_IMG ? 1 : maxCount);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /** As above; showCamera is the picker's camera setting. */
    public static void chooseMedia(Activity activity, int requestCode, int maxCount, Mode mode, boolean showCamera) {
        ImagePicker.getInstance().setShowCamera(showCamera);
        chooseMedia(activity, requestCode, maxCount, mode);
    }

    /** The paths of the picked pictures, as they are. */
    public static List<String> getRawImg(Intent data) {
        List<String> paths = new ArrayList<>();
        ArrayList<?> items = (ArrayList<?>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (items != null) {
            for (Object item : items) {
                paths.add(((ImageItem) item).path);
            }
        }
        return paths;
    }

    /** Shows the pictures full screen, from the one at position. */
    public static void preViewPhoto(Activity activity, ArrayList<String> urls, int position) {
        PreViewPhotoActivity.startActivity(activity, urls, position);
    }

    /**
     * The picked pictures, each scaled down and saved as JPEG in the cache folder; a picture that
     * can't be decoded is passed on as it is.
     */
    public static List<String> getCompressImg(Activity activity, Intent data) {
        List<String> paths = new ArrayList<>();
        for (String path : getRawImg(data)) {
            String out = compress(activity, path);
            paths.add(out == null ? path : out);
        }
        return paths;
    }

    private static String compress(Activity activity, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= COMPRESS_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
