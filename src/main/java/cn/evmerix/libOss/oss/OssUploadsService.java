/*
 * Bound service that uploads a batch of local images or videos to the upload endpoints and reports
 * progress per file through an UploadListener. A client binds with start, obtains the instance
 * from OssUploadServiceBind and calls startUpload. Each path becomes an OssUploadBean at the same
 * index in mOssUploadBeans and mFilePaths. Non-video files are first re-encoded as JPEG in the
 * external cache directory, then every file is posted as an OkHttp multipart request whose
 * asynchronous callbacks update its bean. onFinal fires once per batch, after every bean reports
 * isUploadSuccess; mFinalSent and flagCancel are shared between batches and callbacks.
 */
package cn.evmerix.libOss.oss;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.bean.upload.UploadBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.libOss.OssConfig;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssUploadsService extends Service {

    private final IBinder mIBinder = new OssUploadServiceBind();

    private List<OssUploadBean> mOssUploadBeans;
    private UploadListener mListener;
    private String[] mFilePaths;
    private OssUploadType mOssUploadType = OssUploadType.DEFAULT;

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    /**
     * Binds rather than starts the service, so it lives only while bound; flags are passed
     * through, e.g. BIND_AUTO_CREATE.
     */
    public static void start(Context context, ServiceConnection serviceConnection, int flags) {
        context.bindService(new Intent(context, OssUploadsService.class), serviceConnection, flags);
    }


    /**
     * Content URIs are resolved to a file path through MediaStore's DATA column; any other URI is
     * used as its string form. The resolved array then goes to the String[] overload.
     */
    public void startUpload(Context context, List<Uri> filePaths, OssUploadType ossUploadType, UploadListener listener) {
        mOssUploadBeans = new ArrayList<>(filePaths.size());
        String[] paths = new String[filePaths.size()];
        for(int i=0;i<filePaths.size();i++){
            if(filePaths.get(i).toString().startsWith("content")){
                paths[i] = getRealPathFromURI(context,filePaths.get(i));
            }else{
                paths[i] = filePaths.get(i).toString();
            }
        }
        startUpload(paths,ossUploadType,listener);
    }

    /**
     * Retries happen only while this is false; each ossUpload call resets it to false.
     */
    private boolean flagCancel = false;
    /**
     * Keeps onFinal from firing twice for one batch; it is cleared whenever a new batch starts.
     */
    private boolean mFinalSent = false;

    /**
     * 上传
     * @param ossUploadType
     * @param listener
     */
    public void startUpload(String[] filePaths, OssUploadType ossUploadType, UploadListener listener) {
        mOssUploadType = ossUploadType;
        mListener = listener;
        mOssUploadBeans = new ArrayList<>();
        mFilePaths = filePaths;
        mFinalSent = false;

        // A null or empty batch returns before any bean is created, so no listener method is
        // called and onFinal never fires.
        if (filePaths == null || filePaths.length == 0) return;
        for (String filePath : filePaths) {
            OssUploadBean bean = new OssUploadBean();
            bean.path = filePath;
            mOssUploadBeans.add(bean);
        }

        // The re-encoding in handleImages runs on the calling thread, but the uploads are enqueued
        // and can finish in any order.
        for (int i = 0; i < mOssUploadBeans.size(); i++) {
            handleImages(i);
        }
    }

    /**
     * Falls back to the URI string when the query or column lookup throws, including a null
     * cursor, or when the row has no value. The cursor is closed in every case.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contentUri.toString();
    }

    /**
     * Video paths are uploaded as they are. Other files are decoded and written as JPEG at quality
     * 80 to a per-index temp file, and that copy is uploaded.
     */
    private void handleImages(int i) {
        if (mOssUploadType == OssUploadType.VIDEO) {
            OssUploadBean bean = mOssUploadBeans.get(i);
            bean.path = mFilePaths[i];
            ossUpload(bean, i);
        } else {
            // Index 2 gives tempPic2.jpg; a later batch overwrites the files of an earlier one at
            // the same index.
            String tempPicName = String.format("tempPic%s.jpg", i);
            File tempPicFile = new File(DataInterface.context.getExternalCacheDir(), tempPicName);
            try {
                FileOutputStream fout = new FileOutputStream(tempPicFile);
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(mFilePaths[i]);
                    if (bitmap == null) {
                        // An undecodable file is reported through onFail for its index and is not
                        // retried, so that batch never reaches onFinal.
                        throw new IOException("Cannot decode image: " + mFilePaths[i]);
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                    fout.flush();
                } finally {
                    fout.close();
                }

                if (tempPicFile.exists()) {
                    OssUploadBean bean = mOssUploadBeans.get(i);
                    bean.path = tempPicFile.getPath();

                    ossUpload(bean, i);
                }
            } catch (IOException e) {
                e.printStackTrace();
                mListener.onFail(i, e.getMessage());
            }
        }
    }

    /**
     * Image types send a "type" field and an "image" part as image/jpeg to UPLOAD_IMAGE_URL; VIDEO
     * sends a "file" part to UPLOAD_FILE_URL. A bearer token is attached only when the user is
     * logged in. Each call builds a new client with 20-second timeouts.
     */
    private void ossUpload(OssUploadBean bean, int i) {
        flagCancel = false;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        File file = new File(bean.path);
        if(isImageFile(mOssUploadType))
        {
            builder.addFormDataPart("type", mOssUploadType.getValue());
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        else
        {
            builder.addFormDataPart("type",mOssUploadType.getValue());
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("**/**"), file));
        }
        Request.Builder request =new Request.Builder();
        String url = isImageFile(mOssUploadType) ? OssConfig.UPLOAD_IMAGE_URL : OssConfig.UPLOAD_FILE_URL;
        request.url(url);
        request.addHeader("User-Agent", "Android");
        request.header("Content-Type", "text/html; charset=utf-8;");
        if (AccountRepository.isLogin()) {
            request.addHeader("Authorization", "bearer " + AccountRepository.getToken());
        }
        request.post(builder.build());
        Request build = request.build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        Call call = mOkHttpClient.newCall(build);
        // OkHttp runs these callbacks on its own worker threads, so listener methods are not
        // called on the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After the failure is reported, the same file is sent again once, unless
                // flagCancel is set.
                mListener.onFail(i, e.getMessage());
                // bean.resent allows one retry per bean. onFail is reported before the retry, so a
                // listener can see onFail and then onSuccess for the same index.
                if (!flagCancel && !bean.resent) {
                    bean.resent = true;
                    ossUpload(bean, i);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        // The JSON body is parsed into UploadBean, and the server path it holds
                        // becomes the bean's ossPath.
                        UploadBean uploadBean = gson.fromJson(response.body().charStream(), UploadBean.class);
                        bean.ossPath = uploadBean.data.getPath();
                        mListener.onSuccess(i, bean);
                        // Checked after every success, because the uploads complete in any order.
                        checkUploadFinish();
                    } else {
                        mListener.onFail(i, response.message());
                        if (!flagCancel && !bean.resent) {
                            bean.resent = true;
                            ossUpload(bean, i);
                        }
                    }
                } finally {
                    response.close();
                }
            }
        });

    }

    /**
     * True for every type except VIDEO.
     */
    public boolean isImageFile(OssUploadType t){
                return t == OssUploadType.AVATAR
                        || t == OssUploadType.PRODUCT
                        || t == OssUploadType.DEFAULT;
    }

    /**
     * Synchronized because success callbacks can arrive on several OkHttp threads at once. With
     * three files, the first two successes return early at the loop, and the third passes and
     * sends onFinal.
     */
    private synchronized void checkUploadFinish() {
        for (OssUploadBean bean : mOssUploadBeans) {
            if (!bean.isUploadSuccess()) {
                return;
            }
        }
        if (mFinalSent) return;
        mFinalSent = true;
        mListener.onFinal(mOssUploadBeans);
    }

    public interface UploadListener {
        void onSuccess(int index, OssUploadBean bean);

        void onFail(int index, String message);

        void onProgress(int index, float progress);

        void onFinal(List<OssUploadBean> beans);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Hands out the service instance itself, so binding clients must be in the same process.
     */
    public class OssUploadServiceBind extends Binder {
        public OssUploadsService getService() {
            return OssUploadsService.this;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
