package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.trace.CLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 고객 사진 업로드 화면 <br>
 * <p>
 * 본 클래스가 수행하는 행위는  다음과 같습니다. <br>
 *      * 1. 기기 저장소에서 사진을 선택하는 창을 띄워줍니다.<br>
 *      * 2. 선택한 사진을 전달받은 가로, 세로 비율로 잘라주는 기능<br>
 *      * 3. 잘린 사진을 앱 저장소에 파일로 저장하는 기능<br>
 *      * 4. 기본 이미지 선택 시 저장된 사진을 삭제하는 기능<br>
 */
public class TBPersonalImageUpload extends TBBaseActivity implements View.OnClickListener {

    /**
     * These request codes tell the picker result apart from the crop result in onActivityResult.
     */
    private static final int REQ_PICK_PICTURE = 100;
    private static final int REQ_CROP_PICTURE = 101;

    // 고객 사진 이미지 뷰
    private ImageView mIvPersonalImage;
    private Bitmap mPersonalImage;
    // 고객사진 Width와 Height
    private int mImageWidth, mImageHeight;
    // 크롭 결과가 저장되는 임시파일
    private File mCropImageTempFile;

    private void initLayout() {
        // 1. 고객 사진 UI 초기화
        mIvPersonalImage = (ImageView) findViewById(R.id.iv_personal_image);
        // 전달받은 가로, 세로 크기의 88% 크기로 보여주도록 합니다.
        int width = (int) (mImageWidth * 0.88);
        int height = (int) (mImageHeight * 0.88);

        mIvPersonalImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // The same path is built in deletePicture and uploadPersonalImage, so all three must stay
        // in step.
        File personalImageFile = new File("/data/data/com.skt.smartbill/images/personal_image.png");
        if (personalImageFile.exists()) {
            mPersonalImage = BitmapFactory.decodeFile(personalImageFile.getAbsolutePath());
            mIvPersonalImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mIvPersonalImage.setImageBitmap(mPersonalImage);
            mIvPersonalImage.setContentDescription("이미지 있음");
        } else {
            // 프로필 사진 뷰 스타일 복구
            mIvPersonalImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 기본사진 표시
            mIvPersonalImage.setImageResource(R.drawable.tb_list_img);
            mIvPersonalImage.setContentDescription("이미지 없음");
        }

        TextView tvGuide = (TextView) findViewById(R.id.tv_guide);
        tvGuide.setText(Html.fromHtml(getString(R.string.tb_image_upload_guide)));

        // 2. 기본 이미지 및 핸드폰 저장소 사진 불러오기 UI 초기화
        findViewById(R.id.ll_default_image).setOnClickListener(this);
        findViewById(R.id.rl_picK_picture).setOnClickListener(this);
    }

    /**
     * 고객 기본 이미지 선택 로직<br>
     */
    private void deletePicture() {
        // 고객 사진 이미지 파일
        File personalImageFile = new File("/data/data/com.skt.smartbill/images/personal_image.png");

        /* 1. 물리적인 이미지 파일이 있는 경우 삭제 */
        if (personalImageFile.exists()) {
            personalImageFile.delete();
            mIvPersonalImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIvPersonalImage.setImageResource(R.drawable.tb_list_img);
            mIvPersonalImage.setContentDescription("이미지 없음");
            // RESULT_OK is set only when a stored image existed at this point.
            setResult(RESULT_OK);
        }
    }

