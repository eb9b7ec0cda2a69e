package com.calleno.naturebackground.pojo;

public class ImagesLink {
    private String SubCatImage, SubThumbnail;

    public String getSubCatImage() {
        return SubCatImage;
    }

    public void setSubCatImage(String subCatImage) {
        SubCatImage = subCatImage;
    }

    public String getSubThumbnail() {
        return SubThumbnail;
    }

    public void setSubThumbnail(String subThumbnail) {
        SubThumbnail = subThumbnail;
    }
}
