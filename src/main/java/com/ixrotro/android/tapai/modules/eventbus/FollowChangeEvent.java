package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 关注状态变化
 */
public class FollowChangeEvent {
    private int type;
    public String followed;
    public String userId;

    public FollowChangeEvent(int type) {
        this.type = type;
    }

    /**
     * @param followed 新的关注状态
     * @param userId   被关注的用户
     */
    public FollowChangeEvent(String followed, String userId) {
        this.followed = followed;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }
}
