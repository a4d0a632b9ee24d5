/*
 * Base fragment for the app's screens. It asks the host activity for a title-less window when the
 * view is created, and it keeps a single loading dialog in mBaseProgressDialog, opened by
 * initBaseProDiolog and closed by dismissBaseProDialog. It also supplies an empty click handler
 * and a prompt that offers to open the login screen.
 */
package com.meltetor.quarania.com.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LoginActivity;
import com.meltetor.quarania.com.widget.CustomProgressDialog;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds at most one loading dialog and is set back to null once that dialog is dismissed.
     */
    public Dialog mBaseProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // requestWindowFeature throws AndroidRuntimeException once the activity's content has
            // been added; the exception is caught so view creation still goes on.
            getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化子类单独的Dialog
     */
    public void initBaseProDiolog(String messge) {
        try {
            // An existing dialog is closed first, so repeated calls replace the dialog instead of
            // stacking several.
            if (mBaseProgressDialog != null) {
                mBaseProgressDialog.dismiss();
                mBaseProgressDialog = null;
            }

            if (mBaseProgressDialog == null) {
                // A null message falls back to the default loading text.
                mBaseProgressDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
                        messge != null ? messge : "加载中,请稍后...");
            }
            mBaseProgressDialog.setCanceledOnTouchOutside(false);
            mBaseProgressDialog.show();
        } catch (Exception e) {
            // Failures, for example with no attached activity, are only printed and the caller is
            // not told.
            e.printStackTrace();
        }

    }

    /**
     * 关闭子类单独的Dialog
     */
    public void dismissBaseProDialog() {
        try {
            // A dialog that exists but is not showing is left in the field and is replaced on the
            // next initBaseProDiolog call.
            if (mBaseProgressDialog != null
                    && mBaseProgressDialog.isShowing()) {

                mBaseProgressDialog.dismiss();
                mBaseProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

    }

    public void isLoginDialog() {
        // Builds a confirm dialog: the positive button opens LoginActivity with a slide-up
        // animation, and the negative button just closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否登录?");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent loginIntent = new Intent();
                loginIntent.setClass(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
                // The transition is set right after startActivity so that it applies to this
                // launch.
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);

            }
        });
        builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
}