    /**
     * 디바이스 저장소에서 사진 가져오기<br>
     */
    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_PICK_PICTURE);
    }

    /**
     * 선택한 사진을 고객사진의 가로:세로 비율로 잘라주는 부분<br>
     */
    private void cropPicture(Uri uri) {
        /* 1. 잘린 이미지를 저장할 임시 파일 생성 */
        mCropImageTempFile = new File(Environment.getExternalStorageDirectory(), "crop_" + System.currentTimeMillis() + "_.jpg");

        /* 2. 가로, 세로 크기의 최대 공약수 */
        int gcd = TBUtil.gcd(mImageWidth, mImageHeight);
        /* 2.1 가로, 세로 비율을 약분하여 계산합니다. */
        int aspectX = mImageWidth / gcd;
        int aspectY = mImageHeight / gcd;

        TBLog.d(TAG, "cropPicture, gcd=" + gcd + ", aspectX=" + aspectX + ", aspectY=" + aspectY + ", uri=" + uri);

        /* 3. imageCrop할 인텐트를 만듭니다.*/
        Intent intent = new Intent("com.android.camera.action.CROP");

        /* 3.1 잘라낼 이미지의 uri를 설정합니다 */
        intent.setDataAndType(uri, "image/*");

        // Crop할 이미지 설정
        intent.putExtra("crop", "true");

        /* 3.2 잘린 결과도 Width:Height 비율과 크기가 그대로 적용됩니다.*/
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // The output size equals the requested size, so the saved image already fits the view
        // ratio.
        intent.putExtra("outputX", mImageWidth);
        intent.putExtra("outputY", mImageHeight);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 결과물을 임시 파일에 저장
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropImageTempFile));

        /* 4. Crop 화면 실행 */
        startActivityForResult(intent, REQ_CROP_PICTURE);

        TBLog.d(TAG, "cropPicture, mCropImageTempFile=" + mCropImageTempFile);
    }


    /**
     * Upload 받은 사진을 저장할 때 사용되는 메소드 <br>
     * 이 메소드의 주요 기능은 다음과 같다. <br>
     *      * 1. 잘린 임시 이미지를 경로('/data/data/com.skt.smartbill/images/')에 복사합니다.<br>
     *      * 2. 이미지 뷰에 이 이미지를 등록시키는 역할을 담당합니다.<br>
     */
    private void uploadPersonalImage() {
        TBLog.d(TAG, "uploadPersonalImage, mCropImageTempFile=" + mCropImageTempFile);
        // Nothing happens if the crop did not produce the temp file.
        if (mCropImageTempFile == null || !mCropImageTempFile.exists())
            return;

        /* 1. 고객사진을 저장할 디렉토리 File객체를 만듭니다.*/
        String personalImagesDir = "/data/data/com.skt.smartbill/images/";
        File imageDir = new File(personalImagesDir);

        // mkdir creates only the last directory of the path.
        if (!imageDir.exists()) imageDir.mkdir();

        /* 2. 고객사진 파일 생성 */
        File personalImageFile = new File(imageDir, "personal_image.png");

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            /* 3. 잘린 임시 파일을 읽어들일 입력스트림 생성 */
            inputStream = new FileInputStream(mCropImageTempFile);
            outputStream = new FileOutputStream(personalImageFile);

            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();

            // Copies the whole temp file, from position 0, in a single call.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            inputStream.close();
            outputStream.close();

            // temp파일 삭제
            deleteTempFiles();

        } catch (IOException ie) {
            ie.printStackTrace();
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
            }
            // 복사 중 실패하면 잘린 대상 파일을 지우고 기본 이미지로 되돌립니다.
            if (outputStream != null)
                deletePicture();
        }


        if (personalImageFile.exists()) {
            // 기존 이미지 삭제
            recyclePersonalImage();

            // 새 이미지 생성
            mPersonalImage = BitmapFactory.decodeFile(personalImageFile.getAbsolutePath());
            TBLog.d(TAG, "uploadPersonalImage, width=" + mPersonalImage.getWidth() + ", height=" + mPersonalImage.getHeight());

            // 새 이미지로 교체
            mIvPersonalImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mIvPersonalImage.setImageBitmap(mPersonalImage);
            mIvPersonalImage.setContentDescription("이미지 있음");
            setResult(RESULT_OK);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        TBLog.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode  + ", data=" + data);
        // A cancelled pick or crop is ignored. Any temp file is then left for onDestroy.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_PICK_PICTURE:
                cropPicture(data.getData());
                break;
            case REQ_CROP_PICTURE:
                // 고객 사진 이미지 데이터 업로드
                uploadPersonalImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {

            case R.id.ll_default_image:
                // 기본 이미지 리소스로 변경
                deletePicture();
                break;
            case R.id.rl_picK_picture:

                // 마시멜로우 사진 권한 체크
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on, write-storage permission is requested before picking, because the
                    // crop output goes to external storage. Request code 2 is answered in
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        LOG.debug("++ checkSelfPermission: FALSE");

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        return;
                    }
                }

                // 휴대전화에서 사진 선택 후 crop
                pickPicture();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_personal_image_upload);

        // 파라미터로 넘어온 고객사진의 가로, 세로 길이를 받아옵니다.
        Intent intent = getIntent();
        // The callers' size defaults to 200 by 300 when no extras are passed.
        mImageWidth = intent.getIntExtra("extra_personal_image_width", 200);
        mImageHeight = intent.getIntExtra("extra_personal_image_height", 300);

        TBLog.d(TAG, "mImageWidth=" + mImageWidth + ", mImageHeight=" + mImageHeight);

        initLayout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CLOG.debug(">> onRequestPermissionsResult");
        CLOG.debug(">> requestCode" + requestCode);
        if (grantResults.length > 0)
            CLOG.debug(">> grantResults[0]:" + grantResults[0]);
        switch (requestCode) {
            case 2:
                // Picking continues only on a single granted result. Any other outcome shows the
                // permission alert.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    pickPicture();
                else
                    TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_save_permission));
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        TBLog.d(TAG, "onDestroy");
        // Clears the leftover temp file and frees the bitmap memory when the screen closes.
        deleteTempFiles();
        recyclePersonalImage();
        super.onDestroy();
    }

    /**
     * Temp파일을 지우는 부분 <br>
     */
    private void deleteTempFiles() {
        if (mCropImageTempFile != null) {
            mCropImageTempFile.delete();
            mCropImageTempFile = null;
        }
    }

    /**
     * 비트맵 메모리에서 없애버리기 <br>
     */
    private void recyclePersonalImage() {
        if (mPersonalImage != null) {
            mPersonalImage.recycle();
            mPersonalImage = null;
        }
    }

}
