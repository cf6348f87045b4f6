/*
 * A bottom dialog that lists MV effects from "/V1/MV/list" in a horizontal RecyclerView and
 * reports the chosen effect through MvDialogCallback. setUiBeforShow builds the list and starts
 * the request. The response handler parses mv_list, marks items whose files are already on disk,
 * puts a none item at index 0 and fills the adapter; on an empty or failed first load it shows
 * placeholders instead. Tapping an item either selects it or, if its files are absent, downloads
 * its aspect packages, and the download callbacks update that item's cell by looking it up through
 * its id.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderCallback;
import com.aliyun.downloader.FileDownloaderModel;
import com.aliyun.svideo.sdk.external.struct.form.AspectForm;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.TPIMVForm;
import com.ixrotro.android.tapai.modules.alivideo.mv.download.EffectBody;
import com.ixrotro.android.tapai.modules.alivideo.mv.download.TasksManager;
import com.ixrotro.android.tapai.modules.alivideo.utils.DLCommUtils;
import com.ixrotro.android.tapai.modules.download.DLStatus;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.FaceMvListAdapter;
import com.ixrotro.android.tapai.ui.adapter.FaceMvListAdapter.ViewHolder;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.EffectInfo;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.UIEditorPage;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NotProguard;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMVDialog extends BottomBaseDialog<SelectMVDialog> {
    public String tag = SelectMVDialog.class.getSimpleName();
    /**
     * Null while the none item is selected; otherwise it is built from the downloaded item the
     * user tapped.
     */
    TpEffectInfo selectedEffect;
    /**
     * Set by showList: true when the last list shown was non-empty.
     */
    boolean hasItems;
    MvDialogCallback callback;
    /**
     * Set by dismiss and cleared by show, so the handler discards responses that arrive while the
     * dialog is closed.
     */
    boolean dismissed;
    /**
     * Collects every loaded item across first loads and load-more pages, and holds the none item
     * at index 0 once addNoneItem has run.
     */
    List<EffectBody<TPIMVForm>> effectList;
    /**
     * True from requestMvList until the handler answers; a second request in that window is
     * ignored.
     */
    boolean requesting;
    /**
     * Records the mode of the request in flight, so the handler knows whether to append a page or
     * replace the whole list.
     */
    boolean loadMore;
    /**
     * Static, so it is shared by every instance and outlives the dialog. Each successful response
     * appends to it, and cancelAllDownloads and show read it.
     */
    static List<EffectBody<TPIMVForm>> cachedMvList;
    @BindView(R.id.onlineMusicListView)
    RecyclerView onlineMusicListView;
    @BindView(R.id.shrinkBtn)
    ImageView shrinkBtn;
    @BindView(R.id.mvSelectlayLlAll)
    LinearLayout mvSelectlayLlAll;

    private Context ownerContext;
    private FaceMvListAdapter adapter;
    private String sensorsSource;
    CommResponseHandler responseHandler =   new CommResponseHandler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onSuccess(int statusCode, JSONObject response, Map<String, Object> headers) {
            super.onSuccess(statusCode, response, headers);

            // requesting is reset before the dismissed check, so a response that arrives late
            // still frees the dialog to request again after it reopens.
            requesting = false;

            if (dismissed) {
                return;
            }

            if (effectList == null) {
                effectList = new ArrayList<>();
            }

            JSONArray jsonArray = null;
            // A missing or malformed mv_list is logged and leaves jsonArray null, which leads to
            // the placeholder branch on a first load.
            try {
                String mv_list = response.getString("mv_list");
                jsonArray = new JSONArray(mv_list);
            } catch (JSONException e) {
                LogUtil.error(tag, e);
            }

            List<EffectBody<TPIMVForm>> additionalList = null;

            if (jsonArray != null) {
                additionalList = parseMvList(jsonArray);
            }

            if (additionalList != null && additionalList.size() > 0) {
                for (int i = 0; i < additionalList.size(); i++) {
                    EffectBody<TPIMVForm> mvForm = additionalList.get(i);
                    // Items whose files already exist start as selected with SUCCESS status, so
                    // tapping one selects it at once without a download.
                    boolean selected = DLCommUtils.hasDownloadedFiles(mvForm.getValue());
                    mvForm.setSelected(selected);
                    if (selected) {
                        mvForm.setStatus(DLStatus.SUCCESS);
                    }
                }

                if (cachedMvList == null) {
                    cachedMvList = new ArrayList<>();
                }

                // Both lists receive the same EffectBody objects, so status changes made by
                // downloads show through effectList, cachedMvList and the adapter alike.
                effectList.addAll(additionalList);

                cachedMvList.addAll(additionalList);

                // Load-more appends only the new page. A first load adds the none item and then
                // replaces the adapter content with the full effectList.
                if (loadMore) {
                    showList(additionalList, loadMore);
                } else {
                    // addNoneItem skips the insert when index 0 already holds the id -1024, so
                    // reopening and reloading does not stack a second none item in front of the
                    // accumulated list.
                    addNoneItem(effectList);
                    showList(effectList, loadMore);
                }
            } else {
                // 加载空list
                if (!loadMore) {
                    showPlaceholders();
                }
            }
        }

        @Override
        public void onFailure(String content, int code) {
            super.onFailure(content, code);

            requesting = false;

            if (dismissed) {
                return;
            }
            // Only a failed first load shows placeholders; a failed load-more leaves the current
            // list unchanged.
            if (!loadMore) {
                showPlaceholders();
            }
        }
    };

    public SelectMVDialog(Context ctxt, String sensorsSource) {
        super(ctxt);
        // Kept for the isFinishing checks in show, dismiss and superDismiss, which cast it to
        // Activity.
        ownerContext = ctxt;
        this.sensorsSource = sensorsSource;
        LogUtil.error("SelectMVDialog", "SelectMVDialog" + fullScreen);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.mv_select_lay, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // initList builds the adapter only once. requestMvList(false) then starts a first-page
        // load, which is a no-op while another request is still in flight.
        initList();

        requestMvList(false);

        // fullScreen must be set before this point to take effect: it removes the padding, darkens
        // the background and hides shrinkBtn.
        if (fullScreen) {
            // 全屏时 背景色变黑
            mvSelectlayLlAll.setPadding(0, 0, 0, 0);
            mvSelectlayLlAll.setBackgroundColor(mContext.getResources().getColor(R.color.col_black_alpha_80));
            shrinkBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Also selects white text in the adapter, makes showList auto-select index 0 instead of 1, and
     * makes dismiss and the shrink button call onClose.
     */
    private boolean fullScreen;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private void initList() {

        // This guard ensures the divider, the scroll listener and the adapter are attached only
        // once, even if this runs again.
        if (adapter == null) {
            onlineMusicListView.setHasFixedSize(true);
            // A transparent divider 1 wide, with a length of 16.0 converted by
            // AutoSizeUtils.mm2px, serves as spacing between the horizontal items.
            onlineMusicListView.addItemDecoration(new RecylerViewItemDivider(getContext(),
                    1, AutoSizeUtils.mm2px
                    (TapaiApplication.getAppContext(),16.0f ),
                    getContext().getResources().getColor(R.color.transparent)));
            // mContext is cast to Activity here as well; Glide's pause-on-scroll listener is
            // attached.
            onlineMusicListView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView((Activity) mContext, false, true));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            onlineMusicListView.setLayoutManager(layoutManager);
            adapter = new FaceMvListAdapter(getContext());
            adapter.setUseWhiteText(fullScreen);
            onlineMusicListView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * 方法描述： 取消列表中的所有正在下载的项
     */
    public static void cancelAllDownloads() {
        // Deletes the downloaded files of every item ever loaded into cachedMvList, through
        // DLCommUtils. It does nothing before the first successful load.
        if (cachedMvList != null) {
            for (int i = 0; i < cachedMvList.size(); i++) {
                DLCommUtils.deleteDownloadedFiles(cachedMvList.get(i).getValue());
            }
        }
    }

    /**
     * Sets the guard and the mode before sending, so the shared responseHandler can read both when
     * it answers.
     */
    private void requestMvList(boolean isLoadMore) {
        if (requesting) {
            return;
        }
        requesting = true;
        loadMore = isLoadMore;
        BaseRequestParams params = new BaseRequestParams("/V1/MV/list", ResultType.JsonObj, tag);
        HttpDataProviderImpl.SINGLETON.request(params, responseHandler);
    }

    private void showPlaceholders() {
        // addNoneItem adds nothing to an empty list, so the result is five items, each with id
        // -1111, and no none item.
        List<EffectBody<TPIMVForm>> list = new ArrayList<>();
        addNoneItem(list);
        for (int i = 0; i < 5; i++) {
            TPIMVForm TPIMVForm = new TPIMVForm();
           TPIMVForm.setId(-1111);
            EffectBody<TPIMVForm> item = new EffectBody<>(TPIMVForm, false);
            item.setValue(TPIMVForm);
            list.add(item);
        }
        showList(list, false);
    }

    /**
     * Adds the none item only when the list is non-empty, its first value is not null and its id
     * is not -1024. For example, [A, B] becomes [none, A, B], while [none, A] is left as it is.
     */
    private void addNoneItem(List<EffectBody<TPIMVForm>> list) {
        if (list != null && list.size() > 0 && list.get(0).getValue() != null
                && -1024 != list.get(0).getValue().getId()) {
            TPIMVForm none = new TPIMVForm();
           none.setId(-1024);
           none.setName("无");
            EffectBody<TPIMVForm> item = new EffectBody<>(none, false);
            item.setValue(none);
           list.add(0, item);
        }
    }

    /**
     * Returns null for an empty array, or for JSON that Gson rejects (it logs and shows a toast);
     * otherwise it wraps each form in an EffectBody with selected false.
     */
    @Nullable
    private List<EffectBody<TPIMVForm>> parseMvList(JSONArray jsonArray) {
        List<EffectBody<TPIMVForm>> additionalList = null;
        try {
            Gson gson = GsonUtil.createGson();
            Type type = new TypeToken<List<TPIMVForm>>() {
            }.getType();
            // The array is round-tripped through its string form so that the Gson built by
            // GsonUtil does the mapping into TPIMVForm.
            List<TPIMVForm> mvList = gson.fromJson(jsonArray.toString(), type);
            if (mvList != null && mvList.size() > 0) {
                additionalList = new ArrayList<>();
                for (int i = 0; i < mvList.size(); i++) {
                    EffectBody<TPIMVForm> item = new EffectBody<>(mvList.get(i), false);
                    additionalList.add(item);
                }
            }
        } catch (JsonSyntaxException e) {
            LogUtil.error(tag, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return additionalList;
    }

    /**
     * On a replace, the list must have at least two items for get(1). Both paths that call it
     * guarantee this: a first load has the none item plus at least one MV, and placeholders have
     * five.
     */
    private void showList(List<EffectBody<TPIMVForm>> effectList, boolean isLoadMore) {
        if (effectList != null && effectList.size() > 0) {
            hasItems = true;
            if (isLoadMore) {
                adapter.addAll(effectList);
            } else {
                adapter.replaceAll2(effectList);
                // If the first real MV is already downloaded, the dialog auto-selects: index 0
                // (none) in fullScreen, otherwise index 1. This reaches callback, which must
                // already be set.
                if (effectList.get(1).isSelected()) {
                    if (fullScreen) {
                        selectItem(0);
                    } else {
                        selectItem(1);
                    }
                }
            }
        } else {
            hasItems = false;
        }
    }

    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // Tapping the item that is already highlighted does nothing.
            if (position == adapter.getSelectedPosition()) {
                return;
            }
            selectItem(position);
        }
    };

    private void selectItem(final int position) {
        // Index 0 is the none item: selection is cleared and the callback receives null.
        if (position == 0) {
            resetSelection();
            callback.onEffectSelected(selectedEffect);
        } else {
            final EffectBody<TPIMVForm> effectBody;
            try {
                effectBody = adapter.getItems().get(position);
            } catch (Exception e) {
                return;
            }

            if (FaceMvListAdapter.isPlaceholder(effectBody)) {
                return;
            }

            // An item marked selected is checked against disk again. If its files are gone, for
            // example after cancelAllDownloads, it loses selection and status and falls through to
            // downloadMv.
            if (effectBody.isSelected()) {
                boolean exists = DLCommUtils.hasDownloadedFiles(effectBody.getValue());
                effectBody.setSelected(exists);
                if (!exists) {
                    effectBody.setStatus(null);
                    adapter.notifyDataSetChanged();
                }
            }

            if (effectBody.isSelected()) {
                // A downloaded item is highlighted and converted to TpEffectInfo before the
                // callback receives it.
                selectedIndex = position;
                updateSelectedHighlight(position);
                selectedEffect = toEffectInfo(adapter.getItem(position));
                callback.onEffectSelected(selectedEffect);
            } else {
                downloadMv(effectBody);
            }
        }
    }

    /**
     * Highlights the none item and clears selectedEffect without notifying the callback;
     * selectItem(0) adds the notification.
     */
    public void resetSelection() {
        selectedIndex = 0;
        selectedEffect = null;
        updateSelectedHighlight(0);
    }

    /**
     * Mirrors the highlighted position. updateSelectedHighlight reads the adapter's own selected
     * position, not this field.
     */
    int selectedIndex = 0;

    private void updateSelectedHighlight(int index) {
        // The old cell is restyled first, then the adapter position moves, then the new cell is
        // styled. findViewHolder returns null for cells that are off screen, and their restyling
        // is then skipped.
        int preIndex = adapter.getSelectedPosition();
        FaceMvListAdapter.ViewHolder viewHolder = findViewHolder(preIndex);
        // 去除选中效果
        if (viewHolder != null) {
            if (fullScreen) {
                viewHolder.musicNameTV.setTextColor(getContext().getResources().getColor(R.color.white_alpha_0));
            }else {
                viewHolder.musicNameTV.setTextColor(getContext().getResources().getColor(R.color.col484848));
            }
            viewHolder.coverIMGParent.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.transparent));
            // When the none item loses the highlight, it gets its grey stroke and its none icon
            // back.
            if( adapter.getSelectedPosition() == 0){
                viewHolder.coverIMGParent.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.colF0FOFO));
                viewHolder.coverIMG.setImageResource(R.drawable.videopublish_selectmusic_none_music2);
            }
        }

        adapter.setSelectedPosition(index);
        // 添加选中效果
        viewHolder = findViewHolder(index);
        if (viewHolder != null) {
            viewHolder.musicNameTV.setTextColor(getContext().getResources().getColor(R.color.colff5d7c));
            viewHolder.coverIMGParent.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.colff5d7c));
            if (index == 0) {
                viewHolder.coverIMG.setImageResource(R.drawable.videopublish_selectmusic_none_music2);
            }
        }
    }

    /**
     * Queues one download task per aspect of the MV, and does nothing when the MV has no aspects.
     * Every callback looks the item up again through its id rather than capturing a position,
     * because loads can add items to the adapter.
     */
    private void downloadMv(final EffectBody<TPIMVForm> effectBody) {
        TPIMVForm mvForm = effectBody.getValue();
        List<AspectForm> formList = effectBody.getValue().getAspectList();
        List<FileDownloaderModel> models = new ArrayList<>();
        TasksManager taskManager = new TasksManager();

        if (formList != null && formList.size() > 0) {

            ViewHolder viewHolder = findViewHolder(indexOfEffectId(effectBody.getValue().getId()));

            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    showDownloadingState(itemView);
                }
            }

            for (AspectForm form : formList) {
                final FileDownloaderModel model = buildDownloadModel(mvForm, form);
                // The manager returns the added model, whose task id links the callback registered
                // below to that download.
                FileDownloaderModel added = DownloaderManager.getInstance().addTask(model, model.getDownload());
                int taskId = added.getTaskId();
                // models is locked both here and in onError, which empties it.
                synchronized (models) {
                    models.add(added);
                }
                taskManager.addTask(taskId, new FileDownloaderCallback() {
                    @Override
                    public void onStart(int downloadId, long startBytes, long totalBytes, int count) {
                        super.onStart(downloadId, startBytes, totalBytes, count);
                        LogUtil.debug(tag, "DownloadCallback -> onStart" + "->downloadId=" + downloadId + ", totalBytes=" + totalBytes);
                    }

                    @Override
                    public void onFinish(int downloadId, String filePath) {
                        super.onFinish(downloadId, filePath);
                        LogUtil.debug(tag, "DownloadCallback -> onFinish" + "->savePath=" + filePath + ", downloadId=" + downloadId);
                        effectBody.setStatus(DLStatus.SUCCESS);
                        effectBody.setSelected(true);
                        int i = indexOfEffectId(effectBody.getValue().getId());
                        // Forcing 100 hides the progress overlay; the full notifyDataSetChanged
                        // then rebinds the list.
                        updateDownloadProgress(100, i);
                        adapter.notifyDataSetChanged();
                        SensorsUtil.trackMvButtonDefault(String.valueOf(effectBody.getValue().getId()),"0", "true", sensorsSource);
                    }

                    @Override
                    public void onProgress(int downloadId, long soFarBytes, long totalBytes, long speed, int progress) {
                        super.onProgress(downloadId, soFarBytes, totalBytes, speed, progress);
                        LogUtil.debug(tag, "DownloadCallback -> onProgress" + "->progress=" + progress + ", totalBytes=" + totalBytes + ", soFarBytes=" + soFarBytes + ", downloadId=" + downloadId);
                        effectBody.setStatus(DLStatus.DOWNLOADING);
                        // While downloading, the item counts as not selected, so a tap does not
                        // choose it as the effect.
                        effectBody.setSelected(false);
                        int i = indexOfEffectId(effectBody.getValue().getId());
                        updateDownloadProgress(progress, i);
                    }

                    @Override
                    public void onError(BaseDownloadTask task, Throwable ex) {
                        super.onError(task, ex);
                        // A failure on any aspect marks the whole MV as FAIL, deletes every aspect
                        // task that has been queued so far, and removes the MV's record from the
                        // database by its id.
                        effectBody.setStatus(DLStatus.FAIL);
                        effectBody.setSelected(false);
                        int i = indexOfEffectId(effectBody.getValue().getId());
                        showDownloadFailed(i);
                        SensorsUtil.trackMvButtonDefault(String.valueOf(effectBody.getValue().getId()),"0", "false", sensorsSource);
                        synchronized (models) {
                            for (FileDownloaderModel mod : models) {
                                // 删除各个Aspect数据包的下载任务
                                DownloaderManager.getInstance().deleteTaskByTaskId(mod.getTaskId());
                            }
                            models.clear();
                        }
                        // 删除整个MV在数据库中的任务记录
                        DownloaderManager.getInstance().getDbController().deleteTaskById(effectBody.getValue().getId());
                    }
                });
            }
            taskManager.startNextTask();
        }
    }

    @NonNull
    private FileDownloaderModel buildDownloadModel(TPIMVForm mvForm, AspectForm form) {
        FileDownloaderModel model = new FileDownloaderModel();
        model.setEffectType(3);
        model.setTag(mvForm.getTag());
        model.setKey(mvForm.getKey());
        model.setName(mvForm.getName());
        model.setId(mvForm.getId());
        model.setCat(mvForm.getCat());
        model.setLevel(mvForm.getLevel());
        model.setPreviewpic(mvForm.getPreviewPic());
        model.setIcon(mvForm.getIcon());
        model.setPreviewmp4(mvForm.getPreviewMp4());
        model.setSort(mvForm.getSort());
        model.setSubtype(mvForm.getType());
        if (form != null) {
            model.setMd5(form.getMd5());
            model.setDownload(form.getDownload());
            model.setUrl(form.getDownload());
            model.setAspect(form.getAspect());
        }
        model.setDuration(mvForm.getDuration());
        model.setIsunzip(1);

        return model;
    }

    private void showDownloadFailed(int index) {
        ViewHolder viewHolder = findViewHolder(index);
        // A cell that is off screen gets no failed styling here; only the FAIL status on the item
        // records the failure.
        if (viewHolder == null) return;

        View itemView = viewHolder.itemView;
        hideDownloadingState(itemView);
        viewHolder.dlFailedFlagIMG.setVisibility(View.VISIBLE);
        viewHolder.noDLCoverView.setVisibility(View.VISIBLE);
        viewHolder.downloadCoverLay.setVisibility(View.GONE);
        viewHolder.preDownloadingIMG.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and shows the circular progress overlay. For example, progress 40 shows
     * the overlay at 40, and 100 hides the overlay and the pre-download image.
     */
    private void updateDownloadProgress(int progress, int index) {

        ViewHolder viewHolder = findViewHolder(index);
        if (viewHolder == null) return;

        View itemView = viewHolder.itemView;
        hideDownloadingState(itemView);

        if (viewHolder.downloadCoverLay != null) {
            if (viewHolder.downloadCoverLay.getVisibility() != View.VISIBLE) {
                viewHolder.downloadCoverLay.setVisibility(View.VISIBLE);
            }
            viewHolder.circleProgress.setProgress(progress);

            if (progress >= 100) {
                viewHolder.downloadCoverLay.setVisibility(View.GONE);
                viewHolder.preDownloadingIMG.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for -1 and for positions whose cells are not currently laid out, so callers
     * must check for null.
     */
    private ViewHolder findViewHolder(int index) {
        return (ViewHolder) onlineMusicListView.findViewHolderForAdapterPosition(index);
    }

    /**
     * Compares ids, so it also matches the none item (-1024) and placeholders (-1111); it returns
     * -1 when no item has the id.
     */
    private int indexOfEffectId(int effectId) {
        List<EffectBody<TPIMVForm>> itemList = adapter.getItems();

        if (adapter == null || itemList.size() <= 0) {
            return -1;
        }

        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getValue().getId() == effectId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * preDownloadingIMG's drawable must be a ProgressDrawable, which is started here; the
     * not-downloaded, cover and failed markers are hidden.
     */
    private void showDownloadingState(View itemView) {
        ImageView preDownloadingIMG = (ImageView) itemView.findViewById(R.id.preDownloadingIMG);
        preDownloadingIMG.setVisibility(View.VISIBLE);
        ProgressDrawable drawable = (ProgressDrawable) preDownloadingIMG.getDrawable();
        drawable.start();
        ImageView noDownloadFlagIMG = (ImageView) itemView.findViewById(R.id.noDownloadFlagIMG);
        noDownloadFlagIMG.setVisibility(View.GONE);
        View noDLCoverView = (View) itemView.findViewById(R.id.noDLCoverView);
        noDLCoverView.setVisibility(View.GONE);
        ImageView dlFailedFlagIMG = (ImageView) itemView.findViewById(R.id.dlFailedFlagIMG);
        dlFailedFlagIMG.setVisibility(View.GONE);
    }

    private void hideDownloadingState(View itemView) {
        ImageView preDownloadingIMG = (ImageView) itemView.findViewById(R.id.preDownloadingIMG);
        // The spinner is stopped only if it is showing, so repeated progress events do not stop it
        // again.
        if (preDownloadingIMG.getVisibility() == View.VISIBLE) {
            preDownloadingIMG.setVisibility(View.GONE);
            ProgressDrawable drawable = (ProgressDrawable) preDownloadingIMG.getDrawable();
            drawable.stop();
        }
    }

    @OnClick(R.id.shrinkBtn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.shrinkBtn) {
            // In fullScreen, onClose is called here after cancel.
            cancel();
            if (fullScreen) {
                callback.onClose();
            }
        }
    }

    public interface MvDialogCallback {

        void onEffectSelected(TpEffectInfo effectInfo);

        void onClose();
    }

    @NotProguard
    public static class TpEffectInfo extends EffectInfo implements Serializable {
        protected String shareDesc;

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

    }

    /**
     * Marks the result as an MV effect and copies the aspect list reference, id and share text
     * from the item's form.
     */
    public static TpEffectInfo toEffectInfo(EffectBody<TPIMVForm> effectBody) {
        TpEffectInfo effectInfo = new TpEffectInfo();
        effectInfo.type = UIEditorPage.MV;
        effectInfo.aspectList = effectBody.getValue().getAspectList();
        effectInfo.id = effectBody.getValue().getId();
        effectInfo.setShareDesc(effectBody.getValue().getShareDesc());
        return effectInfo;
    }

    public void setCallback(MvDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // Skipped while the owning Activity is finishing; ownerContext must be an Activity.
        if (ownerContext != null && ((Activity) ownerContext).isFinishing()) {
            return;
        }

        // Clearing dismissed lets responses that arrive after reopening update the list again.
        dismissed = false;

        // Requests again only when nothing has been cached and the adapter already exists, meaning
        // the UI was built earlier.
        if ((cachedMvList == null || cachedMvList.size() <= 0) && adapter != null) {
            requestMvList(false);
        }

        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void dismiss() {
        if (ownerContext != null && ((Activity) ownerContext).isFinishing()) {
            return;
        }

        // Set before closing, so a response still in flight is discarded.
        dismissed = true;

        // In fullScreen this calls onClose, so callback must be set before the dialog closes.
        if (fullScreen) {
            callback.onClose();
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }

    }

    @Override
    public void superDismiss() {
        // Unlike dismiss, this neither sets dismissed nor calls onClose.
        if (ownerContext != null && ((Activity) ownerContext).isFinishing()) {
            return;
        }

        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }
}
