/*
 * Plain holder for one pending download with a name, file id, URL and tag. The url field is
 * package-visible, while the other fields are private and reached through the getters and setters.
 */
package com.gardetor.service;

class DownloadItem {

    private String name;
    private String fileId;
    String url;
    private String tag;
    final DownloadService service;

    DownloadItem(DownloadService service) {
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
