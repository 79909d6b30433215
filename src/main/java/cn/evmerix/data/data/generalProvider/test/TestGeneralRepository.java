/*
 * Test repository that prefixes each method name with its own service path.
 */
package cn.evmerix.data.data.generalProvider.test;

import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;

public class TestGeneralRepository extends BaseGeneralRepository {
    /**
     * Hides the base class LOGIC_SERVICE, so getMethodUrl("list") returns "yc-api/list".
     */
    private static String LOGIC_SERVICE = "yc-api/";

    @Override
    public String getMethodUrl(String methodName) {
        return LOGIC_SERVICE + methodName;
    }
}
