package cn.evmerix.libOss.photo;

import android.app.Activity;
import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device through the image picker and hands back their paths, as they are
 * or compressed; also opens pictures full screen.
 */
public class MediaPickerHelper {

    public enum Mode { SINGLE_IMG, MULTI_IMG }

    private static final int MAX_SIDE = 1280;

    public static void chooseMedia(Activity activity, int requestCode, int maxCount, Mode mode) {
        chooseMedia(activity, requestCode, maxCount, mode, true);
    }

    /** The result comes to activity's onActivityResult under requestCode; read it with getRawImg or getCompressImg. */
    public static void chooseMedia(Activity activity, int requestCode, int maxCount, Mode mode, boolean showCamera) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setSelectLimit(mode == Mode.SINGLE_IMG ? 1 : maxCount);
        picker.setShowCamera(showCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /** The paths of the picked pictures. */
    @SuppressWarnings("unchecked")
    public static List<String> getRawImg(Intent data) {
        List<String> paths = new ArrayList<>();
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (items != null) for (ImageItem item : items) paths.add(item.path);
        return paths;
    }

    /** The picked pictures as JPEG copies in the cache folder, at most MAX_SIDE pixels a side. */
    public static List<String> getCompressImg(Context context, Intent data) {
        List<String> out = new ArrayList<>();
        for (String path : getRawImg(data)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) {
                out.add(path);
                continue;
            }
            File file = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                out.add(file.getAbsolutePath());
            } catch (IOException e) {
                out.add(path);
            }
        }
        return out;
    }

    public static void preViewPhoto(Activity activity, ArrayList<String> urls, int position) {
        PreViewPhotoActivity.startActivity(activity, urls, position);
    }
}
