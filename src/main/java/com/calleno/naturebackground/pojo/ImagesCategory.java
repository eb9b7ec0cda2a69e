package com.calleno.naturebackground.pojo;

public class ImagesCategory {
    private String SubcatId, SubCategoryName, DefaultFlag;

    public String getSubcatId() {
        return SubcatId;
    }

    public void setSubcatId(String subcatId) {
        SubcatId = subcatId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public void setDefaultFlag(String defaultFlag) {
        DefaultFlag = defaultFlag;
    }
}
