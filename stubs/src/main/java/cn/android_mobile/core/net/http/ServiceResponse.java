// Stand-in for the app's private base framework (cn.android_mobile): base of the reply beans (no fields of its own).
package cn.android_mobile.core.net.http;

import java.io.Serializable;

public class ServiceResponse implements Serializable {
}
