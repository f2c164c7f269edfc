package com.skt.smartbill.ebill.com.skt.smartbill.data;

/**
 * 이미지 파일명 및 링크 데이터 클래스
 * Image file name and link data class
 */
public class ImageData {
    private String imgLink;
    private String imgFilename;

    /**
     * Copies the link and file name references; both are strings, so the copy does not share
     * changeable state.
     */
    public ImageData(ImageData data) {
        setImg_filename(data.getImg_filename());
        setImg_link(data.getImg_link());
    }

    public ImageData() {
    }

    public String getImg_link() {
        return imgLink;
    }

    public void setImg_link(String url) {
        this.imgLink = url;
    }

    public String getImg_filename() {
        return imgFilename;
    }

    public void setImg_filename(String data) {
        this.imgFilename = data;
    }
}
