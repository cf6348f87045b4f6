package com.ixrotro.android.tapai.modules.postpublish.param;

public class VotePublishParam {
    public String content;
    public String option1Text;
    public String option2Text;
    public String coverUrl;
    public String secondCoverUrl;
    public String cirId;
    public String topicName;
    public String squareId;
    public String sourcePage;
}
