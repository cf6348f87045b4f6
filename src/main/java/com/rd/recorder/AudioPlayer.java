package com.rd.recorder;

public final class AudioPlayer extends RdMediaPlayer {
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;

	public AudioPlayer() {
		initEventHandler();
	}

	@Override
	public final void release() {
		super.release();
		completionListener = null;
		errorListener = null;
		infoListener = null;
		preparedListener = null;
	}

	private void initEventHandler() {
		super.setInfoListener(new RdMediaPlayer.OnInfoListener() {
			public boolean onInfo(RdMediaPlayer video, int what, int errer) {
				if (infoListener != null)
					return infoListener.onInfo(AudioPlayer.this, what, errer);
				return false;
			}
		});

		super.setPreparedListener(new RdMediaPlayer.OnPreparedListener() {
			public void onPrepared(RdMediaPlayer player) {
				if (preparedListener != null) {
					preparedListener.onPrepared(AudioPlayer.this);
				}
			}
		});

		super.setCompletionListener(new RdMediaPlayer.OnCompletionListener() {
			public void onCompletion(RdMediaPlayer video) {
				if (completionListener != null) {
					completionListener.onCompletion(AudioPlayer.this);
				}
			}
		});

		super.setErrorListener(new RdMediaPlayer.OnErrorListener() {

			public boolean onError(RdMediaPlayer videoView, int frameworkErr,
					int implErr) {
				if (errorListener != null) {
					return errorListener.onError(AudioPlayer.this, frameworkErr,
							implErr);
				}
				return false;
			}
		});
	}

	public static interface onProgressListener extends OnProgressListener {
	}

	public static interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 * 
		 * @param vv
		 *            The {@code AudioPlayer} the listener is currently attached
		 *            to.
		 * @param what
		 *            The type of info or warning.
		 * @param extra
		 *            An extra code, specific to the info.
		 * @return True if the method handled the info, false if it didn't.
		 */
		boolean onInfo(AudioPlayer vv, int what, int extra);
	}

	/**
	 * Interface definition of a callback to be invoked when there has been an
	 * error.
	 * 
	 */
	public static interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 * 
		 * @param vv
		 *            The {@code AudioPlayer} the listener is currently attached
		 *            to.
		 * @param framework_err
		 *            The type of error that has occurred.
		 * @param impl_err
		 *            An extra code, specific to the error.
		 * @return True if the method handled the error, false if it didn't.
		 */
		boolean onError(AudioPlayer vv, int framework_err, int impl_err);
	}

	/**
	 * Interface definition of a callback to be invoked when the end of a media
	 * source has been reached during playback.
	 * 
	 */
	public static interface OnCompletionListener {
		/**
		 * Called to indicate the end of a media source has been reached during
		 * playback.
		 * 
		 * @param vv
		 *            The {@code AudioPlayer} that reached the end of the source.
		 */
		void onCompletion(AudioPlayer vv);
	}

	/**
	 * Interface definition of a callback to be invoked when an AudioPlayer is
	 * ready for playback.
	 * 
	 */
	public static interface OnPreparedListener {
		/**
		 * Called when an AudioPlayer is ready for playback.
		 * 
		 * @param vv
		 *            The {@code AudioPlayer} that is ready for playback.
		 */
		void onPrepared(AudioPlayer vv);
	}

	/**
	 * Register a callback to be invoked when media information becomes
	 * available.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	/**
	 * Register a callback to be invoked when the media source is ready for
	 * playback.
	 */
	public final void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Register a callback to be invoked when the end of a media source has been
	 * reached during playback.
	 */
	public final void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * Register a callback to be invoked when an error occurs.
	 */
	public final void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}


}
