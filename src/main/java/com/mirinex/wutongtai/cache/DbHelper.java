/*
 * Keeps the app's local SQLite data in one database file with five tables: search history, chat
 * messages, cached API responses keyed by an MD5 of the request key, saved works, and a city tree
 * flattened into parent/child rows. Callers get the one shared helper from getInstance, and every
 * data method reaches the database through that static instance rather than through this, so
 * getInstance must have run first. Each method opens the database again and overwrites the shared
 * database field, so that field only holds the last handle used. Saving cities also records the
 * data version in UserPrefs and posts a CategoryEvent with the outcome.
 */
package com.mirinex.wutongtai.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.model.ApiCacheResult;
import com.mirinex.wutongtai.model.CityAreaModel;
import com.mirinex.wutongtai.model.CityAreaModel.DataBean.ListBean;
import com.mirinex.wutongtai.model.CityAreaModel.DataBean.ListBean.CityBean;
import com.mirinex.wutongtai.model.CityAreaModel.DataBean.ListBean.CityBean.AreaBean;
import com.mirinex.wutongtai.model.WorksDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built helper.
     */
    private static volatile DbHelper instance;
    /**
     * Reassigned by every data method; it carries no state between calls.
     */
    private SQLiteDatabase database;

    private static final String dbName = "wutongtai.db";
    private static final String tbSearchHistory = "tb_search_history";
    private static final String tbApiResult = "tb_api_result";
    private static final String tbChatMessage = "tb_chat_msg";
    private static final String tbWorksData = "tb_works_data";
    private static final String tbCityArea = "tb_city_area";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * file.
     */
    private static final int  version=2;

    public DbHelper(Context context) {
        super(context, dbName, null, version);
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the helper
     * exists, and the second check inside the lock stops two racing threads from both creating
     * one.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // The application context is kept so the singleton never holds on to an
                    // Activity that passed itself in.
                    instance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Every statement uses IF NOT EXISTS, so this can safely run again from onUpgrade on a
     * database that already has some of these tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //tb_search_history
        db.execSQL("create table IF NOT EXISTS " + tbSearchHistory + " ( " + " _id " + " integer primary key autoincrement" + " , " + "search_name" + " TEXT " + ")");

        //tb_chat_msg
        db.execSQL("create table IF NOT EXISTS " + tbChatMessage + "( " + " _id" + " integer primary key autoincrement" +
                " , " + "from_id" + "  TEXT " + " , " + "from_head" + "  TEXT" + " , " + "from_name" + " " +
                " TEXT " + " , " + "to_id" + " " + " TEXT " + " , " + "to_head" + " " + " TEXT " + " , " +
                "to_name" + " " + " TEXT" + " , " + "msg_content" + " " + " TEXT " + " , " + "msg_type" +
                " " + " integer " + " , " + "msg_time" + " " + " long " + " ) ");
        //apiresult
        db.execSQL("create table IF NOT EXISTS " + tbApiResult + " ( " + " _id " + " integer primary key autoincrement"
                + " , " + "api_key" + " " + " TEXT " + " , " + "api_result" + " TEXT " + "  , " + "api_time" + " integer " + "  )");

        //works
        db.execSQL("create table IF NOT EXISTS " + tbWorksData + " ( " + " _id " + " integer primary key autoincrement"
                + " , " + "works_title" + " TEXT " + " , " + "works_title_id" + " TEXT " + "  , " +
                "works_content" + " TEXT " + "  , " + "works_images" + " TEXT " + "  , " + "works_sorts" + " TEXT " + "  " +
                ", " + "works_sorts_id" + " TEXT " + "  , " +
                "works_tags" + " TEXT " + "  , " + "works_tags_id" + " TEXT " + "  , " +
                "works_copys" + " TEXT " + "  , " + "works_copys_id" + " TEXT " + "  , " +
                "works_shares" + " TEXT " + "  , " +
                "works_state" + " INTEGER " + "  , " +
                "works_time" + " INTEGER " + "  " +
                ")");

        //citys
        db.execSQL("create table IF NOT EXISTS " + tbCityArea + " ( " + " _id " + " integer primary key autoincrement"
                + " , " + "parent_id" + " " + " TEXT " + " , " + "city_id" + " TEXT " + "  , " +
                "city_name" + " TEXT " + "  " +
                ")");
    }

    /**
     * Because onCreate skips tables that already exist, an upgrade only adds missing tables;
     * existing tables keep their rows and their current columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        //更新
        onCreate(sqLiteDatabase);
    }

    /**
     * 插入搜索历史
     *
     * @param searchContent 搜索内容
     */
    public boolean insertSearchHistory(String searchContent) {
        // Null or empty text returns false without opening the database.
        if (TextUtils.isEmpty(searchContent)) {
            return false;
        }
        database = instance.getWritableDatabase();
        long returnValue;
        ContentValues values = new ContentValues();
        values.put("search_name", searchContent);
        // insert returns the new row id, or -1 on error, so only a positive id counts as success;
        // repeated text adds another row each time.
        returnValue = database.insert(tbSearchHistory, null, values);
        return 0 < returnValue ? true : false;
    }

    /**
     * 获取搜索历史
     */
    public List<String> querySearchHistory() {
        List<String> resultList = new ArrayList<>();
        database = instance.getReadableDatabase();
        // DISTINCT folds repeated searches into one name, the descending _id order puts newer rows
        // first, and the limit returns at most ten names.
        String sql = "select distinct " + "search_name" + " from " + tbSearchHistory + " order by  _id desc limit 0,10 ";
        Logger.logDebug("DBHelper", "sql=" + sql);
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            //返回结果集
            resultList.add(cursor.getString(cursor.getColumnIndex("search_name")));
            cursor.moveToNext();
        }
        //关闭结果指针
        cursor.close();
        return resultList;
    }


    /**
     * 删除搜索历史
     */
    public boolean deleteSearchHistory(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            return false;
        }
        database = instance.getWritableDatabase();
        long returnValue;
        //返回影响的行数
        returnValue = database.delete(tbSearchHistory, "search_name=?", new String[]{searchContent});
        return 0 < returnValue ? true : false;
    }

    /**
     * 缓存接口返回结果,key以MD5存储,已存在则更新
     */
    public boolean saveApiResult(String key, String json) {
        // Both the key and the JSON must be non-empty, or nothing is written.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return false;
        }
        database = instance.getWritableDatabase();
        long returnValue;
        ContentValues values = new ContentValues();
        // Only the hash of the key is stored, so the same md5 call is repeated for the lookup and
        // the update so that they match this row.
        values.put("api_key", Md5Util.md5(key));
        values.put("api_result", json);
        // Stored as whole seconds since the epoch; for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        values.put("api_time", (long) (System.currentTimeMillis()/1000l));
        // Upsert: an existing hash gets its result and time overwritten (update returns the rows
        // changed), otherwise a new row is added (insert returns its id); either way a positive
        // value means success.
        if(hasApiResult(Md5Util.md5(key))){
            returnValue = database.update(tbApiResult, values, "api_key=?", new String[]{Md5Util.md5(key)});
        }else {
            returnValue = database.insert(tbApiResult, null, values);
        }
        Logger.logVerbose("DBHelper", " insert===== " + returnValue);
        return 0<returnValue?true:false;
    }

    /**
     * Takes the key already hashed, as saveApiResult passes it, unlike queryApiResult, which
     * hashes the raw key itself.
     */
    public boolean hasApiResult(String key) {
        database = instance.getReadableDatabase();
        String sql = "select " + "_id " + " from " + tbApiResult + " where api_key = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(key)});
        cursor.moveToFirst();
        // Autoincrement ids start at 1, so any matching row makes the _id check true; the cursor
        // is closed on both return paths.
        if (!cursor.isAfterLast()) {
            //返回结果集
            if(cursor.getInt(0)>0){
                //关闭结果指针
                cursor.close();
                Logger.logVerbose("DBHelper", " insert=====  exist ");
                return true;
            }
        }
        //关闭结果指针
        cursor.close();
        Logger.logVerbose("DBHelper", " insert=====  notexist ");
        return false;

    }

    /**
     * An empty key returns null, while a key with no cached row returns a fresh ApiCacheResult
     * whose setters were never called, so callers must tell these two cases apart.
     */
    public ApiCacheResult queryApiResult(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ApiCacheResult data = new ApiCacheResult();
        database = instance.getReadableDatabase();
        // The hash is written straight into the SQL text instead of being bound as a parameter as
        // hasApiResult does.
        String sql = "select * from " + tbApiResult + " where api_key = '" + Md5Util.md5(key) + "'";
        Logger.logDebug("DBHelper", "sql=" + sql);
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        // If several rows share the hash, each pass overwrites the fields, so the last row read
        // wins.
        while (!cursor.isAfterLast()) {
            //返回结果集
            data.setResult(cursor.getString(cursor.getColumnIndex("api_result")));
            data.setTime(cursor.getInt(cursor.getColumnIndex("api_time")));
            cursor.moveToNext();
        }
        //关闭结果指针
        cursor.close();
        return data;
    }

    /**
     * data and its list must be non-null, since list.size() is called without a check.
     */
    public boolean saveCityAreas(CityAreaModel.DataBean data){
        List<ListBean>list=data.getList();
        database = instance.getWritableDatabase();
        long value=0;
        //clear
        clearTable(tbCityArea);
        try {
            Logger.logDebug("DBHelper", "insertCityArea---start---" +System.currentTimeMillis());
            // One transaction covers all rows, so they are committed together and a failure rolls
            // every insert back.
            database.beginTransaction();
            // Three levels go into one table: a province gets parent_id "0", its cities get the
            // province id, and their areas get the city id; province "11" with city "1101" and
            // area "110101" gives rows (0,11), (11,1101), (1101,110101).
            for (int i=0;i<list.size();i++){
                if(list.get(i)!=null){
                    ContentValues values = new ContentValues();
                    values.put("parent_id", "0");
                    values.put("city_id",list.get(i).getId());
                    values.put("city_name",list.get(i).getName());
                    // value only keeps the id of the latest insert, so the result reflects the
                    // last row written.
                    value = database.insert(tbCityArea, null, values);
                    if(list.get(i).getCity()!=null){
                        int citySize=list.get(i).getCity().size();
                        if(citySize>0){
                            for (int k=0;k<citySize;k++){
                                CityBean cityBean = list.get(i).getCity().get(k);
                                ContentValues values2 = new ContentValues();
                                values2.put("parent_id", list.get(i).getId());
                                values2.put("city_id",cityBean.getCityid());
                                values2.put("city_name",cityBean.getCity());
                                value = database.insert(tbCityArea, null, values2);
                                if(cityBean.getArea()!=null){
                                    int areaSize=cityBean.getArea().size();
                                    if(areaSize>0){
                                        for (int j=0;j<areaSize;j++){
                                            AreaBean areaBean = cityBean.getArea().get(j);
                                            ContentValues values3 = new ContentValues();
                                            values3.put("parent_id", cityBean.getCityid());
                                            values3.put("city_id",areaBean.getAreaid());
                                            values3.put("city_name",areaBean.getArea());
                                            value = database.insert(tbCityArea, null, values3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The commit must come before endTransaction; ending without it rolls the inserts
            // back.
            database.setTransactionSuccessful();
            database.endTransaction();
            Logger.logDebug("DBHelper","insertCityArea---end---" + System.currentTimeMillis()+";;;;"+data.getVersionCode());
            // The version is stored only after a commit, so a failed save never marks the local
            // city data as current.
            UserPrefs.setVersionCityLocal(data.getVersionCode());
            EventBusHolder.getEventBus().post(new CategoryEvent(true, null));
            return 0<value?true:false;
        }catch (Exception e){
            e.printStackTrace();
            // Ends the transaction without marking it successful, which rolls back what was
            // inserted, then posts a failure event.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            EventBusHolder.getEventBus().post(new CategoryEvent(false, null));
            return 0<value?true:false;
        }
    }

    /**
     * Returns the direct children of one parent id, so "0" gives the top level; each ListBean has
     * only its id and name, not nested children.
     */
    public ArrayList<ListBean> queryCityAreas(String parendId){
        ArrayList<ListBean> list=new ArrayList<ListBean>();
        database = instance.getReadableDatabase();
        String sql = "select * from " + tbCityArea + " where parent_id = ?";
        Logger.logDebug("DBHelper", "sql=" + sql);
        // String.valueOf turns a null parent id into the text "null", which is then matched
        // literally.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(parendId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListBean data=new ListBean();
            //返回结果集
            data.setId(cursor.getString(cursor.getColumnIndex("city_id")));
            data.setName(cursor.getString(cursor.getColumnIndex("city_name")));
            list.add(data);
            cursor.moveToNext();
        }
        //关闭结果指针
        cursor.close();
        return list;
    }

    /**
     * Adds one row per call with no duplicate check; works_time is the value deleteWorks later
     * uses to find it.
     */
    public boolean insertWorks(WorksDb worksDb) {
        database = instance.getWritableDatabase();
        long returnValue;
        ContentValues values = new ContentValues();
        values.put("works_title", worksDb.getTitle());
        values.put("works_title_id", worksDb.getTitleId());
        values.put("works_content", worksDb.getContent());
        values.put("works_images", worksDb.getImages());
        values.put("works_sorts", worksDb.getSorts());
        values.put("works_sorts_id", worksDb.getSortIds());
        values.put("works_tags", worksDb.getTags());
        values.put("works_tags_id", worksDb.getTagIds());
        values.put("works_shares", worksDb.getShares());
        values.put("works_copys", worksDb.getCopyrights());
        values.put("works_copys_id", worksDb.getCopyrightIds());
        values.put("works_state", worksDb.getState());
        values.put("works_time", worksDb.getTime());
        returnValue = database.insert(tbWorksData, null, values);
        Logger.logVerbose("DBHelper", " insert===== " + returnValue);
        return 0 < returnValue ? true : false;
    }

    public void deleteWorks(long time) {
        database = instance.getWritableDatabase();
        // Removes every work with this exact time value, which goes straight into the SQL as a
        // number.
        String sql = "delete  from  " + tbWorksData + " where works_time=" + time;
        Logger.logVerbose("DBHelper", " sql===== " + sql);
        database.execSQL(sql);
    }

    /**
     * A null where clause removes all rows; the name is joined into SQL by the platform, so it
     * must be one of this class's table names.
     */
    public void clearTable(String tableName){
        database = instance.getWritableDatabase();
        database.delete(tableName,null,null);
    }
}
