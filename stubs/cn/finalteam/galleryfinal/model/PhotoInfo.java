/*
 * Plain stand-in for the photo picker's result item (cn.finalteam.galleryfinal.model.PhotoInfo):
 * the absolute path of the chosen photo.
 */
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
