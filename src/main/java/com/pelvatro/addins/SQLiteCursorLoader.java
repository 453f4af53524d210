package com.pelvatro.addins;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

/**
 * Loads the cursor of loadCursor() in the background and hands it to onLoadFinished; the cursor
 * it replaces or releases is closed.
 */
public abstract class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {
	private Cursor mCursor;

	public SQLiteCursorLoader(Context context) {
		super(context);
	}

	protected abstract Cursor loadCursor();

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = loadCursor();
		if (cursor != null) {
			// Fills the cursor window here rather than on the main thread
			cursor.getCount();
		}
		return cursor;
	}

	@Override
	public void deliverResult(Cursor data) {
		// A result that arrives after reset has no one to receive it, so it is closed here.
		if (isReset()) {
			closeCursor(data);
			return;
		}
		Cursor oldCursor = mCursor;
		mCursor = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
		// onStartLoading hands back the cursor already held; closing the old one then would close
		// the cursor just delivered.
		if (oldCursor != data) {
			closeCursor(oldCursor);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mCursor != null) {
			deliverResult(mCursor);
		}
		// A change reported while stopped forces a reload even though a cursor was just
		// redelivered.
		if (takeContentChanged() || mCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor data) {
		closeCursor(data);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		closeCursor(mCursor);
		mCursor = null;
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
