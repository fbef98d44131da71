/*
 * Opens a SQLite database named "data" at schema version 1; when it is first created, onCreate
 * makes table user with an autoincrement _id and text columns inputText, time and memText, each
 * with a default value. onUpgrade does nothing, so raising the version leaves the schema as it is.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDataHelper extends SQLiteOpenHelper {

    public UserDataHelper(Context context) {
        super(context, "data", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "inputText TEXT DEFAULT \"\"," +//默认为""
                "time TEXT DEFAULT \"\"," +
                "memText TEXT DEFAULT \"\")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
