package com.pelvatro.addins;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes PelvaTro.db on first run from the schema asset, so that the tables the adapters and the
 * downloads use exist before anything opens the database.
 */
public class DataBaseHelper {
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final String SCHEMA_ASSET = "PelvaTro.sql";
	private static final int DATABASE_VERSION = 1;

	private Context mContext;

	public DataBaseHelper(Context context) {
		mContext = context;
	}

	/**
	 * Runs each statement of the schema into a new database; an existing database is left as it
	 * is.
	 */
	public void createDataBase() throws IOException {
		// The check is on the file alone, so an existing database is never given the schema again,
		// whatever it holds.
		if (mContext.getDatabasePath(DATABASE_NAME).exists()) {
			return;
		}
		String _schema = readAsset(SCHEMA_ASSET);
		SQLiteDatabase db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		db.beginTransaction();
		try {
			// The schema may hold no ";" except between statements, since every one ends a
			// statement here; blank pieces such as the tail after the last ";" are skipped.
			for (String _statement : _schema.split(";")) {
				if (_statement.trim().length() != 0) {
					db.execSQL(_statement);
				}
			}
			db.setVersion(DATABASE_VERSION);
			db.setTransactionSuccessful();
		} finally {
			// If execSQL throws, setTransactionSuccessful is never reached and endTransaction
			// rolls back every statement.
			db.endTransaction();
			db.close();
		}
	}

	private String readAsset(String name) throws IOException {
		InputStream _in = mContext.getAssets().open(name);
		try {
			ByteArrayOutputStream _out = new ByteArrayOutputStream();
			byte[] _buffer = new byte[4096];
			int _read;
			while ((_read = _in.read(_buffer)) != -1) {
				_out.write(_buffer, 0, _read);
			}
			return _out.toString("UTF-8");
		} finally {
			_in.close();
		}
	}
}
