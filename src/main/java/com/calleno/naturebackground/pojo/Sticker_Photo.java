package com.calleno.naturebackground.pojo;

public class Sticker_Photo {
    private String id, imageId, imageName, imageThumbnail;
    public String Cordinates;
    public String PickAvailable;
    // A bundled thumbnail resource; 0 for photos from the server, whose thumbnail is a link.
    public int ThumnailId;

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }
}
