/*
 * Base for repositories that turn a method name into the URL their requests call.
 */
package cn.evmerix.data.data.generalProvider.base;

import cn.evmerix.data.data.provider.BaseRepository;

public abstract class BaseGeneralRepository extends BaseRepository {
    public static String LOGIC_SERVICE = "";

    /**
     * 获取接口地址
     */
    public abstract String getMethodUrl(String methodName);
}
