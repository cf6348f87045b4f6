/*
 * Pages through a list of MediaInfo entries. Each page is an ItemViewHolder that is itself the
 * page view: a looping VideoView plus, when the entry has lyrics, an LrcView kept in step with
 * playback by a Handler that polls every 300 ms. Page views are cached in itemViews and tagged
 * with their data index; instantiateItem reuses a cached view for that index that has no parent,
 * and destroyItem only detaches it. The adapter never starts playback itself: callers find a page
 * with findViewByPosition and call playVideo or stopPlayback on it. removeItem stops and drops a
 * page, then removes the entry from the list that was passed in.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.video.upload.OnVideoPlayErrorListener;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.wcy.lrcview.LrcView;

public class VideoPreviewAdpter extends PagerAdapter {
    protected Context context;
    /**
     * Held as given, so removeItem changes the caller's list.
     */
    protected List<? extends MediaInfo> mediaList;
    /**
     * Parsed with Color.parseColor when a page is built, so it must be a valid color string. It
     * only affects pages created after setLrcColor.
     */
    String lrcColor = "#ffffff";
    /**
     * When true, a tap on a page finishes the host context, which must then be an Activity.
     */
    boolean finishOnTap;
    /**
     * When true, the host keeps the page playing while it is stopped.
     */
    boolean keepPlaying;

    public VideoPreviewAdpter(Context context, List<? extends MediaInfo> mList) {
        this.context = context;
        this.mediaList = mList;
    }

    public void setLrcColor(String lrcColor) {
        this.lrcColor = lrcColor;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    /**
     * Cache of every page built so far. Entries leave only through removeItem, so detached pages
     * stay here for reuse.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps the pager position onto a data index; since getCount equals the data
        // size, the index is unchanged.
        View itemView = obtainItemView(container, position % getDataCount());
        container.addView(itemView);
        return itemView;
    }

    private View obtainItemView(ViewGroup parent, int position) {
        for (View view : itemViews) {
            // Skips cached views that are still in a container, so one view is never added twice.
            if (((Integer) view.getTag()).intValue() == position && view.getParent() == null) {
                return view;
            }
        }
        ItemViewHolder viewHolder = new ItemViewHolder(this.context, position);
        itemViews.add(viewHolder);
        return viewHolder;
    }

    @Override
    public final int getCount() {
        return getDataCount();
    }

    protected int getDataCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
        // which removeItem relies on after the indices shift.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public boolean isEmpty() {
        return mediaList == null || mediaList.size() < 1;
    }

    /**
     * Order matters: playback and lyric polling stop on the live page before its cache entry and
     * data entry go away, and then the pager rebuilds. Null or empty lists are ignored.
     */
    public void removeItem(int position) {
        if (mediaList != null && mediaList.size() > 0) {
            ItemViewHolder holder = (ItemViewHolder) findViewByPosition(position);
            holder.stopPlayback();
            removeCachedView(position);
            itemViews.clear();
            mediaList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first cached view tagged with this position.
     */
    private void removeCachedView(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (((Integer) itemViews.get(i).getTag()).intValue() == position) {
                itemViews.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the first cached view with that tag, attached or not, or null when none has been
     * built.
     */
    public View findViewByPosition(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (((Integer) view.getTag()).intValue() == position) {
                return view;
            }
        }
        return null;
    }

    public void setFinishOnTap(boolean finishOnTap) {
        this.finishOnTap = finishOnTap;
    }

    public boolean isKeepPlaying() {
        return keepPlaying;
    }

    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    /**
     * A page view that also holds its own player state. Its tag and position are the data index
     * fixed at construction.
     */
    public class ItemViewHolder extends RelativeLayout {

        VideoView videoView;
        LrcView lrcView;
        int position;

        public ItemViewHolder(Context context, int position) {
            super(context);
            this.position = position;
            setup();
        }

        void setup() {
            // The tag must be set before the page joins itemViews, because every adapter lookup
            // reads it as an Integer.
            setTag(this.position);
            View itemView = inflate(context, R.layout.item_portliovideobrowser, this);
            videoView = itemView.findViewById(R.id.videoView);
            lrcView = itemView.findViewById(R.id.lrcView);
            MediaInfo media = mediaList.get(this.position);
            //  有歌词才显示
            if (!StringUtil.isEmpty(media.mood)) {
                lrcView.setVisibility(VISIBLE);
                // Collapses stacked time tags to the first one, e.g. [00:01][00:05]line becomes
                // [00:01]line.
                String lrc = media.mood.replaceAll("\\]\\[.*?\\]", "]");
                lrcView.setCurrentColor(Color.parseColor(lrcColor));
                lrcView.loadLrc(lrc);

                // The handler and runnable exist only for pages with lyrics; for other pages both
                // stay null and the start and stop methods do nothing.
                handler = new Handler();
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (videoView == null) {
                            return;
                        }
                        if (videoView.isPlaying()) {
                            long current = videoView.getCurrentPosition();
                            lrcView.updateTime(current);
                        }
                        // Reposts itself every 300 ms, even while paused, until its callbacks are
                        // removed.
                        handler.postDelayed(this, 300);
                    }
                };
            } else {
                lrcView.setVisibility(GONE);
            }

            bindListeners();
        }

        private void bindListeners() {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Looping keeps the page replaying, and lyric polling starts here once the
                    // player is ready.
                    mediaPlayer.setLooping(true);
                    MediaInfo media = mediaList.get(position);
                    if (!StringUtil.isEmpty(media.mood) && handler != null) {
                        handler.post(progressRunnable);
                    }
                }
            });

            videoView.setOnErrorListener(new OnVideoPlayErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Only a dead media server stops playback here; every error still goes to the
                    // base listener for the return value.
                    if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        stopPlayback();
                    }
                    return super.onError(mediaPlayer, i, i1);
                }

            });


            setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    if (finishOnTap) {
                        ((Activity) context).finish();
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Resets the lyric display to time 0 when a pass finishes.
                    MediaInfo media = mediaList.get(position);
                    if (!StringUtil.isEmpty(media.mood) && lrcView != null) {
                        //0 从头开始
                        lrcView.updateTime(0L);
                    }
                }
            });
        }

        private Handler handler;
        private Runnable progressRunnable;

        /**
         * Removing the callbacks and nulling the handler ends lyric polling while detached. A
         * cached page that is attached again gets a new handler in onAttachedToWindow.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (progressRunnable != null && handler == null) {
                handler = new Handler();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
                handler=null;
            }
        }


        /**
         * Does nothing unless the video is playing; lyric polling is stopped along with it.
         */
        public void stopPlayback() {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                stopProgressUpdates();
            }

        }

        public void stopProgressUpdates() {
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
            }
        }

        public void startProgressUpdates() {
            if (handler != null) {
                handler.post(progressRunnable);
            }
        }

        /**
         * Starts only when idle and sets the path from the entry at this position each time. Lyric
         * polling is posted here as well as in onPrepared.
         */
        public void playVideo() {
            if (videoView == null) {
                return;
            }
            if (!videoView.isPlaying()) {
                MediaInfo media = mediaList.get(position);
                videoView.setVideoPath(media.filePath);
                videoView.start();
                startProgressUpdates();
            }
        }
    }
}
