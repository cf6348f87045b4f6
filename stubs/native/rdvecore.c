/*
 * Stand-in for the video engine's native core (libRdVECore). The real core is a renderer and
 * encoder that can't be had; this plain JNI library lets the engine's Java run to its result.
 * It keeps each media object's properties in memory, keeps the editor's list of sources and
 * their timeline, and "saves" by writing a small MP4 file (ftyp, mdat, moov/mvhd with the
 * timeline's duration) at the given path. Save progress advances on each progress query and is
 * reported through the editor's own postEventFromNative callback (200/101 start, 200/102 end).
 * Playback shows no picture: it is a clock over the timeline, read from android.os.SystemClock's
 * uptime, that reports prepared (1) and completion (2) through the same callback, repeats when
 * asked and answers position and playing state. Drawing and camera calls do nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_PROPS 1024
#define MAX_ARRAYS 8
#define MAX_SOURCES 4096

typedef struct {
    jlong props[MAX_PROPS];
    jbyteArray bytes[MAX_PROPS];
    jlong *arrays[MAX_ARRAYS];
    jint arraySizes[MAX_ARRAYS];
} MData;

typedef struct {
    jobject weakRef;
    MData *sources[MAX_SOURCES];
    int sourceCount;
    int width, height;
    char *savePath;
    int saving;
    int progress;
    int playing, autoRepeat;
    jlong clockStart;
    int position;
} Editor;

enum { MO_INDEX_TYPE = 0, MO_INDEX_INTRINSIC_DURATION = 3, MO_INDEX_TIME_START = 5,
       MO_INDEX_TIME_END = 6, MO_INDEX_TIMELINE_FROM = 7, MO_INDEX_TIMELINE_TO = 8,
       MO_INDEX_SPEED = 19, MO_TYPE_AUDIO = 1 };

static jfieldID handleField(JNIEnv *env, jobject obj, const char *name) {
    jclass c = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFieldID(env, c, name, "J");
}

/* ---------------- com.rd.xpk.editor.modal.M: property store ---------------- */

static MData *mdata(JNIEnv *env, jobject thiz) {
    return (MData *) (intptr_t) (*env)->GetLongField(env, thiz, handleField(env, thiz, "m_lNativeHandle"));
}

