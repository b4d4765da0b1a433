/*
 * Shows the signed-in user's profile, with a rounded avatar, display name, department and
 * remaining trial days, above a list of extra functions, and opens the settings and feedback
 * screens. onViewCreated runs view setup first, then subscribes to XEditLogoutEvent, then reads
 * the current user from the service once; the profile is not refreshed afterwards. A logout event
 * finishes the host activity, and the subscription is disposed when the view is destroyed.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.rxevent.XEditLogoutEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditUserFunctionAdapter;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditUserCenterFragment extends Fragment {
    /**
     * Entries of the function list; each constant supplies its own label and icon, and the default
     * branches return an empty label and resource 0.
     */
    public enum UserFunction {
        FEEDBACK;

        public String getName() {
            switch (this) {
                case FEEDBACK:
                    return "意见反馈";
                default:
                    return "";
            }
        }

        public int getRes() {
            switch (this) {
                case FEEDBACK:
                    return R.mipmap.xedit_icon_user_feedback;
                default:
                    return 0;
            }
        }
    }

    /**
     * Static list of functions handed to the adapter in initView; it holds FEEDBACK alone.
     */
    private static List<UserFunction> userFunctions = new ArrayList<UserFunction>(
            Arrays.asList(
                    UserFunction.FEEDBACK
            )
    );

    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private ImageView settingImageView;
    private ImageView avatarImageView;
    /**
     * Avatar corner radius in pixels, taken from 25dp in onViewCreated; it must be set before
     * loadData builds the rounding transformation.
     */
    private int radius;
    private TextView nicknameTextView;
    private TextView departmentTextView;
    private LinearLayout trialContainer;
    private TextView trialDateTextView;
    private XEditUser user;
    private RecyclerView functionRecyclerView;
    private XEditUserFunctionAdapter functionAdapter;
    private Disposable logoutDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_user_center_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radius = PixelUtil.dp2px(context, 25);
        // loadData writes into the views that initView looks up, so it must come after initView.
        initView(view);
        initRegister();
        loadData();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_user_center_status_view);
        // The cast assumes the spacer sits in a RelativeLayout; its height is set to the system
        // status bar height.
        RelativeLayout.LayoutParams statusBarLayoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarLayoutParams);
        backImageView = (ImageView) view.findViewById(R.id.xedit_user_center_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        settingImageView = (ImageView) view.findViewById(R.id.xedit_user_center_setting_iv);
        settingImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startSetting(context);
            }
        });
        avatarImageView = (ImageView) view.findViewById(R.id.xedit_user_center_avatar_iv);
        nicknameTextView = (TextView) view.findViewById(R.id.xedit_user_center_nickname_tv);
        departmentTextView = (TextView) view.findViewById(R.id.xedit_user_center_department_tv);
        trialContainer = (LinearLayout) view.findViewById(R.id.xedit_user_center_trial_container_ll);
        trialDateTextView = (TextView) view.findViewById(R.id.xedit_user_center_trial_date_tv);
        functionRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_user_center_function_rv);
        functionRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        functionRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(0, 0, 0, PixelUtil.dp2px(context, 5)));
        functionAdapter = new XEditUserFunctionAdapter();
        // Each click maps a function to the screen it opens; a function without a case does
        // nothing.
        functionAdapter.setOnItemClickListener(new XEditUserFunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(UserFunction function) {
                switch (function) {
                    case FEEDBACK:
                        FragUtil.startFeedback(context);
                        break;
                    default:
                        break;
                }
            }
        });
        functionRecyclerView.setAdapter(functionAdapter);
        functionAdapter.update(userFunctions, false);
    }

    private void initRegister() {
        // Logout events are delivered on the main thread and finish the activity, so this screen
        // does not stay open for a signed-out user.
        logoutDisposable = XEditRxBus.getInstance().toObserverable(XEditLogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditLogoutEvent>() {
            @Override
            public void accept(XEditLogoutEvent event) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void loadData() {
        // Read once only; with no current user the views keep their layout defaults.
        user = XEditServiceManager.getInstance().getService().getCurrentUser();
        if (user != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.xedit_icon_user_default)
                    .error(R.mipmap.xedit_icon_user_default);
            // Rounds the avatar with the 25dp radius and keeps the ImageView's scale type; the
            // default icon shows while loading and on error.
            GlideRoundTransformation roundCornerTransform = new GlideRoundTransformation(avatarImageView.getScaleType(), radius);
            options = options.transform(roundCornerTransform);
            Glide.with(context).load(user.getAvatarUrl()).apply(options).into(avatarImageView);
            // Falls back to the username when no nickname is set.
            nicknameTextView.setText(user.getNickname() != null ? user.getNickname() : user.getUsername());
            departmentTextView.setText(user.getDepartment());
            // An expiry value of exactly 0 hides the trial row; any other value is treated as the
            // remaining time in milliseconds.
            trialContainer.setVisibility(user.getExpiredTime() == 0 ? View.GONE : View.VISIBLE);
            // Negative values are clamped to 0. Anything under 86,400,000 ms (one day), such as
            // 43,200,000 ms for twelve hours, shows as less than one day. Longer spans go to
            // StringUtil.parseDDFromMilliseconds.
            long time = Math.max(0, user.getExpiredTime());
            String date = time < 24 * 60 * 60 * 1000 ? "不足1" : StringUtil.parseDDFromMilliseconds(time);
            trialDateTextView.setText("剩余" + date +"天");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops logout events from reaching a fragment whose view is gone.
        if (logoutDisposable != null) {
            logoutDisposable.dispose();
        }
    }
}
