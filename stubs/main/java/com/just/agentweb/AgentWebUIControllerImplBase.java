// Stand-in for AgentWeb's com.just.agentweb.AgentWebUIControllerImplBase (not served): the dialogs
// AgentWeb shows for a page.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {

    public static AgentWebUIControllerImplBase build() {
        return new AgentWebUIControllerImplBase();
    }

    /**
     * Asks whether the page may open another app; callback gets what = 1 when the user agrees.
     */
    public void onOpenPagePrompt(WebView view, String url, final Handler.Callback callback) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage("页面请求打开其他应用，是否允许？")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message message = Message.obtain();
                        message.what = 1;
                        callback.handleMessage(message);
                    }
                })
                .show();
    }
}
