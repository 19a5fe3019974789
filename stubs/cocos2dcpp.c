/*
 * Stand-in for the native game library cocos2dcpp: not the game, only the native methods that its
 * Java side declares. Each prints one line naming the call and its arguments through Java's
 * System.out (C stdio would corrupt the test runner's channel). getFileMD5 computes the file's
 * real MD5 with java.security.MessageDigest.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define PKG(name) Java_com_syrino_tmgp_xxdyx_taiwan_1google_1rs_##name

static void say(JNIEnv *env, const char *format, ...)
{
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Prints "[cocos2dcpp]<call>" with the Java strings' text in place of each %s. */
static void say_strings(JNIEnv *env, const char *format, jstring a, jstring b, jstring c, jstring d)
{
    jstring given[4] = {a, b, c, d};
    const char *text[4] = {"", "", "", ""};
    for (int i = 0; i < 4; i++)
        if (given[i])
            text[i] = (*env)->GetStringUTFChars(env, given[i], NULL);
    say(env, format, text[0], text[1], text[2], text[3]);
    for (int i = 0; i < 4; i++)
        if (given[i])
            (*env)->ReleaseStringUTFChars(env, given[i], text[i]);
}

JNIEXPORT void JNICALL PKG(JavaTools_clickbuttonIndex1)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]JavaTools.clickbuttonIndex1()");
}

JNIEXPORT void JNICALL PKG(JavaTools_clickbuttonIndex2)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]JavaTools.clickbuttonIndex2()");
}

JNIEXPORT void JNICALL PKG(JavaTools_ExitMenu)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]JavaTools.ExitMenu()");
}

JNIEXPORT void JNICALL PKG(JavaTools_RegisterListener)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]JavaTools.RegisterListener()");
}

JNIEXPORT void JNICALL PKG(JavaTools_CancelListener)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]JavaTools.CancelListener()");
}

JNIEXPORT void JNICALL PKG(GooglePatcher_ShowMsgDialog)(JNIEnv *env, jclass cls, jint errCode)
{
    say(env, "[cocos2dcpp]GooglePatcher.ShowMsgDialog(%d)", (int) errCode);
}

JNIEXPORT void JNICALL PKG(GooglePatcher_enterToGame)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]GooglePatcher.enterToGame()");
}

JNIEXPORT void JNICALL PKG(GooglePatcher_test)(JNIEnv *env, jclass cls)
{
    say(env, "[cocos2dcpp]GooglePatcher.test()");
}

JNIEXPORT jstring JNICALL PKG(GooglePatcher_getFileMD5)(JNIEnv *env, jclass cls, jstring path)
{
    jclass fileClass = (*env)->FindClass(env, "java/io/File");
    jobject file = (*env)->NewObject(env, fileClass,
            (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V"), path);
    jobject nioPath = (*env)->CallObjectMethod(env, file,
            (*env)->GetMethodID(env, fileClass, "toPath", "()Ljava/nio/file/Path;"));
    jclass files = (*env)->FindClass(env, "java/nio/file/Files");
    jbyteArray bytes = (*env)->CallStaticObjectMethod(env, files,
            (*env)->GetStaticMethodID(env, files, "readAllBytes", "(Ljava/nio/file/Path;)[B"), nioPath);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
            (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    jbyteArray sum = (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, digestClass, "digest", "([B)[B"), bytes);
    jbyte raw[16];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, raw);
    char hex[33];
    for (int i = 0; i < 16; i++)
        snprintf(hex + 2 * i, 3, "%02x", (unsigned char) raw[i]);
    jstring result = (*env)->NewStringUTF(env, hex);
    say_strings(env, "[cocos2dcpp]GooglePatcher.getFileMD5(%s) = %s", path, result, NULL, NULL);
    return result;
}

JNIEXPORT void JNICALL PKG(GameSDKServ_onSDKLoginCallBack)(JNIEnv *env, jobject self, jint state, jint userID,
        jstring checkCode)
{
    char format[128];
    snprintf(format, sizeof format, "[cocos2dcpp]GameSDKServ.onSDKLoginCallBack(%d, %d, %%s)", (int) state, (int) userID);
    say_strings(env, format, checkCode, NULL, NULL, NULL);
}

JNIEXPORT void JNICALL PKG(GameSDKServ_onSDKPayCallBack)(JNIEnv *env, jobject self, jint state, jint code,
        jstring text, jstring productID, jstring orderID, jstring payTime)
{
    char format[128];
    snprintf(format, sizeof format, "[cocos2dcpp]GameSDKServ.onSDKPayCallBack(%d, %d, %%s, %%s, %%s, %%s)",
            (int) state, (int) code);
    say_strings(env, format, text, productID, orderID, payTime);
}

JNIEXPORT void JNICALL PKG(GameSDKServ_onSDKResult)(JNIEnv *env, jobject self, jboolean result)
{
    say(env, "[cocos2dcpp]GameSDKServ.onSDKResult(%s)", result ? "true" : "false");
}
