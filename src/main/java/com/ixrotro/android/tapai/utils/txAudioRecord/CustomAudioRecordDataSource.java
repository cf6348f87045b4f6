/*
 * Supplies 16-bit mono microphone PCM to the Tencent speech recognizer through AudioRecord. start
 * opens and starts a recorder, read pulls samples and reopens a recorder when none is open, and
 * stop releases it. The recordingStarted flag is static, so all instances share it and only one
 * recorder can be started at a time.
 */
package com.ixrotro.android.tapai.utils.txAudioRecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.audio.exception.AudioRecognizerException;
import com.tencent.aai.audio.exception.AudioRecognizerExceptionType;
import com.tencent.aai.config.ClientConfiguration;

public class CustomAudioRecordDataSource implements PcmAudioDataSource {

    /* AudioRecord */
    private AudioRecord audioRecord;
    int audioSource;        
    int sampleRate;         
    int channelConfig;      
    int audioFormat;        
    int bufferSize;         

    
    private static boolean recordingStarted;

    public CustomAudioRecordDataSource() {
        this(MediaRecorder.AudioSource.MIC,
        		ClientConfiguration.getAudioSampleFrequency(),
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    private CustomAudioRecordDataSource(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        // getMinBufferSize gives the smallest buffer, in bytes, for these settings; it returns a
        // negative error code if the settings are unsupported.
        this.bufferSize = AudioRecord.getMinBufferSize(
                sampleRate, channelConfig, audioFormat);
    }

    
    @Override
    public int read(short[] audioData, int sizeInShorts) {
    	// When no recorder is open, read resets the state and starts a new recorder, so reading
    	// works even if start was never called. If that start fails, read returns
    	// ERROR_INVALID_OPERATION.
    	if(audioRecord==null)
    	{
            stop();
            try {
                start();
            } catch (AudioRecognizerException e) {
                e.printStackTrace();
                return AudioRecord.ERROR_INVALID_OPERATION;
            }

        }
        return audioRecord.read(audioData, 0, sizeInShorts);
    }

    @Override
    public void start() throws AudioRecognizerException {
    	// A second start without a stop in between is rejected, even from another instance,
    	// because the flag is static.
    	if (recordingStarted) {
    		throw new AudioRecognizerException(AudioRecognizerExceptionType.AUDIO_RECORD_MULTI_START);
    	}
        audioRecord = new AudioRecord(
                audioSource,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize);

        if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
        	audioRecord.release();
        	audioRecord = null;
        	throw new AudioRecognizerException(AudioRecognizerExceptionType.AUDIO_RECORD_INIT_FAILED);
        }
        if (!recordingStarted && audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
        	recordingStarted = true;
        	try {
        		audioRecord.startRecording();
        	} catch (IllegalStateException e) {
        		throw new AudioRecognizerException(AudioRecognizerExceptionType.AUDIO_RECORD_START_FAILED);
        	}
        } else {
        	throw new AudioRecognizerException(AudioRecognizerExceptionType.AUDIO_RECORD_START_FAILED);
        }
    }

    @Override
    public void stop() {

    	if (audioRecord != null) {
    		audioRecord.stop();
    		audioRecord.release();
    	}
        // Clearing the shared flag here lets any instance start again.
        audioRecord = null;
    	recordingStarted = false;

    }

    @Override
    public int maxLengthOnceRead() {
        // Halving turns the byte buffer size into a count of 16-bit samples, which is the unit
        // read uses.
        return bufferSize / 2;
    }
}
