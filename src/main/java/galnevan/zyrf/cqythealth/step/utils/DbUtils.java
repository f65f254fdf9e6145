/*
 * Wraps one SQLite database behind a static helper set by createDb. getQueryByWhere and save both
 * use that helper directly, so createDb must run first. Rows are StepData date and step strings.
 * save keeps a single row per date by updating first and inserting only when no row matched.
 */
package galnevan.zyrf.cqythealth.step.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import galnevan.zyrf.cqythealth.step.pojo.StepData;

/**
 * 步数数据库，一张表 StepData(today, step)
 */
public class DbUtils {
    private static SQLiteOpenHelper liteOrm;

    public static void createDb(Context context, String dbName) {
        // Uses the application context, so the static helper never holds on to the calling service
        // or activity. The table is created when the version-1 database is first opened.
        liteOrm = new SQLiteOpenHelper(context.getApplicationContext(), dbName + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE StepData (id INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT, step TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * null until createDb
     */
    public static SQLiteOpenHelper getLiteOrm() {
        return liteOrm;
    }

    /**
     * 按列查询，column = value[0]
     */
    public static <T> List<T> getQueryByWhere(Class<T> cla, String column, String[] value) {
        List<T> list = new ArrayList<T>();
        // The table name comes from the class's simple name, so only StepData maps to a table. The
        // column name is joined into the SQL text, while the value is bound as a parameter.
        Cursor cursor = liteOrm.getReadableDatabase().query(cla.getSimpleName(), new String[]{"today", "step"},
                column + " = ?", value, null, null, null);
        while (cursor.moveToNext()) {
            // Always builds a StepData, so cla.cast throws for any other class.
            list.add(cla.cast(new StepData(cursor.getString(0), cursor.getString(1))));
        }
        cursor.close();
        return list;
    }

    /**
     * 保存当天的记录：有则更新，无则新增
     */
    public static void save(StepData data) {
        SQLiteDatabase db = liteOrm.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("today", data.getToday());
        values.put("step", data.getStep());
        // update returns the number of rows changed. 0 means the date has no row yet, so the first
        // save of a day inserts and later saves update.
        if (db.update("StepData", values, "today = ?", new String[]{data.getToday()}) == 0) {
            db.insert("StepData", null, values);
        }
    }
}
