/*
 * Binds generated programs into a list. Each row shows a cover thumbnail or a missing-file notice,
 * the name and creation time, and small icons for the media sections the program was uploaded to.
 * In manage state the edit icon is swapped for a selection radio button, row taps toggle
 * membership in selectedPrograms and keep isSelectAll in step, and the host hears of it through
 * OnEventListener. Outside manage state the edit icon opens XEditProgramEditDialog. Its upload
 * choice goes to the DouYin share API, a WeChat web-page message, or a FragUtil upload screen. The
 * first two also record the upload locally and on the server.
 */
package com.ds.xedit.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.ui.dialog.XEditProgramEditDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class XEditProgramSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditProgram>{
    /**
     * Byte limit for the JPEG thumbnail attached to a WeChat share; the compression loop in
     * editProgram lowers quality until the encoded cover fits under it.
     */
    private static final int WEIXIN_SHARE_THUMB_MAX_SIZE = 32768;
    private Activity activity;
    /**
     * When true, rows show the selection radio instead of the edit icon, and row taps toggle
     * selection.
     */
    private boolean isManageState = false;
    /**
     * True only while every item of list is in selectedPrograms; selectAll, clearSelectAll and the
     * row click handler keep it in step.
     */
    private boolean isSelectAll = false;
    /**
     * Programs picked in manage state; membership checks use List.contains, so they go by
     * XEditProgram's equals.
     */
    private List<XEditProgram> selectedPrograms = new ArrayList<>();
    /**
     * SimpleDateFormat treats only ASCII letters as pattern letters, so the leading label is
     * printed as-is, followed by the date and a minute-precision time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("生成时间 yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Corner radius in pixels for row thumbnails, converted from 6dp.
     */
    private int thumbRadius;
    /**
     * Radius in pixels of the uploaded-section icons; each icon is a square with a side of twice
     * this, so 8dp gives 16dp.
     */
    private int uploadedTagRadius;
    private OnEventListener onEventListener;
    public XEditProgramSelectAdapter(Activity activity) {
        this.activity = activity;

        thumbRadius = PixelUtil.dp2px(activity, 6);
        uploadedTagRadius = PixelUtil.dp2px(activity, 8);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Only leaving manage state clears the selection and rebinds all rows; entering it changes no
     * row until that row is next bound.
     */
    public void setManageState(boolean manageState) {
        isManageState = manageState;
        if(!isManageState) clearSelectAll();
    }

    public boolean isManageState() {
        return isManageState;
    }

    /**
     * Copies every current item into the selection and rebinds all rows so each radio shows
     * checked; items added to list afterwards are not selected.
     */
    public void selectAll(){
        isSelectAll = true;

        selectedPrograms.clear();
        selectedPrograms.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSelectAll(){
        isSelectAll = false;

        selectedPrograms.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll(){
        return isSelectAll;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter which rows show as
     * checked.
     */
    public List<XEditProgram> getSelectedPrograms(){
        return selectedPrograms;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_program_item_layout, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditProgram program = list.get(position);

        RelativeLayout missingContainer = (RelativeLayout) holder.getView(R.id.xedit_program_item_missing_container);
        RelativeLayout thumbContainer = (RelativeLayout) holder.getView(R.id.xedit_program_item_thumb_container);
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_program_item_thumb_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_program_item_name_tv);
        TextView timeTv = (TextView) holder.getView(R.id.xedit_program_item_time_tv);
        LinearLayout uploadedContainer = (LinearLayout) holder.getView(R.id.xedit_program_item_uploaded_container);
        LinearLayout uploadedTagContainer = (LinearLayout) holder.getView(R.id.xedit_program_item_uploaded_tag_container);
        ImageView editIv = (ImageView) holder.getView(R.id.xedit_program_item_edit_iv);
        RadioButton selectedSb = (RadioButton) holder.getView(R.id.xedit_program_item_selected_sb);

        // A program whose resource file is gone shows the missing notice in place of the
        // thumbnail; tapping that notice only shows a toast.
        File resourceFile = new File(program.getResourcePath());
        if(resourceFile.exists()){
            missingContainer.setVisibility(View.GONE);
            thumbContainer.setVisibility(View.VISIBLE);

            // The Glide cache key includes the cover file's last-modified time, so a cover
            // rewritten at the same path loads fresh instead of from a stale cache entry.
            if(program.getCoverPath() != null) {
                File coverPath = new File(program.getCoverPath());
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new ObjectKey(coverPath.lastModified()))
                        .transform(new GlideRoundTransformation(thumbIv.getScaleType(), thumbRadius));
                Glide.with(activity).load(coverPath).apply(options).into(thumbIv);
            }else{
                // Holders are reused, so the pending request and drawable are cleared; otherwise a
                // previous row's cover could stay visible or arrive late into this row.
                Glide.with(activity).clear(thumbIv);
                thumbIv.setImageDrawable(null);
            }
        }else{
            thumbContainer.setVisibility(View.GONE);
            Glide.with(activity).clear(thumbIv);
            thumbIv.setImageDrawable(null);
            missingContainer.setVisibility(View.VISIBLE);
        }
        missingContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                XEditToastHelper.getInstance().showText(activity, "文件被删除或更改路径");
            }
        });

        // The program is stored as a view tag and read back on click, so the handler acts on the
        // program this view was last bound to.
        thumbContainer.setTag(thumbContainer.getId(), program);
        thumbContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try{
                    XEditProgram program = (XEditProgram) v.getTag(v.getId());
                    if(onEventListener != null) {
                        onEventListener.onProgramPlayClicked(program);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        nameTv.setText(program.getName());
        timeTv.setText(dateFormat.format(program.getDate()));

        // Resolves each uploaded section id to its section among all known sections, keeping the
        // program's id order and dropping ids with no match; e.g. ids [3, 7] with only section 7
        // known give one icon.
        List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.ALL);
        List<XEditMediaSection> uploadedMediaSections = new ArrayList<>();
        for(Long uploadedMediaSectionId : program.getUploadedSectionIds()){
            for(XEditMediaSection mediaSection : mediaSections){
                if(mediaSection.getId() == uploadedMediaSectionId){
                    uploadedMediaSections.add(mediaSection);
                    break;
                }
            }
        }

        // The icons are rebuilt on every bind because a recycled container may still hold the
        // previous program's icons.
        if(uploadedMediaSections.size() > 0){

            uploadedContainer.setVisibility(View.VISIBLE);

            uploadedTagContainer.removeAllViews();
            for(XEditMediaSection mediaSection : uploadedMediaSections){
                ImageView tagIv = createUploadedTagView(mediaSection);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(uploadedTagRadius * 2, uploadedTagRadius * 2);
                layoutParams.rightMargin = PixelUtil.dp2px(activity, 8);
                uploadedTagContainer.addView(tagIv, layoutParams);
            }
        }else{
            uploadedContainer.setVisibility(View.GONE);
            uploadedTagContainer.removeAllViews();
        }

        editIv.setVisibility(isManageState ? View.GONE : View.VISIBLE);
        editIv.setTag(editIv.getId(), program);
        editIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try{
                    XEditProgram program = (XEditProgram) v.getTag(v.getId());
                    editProgram(program);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Checked state is recomputed from selectedPrograms on each bind, so notifyItemChanged is
        // enough to refresh a single radio.
        selectedSb.setVisibility(isManageState ? View.VISIBLE : View.GONE);
        selectedSb.setChecked(selectedPrograms.contains(program));

        holder.itemView.setTag(holder.itemView.getId(), program);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try{
                    // Outside manage state a row tap does nothing; play and edit go through the
                    // thumbnail and the edit icon.
                    if(isManageState){
                        XEditProgram program = (XEditProgram) v.getTag(v.getId());

                        // Removing any item clears isSelectAll; adding sets it only when the
                        // counts match, e.g. the fifth pick in a five-item list.
                        if(selectedPrograms.contains(program)){
                            selectedPrograms.remove(program);
                            isSelectAll = false;
                        }else{
                            selectedPrograms.add(program);

                            if(selectedPrograms.size() == list.size()){
                                isSelectAll = true;
                            }
                        }
                        // The index is looked up again instead of using the bound position; -1
                        // means the program is no longer in list, and then no row is refreshed.
                        int index = list.indexOf(program);
                        if(index >= 0 && index < list.size()) {
                            notifyItemChanged(index);
                        }

                        if(onEventListener != null){
                            onEventListener.onProgramManageClicked();
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds one unattached icon for an uploaded section, and the caller sets its size; the
     * background drawable shows until Glide delivers the cover, cropped and rounded to the tag
     * radius.
     */
    private ImageView createUploadedTagView(@NonNull XEditMediaSection mediaSection){
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.xedit_program_uploaded_tag_background_shape);

        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransformation(ImageView.ScaleType.CENTER_CROP, uploadedTagRadius))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(activity).load(mediaSection.getCoverUrl()).apply(options).into(imageView);

        return imageView;
    }

    /**
     * Opens the edit dialog for a program and routes the chosen upload section to a share or
     * upload path.
     */
    private void editProgram(@NonNull final XEditProgram program){
        XEditProgramEditDialog programEditDialog = new XEditProgramEditDialog(activity, program);
        programEditDialog.setOnEventListener(new XEditProgramEditDialog.OnEventListener() {
            @Override
            public void onUploadClick(XEditProgram currentProgram, XEditMediaSection mediaSection) {
                // Hands the video file path to the DouYin share API, then marks the program as
                // uploaded to section -1 without checking any result of the share.
                if(mediaSection.getId() == XEditMediaSection.DOUYIN_MEDIA_SECTION_ID){
                    //抖音
                    DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
                    Share.Request request = new Share.Request();
                    ArrayList<String> videoPaths = new ArrayList<>();
                    videoPaths.add(currentProgram.getResourcePath());

                    VideoObject videoObject = new VideoObject();
                    videoObject.mVideoPaths = videoPaths;

                    MediaContent mediaContent = new MediaContent();
                    mediaContent.mMediaObject = videoObject;
                    request.mMediaContent = mediaContent;
                    douYinOpenApi.share(request);

                    //添加至上传记录
                    currentProgram.addUploadSectionId(-1L);
                    XEditProgramManager.saveProgram(currentProgram);

                    // The mark is saved locally first. The server call passes the current record
                    // id, and on success it stores the returned id and saves again. Failures are
                    // ignored, so the local mark stays. currentProgram travels in the callback's
                    // params, so onSuccess updates that same object.
                    XEditServiceManager.getInstance().getService().addProgramRecord(currentProgram.getRecordId(), currentProgram.getName(), currentProgram.getDuration(), -1L, currentProgram.getShareUrl(), new XEditBaseApiCallBack<Long>(currentProgram) {
                        @Override
                        public void onSuccess(Long id) {
                            XEditProgram xEditProgram = (XEditProgram) params[0];
                            xEditProgram.setRecordId(id);
                            XEditProgramManager.saveProgram(xEditProgram);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {

                        }
                    });

                }else if(mediaSection.getId() == XEditMediaSection.WEIXIN_MEDIA_SECTION_ID){
                    //微信
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    // Falls back to the program name when no share title is set; the title goes
                    // both into the service-built web URL and into the message heading.
                    String title = TextUtils.isEmpty(currentProgram.getShareTitle()) ? currentProgram.getName() : currentProgram.getShareTitle();
                    String url = XEditServiceManager.getInstance().getService().getVideoShareWebUrl(title, currentProgram.getShareUrl());
                    webpageObject.webpageUrl = url;

                    final WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = title;
                    msg.description = currentProgram.getShareDescription();

                    //设置缩略图
                    try {
                        // The cover is scaled to a tenth per side, so 1080x1920 becomes 108x192,
                        // then JPEG-encoded. Any failure here, such as a null cover path or an
                        // undecodable file, is caught, and the message is sent without a
                        // thumbnail.
                        File coverFile = new File(currentProgram.getCoverPath());
                        if(coverFile.exists()) {
                            Bitmap coverBitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.1f, 0.1f);
                            Bitmap bitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), matrix, true);

                            // weixin thumb size < 32k
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int quality = 100;
                            // Re-encodes at qualities 100, 90 and so on down to 20 until the bytes
                            // fit in 32768; when quality reaches 10 the loop stops, and if the
                            // last result is still too large, thumbData stays unset.
                            while (baos.toByteArray().length > WEIXIN_SHARE_THUMB_MAX_SIZE && quality != 10) {
                                //压缩质量
                                baos.reset();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                quality -= 10;
                            }
                            if (baos.toByteArray().length <= WEIXIN_SHARE_THUMB_MAX_SIZE) {
                                msg.thumbData = baos.toByteArray();
                            }
                            baos.close();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id, and
                    // the scene targets a chat session.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.message = msg;
                    request.scene = SendMessageToWX.Req.WXSceneSession;
                    XEditServiceManager.getInstance().getService().shareToWeiXin(request);

                    //添加至上传记录
                    currentProgram.addUploadSectionId(-2L);
                    // This is the same local-then-server upload record as in the DouYin branch,
                    // with section id -2.
                    XEditProgramManager.saveProgram(currentProgram);

                    XEditServiceManager.getInstance().getService().addProgramRecord(currentProgram.getRecordId(), currentProgram.getName(), currentProgram.getDuration(), -2L, currentProgram.getShareUrl(), new XEditBaseApiCallBack<Long>(currentProgram) {
                        @Override
                        public void onSuccess(Long id) {
                            XEditProgram xEditProgram = (XEditProgram) params[0];
                            xEditProgram.setRecordId(id);
                            XEditProgramManager.saveProgram(xEditProgram);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {

                        }
                    });

                }else if(mediaSection.isCcw()){
                    // Sections flagged by isCcw open the program upload screen; every other
                    // section goes to the third-party upload screen along with the section itself.
                    FragUtil.startUploadProgram(activity, currentProgram);

                }else{
                    FragUtil.startUploadThirdPlatform(activity, mediaSection, currentProgram);
                }
            }
        });
        programEditDialog.show();
    }

    /**
     * onProgramManageClicked fires after each selection toggle in manage state;
     * onProgramPlayClicked fires when a row's thumbnail is tapped.
     */
    public interface OnEventListener{
        void onProgramManageClicked();
        void onProgramPlayClicked(@NonNull XEditProgram program);
    }
}
