/*
 * Copies the region database, bundled as a raw resource, into the app's private data folder and
 * publishes its path for RegionDataHelper. init sets the static path fields and, if the file is
 * absent, starts a background copy and returns at once. The file may therefore not exist yet when
 * init returns.
 */
package cn.evmerix.base.region;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionInit {
    public static String DB_FIle ;
    private static String DB_PATH ;

    private static final String DB_NAME = "city.sqlite";
    private static final int BUFFER_SIZE = 400000;

    public static void init(Context context) {
        // Environment.getDataDirectory() usually returns /data, so this builds /data/data/<package
        // name>.
        DB_PATH = "/data" +
                Environment.getDataDirectory().getAbsolutePath() + "/" + context.getPackageName();
        RegionInit.DB_FIle = DB_PATH + "/" + DB_NAME;

        File dbFile = new File(DB_FIle);
        // An existing file is kept as it is, so this method copies the bundled database once and
        // does not refresh it later.
        if (!dbFile.exists()) {
            // Copy the bundled region database out of the raw resources in the background
            InputStream is = context.getResources().openRawResource(R.raw.city);
            new AsyncTask<InputStream,Void,Void>() {
                @Override
                protected Void doInBackground(InputStream... params) {
                    InputStream is = params[0];
                    FileOutputStream fos = null;
                    boolean copied = false;
                    try {
                        // Written beside the file and moved in once whole, so the helper never opens
                        // (or creates) a half-written database under its name.
                        fos = new FileOutputStream(DB_FIle + ".tmp");
                        // Reads up to 400000 bytes at a time; read returns -1 at the end of the
                        // stream, which ends the loop.
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int count = 0;
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                        // Cleared so the finally block does not close the stream a second time.
                        fos = null;
                        copied = new File(DB_FIle + ".tmp").renameTo(new File(DB_FIle));
                    }
                    catch (FileNotFoundException e) {
                        Log.e("Database", "File not found");
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        Log.e("Database", "IO exception");
                        e.printStackTrace();
                    }
                    finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                        // copied stays false after an exception or a failed rename, and the
                        // partial temp file is removed so the next init starts clean.
                        if (!copied) {
                            new File(DB_FIle + ".tmp").delete();
                        }
                    }
                    return null;
                }
            }.execute(is);
        }
    }
}
