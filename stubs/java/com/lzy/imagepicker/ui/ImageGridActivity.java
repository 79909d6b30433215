/*
 * Small replacement for the image picker com.lzy.imagepicker (not served by any registry): a grid
 * of the device's pictures (MediaStore.Images paths, plus the files under the public Pictures
 * folder), each shown through ImagePicker's image loader. With a selection limit of 1 a tap picks
 * the image; otherwise taps mark up to the limit and the button on top returns them. The result is
 * RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS = ArrayList<ImageItem>. There is no camera: the "TAKE"
 * extra (EXTRAS_TAKE_PICKERS) opens the same grid.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * onCreate collects the image paths once: MediaStore entries newest first, then image files in
 * Pictures and up to three levels of its subfolders, with each path kept once. It shows them as
 * square cells in a three-column grid. Each cell loads through ImagePicker's loader, or through a
 * power-of-two downsampled decode when no loader is set, and shows a check mark on selected paths.
 * With a limit above 1, a top button shows count/limit and returns the picks in the order they
 * were tapped.
 */
public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int COLUMNS = 3;

    private final List<String> paths = new ArrayList<>();
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private Button done;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        paths.addAll(findImages());
        float density = getResources().getDisplayMetrics().density;
        int spacing = (int) (2 * density);
        cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS - 1)) / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (ImagePicker.getInstance().getSelectLimit() > 1) {
            done = new Button(this);
            done.setOnClickListener(v -> finishWith(new ArrayList<>(selected)));
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateDone();
        }
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(COLUMNS);
            grid.setHorizontalSpacing(spacing);
            grid.setVerticalSpacing(spacing);
            grid.setAdapter(new Cells());
            grid.setOnItemClickListener((parent, view, position, id) -> onTap(paths.get(position), parent));
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
    }

    private void onTap(String path, View grid) {
        int limit = ImagePicker.getInstance().getSelectLimit();
        // A limit of 1 or less returns the tapped image at once. ImagePicker's crop setting is
        // never read here, while the library can send a single pick through its crop screen first.
        if (limit <= 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() >= limit) {
                Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        updateDone();
        ((BaseAdapter) ((GridView) grid).getAdapter()).notifyDataSetChanged();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void finishWith(List<String> picked) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String p : picked) {
            ImageItem item = new ImageItem();
            item.path = p;
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /** MediaStore's image paths, newest first, then any other image files under Pictures. */
    private List<String> findImages() {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (!TextUtils.isEmpty(p)) {
                    found.add(p);
                }
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: the folder listing below still runs
        }
        List<File> files = new ArrayList<>();
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            found.add(f.getAbsolutePath());
        }
        return new ArrayList<>(found);
    }

    private static void listImages(File dir, List<File> out, int depth) {
        File[] children = dir == null || depth > 3 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                listImages(f, out, depth + 1);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp").contains(name.substring(dot + 1))) {
                    out.add(f);
                }
            }
        }
    }

    private class Cells extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1E88E5);
                mark.setGravity(Gravity.CENTER);
                int markSize = cellSize / 5;
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            String path = paths.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            image.setContentDescription(new File(path).getName()); // a picture is told by its file's name
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, path, image, cellSize, cellSize);
            } else {
                image.setImageBitmap(decodeSampled(path, cellSize));
            }
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }

    private static android.graphics.Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (size > 0 && o.outWidth / (o.inSampleSize * 2) >= size && o.outHeight / (o.inSampleSize * 2) >= size) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }
}
