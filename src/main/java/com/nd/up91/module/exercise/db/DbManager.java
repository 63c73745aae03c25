/*
 * Opens a DbUtils database named after the alias plus ".db", at schema version 1, with
 * transactions and debug output turned on.
 */
package com.nd.up91.module.exercise.db;

import android.content.Context;
import android.util.Log;

import com.nd.up91.component.db.DbException;
import com.nd.up91.component.db.DbUtils;

public class DbManager {
	
	public static DbUtils getDbUtils(Context context, String dbAlias) throws DbException{
		Log.i("DDDD", "DBNAME="+dbAlias+".db");
		DbUtils dbUtils = DbUtils.create(context, dbAlias+".db", 1, null);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		return dbUtils;
	}

}
