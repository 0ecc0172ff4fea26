/*
 * Shows local images in a RecyclerView grid and tracks the user's choice, with an optional camera
 * tile placed first. setLocalImageList supplies the images, and onBindViewHolder loads each one
 * with Glide and sets its check box from the current selection. Tapping a check box goes through
 * changeCheckStatus. In single mode (selectMode 1) it updates singleChoseImage and
 * singleChoseIndex. In multi mode (selectMode 2) it updates selectImageList up to
 * maxMultiChooseCount. Each change is reported to IMGImageSelectListener as a selected flag with a
 * count. Every position is offset by one while showCamera is true.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.util.RotateTransformation;
import com.xh.image.R;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;
import com.xh.image.code.camera.ui.impl.ImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    //选择模式: 1 单选, 2 多选
    private int selectMode;
    /**
     * When true, adapter position 0 is the camera tile and picture positions are one higher than
     * their imageList indexes.
     */
    private boolean showCamera;
    /**
     * Set to 9 by the constructor only in multi mode; in single mode it stays 0 unless
     * setMaxMultiChooseCount is called.
     */
    private int maxMultiChooseCount;
    private Context context;
    private LayoutInflater layoutInflater;
    private IMGImageSelectListener selectListener;
    private IMGOnCameraClickListener cameraClickListener;
    private IMGOnItemClickListener itemClickListener;

    //本地图片列表
    private List<IMGImageEntity> imageList = new ArrayList<>();
    //单选模式中已经选中的图片
    private int singleChoseIndex = -1;
    /**
     * Compared with equals in pictureHolder, so IMGImageEntity equality decides which tile shows
     * as checked.
     */
    private IMGImageEntity singleChoseImage;
    //多选模式中已经选中的图片
    private List<IMGImageEntity> selectImageList;

    public IMGImageAdapter(Context context, int selectMode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.selectMode = selectMode;
        // Only multi mode creates selectImageList; in single mode it stays null until buildSelect
        // assigns one.
        if (selectMode == 2) {
            maxMultiChooseCount = 9;
            selectImageList = new ArrayList<>();
        } else {
            singleChoseImage = null;
        }
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMaxMultiChooseCount(int maxMultiChooseCount) {
        this.maxMultiChooseCount = maxMultiChooseCount;
    }

    public void setSelectListener(IMGImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public IMGImageAdapter setCameraClickListener(IMGOnCameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
        return this;
    }

    public IMGImageAdapter setItemClickListener(IMGOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * 构建已选择图片列表
     *
     * @param selectList 已选择图片列表
     */
    public void buildSelect(List<IMGImageEntity> selectList) {
        if (selectList == null) {
            return;
        }
        // The caller's list is kept by reference rather than copied, so later changes made by the
        // adapter or by the caller are visible to both.
        selectImageList = selectList;
        // Exactly one of the two callbacks fires: (false, 0) for an empty list, or (true, size)
        // otherwise.
        if (selectList.isEmpty() && selectListener != null) {
            selectListener.onImageSelect(false, 0);
        }

        if (!selectList.isEmpty() && selectListener != null) {
            selectListener.onImageSelect(true, selectList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一个选择的图片
     *
     * @param img 图片
     */
    public void addSelect(IMGImageEntity img) {
        if (img == null) {
            return;
        }
        // The listener is not notified and maxMultiChooseCount is not checked, so the list can
        // grow past the limit through this path.
        selectImageList.add(img);
        notifyDataSetChanged();
    }

    public void setLocalImageList(List<IMGImageEntity> list) {
        if (list == null) {
            Log.e(TAG, "imageList is null");
            return;
        }
        // A null list is ignored and the previous list is kept.
        this.imageList = list;
        notifyDataSetChanged();
    }

    public IMGImageEntity getSingleChoseImage() {
        return singleChoseImage;
    }

    public List<IMGImageEntity> getSelectImageList() {
        return selectImageList;
    }

    public List<IMGImageEntity> getImageList() {
        return imageList;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CAMERA:
                View view = layoutInflater.inflate(R.layout.img_item_local_image_camera, null);
                holder = new CameraHolder(view);
                break;
            case TYPE_PICTURE:
                view = layoutInflater.inflate(R.layout.img_item_local_image_picture, null);
                holder = new PictureHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CameraHolder) {
            cameraHolder((CameraHolder) holder);
        } else if (holder instanceof PictureHolder) {
            pictureHolder((PictureHolder) holder, position);
        }
    }

    private void cameraHolder(CameraHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraClickListener != null) {
                    cameraClickListener.onCameraClick();
                }
            }
        });
    }

    private void pictureHolder(final PictureHolder holder, final int position) {
        // Converts the adapter position to a list index. Example: with showCamera true, position 3
        // shows imageList.get(2).
        final IMGImageEntity imageEntity = showCamera ? imageList.get(position - 1): imageList.get(position);
        File imageFile = new File(imageEntity.getImgPath());
        long modified = imageFile.lastModified();
        // Using the path plus the file's last-modified time as the Glide cache key makes an edited
        // file at the same path load fresh instead of showing the cached bitmap.
        ObjectKey signature = new ObjectKey(imageEntity.getImgPath() + modified);
        Glide.with(context).asBitmap().load(imageEntity.getImgPath()).signature(signature).
                transform(new RotateTransformation(context, imageEntity.getImgPath())).into(holder.picture);
        if (selectMode == 1) {
            holder.checkBox.setButtonDrawable(R.drawable.img_bg_radio);
            if (imageEntity.equals(singleChoseImage)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.img_bg_check);
            // The check state is always set explicitly, because recycled holders still carry the
            // check state of the image they showed before.
            if (selectImageList.contains(imageEntity)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        // CheckBox toggles its state before calling this listener, so changeCheckStatus sees the
        // new state in isChecked.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheckStatus(position, holder, imageEntity);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener gets the imageList index, not the adapter position, together
                    // with the whole list.
                    itemClickListener.onItemClick(showCamera ? position - 1: position, imageList);
                }
            }
        });
    }

    private void changeCheckStatus(int pos, PictureHolder holder, IMGImageEntity img) {
        switch (selectMode) {
            case 1:
                changeSingleCheckStatus(pos, holder, img);
                break;
            case 2:
                changeMultiCheckStatus(pos, holder, img);
                break;
            default:
                Log.e(TAG, "a accident value for selectMode");
                break;
        }
    }

    /**
     * 单选下点击事件
     *
     * @param pos    点击项对应位置
     * @param holder 点击项ViewHolder
     * @param img    点击项对应图片
     */
    private void changeSingleCheckStatus(int pos, PictureHolder holder, IMGImageEntity img) {
        // Here isChecked is already the toggled state, so true means the user has just selected
        // this image.
        if (holder.checkBox.isChecked()) {
            singleChoseImage = img;
            singleChoseIndex = pos;
            // A full refresh is needed so that the previously chosen tile, wherever it is, rebinds
            // and shows as unchecked.
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onImageSelect(true, 1);
            }
        } else {
            // singleChoseIndex holds the adapter position including the camera offset, so it is
            // compared with pos directly.
            if (singleChoseIndex == pos) {
                singleChoseImage = null;
                singleChoseIndex = -1;
                notifyItemChanged(pos);
                if (selectListener != null) {
                    selectListener.onImageSelect(false, 0);
                }
            } else {
                // If the positions differ, no selection state changes and only an error is logged,
                // while the box stays as the user left it.
                Log.e(TAG, "取消选中时,点击的pos不等于已经选中的pos");
            }
        }
    }

    /**
     * 多选下点击事件
     *
     * @param pos    点击项对应位置
     * @param holder 点击项ViewHolder
     * @param img    点击项对应图片
     */
    private void changeMultiCheckStatus(int pos, PictureHolder holder, IMGImageEntity img) {
        if (holder.checkBox.isChecked()) {
            // At the limit the image is not added. With the default of 9, a tenth tap is refused
            // and a toast is shown; this cast requires the context to be an ImageActivity.
            if (selectImageList.size() == maxMultiChooseCount) {
                ((ImageActivity) context).showToast(String.format(Locale.CHINA, "最多可选%d张图片!", maxMultiChooseCount));
                // Rebinding this item unchecks the box again, because the image is not in
                // selectImageList.
                notifyItemChanged(pos);
            } else {
                selectImageList.add(img);
                notifyItemChanged(pos);
                if (selectListener != null) {
                    selectListener.onImageSelect(true, selectImageList.size());
                }
            }
        } else {
            // Removal uses equals, so one matching entity is removed even if it is a different
            // instance from the one added.
            selectImageList.remove(img);
            notifyItemChanged(pos);
            if (selectListener != null) {
                if (selectImageList.isEmpty()) {
                    selectListener.onImageSelect(false, 0);
                } else {
                    selectListener.onImageSelect(true, selectImageList.size());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the camera tile. For example, 5 images with showCamera give 6 items.
        return showCamera ? imageList.size() + 1: imageList.size();
    }

    private static class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the thumbnail view and the check box, looked up once per inflated layout.
     */
    private static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        CheckBox checkBox;

        PictureHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_local_image_picture);
            checkBox = view.findViewById(R.id.cb_local_image_check);
        }
    }

}
