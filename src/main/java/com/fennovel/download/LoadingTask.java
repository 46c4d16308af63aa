/*
 * Base for background jobs on the login screen. Subclasses implement computeResult, which runs off
 * the UI thread with the String arguments. The owner's loading dialog is shown before the job and
 * dismissed after it.
 */
package com.fennovel.download;

import android.os.AsyncTask;

import util.Logger;

abstract class LoadingTask extends AsyncTask {

    /**
     * The controller whose activity, progressDialog and loader this task drives.
     */
    final LoginController owner;
    Boolean running = false;
    String placeholder = " ";
    public Boolean succeeded = false;

    public LoadingTask(LoginController act) {
        owner = act;
    }

    protected abstract String computeResult(String... params);

    protected void dismissLoadingAndFinish(String text) {
        Logger.log(this, "laoding消失");
        // Failures while dismissing are swallowed, so a missing dialog or loader does not stop the
        // finishing step.
        try {
            owner.progressDialog.dismiss();
            owner.loader.setRun(false);
        } catch (Exception e) {
        }
        super.onPostExecute(text);
    }

    protected void reportProgress(String... params) {
        super.onProgressUpdate(params);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Whatever String computeResult returns is what onPostExecute later casts and passes to
        // dismissLoadingAndFinish.
        return computeResult((String[]) objects);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object o) {
        dismissLoadingAndFinish((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.showLoading(owner.activity);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        reportProgress((String[]) values);
    }
}
