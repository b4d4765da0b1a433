/*
 * Collects a song name and a singer in a centered form and, when both are filled, hands them to
 * the listener's onReportClick and closes; the dialog itself sends nothing. The static sendReport
 * is a separate path. It builds one feedback text from the two values and sends it through the
 * service, then shows a result dialog on success or an error toast on failure. cancel only hides
 * the keyboard, so both close paths follow it with dismiss.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;

public class XEditMusicReportDialog extends Dialog {

    private ClearableEditText nameEditText;
    private ClearableEditText singerEditText;
    /**
     * Optional; when unset, the report button still validates and closes, but the values are not
     * passed anywhere.
     */
    private OnEventListener eventListener;

    public XEditMusicReportDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Sends a report through the service's feedback, naming the song and the singer, and tells the
     * user the result as the feedback screen does.
     */
    public static void sendReport(Context context, String name, String singer) {
        // For name A and singer B the text is 音乐举报：歌曲名称：A，歌手：B; the values are inserted as given,
        // with no trimming and no check for empty.
        XEditServiceManager.getInstance().getService().sendFeedback("音乐举报：歌曲名称：" + name + "，歌手：" + singer, new XEditBaseApiCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                XEditBaseResultDialog.showSuccess(context, "提交成功", null);
            }

            @Override
            public void onFailure(XEditApiError apiError) {
                XEditToastHelper.getInstance().showError(context, "提交失败，" + apiError.getDescription());
            }
        });
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Must come before setContentView in onCreate, since Android accepts window features
            // only before content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void cancel() {
        nameEditText.clearFocus();
        singerEditText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //创建弹出框布局
    private void onCreate() {
        setContentView(R.layout.xedit_music_report_layout);

        // 关闭按钮
        findViewById(R.id.xedit_music_report_close_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only closes; no listener callback tells the caller that the form was closed.
                cancel();
                dismiss();
            }
        });

        nameEditText = findViewById(R.id.xedit_music_report_name_et);
        singerEditText = findViewById(R.id.xedit_music_report_singer_name_et);
        // 举报按钮
        findViewById(R.id.xedit_music_report_sure_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The check is on the raw text with no trimming, so a value made only of spaces
                // passes and is forwarded as is.
                if (TextUtils.isEmpty(nameEditText.getText())) {
                    XEditToastHelper.getInstance().showError(getContext(), "请输入歌曲名称");
                    return;
                }
                if (TextUtils.isEmpty(singerEditText.getText())) {
                    XEditToastHelper.getInstance().showError(getContext(), "请输入歌手");
                    return;
                }
                if (eventListener != null) {
                    // Both texts are read into strings here, before cancel and dismiss close the
                    // form.
                    eventListener.onReportClick(nameEditText.getText().toString(), singerEditText.getText().toString());
                }
                cancel();
                dismiss();
            }
        });
        // 把焦点设置到人名字输入框到时候
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();
        // 软键盘弹出
        if (getWindow() != null) {
            // Asks for the keyboard to show whenever this window takes focus, paired with the
            // focus request on the name field above.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface OnEventListener {

        void onReportClick(String name, String singer);

    }

}
