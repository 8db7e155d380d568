/*
 * Declares the app's JPush message permission name as one string constant.
 */
package cn.garlador;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.garlador.permission.JPUSH_MESSAGE";
    }
}
