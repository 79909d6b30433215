package cn.evmerix.data;

/**
 * Switches of the data layer, set through DataInterface.
 */
public class Config {
    public static boolean sEnableLog = false;
}
