/*
 * Lets the user enter a maximum network cache size in megabytes and publishes it on the app's Rx
 * bus. On view creation the edit text is filled with the stored byte size converted to whole
 * megabytes. A text watcher keeps a single "MB" suffix on whatever is typed, and tapping the field
 * puts the cursor before that suffix and opens the soft keyboard. The confirm button parses the
 * number before "MB", rejects empty, zero or unparsable input with an error toast, and otherwise
 * posts an XEditMediaDownloadSizeEvent and finishes the host activity.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.rxevent.XEditMediaDownloadSizeEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;

public class XEditMediaDownloadSizeFragment extends Fragment {
    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private TextView sureTextView;
    private ClearableEditText sizeEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Inflating with a null root means the layout's own root layout attributes are not
        // resolved against any parent container.
        return inflater.inflate(R.layout.xedit_media_download_size_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_media_download_size_status_bar_view);
        // The cast requires the status bar placeholder's parent to be a LinearLayout; its height
        // is set to the system status bar height so the content below starts under the bar.
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusParams);

        backImageView = view.findViewById(R.id.xedit_media_download_size_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        sureTextView = view.findViewById(R.id.xedit_media_download_size_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Empty input is rejected with the same message whether the text is null or zero
                // length.
                if (sizeEditText.getText() == null) {
                    XEditToastHelper.getInstance().showError(context, "请输入使用网络缓存的最大值");
                    return;
                }

                String size = sizeEditText.getText().toString();
                if (size.isEmpty()) {
                    XEditToastHelper.getInstance().showError(context, "请输入使用网络缓存的最大值");
                    return;
                }

                try {
                    // Only text ending in "MB" is acted on; any other text leaves the screen open
                    // without a message. "12MB" parses to 12, while "1.5MB" throws
                    // NumberFormatException and is caught below.
                    if (size.endsWith("MB")) {
                        long sizeMb = Long.parseLong(size.replace("MB", ""));
                        // Zero is the only parsed value rejected here; any other value is posted
                        // in megabytes.
                        if (sizeMb == 0) {
                            XEditToastHelper.getInstance().showError(context, "无效的网络缓存的最大值");
                            return;
                        }

                        XEditRxBus.getInstance().post(new XEditMediaDownloadSizeEvent(sizeMb));

                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XEditToastHelper.getInstance().showError(context, "无效的网络缓存的最大值");
                }
            }
        });


        // This field is assigned after the confirm listener is created, which is fine because that
        // listener reads it only when clicked.
        sizeEditText = view.findViewById(R.id.xedit_media_download_size_et);
        sizeEditText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (sizeEditText.getText() == null) {
                    return;
                }
                // Place the cursor before the "MB" suffix
                sizeEditText.setSelection(sizeEditText.getText().length() < 2 ? 0 :
                        sizeEditText.getText().length() - 2);
                // Making the view focusable first lets requestFocus succeed, so the keyboard is
                // shown for this field.
                sizeEditText.setFocusable(true);
                sizeEditText.setFocusableInTouchMode(true);
                sizeEditText.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(sizeEditText, 0);
                }
            }
        });

        sizeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Keep exactly one "MB" suffix after the number
                    sizeEditText.removeTextChangedListener(this);
                    // Deleting every digit leaves only "MB", which is cleared to an empty field
                    // instead of staying as a bare suffix.
                    if (editable.toString().trim().equals("MB")) {
                        sizeEditText.setText("");
                        sizeEditText.setSelection(0);
                    } else {
                        // Every M and B anywhere in the text is stripped and one suffix appended.
                        // Deleting the B of "12MB" gives "12M", then "12", then "12MB". The cursor
                        // goes before the suffix so further typing extends the number.
                        String text = editable.toString().replaceAll("M", "")
                                .replaceAll("B", "") + "MB";
                        sizeEditText.setText(text);
                        sizeEditText.setSelection(text.length() - 2);

                    }
                    sizeEditText.addTextChangedListener(this);
                }
            }
        });
        // The stored byte count becomes whole megabytes by integer division, so 104857600 gives
        // 100. The watcher is already attached, so the field shows "100MB".
        sizeEditText.setText("" + (XEditSettingParamUtil.getMediaDownloadByteSize(context) / 1024 / 1024));
    }
}
