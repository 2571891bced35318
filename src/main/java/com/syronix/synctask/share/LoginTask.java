/*
 * Runs a login through UserLogic on a background thread and shows a progress dialog while it runs.
 * Back on the UI thread, onPostExecute picks one outcome. A caught exception goes to the
 * listener's error method when a listener is set. Otherwise a non-empty token in Global counts as
 * success. In any other case the returned text is shown in an alert. If that text equals the
 * not_apply_expert string, pressing OK opens BasicInfoActivity, looked up by class name, and
 * passes it the mobile number.
 */
package com.syronix.synctask.share;

import android.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syronix.logics.UserLogic;
import com.syronix.utils.Global;

/**
 * 完成登录功能
 */
public class LoginTask extends AsyncTask<String, R.integer, String> {

    /**
     * 登陆任务监听，自定义监听接口
     */
    public interface LoginTaskListener {
        /**
         * Called from onPostExecute on the UI thread.
         */
        void error(Exception e);
        void loginSuccessful();
    }

    /**
     * 监听LoginTask.
     */
    private LoginTaskListener loginTaskListener;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    private Context context;
    /**
     * Passed unchanged as the third argument of UserLogic.login.
     */
    Boolean isForFarmer;
    /**
     * Kept from params[0] so that the expert sign-up screen can receive it as "mobile".
     */
    private String mobile;
    /**
     * Set on the background thread when login throws, and read afterwards in onPostExecute.
     */
    private Exception exception;

    /**
     * 获取登录任务监听.
     * @return 登录任务监听
     */
    public LoginTaskListener getLoginTaskListener() {
        return loginTaskListener;
    }

    /**
     * 设置登录任务监听.
     * @param loginTaskListener loginTaskListener
     */
    public void setLoginTaskListener(LoginTaskListener loginTaskListener) {
        this.loginTaskListener = loginTaskListener;
    }

    /**
     * 构造函数.
     * @param context      context
     * @param isForFarmer  isForFarmer
     */
    public LoginTask(Context context, Boolean isForFarmer) {
        super();
        this.context = context;
        this.isForFarmer = isForFarmer;
    }

    /**
     * 完成登录任务
     */
    @Override
    protected String doInBackground(String... params) {
        UserLogic userLogic = new UserLogic();
        mobile = params[0];
        // Remains "" when login throws, so the alert branch would show an empty message.
        String result = "";
        try {
            // Takes params[0] and params[1]. A missing second value throws inside the try block
            // and is stored in exception.
            result = userLogic.login(params[0], params[1], isForFarmer);
        } catch (Exception e) {
            exception = e;
        }
        return result;
    }

    /**
     * 处理登录失败成功情况.
     * @param result  result
     */
    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // a failed call goes to the listener here, on the UI thread, instead of the empty reply
        if (exception != null && null != loginTaskListener) {
            loginTaskListener.error(exception);
        }
        else if(Global.getToken()!= null && !Global.getToken().equals("") ){
            if(null != loginTaskListener)
                loginTaskListener.loginSuccessful();
        }
        else {
            // This branch is also reached when an exception was caught but no listener is set.
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(com.syronix.uishare.R.string.error)).setMessage(result).setPositiveButton(context.getString(com.syronix.uishare.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The next screen opens only when the returned text matches the resource
                    // string exactly.
                    if(result.equals(context.getString(com.syronix.uishare.R.string.not_apply_expert))){
                        Class theClass = null;
                        try {
                            // Loaded by name, so when that class is absent the exception is
                            // printed and no screen opens.
                            theClass = Class.forName("com.syronix.expert.BasicInfoActivity");
                            Intent intent = new Intent(context, theClass);
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).create();
            dialog.show();
        }

    }

    @Override
    protected void onPreExecute() {
        // The context has to be able to show dialogs, because both this dialog and the error alert
        // are built from it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(
                com.syronix.uishare.R.string.logining));
        progressDialog.show();
        super.onPreExecute();
    }
}
