// Stand-in for the app's private base framework (cn.android_mobile): HTTP methods.
package cn.android_mobile.core.enums;

public enum RequestType {
    POST, GET
}
