/*
 * Lets a user write a new opus or change an existing one. The article id from the start intent
 * selects the mode, and in edit mode the detail is loaded through OpusDetailViewModel and copied
 * into the form. mImageList holds UploadImageBean entries: either images already stored, or local
 * cache copies of files chosen through the system picker. The location comes back from
 * SelectLocationActivity as a PoiItem. On publish the fields are checked, new images are uploaded
 * to S3 on an IO thread, and a JSON body with four imageId fields goes to the view model. The view
 * model's status LiveData then closes the screen on success.
 */
package com.obdedex.shici.ui.author;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorOpusImageAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.bean.UploadImageBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.database.User;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.remote.AmazonS3Manager;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.utils.ThreadUtils;
import com.obdedex.shici.viewmodel.OpusDetailViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 描述：发布 / 编辑征文。articleId 为空时发布新作品，否则先读取该作品再修改。
 * 最多4张图片（系统图片选择器选取），地点由 SelectLocationActivity 选择；
 * 新选的图片先上传到 S3（ArticleImage/&lt;图片名&gt;.jpg），图片名作为 imageId1..4 随作品提交。
 */
public class OpusEditActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "OpusEditActivity";
    private static final String KEY_ARTICLE_ID = "articleId";
    /**
     * This limit caps the picker (no add while full) and the number of imageId fields in the JSON,
     * and it also sets the grid's column count.
     */
    private static final int MAX_IMAGE_COUNT = 4;
    private static final int REQUEST_CODE_SELECT_IMAGE = 2001;
    private static final int REQUEST_CODE_SELECT_LOCATION = 2002;

    private EditText mTopicEdt;
    private EditText mContentEdt;
    private TextView mLocationTv;
    private ImageView mLocationClearIv;
    private AuthorOpusImageAdapter mImageAdapter;

    private OpusDetailViewModel mViewModel;
    private String mArticleId;
    /**
     * Order matters: the entry at index i is sent as imageId(i+1) when publishing.
     */
    private ArrayList<UploadImageBean> mImageList = new ArrayList<>();
    /**
     * An empty name shows the add-location prompt and hides the clear button in showLocation.
     */
    private String mLocationName = "";
    private double mLatitude;
    private double mLongitude;

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, OpusEditActivity.class);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_edit;
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(OpusDetailViewModel.class);
        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        // A missing extra becomes "", so mArticleId is never null, and isEditMode only has to test
        // for emptiness.
        if (!isEditMode()) {
            mArticleId = "";
        }
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(R.id.opus_edit_title_tv);
        titleTv.setText(isEditMode() ? R.string.opus_edit_title_update : R.string.opus_edit_title_new);
        mTopicEdt = findViewById(R.id.opus_edit_topic_edt);
        mContentEdt = findViewById(R.id.opus_edit_content_edt);
        mLocationTv = findViewById(R.id.opus_edit_location_tv);
        mLocationClearIv = findViewById(R.id.opus_edit_location_clear_iv);

        RecyclerView imageRv = findViewById(R.id.opus_edit_image_rv);
        imageRv.setLayoutManager(new GridLayoutManager(this, MAX_IMAGE_COUNT));
        mImageAdapter = new AuthorOpusImageAdapter(mImageList);
        mImageAdapter.setOnItemClickListener(this);
        imageRv.setAdapter(mImageAdapter);
        // The location is shown once here, before any data arrives, so the empty state appears
        // immediately.
        showLocation();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.opus_edit_back_iv).setOnClickListener(this);
        findViewById(R.id.opus_edit_publish_tv).setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mLocationClearIv.setOnClickListener(this);

        // 编辑时读取原作品填入界面
        mViewModel.getArticleDetailLiveData().observe(this, new Observer<AuthorOpusBean>() {
            @Override
            public void onChanged(AuthorOpusBean bean) {
                // The loading dialog was opened in initEvent before the detail request. A null
                // bean only closes it and leaves the form empty.
                dismissLoadingDialog();
                if (bean != null) {
                    fillOpus(bean);
                }
            }
        });

        // 发布和更新的结果
        mViewModel.getArticleStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // The executing dialog was opened in publish, and every result closes it before a
                // toast is chosen.
                dismissExecutingDialog();
                if (responseStatus == ResponseStatus.SUCCESS) {
                    showToast(isEditMode() ? R.string.opus_edit_update_success : R.string.opus_edit_publish_success);
                    // 让作者主页等列表重新加载
                    OpusRepository.getInstance(OpusEditActivity.this).setOpusChanged();
                    finishWithAnim();
                } else if (responseStatus == ResponseStatus.DATA_ERROR) {
                    showToast(R.string.opus_edit_publish_fail);
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });

        if (isEditMode()) {
            showLoadingDialog();
            mViewModel.setArticleId(mArticleId);
            mViewModel.refreshOpusDetail(this);
        }
    }

    private boolean isEditMode() {
        return !TextUtils.isEmpty(mArticleId);
    }

    private void fillOpus(AuthorOpusBean bean) {
        mTopicEdt.setText(bean.getTitle());
        mContentEdt.setText(bean.getContent());
        mLocationName = bean.getLocationName() == null ? "" : bean.getLocationName();
        mLatitude = bean.getLatitude();
        // getLongtitude is spelled this way on the bean, and buildArticleJson sends the same
        // spelling as its key.
        mLongitude = bean.getLongtitude();
        showLocation();
        mImageList.clear();
        String[] imageIds = new String[]{bean.getImageId1(), bean.getImageId2(), bean.getImageId3(), bean.getImageId4()};
        // Empty slots are skipped, so images shift left. For example, stored ids in slots 1 and 3
        // become list entries 0 and 1, and are re-sent as imageId1 and imageId2.
        for (String imageId : imageIds) {
            if (!TextUtils.isEmpty(imageId)) {
                mImageList.add(new UploadImageBean(imageId));
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    private void showLocation() {
        if (TextUtils.isEmpty(mLocationName)) {
            mLocationTv.setText(R.string.opus_edit_add_location);
            mLocationClearIv.setVisibility(View.GONE);
        } else {
            mLocationTv.setText(mLocationName);
            mLocationClearIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opus_edit_back_iv:
                finishWithAnim();
                break;
            case R.id.opus_edit_publish_tv:
                if (isLogin()) {
                    publish();
                }
                break;
            case R.id.opus_edit_location_tv:
                startActivityForResult(new Intent(this, SelectLocationActivity.class), REQUEST_CODE_SELECT_LOCATION);
                break;
            case R.id.opus_edit_location_clear_iv:
                mLocationName = "";
                // Clearing the location resets the coordinates to 0, so a later publish sends 0, 0
                // with an empty name.
                mLatitude = 0;
                mLongitude = 0;
                showLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.opus_image_item_remove:
                // The bounds check ignores a position that no longer exists after the list
                // changed.
                if (ListUtils.inBounds(mImageList, position)) {
                    mImageList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.opus_image_item_image:
                // 最后的“添加”格子
                if (position >= mImageList.size() && mImageList.size() < MAX_IMAGE_COUNT) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.opus_edit_select_image)),
                            REQUEST_CODE_SELECT_IMAGE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK and changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            addImage(data.getData());
        } else if (requestCode == REQUEST_CODE_SELECT_LOCATION) {
            PoiItem poiItem = data.getParcelableExtra(SelectLocationActivity.KEY_POI_ITEM);
            if (poiItem != null) {
                mLocationName = poiItem.getTitle() == null ? "" : poiItem.getTitle();
                if (poiItem.getLatLonPoint() != null) {
                    mLatitude = poiItem.getLatLonPoint().getLatitude();
                    mLongitude = poiItem.getLatLonPoint().getLongitude();
                } else {
                    mLatitude = 0;
                    mLongitude = 0;
                }
                showLocation();
            }
        }
    }

    /**
     * 把选中的图片复制到缓存目录，作为待上传（UPDATE）的图片加入列表
     */
    private void addImage(Uri uri) {
        if (uri == null || mImageList.size() >= MAX_IMAGE_COUNT) {
            return;
        }
        // The name has the form userId_millis_index, for example 12_<millis>_1 for a second image.
        // The same name is used for the cache file, the S3 key and the imageId value.
        String imageName = UserInfoRepository.getInstance(this).getUserId() + "_"
                + System.currentTimeMillis() + "_" + mImageList.size();
        File dir = new File(getCacheDir(), "opus");
        File file = new File(dir, imageName + ".jpg");
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                showToast(R.string.opus_edit_image_error);
                return;
            }
            // The directory is created only after the source stream has opened. If creation fails,
            // FileOutputStream throws an IOException that the catch below handles.
            dir.mkdirs();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the stream, which ends the copy loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            showToast(R.string.opus_edit_image_error);
            return;
        }
        // The entry is added only after the copy has finished, so a failed copy never leaves an
        // image that points at a missing file.
        mImageList.add(new UploadImageBean(UploadImageBean.STATUS.UPDATE, imageName, file.getAbsolutePath()));
        mImageAdapter.notifyDataSetChanged();
    }

    private void publish() {
        // Trimming makes input that is only whitespace count as empty, and the empty check below
        // then rejects it.
        final String topic = mTopicEdt.getText().toString().trim();
        final String content = mContentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(topic)) {
            showToast(R.string.opus_edit_topic_empty);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.opus_edit_content_empty);
            return;
        }
        showExecutingDialog();
        // A snapshot is taken on the UI thread, so images removed during the upload do not change
        // what is uploaded or sent.
        final ArrayList<UploadImageBean> images = new ArrayList<>(mImageList);
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                final int result = uploadImages(images);
                // On any upload failure nothing is sent to the server. The UI is updated through
                // runOnUiThread because this code is running on the IO thread.
                if (result != AmazonS3Manager.RESULT_SUCCESS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissExecutingDialog();
                            // The image-limit code gets its own message; every other failure code
                            // shows the generic upload failure.
                            showToast(result == AmazonS3Manager.RESULT_IMAGE_LIMIT
                                    ? R.string.opus_edit_image_too_big : R.string.opus_edit_upload_fail);
                        }
                    });
                    return;
                }
                // The view model is called from the IO thread, and its result comes back through
                // getArticleStatus, which is observed in initEvent.
                String json = buildArticleJson(topic, content, images);
                if (isEditMode()) {
                    mViewModel.updateArticle(json);
                } else {
                    mViewModel.publishArticle(json);
                }
            }
        });
    }

    /**
     * 上传新选的图片，S3 的凭证取自当前用户信息。运行在IO线程。
     *
     * @return AmazonS3Manager 的结果码，全部成功（或没有新图片）时为 RESULT_SUCCESS
     */
    private int uploadImages(ArrayList<UploadImageBean> images) {
        User user = UserInfoRepository.getInstance(this).getUserInfo();
        if (user != null) {
            // With no user, setAwsData is skipped and the uploads use whatever credentials
            // AmazonS3Manager already holds.
            AmazonS3Manager.getInstance().setAwsData(user.getAccessKey(), user.getSecretKey());
        }
        for (UploadImageBean image : images) {
            // Only entries marked UPDATE, the local copies made by addImage, are uploaded; images
            // already stored are sent by name only.
            if (image.getStatus() != UploadImageBean.STATUS.UPDATE) {
                continue;
            }
            int result = AmazonS3Manager.getInstance().uploadImage(new File(image.getImagePath()),
                    "ArticleImage/" + image.getImageName() + ".jpg");
            Log.i(TAG, "upload " + image.getImageName() + " result:" + result);
            if (result != AmazonS3Manager.RESULT_SUCCESS) {
                // The first failure stops the loop. Images uploaded before it are not removed by
                // this code.
                return result;
            }
        }
        return AmazonS3Manager.RESULT_SUCCESS;
    }

    private String buildArticleJson(String topic, String content, ArrayList<UploadImageBean> images) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isEditMode()) {
                // Only an update carries articleId; a new opus is sent without one.
                jsonObject.put("articleId", mArticleId);
            }
            jsonObject.put("userId", UserInfoRepository.getInstance(this).getUserId());
            jsonObject.put("title", topic);
            jsonObject.put("content", content);
            jsonObject.put("locationName", mLocationName);
            jsonObject.put("latitude", mLatitude);
            // The key is spelled longtitude, matching the bean getter used in fillOpus.
            jsonObject.put("longtitude", mLongitude);
            // 空的图片位置传空串，编辑时可清除原图片
            for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
                // For example, two images named a and b give imageId1 a, imageId2 b, and "" for
                // imageId3 and imageId4. The empty strings clear slots an edited opus used to
                // have.
                String imageId = i < images.size() ? images.get(i).getImageName() : "";
                jsonObject.put("imageId" + (i + 1), imageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the partly filled object is still serialized and returned.
        return jsonObject.toString();
    }
}
