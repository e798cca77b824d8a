/* Stand-in for the engine's native side of s3eGCM, which is not here: it passes what s3eGCM
 * hands native code on to android.util.Log under the tag "s3eGCM native". */
#include <jni.h>
#include <stdio.h>

static void log_native(JNIEnv *env, const char *kind, jint result, jstring message)
{
    char text[1024];
    const char *chars = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    if (result < 0)
        snprintf(text, sizeof text, "%s %s", kind, chars ? chars : "null");
    else
        snprintf(text, sizeof text, "%s %d %s", kind, (int) result, chars ? chars : "null");
    if (chars)
        (*env)->ReleaseStringUTFChars(env, message, chars);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "s3eGCM native"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_cytelor_marmalade_s3eGCM_s3eGCM_s3eGCM_1NATIVE_1INITIALIZATION(
    JNIEnv *env, jclass cls, jint result, jstring message)
{
    log_native(env, "INITIALIZATION", result, message);
}

JNIEXPORT void JNICALL Java_com_cytelor_marmalade_s3eGCM_s3eGCM_s3eGCM_1NATIVE_1NOTIFICATION(
    JNIEnv *env, jclass cls, jstring message)
{
    log_native(env, "NOTIFICATION", -1, message);
}
