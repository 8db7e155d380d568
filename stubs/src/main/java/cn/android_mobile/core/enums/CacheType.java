// Stand-in for the app's private base framework (cn.android_mobile): cache modes; both go to the network.
package cn.android_mobile.core.enums;

public enum CacheType {
    DEFAULT_NET, BASIC_NET
}
