package com.ixrotro.android.tapai.ui.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.utils.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 套系预览中的一张图：下载到本地后显示，保存时取本地路径
 */
public class FaceStylePreviewItemFragment extends Fragment {
    private ImageView imageView;
    private String imagePath;
    private Disposable disposable;

    public static Fragment newInstance(Face face) {
        FaceStylePreviewItemFragment fragment = new FaceStylePreviewItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_item", face);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Face face = (Face) getArguments().getSerializable("args_item");
        if (!TextUtils.isEmpty(face.img_local_path) && new File(face.img_local_path).exists()) {
            show(face.img_local_path);
            return;
        }
        disposable = Flowable.fromCallable(() -> {
            String path = FacePool.createImagePath(face.img_url);
            FacePool.saveResponseBody(FaceApiHelper.getInstance().download(face.img_url).execute().body(), path);
            return path;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> LogUtil.error("FaceStylePreviewItemFragment", "download failed", e));
    }

    private void show(String path) {
        imagePath = path;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** 已下载到本地的图片路径，未下完时为 null */
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