static void mfree(JNIEnv *env, MData *d) {
    int i;
    for (i = 0; i < MAX_PROPS; i++)
        if (d->bytes[i]) (*env)->DeleteGlobalRef(env, d->bytes[i]);
    for (i = 0; i < MAX_ARRAYS; i++) free(d->arrays[i]);
    free(d);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1init(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1setup(JNIEnv *env, jobject thiz, jobject src) {
    MData *d = calloc(1, sizeof(MData));
    int i;
    if (src != NULL) {
        MData *s = mdata(env, src);
        if (s != NULL) {
            memcpy(d->props, s->props, sizeof(d->props));
            for (i = 0; i < MAX_PROPS; i++)
                if (s->bytes[i]) d->bytes[i] = (*env)->NewGlobalRef(env, s->bytes[i]);
            for (i = 0; i < MAX_ARRAYS; i++) {
                if (s->arraySizes[i] > 0) {
                    d->arrays[i] = malloc(sizeof(jlong) * s->arraySizes[i]);
                    memcpy(d->arrays[i], s->arrays[i], sizeof(jlong) * s->arraySizes[i]);
                    d->arraySizes[i] = s->arraySizes[i];
                }
            }
        }
    }
    (*env)->SetLongField(env, thiz, handleField(env, thiz, "m_lNativeHandle"), (jlong) (intptr_t) d);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1finalize(JNIEnv *env, jobject thiz) {
    MData *d = mdata(env, thiz);
    if (d != NULL) mfree(env, d);
    (*env)->SetLongField(env, thiz, handleField(env, thiz, "m_lNativeHandle"), 0);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1setData__II(JNIEnv *env, jobject thiz, jint index, jint value) {
    MData *d = mdata(env, thiz);
    if (d && index >= 0 && index < MAX_PROPS) d->props[index] = value;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1setData__IJ(JNIEnv *env, jobject thiz, jint index, jlong value) {
    MData *d = mdata(env, thiz);
    if (d && index >= 0 && index < MAX_PROPS) d->props[index] = value;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_modal_M_native_1setData__I_3B(JNIEnv *env, jobject thiz, jint index, jbyteArray array) {
    MData *d = mdata(env, thiz);
    if (!d || index < 0 || index >= MAX_PROPS) return -1;
    if (d->bytes[index]) (*env)->DeleteGlobalRef(env, d->bytes[index]);
    d->bytes[index] = array ? (*env)->NewGlobalRef(env, array) : NULL;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_modal_M_native_1getInteger(JNIEnv *env, jobject thiz, jint index) {
    MData *d = mdata(env, thiz);
    return (d && index >= 0 && index < MAX_PROPS) ? (jint) d->props[index] : 0;
}

JNIEXPORT jlong JNICALL Java_com_rd_xpk_editor_modal_M_native_1getLong(JNIEnv *env, jobject thiz, jint index) {
    MData *d = mdata(env, thiz);
    return (d && index >= 0 && index < MAX_PROPS) ? d->props[index] : 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_rd_xpk_editor_modal_M_native_1getByteArray(JNIEnv *env, jobject thiz, jint index) {
    MData *d = mdata(env, thiz);
    return (d && index >= 0 && index < MAX_PROPS) ? d->bytes[index] : NULL;
}

JNIEXPORT jlong JNICALL Java_com_rd_xpk_editor_modal_M_native_1getArrayData(JNIEnv *env, jobject thiz, jint a, jint index) {
    MData *d = mdata(env, thiz);
    if (!d || a < 0 || a >= MAX_ARRAYS || index < 0 || index >= d->arraySizes[a]) return 0;
    return d->arrays[a][index];
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_modal_M_native_1getArrayDataSize(JNIEnv *env, jobject thiz, jint a) {
    MData *d = mdata(env, thiz);
    return (d && a >= 0 && a < MAX_ARRAYS) ? d->arraySizes[a] : 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_modal_M_native_1removeArrayData(JNIEnv *env, jobject thiz, jint a) {
    MData *d = mdata(env, thiz);
    if (!d || a < 0 || a >= MAX_ARRAYS) return -1;
    free(d->arrays[a]);
    d->arrays[a] = NULL;
    d->arraySizes[a] = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_modal_M_native_1setArrayData(JNIEnv *env, jobject thiz, jint a, jint index, jlong data) {
    MData *d = mdata(env, thiz);
    if (!d || a < 0 || a >= MAX_ARRAYS || index < 0) return;
    if (index >= d->arraySizes[a]) {
        d->arrays[a] = realloc(d->arrays[a], sizeof(jlong) * (index + 1));
        memset(d->arrays[a] + d->arraySizes[a], 0, sizeof(jlong) * (index + 1 - d->arraySizes[a]));
        d->arraySizes[a] = index + 1;
    }
    d->arrays[a][index] = data;
}

/* ---------------- com.rd.xpk.editor.EnhanceVideoEditor ---------------- */

static Editor *editor(JNIEnv *env, jobject thiz) {
    return (Editor *) (intptr_t) (*env)->GetLongField(env, thiz, handleField(env, thiz, "m_lNativeContext"));
}

static void post(JNIEnv *env, jobject thiz, Editor *e, int what, int arg1, int arg2) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "postEventFromNative",
            "(Ljava/lang/Object;IIILjava/lang/Object;)Ljava/lang/Object;");
    if (m != NULL && e->weakRef != NULL)
        (*env)->CallStaticObjectMethod(env, c, m, e->weakRef, what, arg1, arg2, NULL);
}

/* Length in ms of one source: its timeline if set, else its trimmed or intrinsic length. */
static int sourceEnd(MData *d, int *start) {
    jlong from = d->props[MO_INDEX_TIMELINE_FROM], to = d->props[MO_INDEX_TIMELINE_TO];
    if (to > from) {
        *start = (int) from;
        return (int) to;
    }
    *start = -1;
    if (d->props[MO_INDEX_TIME_END] > d->props[MO_INDEX_TIME_START])
        return (int) (d->props[MO_INDEX_TIME_END] - d->props[MO_INDEX_TIME_START]);
    return (int) d->props[MO_INDEX_INTRINSIC_DURATION];
}

/* Sources without a timeline play one after another; the longest end wins. */
static int timelineDuration(Editor *e) {
    int i, start, end, seq = 0, max = 0;
    for (i = 0; i < e->sourceCount; i++) {
        end = sourceEnd(e->sources[i], &start);
        if (start < 0) {
            if (e->sources[i]->props[MO_INDEX_TYPE] != MO_TYPE_AUDIO) seq += end;
        } else if (end > max) {
            max = end;
        }
    }
    return seq > max ? seq : max;
}

static void be32(unsigned char *p, unsigned int v) {
    p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

/* ftyp + empty mdat + moov/mvhd (timescale 1000, duration in ms). */
static int writeMovie(const char *path, int durationMs) {
    unsigned char ftyp[24] = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                              'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    unsigned char mdat[8] = {0, 0, 0, 8, 'm', 'd', 'a', 't'};
    unsigned char moov[8 + 108];
    FILE *f = fopen(path, "wb");
    if (f == NULL) return -1;
    memset(moov, 0, sizeof(moov));
    be32(moov, sizeof(moov));
    memcpy(moov + 4, "moov", 4);
    be32(moov + 8, 108);
    memcpy(moov + 12, "mvhd", 4);
    be32(moov + 8 + 20, 1000);
    be32(moov + 8 + 24, (unsigned int) durationMs);
    be32(moov + 8 + 28, 0x00010000);
    moov[8 + 32] = 1;
    be32(moov + 8 + 44, 0x00010000);
    be32(moov + 8 + 60, 0x00010000);
    be32(moov + 8 + 76, 0x40000000);
    be32(moov + 8 + 104, 2);
    fwrite(ftyp, 1, sizeof(ftyp), f);
    fwrite(mdat, 1, sizeof(mdat), f);
    fwrite(moov, 1, sizeof(moov), f);
    return fclose(f);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1init(JNIEnv *env, jclass c, jboolean log, jstring logPath, jobjectArray strings, jobject assets) {}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1setup(JNIEnv *env, jobject thiz, jobject weak, jobject renderNode) {
    Editor *e = calloc(1, sizeof(Editor));
    e->weakRef = (*env)->NewGlobalRef(env, weak);
    (*env)->SetLongField(env, thiz, handleField(env, thiz, "m_lNativeContext"), (jlong) (intptr_t) e);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1release(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (e == NULL) return;
    if (e->weakRef) (*env)->DeleteGlobalRef(env, e->weakRef);
    free(e->savePath);
    free(e);
    (*env)->SetLongField(env, thiz, handleField(env, thiz, "m_lNativeContext"), 0);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1finalize(JNIEnv *env, jobject thiz) {
    Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1release(env, thiz);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1reset(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (e) e->sourceCount = 0;
}

static jint addSource(JNIEnv *env, jobject thiz, jobject m) {
    Editor *e = editor(env, thiz);
    MData *d = m ? mdata(env, m) : NULL;
    if (!e || !d || e->sourceCount >= MAX_SOURCES) return -1;
    e->sources[e->sourceCount++] = d;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1addDataSource(JNIEnv *env, jobject thiz, jobject m) {
    return addSource(env, thiz, m);
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1addAudioSource(JNIEnv *env, jobject thiz, jobject m, jboolean precede) {
    return addSource(env, thiz, m);
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1updateDataSource(JNIEnv *env, jobject thiz, jobject prev, jobject now, jobject anchor, jboolean position, jboolean keep) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1getDuration(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    return e ? timelineDuration(e) : 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1setSaveParam(JNIEnv *env, jobject thiz, jintArray cfg, jintArray acfg, jdouble outSize, jint mode) {
    Editor *e = editor(env, thiz);
    if (e == NULL) return -1;
    if (cfg != NULL && (*env)->GetArrayLength(env, cfg) >= 2) {
        jint wh[2];
        (*env)->GetIntArrayRegion(env, cfg, 0, 2, wh);
        e->width = wh[0];
        e->height = wh[1];
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1save(JNIEnv *env, jobject thiz, jstring out, jstring tempDir, jdouble space) {
    Editor *e = editor(env, thiz);
    const char *p;
    if (e == NULL || out == NULL) return -1;
    if (e->sourceCount == 0) return -9;
    p = (*env)->GetStringUTFChars(env, out, NULL);
    free(e->savePath);
    e->savePath = strdup(p);
    (*env)->ReleaseStringUTFChars(env, out, p);
    e->saving = 1;
    e->progress = 0;
    post(env, thiz, e, 200, 101, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1getSavingProgress(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (e == NULL || !e->saving) return e ? e->progress : 0;
    e->progress += 250;
    if (e->progress >= 1000) {
        e->progress = 1000;
        e->saving = 0;
        post(env, thiz, e, 200, 102, writeMovie(e->savePath, timelineDuration(e)) == 0 ? 0 : -264);
    }
    return e->progress;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1cancelSave(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (e == NULL || !e->saving) return -1;
    e->saving = 0;
    post(env, thiz, e, 200, 102, -8);
    return 0;
}

#define NOP_V(cls, name, ...) JNIEXPORT void JNICALL Java_com_rd_##cls##_##name(JNIEnv *env, __VA_ARGS__) {}
#define NOP_I(cls, name, ret, ...) JNIEXPORT jint JNICALL Java_com_rd_##cls##_##name(JNIEnv *env, __VA_ARGS__) { return ret; }
#define NOP_Z(cls, name, ret, ...) JNIEXPORT jboolean JNICALL Java_com_rd_##cls##_##name(JNIEnv *env, __VA_ARGS__) { return ret; }

NOP_I(xpk_editor_EnhanceVideoEditor, native_1checkVideoIsAllKeyFrame, 0, jclass c, jstring p)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1customFilter, 0, jobject t, jint type, jbyteArray f)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1getMediaInfo, -1, jclass c, jstring p, jintArray v, jintArray a, jobjectArray ctx)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1getSnapshot__IILandroid_graphics_Bitmap_2, -1, jobject t, jint mode, jint ms, jobject bmp)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1getSnapshot__Ljava_lang_String_2Landroid_graphics_Bitmap_2IZ, -1, jclass c, jstring p, jobject bmp, jint ms, jboolean acc)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1prepare, 0, jobject t, jint w, jint h, jint mode, jint save)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1refresh, 0, jobject t)
NOP_I(xpk_editor_EnhanceVideoEditor, native_1setAudioNsLevel, 0, jobject t, jint l)
NOP_V(xpk_editor_EnhanceVideoEditor, native_1setRenderer, jobject t, jobject r)

/* ---------------- playback clock ---------------- */

static jlong uptime(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "android/os/SystemClock");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "uptimeMillis", "()J");
    return (*env)->CallStaticLongMethod(env, c, m);
}

/* Advances the clock; at the end it wraps when repeating, else stops and reports completion. */
static int playPosition(JNIEnv *env, jobject thiz, Editor *e) {
    int duration = timelineDuration(e), pos = e->position;
    if (e->playing) {
        pos += (int) (uptime(env) - e->clockStart);
        if (pos >= duration) {
            if (e->autoRepeat && duration > 0) {
                pos %= duration;
            } else {
                pos = duration;
                e->playing = 0;
                e->position = duration;
                post(env, thiz, e, 2, 0, 0);
            }
        }
    }
    return pos;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1prepareAsync(JNIEnv *env, jobject thiz, jint w, jint h, jint s, jint o, jboolean x) {
    Editor *e = editor(env, thiz);
    if (!e) return;
    e->playing = 0;
    e->position = 0;
    post(env, thiz, e, 1, 0, 0);
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1start(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (!e || e->playing) return;
    if (e->position >= timelineDuration(e)) e->position = 0;
    e->clockStart = uptime(env);
    e->playing = 1;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1pause(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (!e || !e->playing) return;
    e->position = playPosition(env, thiz, e);
    e->playing = 0;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1stop(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (!e) return;
    e->playing = 0;
    e->position = 0;
}

JNIEXPORT void JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1seekTo(JNIEnv *env, jobject thiz, jint ms, jint acc) {
    Editor *e = editor(env, thiz);
    int duration;
    if (!e) return;
    duration = timelineDuration(e);
    e->position = ms < 0 ? 0 : (ms > duration ? duration : ms);
    e->clockStart = uptime(env);
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1getCurrentPosition(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    return e ? playPosition(env, thiz, e) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1isPlaying(JNIEnv *env, jobject thiz) {
    Editor *e = editor(env, thiz);
    if (!e) return JNI_FALSE;
    playPosition(env, thiz, e);
    return e->playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_rd_xpk_editor_EnhanceVideoEditor_native_1setAutoRepeat(JNIEnv *env, jobject thiz, jboolean r) {
    Editor *e = editor(env, thiz);
    if (e) e->autoRepeat = r;
    return 0;
}

/* ---------------- renderer, surface texture, image reader ---------------- */

NOP_V(xpk_editor_SurfaceRenderer, native_1init, jclass c)
NOP_V(xpk_editor_SurfaceRenderer, native_1setup, jobject t, jobject w)
NOP_V(xpk_editor_SurfaceRenderer, native_1initRenderer, jobject t, jint type, jint w, jint h)
NOP_V(xpk_editor_SurfaceRenderer, native_1release, jobject t)
NOP_V(xpk_editor_SurfaceRenderer, native_1finalize, jobject t)
NOP_V(xpk_editor_SurfaceRenderer, native_1viewDestroyed, jobject t)
NOP_V(xpk_editor_SurfaceRenderer, native_1renderFrame, jobject t)
NOP_V(xpk_editor_SurfaceRenderer, native_1reset, jobject t)
NOP_V(xpk_editor_ExSurfaceTexture, native_1init, jclass c)
NOP_V(xpk_editor_ExSurfaceTexture, native_1setup, jobject t, jobject w)
NOP_V(xpk_editor_ExSurfaceTexture, native_1finalize, jobject t)
NOP_V(xpk_editor_ExSurfaceTexture, native_1release, jobject t)
NOP_V(xpk_editor_ExSurfaceTexture, native_1setTransformMatrix, jobject t, jfloatArray m)
NOP_V(ireader_ExImageReader, native_1init, jclass c)
