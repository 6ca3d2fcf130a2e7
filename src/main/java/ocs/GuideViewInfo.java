package ocs;

/** A guide view the web-voice page asks for (missing from the first commit; written from JSCallFun). */
public class GuideViewInfo {
    private final String url;
    private final boolean visible;
    private String size;
    private String viewData;

    public GuideViewInfo(String url, boolean visible) {
        this.url = url;
        this.visible = visible;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getViewData() {
        return viewData;
    }

    public void setViewData(String viewData) {
        this.viewData = viewData;
    }
}
