// Stand-in for the app's private base framework (cn.android_mobile): base of the request beans (no fields of its own).
package cn.android_mobile.core.net.http;

public class ServiceRequest {
}
