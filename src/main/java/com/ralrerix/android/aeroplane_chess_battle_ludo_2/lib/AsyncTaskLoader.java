/*
 * Callbacks run in argument order, with every workToDo call finished before any onComplete;
 * doInBackground keeps the array in a field because onPostExecute receives only the result.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.os.AsyncTask;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.IAsyncCallback;

/**
 * Runs each callback's workToDo on a background thread, then each onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] callbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		callbacks = params;
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		// Always true; onPostExecute ignores it.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
