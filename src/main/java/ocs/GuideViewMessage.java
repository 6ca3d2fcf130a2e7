package ocs;

/** The message object JSCallFun posts to the web-voice handler (missing from the first commit). */
public class GuideViewMessage {
    private GuideViewInfo viewInfo;

    public GuideViewInfo getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(GuideViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }
}
