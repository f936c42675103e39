/*
 * Shows the gallery bitmap held in MyThemeActivity.gallerybitmap and lets the user turn it in
 * quarter steps. When the user confirms, it sets the displayed image as the dialer layout's
 * background and saves it to preferences. The image view holds what gets saved: each rotation
 * replaces its bitmap, and the done handler reads it back from the view. It expects gallerybitmap
 * and DialerActivity.mainlay to be set before this screen opens.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.DialerActivity;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mRotateImage, mDoneCropImage, mCropImageView;
    private Bitmap bit;
    /**
     * Holds the quarter turn the next tap applies, cycling 1, 2, 3, 4, then back to 1; a value of
     * 1 means the next tap gives 90 degrees.
     */
    int rotate = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initView();
    }

    private void initView() {

        mRotateImage = findViewById(R.id.rotateImage);
        mRotateImage.setOnClickListener(this);
        mDoneCropImage = findViewById(R.id.doneCropImage);
        mDoneCropImage.setOnClickListener(this);
        mCropImageView = findViewById(R.id.cropImageView);
        mCropImageView.setImageBitmap(MyThemeActivity.gallerybitmap);
    }

    @Override
    public void onClick(View view) {
        BitmapDrawable drawable;
        Bitmap bitmap;

        switch (view.getId()) {
            case R.id.rotateImage:
                // Each tap rotates the original image a further 90 degrees, wrapping back after 360.
                if (rotate == 1) {
                    // Each branch rotates the unrotated source, not bit, so angles never compound;
                    // the third tap gives 270 degrees from the original.
                    bit = rotateImage(MyThemeActivity.gallerybitmap, 90);
                    mCropImageView.setImageBitmap(bit);
                    rotate = 2;
                } else if (rotate == 2) {
                    bit = rotateImage(MyThemeActivity.gallerybitmap, 180);
                    mCropImageView.setImageBitmap(bit);
                    rotate = 3;
                } else if (rotate == 3) {
                    bit = rotateImage(MyThemeActivity.gallerybitmap, 270);
                    mCropImageView.setImageBitmap(bit);
                    rotate = 4;
                } else if (rotate == 4) {
                    // A 360 degree turn restores the original orientation but still produces a
                    // newly created bitmap.
                    bit = rotateImage(MyThemeActivity.gallerybitmap, 360);
                    mCropImageView.setImageBitmap(bit);
                    rotate = 1;
                }
                break;
            case R.id.doneCropImage:
                // The cast holds because setImageBitmap wraps the bitmap in a BitmapDrawable.
                drawable = (BitmapDrawable) mCropImageView.getDrawable();
                bitmap = drawable.getBitmap();
                DialerActivity.mainlay.setBackground(drawable);
                SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(bitmap));
                finish();
                break;
        }
    }

    public Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filtering on, the rotated pixels are smoothed, and for 90 or 270 degrees the
        // result's width and height are swapped.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
