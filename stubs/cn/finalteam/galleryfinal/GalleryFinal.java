/*
 * Plain stand-in for the photo picker (cn.finalteam.galleryfinal.GalleryFinal): the camera and the
 * gallery are not rebuilt. openCamera and openGallerySingle answer their callback on the main
 * looper: onHanlderFailure(requestCode, message), as nothing here can take or pick a photo.
 *
 * Test hook (only tests call it; the app never does): setTestPhotoPath(path) makes both answer
 * onHanlderSuccess(requestCode, [a PhotoInfo with that path]) until it is set back to null.
 * No init call is needed.
 */
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {

    private static String testPhotoPath;

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        answer(requestCode, callback, "相机不可用");
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        answer(requestCode, callback, "相册不可用");
    }

    /** Test hook: the photo both pickers hand back (see the top of this file). */
    public static void setTestPhotoPath(String path) {
        testPhotoPath = path;
    }

    private static void answer(final int requestCode, final OnHanlderResultCallback callback, final String failure) {
        final String path = testPhotoPath;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (path == null) {
                    callback.onHanlderFailure(requestCode, failure);
                } else {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setPhotoPath(path);
                    List<PhotoInfo> photos = new ArrayList<>();
                    photos.add(photo);
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }
}
