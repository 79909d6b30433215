package cn.evmerix.libOss;

import cn.evmerix.data.http.ApiConfig;

/**
 * Where OssUploadsService posts pictures and other files: the main service's host (or the set
 * backend, ApiConfig.BACKEND_PROPERTY).
 */
public class OssConfig {
    public static final String UPLOAD_IMAGE_URL = ApiConfig.baseUrl(ApiConfig.BASE_DOMAIN_RELEASE, "") + "jtrafficplatform/api/app/oss/uploadImage";
    public static final String UPLOAD_FILE_URL = ApiConfig.baseUrl(ApiConfig.BASE_DOMAIN_RELEASE, "") + "jtrafficplatform/api/app/oss/uploadFile";
}
