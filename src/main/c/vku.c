/* The app's native library vku.
 * App.getUrl returns the music API's base URL from the setting vku.api.url (a Java system property).
 * MainActivity.init runs the activity's start: its private applyLocale and applyTheme, its layout
 * activity_main, then its private initViews. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_ru_dralerix_vku_App_getUrl(JNIEnv *env, jclass clazz, jobject context)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL)
        return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL)
        return NULL;
    jstring key = (*env)->NewStringUTF(env, "vku.api.url");
    if (key == NULL)
        return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}

static int call_void(JNIEnv *env, jclass clazz, jobject obj, const char *name)
{
    jmethodID method = (*env)->GetMethodID(env, clazz, name, "()V");
    if (method == NULL)
        return 0;
    (*env)->CallVoidMethod(env, obj, method);
    return !(*env)->ExceptionCheck(env);
}

JNIEXPORT void JNICALL
Java_ru_dralerix_vku_Activities_MainActivity_init(JNIEnv *env, jobject thiz, jobject activity)
{
    jclass mainActivity = (*env)->FindClass(env, "ru/dralerix/vku/Activities/MainActivity");
    if (mainActivity == NULL)
        return;
    if (!call_void(env, mainActivity, activity, "applyLocale"))
        return;
    if (!call_void(env, mainActivity, activity, "applyTheme"))
        return;

    /* the layout id, found by name: getResources().getIdentifier("activity_main", "layout", getPackageName()) */
    jclass activityClass = (*env)->GetObjectClass(env, activity);
    jmethodID getResources = (*env)->GetMethodID(env, activityClass, "getResources",
            "()Landroid/content/res/Resources;");
    jmethodID getPackageName = (*env)->GetMethodID(env, activityClass, "getPackageName",
            "()Ljava/lang/String;");
    jmethodID setContentView = (*env)->GetMethodID(env, activityClass, "setContentView", "(I)V");
    if (getResources == NULL || getPackageName == NULL || setContentView == NULL)
        return;
    jobject resources = (*env)->CallObjectMethod(env, activity, getResources);
    if ((*env)->ExceptionCheck(env))
        return;
    jobject packageName = (*env)->CallObjectMethod(env, activity, getPackageName);
    if ((*env)->ExceptionCheck(env))
        return;
    jclass resourcesClass = (*env)->GetObjectClass(env, resources);
    jmethodID getIdentifier = (*env)->GetMethodID(env, resourcesClass, "getIdentifier",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    if (getIdentifier == NULL)
        return;
    jstring name = (*env)->NewStringUTF(env, "activity_main");
    jstring type = (*env)->NewStringUTF(env, "layout");
    if (name == NULL || type == NULL)
        return;
    jint layout = (*env)->CallIntMethod(env, resources, getIdentifier, name, type, packageName);
    if ((*env)->ExceptionCheck(env))
        return;
    (*env)->CallVoidMethod(env, activity, setContentView, layout);
    if ((*env)->ExceptionCheck(env))
        return;

    call_void(env, mainActivity, activity, "initViews");
}
