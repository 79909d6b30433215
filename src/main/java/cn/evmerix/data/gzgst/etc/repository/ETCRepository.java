package cn.evmerix.data.gzgst.etc.repository;

import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;

/**
 * The ETC card service. The card bag only holds one and releases it; the calls come with the ETC
 * card screens.
 */
public class ETCRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }
}
