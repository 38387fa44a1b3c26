package com.quaririo.utils.asynctask;

import android.os.AsyncTask;

import com.quaririo.utils.MyDebug;

/**
 * AsyncTask whose hooks may throw: an exception of the background step is handed to
 * onPostExecuteSafely, exceptions of the UI hooks are logged.
 */
public abstract class SafeTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private Exception mException;

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return doInBackgroundSafely(params);
		} catch (Exception e) {
			mException = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		try {
			onPostExecuteSafely(result, mException);
		} catch (Exception e) {
			MyDebug.printE("SafeTask", e.toString());
		}
	}

	@Override
	protected final void onProgressUpdate(Progress... values) {
		try {
			onProgressUpdateSafely(values);
		} catch (Exception e) {
			MyDebug.printE("SafeTask", e.toString());
		}
	}

	protected abstract Result doInBackgroundSafely(Params... params) throws Exception;

	protected void onPostExecuteSafely(Result result, Exception e) throws Exception {
	}

	protected void onProgressUpdateSafely(Progress... values) throws Exception {
	}
}
