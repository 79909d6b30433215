/*
 * Reads the region table of the SQLite file that RegionInit copies into place, where each row
 * points at its parent by id and rows with parent 0 are provinces. The constructor opens the file
 * read-only, and every query reuses that one connection until closeDatabase, so RegionInit.init
 * must have run and its copy finished first. Lookups map rows to RegionBean, reading columns by
 * position as id, parent id, name.
 */
package cn.evmerix.base.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RegionDataHelper {
    public static final String REGION_TABLE_NAME = "fg_area";
    public static final String REGION_KEY_ID     = "id";
    public static final String REGION_KEY_PID    = "parentid";
    public static final String REGION_KEY_NAME   = "name";
    public static final String REGION_KEY_ORDER  = "listorder";

    private SQLiteDatabase database;
    private Context context;

    public RegionDataHelper(Context context) {
        this.context = context;
        openDatabase();
    }

    public void openDatabase() {
        // The path is set by RegionInit.init; before that the static field is still null.
        this.database = openDatabase(RegionInit.DB_FIle);
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        // Opened without creating it, so an early open leaves no empty file that stops the copy.
        return SQLiteDatabase.openDatabase(dbfile, null, SQLiteDatabase.OPEN_READONLY);
    }

    public void closeDatabase() {
        // Queries on this helper throw once it is closed, until openDatabase is called again.
        this.database.close();
    }

    /**
     * 获取地区列表
     *
     * @param parentId 父id
     */
    public List<RegionBean> getRegionBeans(int parentId) {
        List<RegionBean> list = new ArrayList<>();
        String[] cols = new String[]{REGION_KEY_ID, REGION_KEY_PID, REGION_KEY_NAME};
        String query = REGION_KEY_PID + "=" + parentId;
        // No ordering is requested, so children come back in the order SQLite returns them; a
        // parent with no children gives an empty list.
        Cursor cursor = database.query(REGION_TABLE_NAME, cols, query, null, null, null, null);
        while (cursor.moveToNext()) {
            RegionBean regionBean = new RegionBean();
            regionBean.setI(cursor.getInt(0));
            regionBean.setP(cursor.getInt(1));
            regionBean.setN(cursor.getString(2));
            list.add(regionBean);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取地区列表，并在首位插入对应级别的“全部”项
     *
     * @param parentId 父id
     * @param level    级别：1 省，2 市，3 县区
     */
    public List<RegionBean> getSpecialRegionBeans(int parentId, int level) {
        List<RegionBean> list = new ArrayList<>();
        String[] cols = new String[]{REGION_KEY_ID, REGION_KEY_PID, REGION_KEY_NAME};
        String query = REGION_KEY_PID + "=" + parentId;
        Cursor cursor = database.query(REGION_TABLE_NAME, cols, query, null, null, null, null);
        while (cursor.moveToNext()) {
            RegionBean regionBean = new RegionBean();
            regionBean.setI(cursor.getInt(0));
            regionBean.setP(cursor.getInt(1));
            regionBean.setN(cursor.getString(2));
            list.add(regionBean);
        }
        cursor.close();
        int id = 0;
        int p = 0;
        String name = "";
        // Placeholder ids are negative and chained: level 1 gives id -10 under parent 0, level 2
        // gives -20 under -10, and level 3 gives -30 under -20. Any other level keeps id 0, parent
        // 0 and an empty name, and that entry is still inserted.
        switch (level) {
            case 1:
                id = -10;
                p = 0;
                name = "全部省份";
                break;
            case 2:
                id = -20;
                p = -10;
                name = "全部市级";
                break;
            case 3:
                id = -30;
                p = -20;
                name = "全部县区";
                break;
        }

        RegionBean regionBean = new RegionBean();
        regionBean.setI(id);
        regionBean.setP(p);
        regionBean.setN(name);
        // Index 0 puts the placeholder first, so 5 fetched cities become 6 entries.
        list.add(0, regionBean);
        return list;
    }


    /**
     * 通过名字获取指定对象
     */
    public RegionBean getIdFromName(String name) {
        String[] cols = new String[]{REGION_KEY_ID, REGION_KEY_PID, REGION_KEY_NAME};
        String query = REGION_KEY_NAME + "=?";
        Cursor cursor = database.query(REGION_TABLE_NAME, cols, query, new String[]{String.valueOf(name)}, null, null, null);
        RegionBean regionBean = new RegionBean();
        // Each matching row overwrites the same bean, so with duplicate names the last row
        // returned wins; with no match, no setter is called.
        while (cursor.moveToNext()) {
            regionBean.setI(cursor.getInt(0));
            regionBean.setP(cursor.getInt(1));
            regionBean.setN(cursor.getString(2));
        }
        cursor.close();
        return regionBean;
    }

    /**
     * 通过Id获取指定地区
     */
    public RegionBean getRegionFromId(int id) {
        String[] cols = new String[]{REGION_KEY_ID, REGION_KEY_PID, REGION_KEY_NAME};
        String query = REGION_KEY_ID + "='" + id + "'";
        Cursor cursor = database.query(REGION_TABLE_NAME, cols, query, null, null, null, null);
        RegionBean regionBean = new RegionBean();
        // If no row has this id, the bean is returned with no setter called.
        while (cursor.moveToNext()) {
            regionBean.setI(cursor.getInt(0));
            regionBean.setP(cursor.getInt(1));
            regionBean.setN(cursor.getString(2));
        }
        cursor.close();
        return regionBean;
    }

    /**
     * 获取省份列表
     */
    public List<RegionBean> getProvinceRegionBeans() {
        return getRegionBeans(0);
    }

    public List<RegionBean> getAllCityBeans() {
        // Runs one child query per province and appends the results in province order, so 34
        // provinces mean 35 queries in total.
        List<RegionBean> allCity = new ArrayList<>();
        List<RegionBean> allProvince = getProvinceRegionBeans();
        for (RegionBean province : allProvince) {
            List<RegionBean> city = getRegionBeans(province.getI());
            allCity.addAll(city);
        }
        return allCity;
    }
}
